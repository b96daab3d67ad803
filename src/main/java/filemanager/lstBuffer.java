/*
 * Shows the clipboard as a list. Delete and Delete all each open a Yes/No alert that shares this
 * listener, and commandAction tells the confirmations apart by the Yes command type: OK deletes
 * one item, HELP deletes all. copy_moveFile reads main.Buffer, whose rows hold a full source path
 * and an image that marks a move. It pastes every row into main.currentPath and then shows the
 * collected warnings.
 */
package filemanager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class lstBuffer extends List implements CommandListener {

	public Command deleteCommand,deleteAllCommand;
	
	public lstBuffer() {
		super(main.locale.clipboard,Choice.IMPLICIT);
		this.deleteCommand=new Command(main.locale.delete,Command.ITEM,2);
		this.deleteAllCommand=new Command(main.locale.deleteAll,Command.ITEM, 3);
		
	    this.addCommand(new Command(main.locale.back,Command.BACK,1));
	    this.addCommand(deleteCommand);
	    this.addCommand(deleteAllCommand);
	    this.setCommandListener(this);
	    com.siemens.mp.lcdui.Displayable.setHeadlineIcon(this,images.img_mnu_clipboard);
	}
  public void commandAction(Command c, Displayable d) {
    if(c==deleteCommand) {
      // On an empty list both delete commands do nothing.
      if(size()>0) {
        Alert al;
        al=new Alert(main.locale.deleteTitle,main.locale.removeFromClipboard,images.img_question,null);
        al.addCommand(new Command(main.locale.yes,Command.OK,1));
        al.addCommand(new Command(main.locale.no,Command.CANCEL,1));
        al.setCommandListener(this);
        Display.getDisplay(main.midlet).setCurrent(al);
        return;
      } 
      return;
    }

    if(c==deleteAllCommand) {
      if(size()>0) {
        Alert al;
        al=new Alert(main.locale.deleteTitle,main.locale.emptyClipboard, images.img_question,null);

        // HELP type marks the "delete all" confirmation
        al.addCommand(new Command(main.locale.yes,Command.HELP,1));
        al.addCommand(new Command(main.locale.no,Command.CANCEL,1));
        al.setCommandListener(this);
        Display.getDisplay(main.midlet).setCurrent(al);
        return;
      } 
      return;
    }

    // Yes for a single delete removes the selected row; if that empties the list, a short alert
    // announces it and falls through to main.FileSelect instead of an empty list.
    if(c.getCommandType()==Command.OK) {
      delete(getSelectedIndex());

      if(this.size()>0) {
        Display.getDisplay(main.midlet).setCurrent(this);
      } else {
        Alert al;
        al=new Alert("",main.locale.clipboardEmpty,images.img_warn,null);
        al.setTimeout(1500);
        Display.getDisplay(main.midlet).setCurrent(al,main.FileSelect);
      }
      return;
    } else if(c.getCommandType()==Command.HELP) {
      deleteAll();
      Alert al;
      al=new Alert("",main.locale.clipboardEmpty,images.img_warn,null);
      al.setTimeout(1500);
      Display.getDisplay(main.midlet).setCurrent(al,main.FileSelect);
      return;
    }

    // No from either confirmation returns to the list unchanged.
    if(c.getCommandType()==Command.CANCEL) {
      Display.getDisplay(main.midlet).setCurrent(this);
      return;
    }

    // The Back command added in the constructor is matched by its type here.
    if(c.getCommandType()==Command.BACK) {
      Display.getDisplay(main.midlet).setCurrent(main.FileSelect);
      return;
    }
  }

  /**
   * Handles rows from last to first and deletes each after handling, whatever the outcome, so
   * main.Buffer ends empty. The target name is the text after the last '/': "0:/Music/a.mp3"
   * pasted while main.currentPath is "4:/Docs/" targets "4:/Docs/a.mp3". An existing target is
   * skipped with a warning, never overwritten.
   */
  public void copy_moveFile() {
    String cPath,fPath,fName,warns="";
    int i;
    boolean res;

    cPath=main.currentPath;
    while(main.Buffer.size()>0) {

      // Detect action as "move" or "copy"
      if(main.Buffer.getImage((main.Buffer.size()-1))==images.img_mnu_move) {
        i=1;
      } else {
        i=0;
      }
      fPath=main.Buffer.getString((main.Buffer.size()-1));
      fName=fPath.substring(fPath.lastIndexOf('/')+1);
      if(filesystem.isFileExist(cPath+(fName))) { // File already exist
        warns+=(main.locale.filePrefix+fName+main.locale.alreadyExists)+"\n\n";
      } else {
        if(i==1) { // Action is move
          // A move is a copy followed by deleting the source; a read-only source stays in place
          // and is reported as only copied.
          res=filesystem.copyFile(fPath,cPath+(fName));
          if(res) { // Copied successfully
            if(filesystem.isReadOnly(fPath)) {
              warns+=(fName+main.locale.onlyCopied)+"\n\n"; // File was only copied
            } else {
              filesystem.deleteFile(fPath,true);
            }
          } else {
            warns+=(main.locale.filePrefix+fName+main.locale.notMoved)+"\n\n";  // File was not moved
          } 
        } else {
          res=filesystem.copyFile(fPath,cPath+(fName));
          if(!res) {
            warns+=(main.locale.filePrefix+fName+main.locale.notCopied)+"\n\n"; // File was not copied
          }    
        }
      }
      main.Buffer.delete((main.Buffer.size()-1));
    }
    // warns is empty when every row succeeded.
    Display.getDisplay(main.midlet).setCurrent(new alMessage(warns));    
  }
}
