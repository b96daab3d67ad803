/*
 * Shows the saved favourite folders as a list, opens the chosen one in the file browser, and asks
 * for confirmation before deleting one entry or all of them. A selected favourite that is no
 * longer a folder goes straight to the single-delete prompt.
 */
package filemanager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class lstFavorite extends List implements CommandListener {
	public Command cmdSelect=new Command(main.locale.select,Command.ITEM,2),
			cmdDelete=new Command(main.locale.delete,Command.ITEM,3),
			cmdDeleteAll=new Command(main.locale.deleteAll,Command.ITEM,4);
	public lstFavorite() {
		super(main.locale.favourites,Choice.IMPLICIT);
		String[] Lines=options.getStringArray();
		// Stored strings are appended from last to first, so the list shows them in reverse of
		// their stored order.
		for(int i=Lines.length-1;i>=0;i--) {
			append(Lines[i],images.img_favour);
		}
		addCommand(new Command("",Command.BACK,1));
		addCommand(cmdSelect);
		addCommand(cmdDelete);
		addCommand(cmdDeleteAll);
		setCommandListener(this);
		com.siemens.mp.lcdui.Displayable.setHeadlineIcon(this,images.img_favour);
	}
	public void commandAction(Command cmd, Displayable disp) {
		String SourceFilename="";
		if(cmd==List.SELECT_COMMAND || cmd==cmdSelect) {
			String path=getString(getSelectedIndex());
			// The first three characters become the drive part and the rest the folder. For an
			// entry 0:/Music/ this gives currentPath 0:/ and currentFile Music/.
			main.currentPath=path.substring(0,3);
			main.currentFile=path.substring(3,path.length());
			if(filesystem.isDir(main.currentPath+main.currentFile)) {
				// The selected index and the new path are pushed the same way
				// lstFileSelect.selectFile pushes them, so its back step can pop them later.
				lstFileSelect.backable.addElement(String.valueOf(getSelectedIndex()));
				main.currentPath=main.currentPath+main.currentFile;
				lstFileSelect.history.addElement(main.currentPath);
				Display.getDisplay(main.midlet).setCurrent(new cvsWait());
			} else {
				// Favorit ist kein Verzeichnis mehr: Löschen anbieten
				cmd=cmdDelete;
				// Replacing cmd sends control on to the single-delete prompt below, with the
				// folder-gone text placed before the question.
				SourceFilename=main.locale.folderGone;
			}
		} else if(cmd.getCommandType()==Command.BACK) {
			Display.getDisplay(main.midlet).setCurrent(main.DiskSelect);
		}
		if(cmd==cmdDelete && size()>0) {
			Alert ask=new Alert(main.locale.deleteTitle,SourceFilename+main.locale.deleteFavourite,
					images.img_question,null);
			ask.addCommand(new Command(main.locale.yes,Command.OK,1));
			ask.addCommand(new Command(main.locale.no,Command.CANCEL,1));
			ask.setCommandListener(this);
			Display.getDisplay(main.midlet).setCurrent(ask);
		}
		if(cmd==cmdDeleteAll && size()>0) {
			Alert ask=new Alert(main.locale.deleteTitle,SourceFilename+main.locale.deleteAllFavourites,
					images.img_question,null);
			ask.addCommand(new Command(main.locale.no,Command.CANCEL,1));
			// The two prompts report yes with different command types: OK for one entry and HELP
			// for all entries. The branches below use these types to tell the answers apart, and
			// cancel returns to this list.
			ask.addCommand(new Command(main.locale.yes,Command.HELP,1));
			ask.setCommandListener(this);
			Display.getDisplay(main.midlet).setCurrent(ask);
			return;
		}
		if(cmd.getCommandType()==Command.OK){
			// Removes the row that is still selected in this list.
			delete(getSelectedIndex());
			Display.getDisplay(main.midlet).setCurrent(this);
		} else if(cmd.getCommandType()==Command.HELP){
			deleteAll();
			Display.getDisplay(main.midlet).setCurrent(this);
		} else if(cmd.getCommandType()==Command.CANCEL){
			Display.getDisplay(main.midlet).setCurrent(this);
		}
	}
}
