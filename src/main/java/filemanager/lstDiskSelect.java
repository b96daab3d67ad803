/*
 * Lists the filesystem roots, optional b:/ and 3:/ rows and a Favourites row, and routes the
 * user's choice. A disk row sets main.currentPath to its three-character root, resets the history
 * and opens cvsWait; the Favourites row opens main.Favorite. The Menu command opens lstMenu in
 * mode 0 for a disk or 4 for Favourites. showDiskProperties builds a separate form with total and
 * free space; its OK command returns to the screen stored in parent.
 */
package filemanager;

import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;

/**
 *
 * Form with list fo disks/root directories
 */
public class lstDiskSelect extends List implements CommandListener {

  public Command menuCommand;
  public Command okCommand;
  public Displayable parent;

  public lstDiskSelect() {
    super(main.locale.disks,Choice.IMPLICIT);
    this.menuCommand=new Command(main.locale.menu,Command.OK,2);
    // Typed BACK but matched by identity in commandAction; it is added only to the disk properties
    // form.
    this.okCommand=new Command("OK",Command.BACK,1);
    this.setCommandListener(this);
    this.addCommand(new Command(main.locale.exit,Command.EXIT,1));
    this.addCommand(menuCommand);
    com.siemens.mp.lcdui.Displayable.setHeadlineIcon(this,images.icon);
    listDrives();
  }

  public void listDrives() {
    int i;
    this.deleteAll();
    try {
      String[] roots=null;
      roots=filesystem.listRoots();
      for(i=0;i<roots.length;i++) {

        // Detect which type of image set for iterate item
        if(roots[i].startsWith("4:")) {
          this.append(roots[i]+" (MMC)",images.img_card);
        } else {

          if(roots[i].startsWith("0:")) {
            roots[i]+=" (Data)";
          }
          if(roots[i].startsWith("1:")) {
            roots[i]+=" (Cache)";
          }
          if(roots[i].startsWith("2:")) {
            roots[i]+=" (Config)";
          }
          this.append(roots[i],images.img_drv);

        }
      }
      // The two extra rows are shown only when options.showDisk3 is on.
      if (options.showDisk3) {
        this.append("b:/ (Cache*)",images.img_drv);
        this.append("3:/ (Config*)",images.img_drv);
      }
      this.append(main.locale.favourites,images.img_favour);
    } catch(IOException e) {
      System.out.println("Not possible get disks roots");
    }
  }



  public void commandAction(Command c,Displayable d) {
    if(c==List.SELECT_COMMAND) {
      // A row counts as a disk when its first three characters end in ":/"; any other row is
      // handled as Favourites.
      if(this.getString(this.getSelectedIndex()).substring(0,3).endsWith(":/")) { //disk selected
        main.fromFavourites=false;
        selectDisk();
      } else {
        main.fromFavourites=true;
        Display.getDisplay(main.midlet).setCurrent(main.Favorite);
      }
    } else if(c.getCommandType()==Command.EXIT){

      main.quitApp();
    } else if(c==menuCommand) {
      lstMenu menus;
      if(this.getString(this.getSelectedIndex()).substring(0,3).endsWith(":/")) { //disk selected
       
		 // The menu title is the localized disk label followed by the root, such as "0:/".
		 menus = new lstMenu(0,main.locale.disk+""+this.getString(this.getSelectedIndex()).substring(0,3),this);
        Display.getDisplay(main.midlet).setCurrent(menus);
      } else {
         menus =new lstMenu(4,main.locale.favourites,this);
        Display.getDisplay(main.midlet).setCurrent(menus);
      } 

    }
    // Checked after the if/else chain, so it works whichever branch above ran.
    if(c==okCommand) {
      Display.getDisplay(main.midlet).setCurrent(parent);
    }
  }

  /**
   * The history is reset to just the new root, so navigation back stops at the disk root.
   */
  public void selectDisk() {
    // Collects disk root as  <disk>:/
    main.currentPath=this.getString(this.getSelectedIndex()).substring(0,3);
    lstFileSelect.history.removeAllElements();
    lstFileSelect.history.addElement(main.currentPath);
    Display.getDisplay(main.midlet).setCurrent(new cvsWait());
  }

  /**
   * Called from this list it takes the selected row's first two characters; otherwise it takes
   * those of main.currentPath, so "4:/Docs/" gives "4:".
   */
  public void showDiskProperties(Displayable parent) {
    // Assign parent screen
	long tmpSize;
	StringItem itm;
    this.parent=parent;
    Form frm;

    //Crete forms and define command listener
    frm=new Form(main.locale.diskPropertiesTitle);

    String diskName;

    // Collect disk name fop new diskname 
    if(parent==this) {
      diskName=this.getString(this.getSelectedIndex()).substring(0,2);
    } else {
      // Collect disk volume or get current path
      diskName=main.currentPath.substring(0,2);
    }

    // Change image for new disk
    if(diskName.startsWith("4:")) {
      frm.append(images.img_card);
    } else {
      frm.append(images.img_drv); 
    }

    // Add new disk name
    frm.append(new StringItem("",main.locale.disk+diskName+"\n"));

    // Disk size analist without error
    tmpSize=filesystem.getDiskSpaceTotal(diskName+"/"); // in bytes, shown in kbytes once checked



    // A negative value means unknown and the row is left out; bytes are divided by 1024 with
    // truncation, so 1536000 shows as 1500.
    if(tmpSize>=0) {
      itm=new StringItem(main.locale.total,""+tmpSize/1024+main.locale.kilobytes);
      itm.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
      frm.append(itm);
    }
    // A 130x1 spacer separates the total and free rows.
    frm.append(new Spacer(130,1));

    // Detect free space of disk
    tmpSize = filesystem.getDiskSpaceAvailable(diskName+"/"); // filesystem, in bytes, shown in kbytes once checked
    if(tmpSize>=0) {
      itm=new StringItem(main.locale.free,""+tmpSize/1024+main.locale.kilobytes);
      itm.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
      frm.append(itm);
    }
    frm.addCommand(okCommand);
    // The form uses this listener, so its OK reaches the okCommand branch and returns to parent.
    frm.setCommandListener(this);
    Display.getDisplay(main.midlet).setCurrent(frm);
  }

}
