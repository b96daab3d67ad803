/*
 * Yes/No alert that deletes one path, acting on main.FileSelect and the filesystem helper. For a
 * folder, a failed delete that is not read-only rewrites the alert to a not-empty warning, sets
 * force and shows this same alert again, so a second Yes retries with force set. Every outcome
 * ends on a timed alert that goes on to previous, or goes to previous directly for No.
 */
package filemanager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

// Подтверждение удаления файла
public class alConfirmDelete extends Alert implements CommandListener {

public Command       cmdDelete, cmdCancel;
public Displayable   previous;
public String path;
/**
 * Passed to deleteFile for folders; starts false and becomes true only after a first failed folder
 * delete that was not read-only.
 */
public boolean force;

public alConfirmDelete(String filepath, Displayable pr) {
	super(main.locale.deleteTitle, main.locale.deleteSelected+" ?", images.img_question, null);
	previous=pr;
	path=filepath;
	force=false;
	
	cmdDelete  = new Command(main.locale.yes, Command.SCREEN, 2);
	cmdCancel  = new Command(main.locale.no, Command.SCREEN, 1);
	this.addCommand(cmdDelete);
	this.addCommand(cmdCancel);
	this.setCommandListener(this);
}

public void commandAction(Command cmd, Displayable d) 
{
	if (cmd==cmdDelete)
	{
		// Folder branch: on success the entry at the current list selection is removed, so that
		// selection must still be the entry for path.
		if (filesystem.isDir(path)) {
			// Удаляем как каталог
			if (filesystem.deleteFile(path, force)) {
				// Каталог успешно удален
				main.FileSelect.delete(main.FileSelect.getSelectedIndex());
				Alert al = new Alert("", main.locale.folderDeleted, images.img_ok, null);
				al.setTimeout(1500);
				Display.getDisplay(main.midlet).setCurrent(al, previous);
			} else {
				// Не удалось удалить каталог				
				if (filesystem.isReadOnly(path)) {
					// Файл защищен от записи
					Alert al = new Alert(main.locale.error, main.locale.readOnly, images.img_error, null);
					al.setTimeout(3000);
					Display.getDisplay(main.midlet).setCurrent(al, previous);
				} else {
					// Не пустой?
					this.setString(main.locale.folderNotEmpty);
					this.setTimeout(3000);
					// The alert is shown again with force set, so the next Yes reaches this
					// branch's deleteFile with true.
					force=true;
					Display.getDisplay(main.midlet).setCurrent(this, previous);
				}
			}
		}
		else{
			// Files are checked for read-only before deleting, and in this class are always
			// deleted with force false.
			if (filesystem.isReadOnly(path)) {
				// Файл защищен от записи
				// Alert
				Alert al = new Alert(main.locale.error, main.locale.readOnly, images.img_error, null);
				al.setTimeout(3000);
				Display.getDisplay(main.midlet).setCurrent(al, previous);
			}
			else if (filesystem.deleteFile(path, false)) 
			{
				// Файл удален.
				// Удаляем пункт из списка каталога
				main.FileSelect.delete(main.FileSelect.getSelectedIndex());
				// Alert
				Alert al = new Alert("", main.locale.fileDeleted, images.img_ok, null);
				al.setTimeout(1500);
				Display.getDisplay(main.midlet).setCurrent(al, previous);
			}
			else
			{
				// Не удалось удалить файл
				// Alert
				Alert al = new Alert(main.locale.error, main.locale.notDeleted, images.img_error, null);
				al.setTimeout(3000);
				Display.getDisplay(main.midlet).setCurrent(al, previous);
			}
		}
	}
	if (cmd==cmdCancel) {
		//отмена удаления
		Display.getDisplay(main.midlet).setCurrent(previous);
	}
}
}
