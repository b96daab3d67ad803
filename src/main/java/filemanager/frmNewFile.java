package filemanager;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Asks for a name and opens a new file of that name in main.currentPath: a TMO note in the note
 * editor, which makes it when saved, any other file made empty in the text viewer.
 */
public class frmNewFile extends frmNewFolder {

  public frmNewFile(Displayable previous) {
    super(main.locale.newFile,previous);
  }

  protected boolean make(String path) {
    // A note is reported as made without a file; the note editor makes it when it is saved.
    return filesystem.fileType(path)==6 || filesystem.create(path);
  }

  protected void created(String path) {
    if(filesystem.fileType(path)==6) {
      Display.getDisplay(main.midlet).setCurrent(new tbTmoEdit(path,true,false,previous));
    } else {
      // The viewer's right soft key then reloads the listing once.
      main.textEditor.waitPending=true;
      Display.getDisplay(main.midlet).setCurrent(main.textEditor);
      main.textEditor.loadFile(path);
    }
  }
}
