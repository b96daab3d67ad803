package filemanager;

import com.siemens.mp.lcdui.Displayable;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Löst die Datei aus. Also öffnet Bilder im View, bzw Musik im Player usw.
 * Außerdem navigiert es sich durch die Verzeichnisstruktur.
 *
 */
public class lstFileSelect extends List implements CommandListener {
	/**
	 * Stack of visited paths; its top is the current path while browsing.
	 */
	public static Vector history=new Vector();
	/**
	 * Stack of selected row indices, stored as strings and kept parallel to history so leaving a
	 * folder selects the row it was entered from.
	 */
	public static Vector backable=new Vector();
	public boolean restoreSelection=false;

	public lstFileSelect() {
		super("",Choice.IMPLICIT);
		Displayable.setHeadlineIcon(this,images.img_folder);
		setCommandListener(this);
		addCommand(new Command(main.locale.back,Command.BACK,1));
		addCommand(new Command(main.locale.menu,Command.OK,1));
		Displayable.setHeadlineIcon(this,images.img_folder);
	}

	public void commandAction(Command cmd, javax.microedition.lcdui.Displayable disp) {
		String path="",name="";
		int menuType;
		// Read before the command is dispatched, so currentFile always matches the row the command
		// refers to.
		main.currentFile=getString(getSelectedIndex());
		if(cmd==List.SELECT_COMMAND) {
			selectFile();
		} else if(cmd.getCommandType()==Command.OK) {
			if(main.currentFile.equals("..")) {
				path=main.currentPath;
				if(main.currentPath.endsWith(":/")) {
					// At a drive root the path alone is short, so it gets a prefix before being
					// shown as the menu title.
					path=main.locale.disk+main.currentPath;
				}
				menuType=3;
				name=getLastPartOfString(path,15);
			} else {
				if(filesystem.isDir(main.currentPath+main.currentFile)) {
					menuType=2;
				} else {
					menuType=1;
				}
				name=getLastPartOfString(main.currentPath+main.currentFile,15);
			}
			lstMenu FolderContext=new lstMenu(menuType,name,this);
			Display.getDisplay(main.midlet).setCurrent(FolderContext);
		} else if(cmd.getCommandType()==Command.BACK) {
			prevDir();
		}
	}
	/**
	 * Setzt praktisch das Image aus Namen.
	 */
	public void listTypes() {
		// Starts at 1 because row 0 is always the ".." entry.
		for(int i=1;i<size();i++) {
			String name=getString(i);
			if(filesystem.isDir(main.currentPath+name)) {
				// Adds a trailing slash so folder names can be joined straight onto currentPath.
				if(!name.endsWith("/")) name=name.concat("/");
				if(filesystem.isHidden(main.currentPath+name)){
					set(i,name,images.img_folderH);
				} else {
					set(i,name,images.img_folder);
				}
			} else {
				set(i,name,images.img_file[filesystem.fileType(main.currentPath+name)]);
			}
		}
	}
	/**
	 * Die Liste aller Dateien wird geladen.
	 */
	public void listFiles() {
		// A new listing drops all row images, so the mark state is reset with it.
		lstMenu.marked=false;
		String[] Files=filesystem.list(main.currentPath,options.showHidden);
		deleteAll();
		append("..",images.img_back);
		if (Files!=null) {
			for(int i=0;i<Files.length;i++){
				append(Files[i],null);
			}
		}
		setTitle(getLastPartOfString(main.currentPath,13));
		if (restoreSelection) {
			// Set only by prevDir; the index was pushed when entering the folder.
			setSelectedIndex(Integer.parseInt(backable.lastElement().toString()), true);
			backable.removeElementAt(backable.size()-1);
			restoreSelection=false;
		}
	}
	/**
	 * Ein Verzeichnis nach oben.
	 */
	public void prevDir() {
		// Pops the folder being left; the new top, if there is one, is the parent.
		history.removeElementAt(history.size()-1);
		if(!history.isEmpty()) {
			restoreSelection=true;
			main.currentPath=history.lastElement().toString();
			new cvsWait();
			return;
		} else {
			// fromFavourites records whether browsing began from the favourites or the disk list, which
			// decides where the last back step leads.
			if(main.fromFavourites==true) {
				Display.getDisplay(main.midlet).setCurrent(main.Favorite);
			} else {
				Display.getDisplay(main.midlet).setCurrent(main.DiskSelect);
			}
		}
	}
	/**
	 * Bei einem zu langen Titel, wird nur der Hintere Teil angezeigt.
	 * @param input ursprünglicher String\n
	 * @param maxlength maximale länge
	 * @return gekürzter String
	 */
	public String getLastPartOfString(String input,int maxlength) {
		// A longer input keeps its last maxlength+1 characters after "..", e.g. 20 characters with
		// maxlength 15 gives ".." plus the last 16 characters.
		if (input.length() <= maxlength) {
			return input;
		}
		return ".."+input.substring(input.length()-maxlength-1,
                                        input.length());
	}
	/**
	 * Wenn hier keine Markierungen vorliegen, wird die Datei geöffnet,
	 * z.B. über imageview.displayImage(...), videoplayer.playVideo(...)\n
	 * usw. Sonst wird der Eintrag markiert.
	 */
	public void selectFile() {
		// The ".." row behaves like Back.
		if(main.currentFile.equalsIgnoreCase("..")) {
			prevDir();
			return;
		}
		if(lstMenu.marked==false) {
			if(filesystem.isDir(main.currentPath+main.currentFile)) {
				backable.addElement(String.valueOf(getSelectedIndex()));
				main.currentPath=main.currentPath+main.currentFile;
				history.addElement(main.currentPath);
				new cvsWait();
			} else {
				String File2=main.currentPath+main.currentFile;
				// Types come in pairs (1/8, 2/9, 3/10, 4/11, 6/13) that open in the same viewer.
				switch (filesystem.fileType(File2)) {
				case 1: case 8: //Audio
					Display.getDisplay(main.midlet).setCurrent(main.player);
					main.player.playSound(File2,this);
					break;
				case 2: case 9: //Bild
					main.imageview.displayImage(File2,this);
					Display.getDisplay(main.midlet).setCurrent(main.imageview);
					break;
				case 3: case 10: //Video
					Display.getDisplay(main.midlet).setCurrent(main.videoplayer);
					main.videoplayer.playVideo(File2,this);
					break;
				case 4: case 11: //Text
					Display.getDisplay(main.midlet).setCurrent(main.textEditor);
					main.textEditor.loadFile(File2);
					break;
				case 6: case 13: //TMO
					if(filesystem.isReadOnly(File2)==true) {
						//Wenn TMO-Datei nur lesend ist.
						Display.getDisplay(main.midlet).setCurrent(
								new tbTmoEdit(File2,false,true,this));
					} else {
						Display.getDisplay(main.midlet).setCurrent(new tbTmoEdit(
								File2,false,false,this));
					}
					break;
				default:
					if (options.openNotSupported==true) {
						//Nicht unterstützten Dateien, als Text öffnen.
						Display.getDisplay(main.midlet).setCurrent(main.textEditor);
						main.textEditor.loadFile(File2);
					} else {
						Alert alert=new Alert(main.locale.error,main.locale.notSupported,images.img_error,null);
						alert.setTimeout(3000);
						// The alert closes after 3 seconds and goes back to this list.
						Display.getDisplay(main.midlet).setCurrent(alert,this);
					}
				}
			}
		} else {
			// While in mark mode, selecting a row toggles its mark instead of opening it.
			markSelected();
		}
	}
	
	public void markSelected() {
		int last=getSelectedIndex();
		String str=getString(last);
		
		Image img=getImage(last);
		// A mark is found by image identity, so unmarking puts back the folder icon or the icon
		// for the file type.
		if (img == images.img_sel && filesystem.isDir(main.currentPath + str)) {
			set(last, str, filesystem.isHidden(main.currentPath + str) ? images.img_folderH : images.img_folder);
		} else if (img == images.img_sel) {
			set(last, str,
					images.img_file[filesystem.fileType(main.currentPath + str)]);
		} else {
			set(last, str, images.img_sel);
		}
	}
}
