/*
 * Yes/No alert that deletes every marked file in the current folder listing. It adds a message
 * line for each read-only or undeleted file, then hands that text to alMessage, which treats empty
 * text as success. Marked folders are skipped.
 */
package filemanager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

// Подтверждение удаления выбранных файлов
public class alConfirmDeleteSel extends Alert implements CommandListener {

public Command       cmdDelete, cmdCancel;
public Displayable   previous;
/**
 * Starts empty and is only appended to, never cleared.
 */
public String message ="";
public String path;
public String name;

public alConfirmDeleteSel(Displayable pr) {
	super(main.locale.deleteTitle, main.locale.deleteMarked, images.img_question, null);
	previous=pr;
	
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
		// Удаляем все файлы, отмеченные как выделенные
		for (int i=1; i<main.FileSelect.size(); i++)
		{
			// Index 0 is never examined; an entry counts as marked when its icon is the img_sel
			// image.
			if (main.FileSelect.getImage(i)==images.img_sel) {
				// Полный путь
				path=main.currentPath + main.FileSelect.getString(i);
				System.out.println(path);
				
				// Имя файла без пути
				name=path.substring(path.lastIndexOf('/')+1);
				
				if (!filesystem.isDir(path)) {
					//удаляем файл
					if (filesystem.isReadOnly(path)) {
						// Файл защищен от записи
						message+=main.locale.filePrefix+name+main.locale.readOnly+"\n\n";
					} else {
						// Unlike single deletes, marked files pass true to deleteFile; a failure
						// adds a notDeleted line.
						if (!filesystem.deleteFile(path, true)) message+=main.locale.filePrefix+name+main.locale.notDeleted+"\n\n";
					}
				}
			}
		}
		Display.getDisplay(main.midlet).setCurrent(new alMessage(this.message));
	}
	if (cmd==cmdCancel) {
		//отмена удаления
		Display.getDisplay(main.midlet).setCurrent(previous);
	}
}
}
