/*
 * Edits the name of main.currentFile inside main.currentPath. Directory names carry a trailing
 * '/', which the constructor strips for editing and commandAction adds back before comparing and
 * renaming. On OK, an unchanged name simply returns and a taken name shows an error while keeping
 * this form. Otherwise filesystem.renameFile runs, and on success the selected row of
 * main.FileSelect gets the new name and icon.
 */
package filemanager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class frmRename extends Form implements CommandListener {
  public TextField nameField;
  public Displayable previous;
  /**
   * originalName holds the name without a trailing '/'; newName keeps it for directories, matching
   * the form of the list entries.
   */
  public String originalName,newName; 
  public boolean isDirectory=false;

  public frmRename(Displayable previous) {
    super(main.locale.renameTitle);
    this.previous=previous;
    originalName=main.currentFile;
    
    // Check is name of current file is directory
    if(originalName.endsWith("/")) {
      originalName=originalName.substring(0,originalName.length()-1); // remove trailing '/' for directories
      isDirectory=true;
    }
    nameField=new TextField(main.locale.newName,originalName,256,TextField.ANY);
    this.append(nameField);
    
    //Add commands
    this.setCommandListener(this);
    Command cmdCancel=new Command(main.locale.back,Command.BACK,1);
    this.addCommand(cmdCancel);
    Command cmdOk=new Command("OK",Command.OK,1);
    this.addCommand(cmdOk);
    com.siemens.mp.lcdui.Displayable.setHeadlineIcon(this,images.img_mnu_rename);
  }
  public void commandAction(Command c,Displayable d) {

    if(c.getCommandType()==Command.BACK) { // Cancel
      Display.getDisplay(main.midlet).setCurrent(previous);
      return;
    }
    if(c.getCommandType()==Command.OK) {
      Alert al;
      if(isDirectory) {
        newName=nameField.getString()+"/";
      } else {
        newName=nameField.getString();
      }

      // For directories newName ends in '/' and originalName does not, so the second test catches
      // an unchanged folder name; both tests ignore case, so a change of letter case alone renames
      // nothing.
      if(newName.equalsIgnoreCase(originalName) || newName.equalsIgnoreCase(""+originalName+"/")) {
        Display.getDisplay(main.midlet).setCurrent(previous);
        return;
      }

      // Check, is file/directory exist?
      if(filesystem.isFileExist(main.currentPath+(newName)) && !(originalName.equalsIgnoreCase(newName))) {
        // The alert falls back to this form, so the user can edit the name again.
        al=new Alert(main.locale.error,main.locale.nameTaken,images.img_error,null);
        al.setTimeout(3000);
        Display.getDisplay(main.midlet).setCurrent(al,this);
        return;
      } else {
        boolean res;
        // renameFile receives the full old path but only the bare new name.
        res=filesystem.renameFile(main.currentPath+(originalName),newName);

        // Check, if file was renamed successfully
        if(res) { // renamed successfully
          if(filesystem.isDir(main.currentPath+(newName))) {
            // A directory keeps its current row icon, such as the hidden-folder one; a file's icon
            // is chosen again because fileType may differ for the new name.
            main.FileSelect.set(main.FileSelect.getSelectedIndex(),newName,main.FileSelect.getImage(main.FileSelect.getSelectedIndex()));
          } else {
            main.FileSelect.set(main.FileSelect.getSelectedIndex(),newName,images.img_file[filesystem.fileType(main.currentPath+(newName))]);
          }
          Display.getDisplay(main.midlet).setCurrent(previous);
          return;
        } else { // Rename fail
          // On failure a read-only entry gets its own message; either alert falls back to previous
          // rather than to this form.
          if(filesystem.isReadOnly(main.currentPath+(main.currentFile))) {
            al=new Alert(main.locale.error,main.locale.readOnly,images.img_error,null);
            al.setTimeout(3000);
            Display.getDisplay(main.midlet).setCurrent(al,previous);       
            return;
          } else {
            al=new Alert(main.locale.error,main.locale.notRenamed,images.img_error,null);
            al.setTimeout(3000);
            Display.getDisplay(main.midlet).setCurrent(al,previous);       
            return;
          }
        }
      }
    }
  }
}
