/*
 * A text box edits a note file. Unless fromCvs is set, the constructor loads the file's text.
 * commandAction handles the back, save, clear, discard and stay commands. originalText holds the
 * text as last loaded or saved, so back can warn about unsaved edits. returnScreen shows a new
 * cvsWait when fromCvs is set, and otherwise shows returnTo.
 */
package filemanager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class tbTmoEdit
extends TextBox
implements CommandListener {

	public String filePath;
	/**
	 * This is the baseline for unsaved edits; it stays empty when fromCvs is set, so any typed
	 * text counts as a change.
	 */
	public String originalText = "";

	public Displayable returnTo;

	public boolean fromCvs;
	public boolean readOnly;

	public Command cmdBack = new Command(main.locale.back, Command.BACK, 2);
	public Command cmdStay = new Command(main.locale.no,
                                      Command.BACK, 1);
	public Command cmdDiscard = new Command(main.locale.yes, Command.ITEM, 2);
	public Command cmdSave = new Command(main.locale.save, Command.ITEM, 1);
	public Command cmdClear = new Command(main.locale.clear, Command.ITEM, 3);


	public tbTmoEdit(String path, boolean fromCvs, boolean readOnly, Displayable ret) {
		// Holds 400 characters; a longer note widens it below, as setString throws on text that
		// does not fit.
		super(main.FileSelect.getLastPartOfString(path, 11), "", 400, TextField.ANY);

		this.returnTo = ret;
		this.fromCvs = fromCvs;
		this.readOnly = readOnly;
		this.filePath = path;

		if(!fromCvs) {
			this.originalText = TextUtil.readTMO_UTF(path);
			// For example, a 520-character note raises the limit from 400 to 520, while a
			// 30-character note keeps 400.
			this.setMaxSize(Math.max(getMaxSize(), originalText.length()));
			this.setString(originalText);
		}

		this.addCommand(cmdBack);
		this.addCommand(cmdSave);
		this.addCommand(cmdClear);

		this.setCommandListener(this);
	}


	public void commandAction(Command c, Displayable d) {
		Alert alert;
	
		if(c == cmdBack) {

			// Read-only notes skip the prompt because they cannot be saved anyway.
			if(this.getString().compareTo(originalText) != 0 && !readOnly) {
				alert = new Alert("", main.locale.discardChanges, images.img_warn, null);
				alert.addCommand(cmdDiscard);
				alert.addCommand(cmdStay);
				alert.setCommandListener(this);

				Display.getDisplay(main.midlet).setCurrent(alert, this);
			} else {
				returnScreen();
			}
		}
		
		else if(c == cmdSave) {
			if(!readOnly) {
				TextUtil.saveTMO_UTF(filePath, this.getString());
				// Resetting the baseline lets a later back return without the discard prompt.
				originalText = this.getString();

				alert = new Alert("", main.locale.saved, images.img_ok, null);
				alert.setTimeout(1500);

				Display.getDisplay(main.midlet).setCurrent(alert, this);
			} else {
				alert = new Alert(main.locale.error, main.locale.noteReadOnly, images.img_error, null);
				alert.setTimeout(1500);

				Display.getDisplay(main.midlet).setCurrent(alert, this);
			}

		}

		else if(c == cmdClear) {
			// Clearing only empties the box; the file keeps its content until save is chosen.
			this.setString("");
		}

		else if(c == cmdDiscard) {
			returnScreen();
		}

		else if(c == cmdStay) {
			// The text and baseline stay as they were, so editing continues unchanged.
			Display.getDisplay(main.midlet).setCurrent(this);
		}
	}


	private void returnScreen() {
		if(this.fromCvs == true) {
			Display.getDisplay(main.midlet).setCurrent(new cvsWait());
		} else {
			Display.getDisplay(main.midlet).setCurrent(returnTo);
		}
	}
}
