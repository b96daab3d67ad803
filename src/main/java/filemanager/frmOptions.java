/*
 * Shows three check boxes filled from the options fields. OK copies them back, saves them,
 * rebuilds the disk list, and reloads the file listing when the form was opened from it. Back
 * leaves everything as it was.
 */
package filemanager;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The settings a user sets; OK keeps and saves them and refreshes the screens they change.
 */
public class frmOptions extends Form implements CommandListener {

  public ChoiceGroup settings;
  public Displayable previous;

  public frmOptions(Displayable previous) {
    super(main.locale.options);
    this.previous=previous;
    // Row order is the only link to the fields: row 0 is showHidden, 1 is showDisk3 and 2 is
    // openNotSupported, both here and where OK reads them back.
    settings=new ChoiceGroup("",Choice.MULTIPLE);
    settings.append(main.locale.showHidden,null);
    settings.append(main.locale.showDisk3,null);
    settings.append(main.locale.openNotSupported,null);
    settings.setSelectedIndex(0,options.showHidden);
    settings.setSelectedIndex(1,options.showDisk3);
    settings.setSelectedIndex(2,options.openNotSupported);
    append(settings);
    addCommand(new Command("OK",Command.OK,1));
    addCommand(new Command(main.locale.back,Command.BACK,1));
    setCommandListener(this);
  }

  public void commandAction(Command c,Displayable d) {
    if(c.getCommandType()==Command.OK) {
      options.showHidden=settings.isSelected(0);
      options.showDisk3=settings.isSelected(1);
      options.openNotSupported=settings.isSelected(2);
      options.save();
      main.DiskSelect.listDrives();
      // cvsWait shows itself and then the reloaded listing, so this path returns without showing
      // previous.
      if(previous==main.FileSelect) {
        new cvsWait();
        return;
      }
    }
    Display.getDisplay(main.midlet).setCurrent(previous);
  }
}
