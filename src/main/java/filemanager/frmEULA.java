/*
 * Shows the agreement text with two commands: accepting stores that it was accepted and opens the
 * disk list, and declining ends the program.
 */
package filemanager;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The agreement shown on the first start: accept opens the disk list, decline ends the program.
 */
public class frmEULA extends Form implements CommandListener {

  public Command cmdAccept,cmdDecline;

  public frmEULA() {
    super(main.locale.agreement);
    append(main.locale.agreementText);
    cmdAccept=new Command(main.locale.accept,Command.OK,1);
    cmdDecline=new Command(main.locale.decline,Command.EXIT,1);
    addCommand(cmdAccept);
    addCommand(cmdDecline);
    setCommandListener(this);
  }

  public void commandAction(Command c,Displayable d) {
    if(c==cmdAccept) {
      // firstTime is cleared and stored at once, not only at quitApp, so the acceptance is kept
      // even if the program ends another way.
      options.firstTime=false;
      options.save();
      Display.getDisplay(main.midlet).setCurrent(main.DiskSelect);
    } else if(c==cmdDecline) {
      main.quitApp();
    }
  }
}
