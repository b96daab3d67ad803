/*
 * Asks for a name and checks it before anything is made. An empty name, an entry of that name
 * already in main.currentPath, or a failed make each bring up an error alert that returns to this
 * form, and only success reaches created. make and created are the two steps frmNewFile overrides,
 * so both forms share the checks and the alerts.
 */
package filemanager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for a name and makes that folder in main.currentPath.
 */
public class frmNewFolder extends Form implements CommandListener {

  public TextField nameField;
  public Displayable previous;

  public frmNewFolder(Displayable previous) {
    this(main.locale.newFolder,previous);
  }

  protected frmNewFolder(String title,Displayable previous) {
    super(title);
    this.previous=previous;
    nameField=new TextField(main.locale.name,"",256,TextField.ANY);
    append(nameField);
    addCommand(new Command(main.locale.back,Command.BACK,1));
    addCommand(new Command("OK",Command.OK,1));
    setCommandListener(this);
  }

  public void commandAction(Command c,Displayable d) {
    // Commands are told apart by type rather than by object, since none of them is kept in a
    // field.
    if(c.getCommandType()==Command.BACK) {
      Display.getDisplay(main.midlet).setCurrent(previous);
      return;
    }
    String name=nameField.getString();
    String error=null;
    if(name.length()==0) {
      error=main.locale.enterName;
    } else if(filesystem.isFileExist(main.currentPath+name)) {
      error=main.locale.nameTaken;
    } else if(!make(main.currentPath+name)) {
      error=main.locale.error;
    }
    if(error!=null) {
      Alert al=new Alert(main.locale.error,error,images.img_error,null);
      al.setTimeout(3000);
      Display.getDisplay(main.midlet).setCurrent(al,this);
    } else {
      created(main.currentPath+name);
    }
  }

  /**
   * The trailing '/' makes filesystem.create make a folder: typing "N" in "0:/" gives "0:/N/".
   */
  protected boolean make(String path) {
    return filesystem.create(path+"/");
  }

  /**
   * The new entry at path is made: reload the listing.
   */
  protected void created(String path) {
    new cvsWait();
  }
}
