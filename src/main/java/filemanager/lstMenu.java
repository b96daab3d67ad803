/*
 * Builds a context menu whose entries depend on the menu type, on the static marked flag and on
 * whether the clipboard list has entries, then carries out the chosen action. The constructor
 * appends the entries, and commandAction identifies the choice by its icon, not its position. Most
 * actions open another screen and pass on back as its return target. The marked flag is shared
 * with the file list: while it is set, choosing a file there toggles its mark, and copy, move and
 * delete act on every marked row.
 */
package filemanager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Hält die Reihenfolge der eingefügten Einträge, welche beim Kontextmenü der Folder
 * gebraucht werden.\n
 * Wird immer neu aufgebaut!\n
 * Übergibt bei Erstellung den aufrufenden List, welcher wiedergeladen werden sollte.
 */
public class lstMenu extends List implements CommandListener {
	/**
	 * Menu type set by the caller, 0 to 4 as in the constructor's switch. commandAction reads it
	 * where one icon serves several menus.
	 */
	public int MenuType;
	/**
	 * Screen shown again on back. It is also handed to every form and alert opened from this menu.
	 */
	public Displayable back;
	public static boolean marked=false;
	
	/**
	 * Konstruktor
	 * @param MenuTypeInt Kontext-MenuTyp
	 * @param title Beschriftung, bzw. Überschrift
	 * @param disp Referenz zum aufrufenden Frame, für "Back"-Funktion
	 */
	public lstMenu(int MenuTypeInt, String title, Displayable disp) {
		super(title,Choice.IMPLICIT);
		MenuType=MenuTypeInt;
		back=disp;
		switch (MenuType) {
		case 0://Disk-Select
			append(main.locale.open,images.img_mnu_select);
			break;
		case 1://Datei
			// In marking mode the file menu offers only marking and the batch actions copy, move
			// and delete.
			if(marked) {
				append(main.locale.mark,images.img_sel);
				append(main.locale.markAll,images.img_selAll);
				append(main.locale.unmarkAll,images.img_deselAll);
				append(main.locale.copy,images.img_mnu_copy);
				append(main.locale.move,images.img_mnu_move);
				append(main.locale.delete,images.img_mnu_delete);
			} else {
				// Paste is offered only while the clipboard list has entries.
				if(main.Buffer.size()>0) {
					append(main.locale.paste,images.img_mnu_paste);
				}
				append(main.locale.open,images.img_mnu_select);
				append(main.locale.properties,images.img_mnu_props);
				append(main.locale.rename,images.img_mnu_rename);
				append(main.locale.copy,images.img_mnu_copy);
				append(main.locale.move,images.img_mnu_move);
				append(main.locale.delete,images.img_mnu_delete);
				if(!marked) {
					append(main.locale.mark,images.img_sel);
					append(main.locale.markAll,images.img_selAll);
				}
				append(main.locale.newFolder,images.img_mnu_newfolder);
				append(main.locale.newFile,images.img_mnu_new_file);
			}
			break;
		case 2://Folder
			if(main.Buffer.size()>0) {
				append(main.locale.paste,images.img_mnu_paste);
			}
			if(marked) {
				append(main.locale.mark,images.img_sel);
				append(main.locale.markAll,images.img_selAll);
				append(main.locale.unmarkAll,images.img_deselAll);
				append(main.locale.copy,images.img_mnu_copy);
				append(main.locale.move,images.img_mnu_move);
				append(main.locale.delete,images.img_mnu_delete);
			} else {
				append(main.locale.open,images.img_mnu_select);
				append(main.locale.properties,images.img_mnu_props);
				append(main.locale.addToFavourites,images.img_favour);
				append(main.locale.rename,images.img_mnu_rename);
				append(main.locale.delete,images.img_mnu_delete);
				if(!marked) {
					append(main.locale.mark,images.img_sel);
					append(main.locale.markAll,images.img_selAll);
					append(main.locale.copy,images.img_mnu_copy);
					append(main.locale.move,images.img_mnu_move);
				}
				append(main.locale.newFolder,images.img_mnu_newfolder);
				append(main.locale.newFile,images.img_mnu_new_file);
			}
			break;
		case 3://Aktuelles Verzeichnis ("..")
			if(main.Buffer.size()>0) {
				append(main.locale.paste,images.img_mnu_paste);
			}
			if(marked) {
				append(main.locale.markAll,images.img_selAll);
				append(main.locale.unmarkAll,images.img_deselAll);
				append(main.locale.copy,images.img_mnu_copy);
				append(main.locale.move,images.img_mnu_move);
				append(main.locale.delete,images.img_mnu_delete);
			} else {
				append(main.locale.open,images.img_mnu_select);
				if(!main.currentPath.endsWith(":/")) {
					append(main.locale.properties,images.img_mnu_props);
				}
				if(!marked) {
					append(main.locale.markAll, images.img_selAll);
				}
				append(main.locale.newFolder,images.img_mnu_newfolder);
				append(main.locale.newFile,images.img_mnu_new_file);
			}
			break;
		case 4://Favoriten
			append(main.locale.open,images.img_mnu_select);
			break;
		}
		
		// Every menu except the favourites one gets a drive properties entry. It is card
		// properties when the disk list's selected entry starts with 4:, and disk properties
		// otherwise.
		if(MenuType!=4) {
			if (main.DiskSelect.getString(main.DiskSelect.getSelectedIndex())
					.startsWith("4:")) {
				append(main.locale.cardProperties,images.img_card);
			} else {
				append(main.locale.diskProperties,images.img_drv);
			}
		}
		// The clipboard entry appears only when it has content, and never in the disk menu.
		if(MenuType!=0 && main.Buffer.size()>0) {
			append(main.locale.clipboard,images.img_mnu_clipboard);
		}
		append(main.locale.options,images.img_mnu_options);
		append(main.locale.about,images.img_mnu_about);
		append(main.locale.exit,images.img_mnu_exit);
		// The back command has an empty label, and commandAction recognises it by its BACK type.
		addCommand(new Command("",Command.BACK,1));
		this.setCommandListener(this);
	}

	public void commandAction(Command cmd, Displayable disp) {
		if(cmd==List.SELECT_COMMAND) {
			// Entries are matched by icon because their set and order change with the menu type
			// and state. The select and properties icons also need MenuType to pick their action.
			Image selected=getImage(getSelectedIndex());
			if(selected.equals(images.img_mnu_exit)) {
				//"Beenden"
				main.quitApp();
			} else if(selected.equals(images.img_sel)) {
				// Setting marked first puts the file list into marking mode. After this, later
				// taps there toggle marks through selectFile instead of opening files.
				marked=true;
				main.FileSelect.markSelected();
				Display.getDisplay(main.midlet).setCurrent(back);
			} else if(selected.equals(images.img_selAll)) {
				//Alles Markieren
				marked=true;
				// Row 0 of the file list is the .. entry, so marking starts at 1. Only files are
				// marked, and folders keep their icons.
				for (int i=1;i<main.FileSelect.size();i++) {
					if(filesystem.isDir(main.currentPath+main.FileSelect.getString(i))==false) {
						main.FileSelect.set(i,main.FileSelect.getString(i),images.img_sel);
					}
				}
				Display.getDisplay(main.midlet).setCurrent(back);
			} else if(selected.equals(images.img_deselAll)) {
				clearMarks();
				Display.getDisplay(main.midlet).setCurrent(back);
			} else if(selected.equals(images.img_mnu_about)) {
				//"Über NG-Dateimanager"
				cvsAbout about=new cvsAbout(back);
				Display.getDisplay(main.midlet).setCurrent(about);
			} else if(selected.equals(images.img_favour)) {
				//Ein Ordner zu den Favoriten hinzufügen
				main.Favorite.append(main.currentPath+main.currentFile,images.img_favour);
				Display.getDisplay(main.midlet).setCurrent(back);
			} else if(selected.equals(images.img_drv) || selected.equals(images.img_card) ||
					(selected.equals(images.img_mnu_props) &&
							main.currentPath.endsWith(":/") && MenuType==3)) {
				// This branch is tested before the general properties branch. So properties on ..
				// at a drive root, for example currentPath 0:/ with MenuType 3, shows drive
				// properties instead of the file form.
				main.DiskSelect.showDiskProperties(back);
			} else if (selected.equals(images.img_mnu_props) &&
							(MenuType==1 || MenuType==2 || MenuType==3)) {
				//"Datei-Eigenschaften"
				frmProperties frmProperties=new frmProperties(back);
				Display.getDisplay(main.midlet).setCurrent(frmProperties);
			} else if(selected.equals(images.img_mnu_clipboard)) {
				Display.getDisplay(main.midlet).setCurrent(main.Buffer);
			} else if(selected.equals(images.img_mnu_select) && MenuType==0) {
				//"Disk Auswählen"
				main.fromFavourites=false;
				main.DiskSelect.selectDisk();
			} else if(selected.equals(images.img_mnu_select) && MenuType==4) {
				//"Favoriten Auswählen"
				main.fromFavourites=true;
				Display.getDisplay(main.midlet).setCurrent(main.Favorite);
			} else if(selected.equals(images.img_mnu_select) && MenuType!=4) {
				//"Datei oder Verzeichnis Auswählen"
				main.FileSelect.selectFile();
			} else if(selected.equals(images.img_mnu_rename)) {
				//"Datei oder das Verzeichnis umbenennen"
				frmRename frmRename=new frmRename(back);
				Display.getDisplay(main.midlet).setCurrent(frmRename);
			} else if(selected.equals(images.img_mnu_delete)) {
				// Without marks only the current entry is offered for deletion. With marks, a
				// separate confirmation covers every marked row.
				if(marked==false) {
					//"Datei löschen"
					alConfirmDelete alConfirmDelete=new
							alConfirmDelete(main.currentPath+main.currentFile, back);
					Display.getDisplay(main.midlet).setCurrent(alConfirmDelete);
				} else {
					//Alle markierten Löschen
					alConfirmDeleteSel alConfirmDeleteSel=new
						alConfirmDeleteSel(back);
					Display.getDisplay(main.midlet).setCurrent(alConfirmDeleteSel);
				}
			} else if(selected.equals(images.img_mnu_newfolder)) {
				//"Neuen Ordner erstellen"
				frmNewFolder frmNewFolder=new frmNewFolder(back);
				Display.getDisplay(main.midlet).setCurrent(frmNewFolder);
			} else if(selected.equals(images.img_mnu_new_file)) {
				//"Neue Datei erstellen"
				frmNewFile frmNewFile=new frmNewFile(back);
				Display.getDisplay(main.midlet).setCurrent(frmNewFile);
			} else if(selected.equals(images.img_mnu_copy)) {
				// The path is stored without a trailing slash, together with the copy icon, which
				// marks the entry as added by copy and not by move. For Music/ in 0:/ it stores
				// 0:/Music.
				Alert alert;
				//"Kopieren"
				if(marked==false) {
					//Quelldatei hinzufügen
					main.Buffer.append(main.currentPath+noLastSlash(main.currentFile),
								images.img_mnu_copy);
					alert=new Alert("",main.locale.addedToClipboard,images.img_warn,null);
					alert.setTimeout(3000);
					// The alert stays for its timeout in milliseconds, after which the display
					// switches to back.
					Display.getDisplay(main.midlet).setCurrent(alert,back);
				} else {
					//Alle markierten Dateien hinzufügen
					for(int i=1;i<main.FileSelect.size();i++) {
						// Marked rows are found by image identity with img_sel, the same test
						// markSelected uses. Once they are collected, the marks are cleared.
						if(main.FileSelect.getImage(i)==images.img_sel) {
							main.Buffer.append(main.currentPath+
									noLastSlash(main.FileSelect.getString(i)),
									images.img_mnu_copy);
						}
					}
					clearMarks();
					alert=new Alert("",main.locale.addedToClipboard,images.img_warn,null);
					alert.setTimeout(2000);
					Display.getDisplay(main.midlet).setCurrent(alert,back);
				}
			} else if(selected.equals(images.img_mnu_move)) {
				//"Verschieben"
				Alert alert;
				// Works like copy, but each stored path carries the move icon.
				if(marked==false) {
					//Verschiebe-Quelldatei hinzufügen
					main.Buffer.append(main.currentPath+noLastSlash(main.currentFile),
								images.img_mnu_move);
					alert=new Alert("",main.locale.addedToClipboard,images.img_warn,null);
					alert.setTimeout(2000);
					Display.getDisplay(main.midlet).setCurrent(alert,back);
				} else {
					//Alle markierten Dateien hinzufügen
					for(int i=1;i<main.FileSelect.size();i++) {
						if(main.FileSelect.getImage(i)==images.img_sel) {
							main.Buffer.append(main.currentPath+
									noLastSlash(main.FileSelect.getString(i)),
									images.img_mnu_move);
						}
					}
					clearMarks();
					alert=new Alert("",main.locale.addedToClipboard,images.img_warn,null);
					alert.setTimeout(2000);
					Display.getDisplay(main.midlet).setCurrent(alert,back);
				}
			} else if(selected.equals(images.img_mnu_paste)) {
				//"Einfügen"
				main.Buffer.copy_moveFile();
			} else if(selected.equals(images.img_mnu_options)) {
				//"Optionen"
				frmOptions options=new frmOptions(back);
				Display.getDisplay(main.midlet).setCurrent(options);
			}
		} else
			if(cmd.getCommandType()==Command.BACK){
				Display.getDisplay(main.midlet).setCurrent(back);
			}
	}
	
	/**
	 * Rebuilds file icons from their type and folder icons from their hidden flag.
	 */
	private static void clearMarks() {
		// The flag is reset before the icons are rebuilt, which leaves marking mode. The loop
		// starts at 1 to skip the .. row.
		marked=false;
		for(int i=1;i<main.FileSelect.size();i++) {
			if(filesystem.isDir(main.currentPath+main.FileSelect.getString(i))==false) {
				main.FileSelect.set(i,main.FileSelect.getString(i),images.img_file[filesystem.fileType(main.currentPath+main.FileSelect.getString(i))]);						
			} else {
				main.FileSelect.set(i,main.FileSelect.getString(i),filesystem.isHidden(main.currentPath+main.FileSelect.getString(i)) ? images.img_folderH : images.img_folder);
			}
		}
	}
	
	/**
	 * Entfernt einen Schrägstrich am Ende, wenn es ein Verzeichnis sein sollte.
	 */
	public String noLastSlash(String input) {
		// Removes only one trailing slash, so Music/ becomes Music and Music stays unchanged.
		if(input.charAt(input.length()-1)=='/') {
			return input.substring(0,input.length()-1);
		} else {
			return input;
		}
		
	}
}
