/*
 * Builds a form showing the properties of the selected entry: main.currentPath plus
 * main.currentFile, or the path alone when ".." is selected. It shows an icon, a folder/file
 * caption, the full name, the size, attribute checkboxes and the last-modified time. The
 * constructor records the Read Only and Hidden states in wasReadOnly and wasHidden. On OK,
 * commandAction compares those with the checkboxes, writes changed attributes through filesystem
 * and refreshes the icon of the selected row in main.FileSelect. OK and Cancel both return to the
 * screen passed in as previous.
 */
package filemanager;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class frmProperties extends Form implements CommandListener {

  public Command okCommand,backCommand;

  public Displayable previous;
  public ChoiceGroup attributesGroup;
  /**
   * Attribute values read when the form was built, so commandAction can tell whether the user
   * changed anything; wasHidden stays false when options.showHidden is off because no Hidden box
   * is added.
   */
  public boolean wasHidden,wasReadOnly;

  public frmProperties(Displayable previous) {
    super(main.locale.propertiesTitle);

    //Create standart commands
    okCommand=new Command("OK",Command.OK,1);
    backCommand=new Command(main.locale.cancel,Command.BACK,1);

    //Set parent of form
    this.previous=previous;    
    String fileName;
    // The ".." entry stands for the parent entry, so the properties shown are those of the current
    // directory itself.
    if(main.currentFile.equalsIgnoreCase("..")) {
      fileName=main.currentPath;
    } else {
      fileName=main.currentPath+(main.currentFile);
    }
    //Set caption and icon depending on type of file/directory
    if(filesystem.isDir(fileName)) {
      if(filesystem.isHidden(fileName)) {
        this.append(images.img_folderH);
      } else {
        this.append(images.img_folder);
      }
    } else {
      this.append(images.img_file[filesystem.fileType(fileName)]);
    }
    if(filesystem.isDir(fileName)) {
      this.append(new StringItem("\n",main.locale.folder));
    } else {
      this.append(new StringItem("\n",main.locale.file));
    }
    
    //Add file/directory name
    StringItem itm;
    itm=new StringItem("",fileName+"\n");
    itm.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
    this.append(itm);
    
    //Add size for files
    long size;
    size=filesystem.getSize(fileName);
    // A negative size is treated as unknown and the row is left out; a size of 2048 shows "2048"
    // followed by the localized bytes suffix.
    if(size>=0) {
      itm=new StringItem(main.locale.size,""+size+main.locale.bytes);
      itm.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
      this.append(itm);
    }

    //Add attribute list
    if(!main.currentFile.equalsIgnoreCase("..") && !main.currentPath.startsWith("b:/") && !main.currentPath.startsWith("3:/")) {
      attributesGroup=new ChoiceGroup(main.locale.attributes,Choice.MULTIPLE);
      // Index 0 is always Read Only and index 1 exists only when options.showHidden is on;
      // commandAction relies on this order.
      attributesGroup.append("Read Only",null);
      if(options.showHidden) {
        attributesGroup.append("Hidden",null);
        wasHidden=filesystem.isHidden(fileName);
        // This must follow the append of "Hidden", because index 1 does not exist before it.
        attributesGroup.setSelectedIndex(1,wasHidden);
      }
      wasReadOnly=filesystem.isReadOnly(fileName);
      attributesGroup.setSelectedIndex(0,wasReadOnly);
      this.append(attributesGroup);
    }

    //Add last modified date
    itm=new StringItem(main.locale.modified,formatDate(filesystem.lastModified(fileName)));
    itm.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
    this.append(itm);

    //Add form commands
    this.addCommand(okCommand);
    this.addCommand(backCommand);
    this.setCommandListener(this);
  }

  /**
   * Turns milliseconds since the epoch into "DD.MM.YYYY HH:MM:SS" in the default time zone,
   * padding one-digit parts with a zero; day 5, month index 2 and hour 7 become "05", "03" and
   * "07".
   */
  private static String formatDate(long date) {
    Calendar calendar = Calendar.getInstance();

    // set the physical time using the milliseconds from the Date object
    calendar.setTime(new Date(date));
    
    String day="",month="",year="";
    String time1="",time2="",time3="";
	day+=calendar.get(Calendar.DAY_OF_MONTH);
	if(day.length()==1) {day="0"+(day);}
        // Calendar.MONTH counts from zero, so January (0) prints as "01".
        month+=(calendar.get(Calendar.MONTH) + 1);
	if(month.length()==1) {month="0"+(month);}
	year+=calendar.get(Calendar.YEAR);
	time1+=calendar.get(Calendar.HOUR_OF_DAY);
	if(time1.length()==1) {time1="0"+(time1);}
	time2+=calendar.get(Calendar.MINUTE);
	if(time2.length()==1) {time2="0"+(time2);}
	time3+=calendar.get(Calendar.SECOND);
	if(time3.length()==1) {time3="0"+(time3);}

	return day+"."+month+"."+year+" "+time1+":"+time2+":"+time3;
  }
  public void commandAction(Command c, Displayable d) {

    if(c==okCommand) {
      // Check for change attributes (attribute list exists only for ordinary files/directories)
      if(attributesGroup!=null && ((wasReadOnly!=attributesGroup.isSelected(0)) || (options.showHidden && wasHidden!=attributesGroup.isSelected(1)))) {
        int index;
        // The row in FileSelect that these properties belong to, so that same row receives the
        // updated icon.
        index=main.FileSelect.getSelectedIndex();
        filesystem.setReadOnly(main.currentPath+(main.currentFile),attributesGroup.isSelected(0));
        if(options.showHidden) {
          filesystem.setHidden(main.currentPath+(main.currentFile),attributesGroup.isSelected(1));
        }
        // Change icon of current item depending on attributes
        if(filesystem.isDir(main.currentPath+(main.currentFile))) {
          if(filesystem.isHidden(main.currentPath+(main.currentFile))) {
            main.FileSelect.set(index,main.FileSelect.getString(index),images.img_folderH);
          } else {
            main.FileSelect.set(index,main.FileSelect.getString(index),images.img_folder);
          }
        } else {
          main.FileSelect.set(index,main.FileSelect.getString(index),images.img_file[filesystem.fileType(main.currentPath+(main.FileSelect.getString(index)))]);
        }
      }

      // The list is shown again whether or not anything was written.
      Display.getDisplay(main.midlet).setCurrent(previous);
      return;
    }

    if(c==backCommand) {
      Display.getDisplay(main.midlet).setCurrent(previous);
      return;
    }
  }
}
