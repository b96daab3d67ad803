/*
 * Holds every text the screens show as public fields of one instance, so the screens and the tests
 * read the same field and a changed text changes both. Several texts carry leading or trailing
 * spaces because they are joined to names and numbers.
 */
package filemanager;

/**
 * The texts every screen shows, read as main.locale.*.
 */
public class strings {

  // Commands and menu rows
  public String menu="Menu",exit="Exit",select="Select",delete="Delete",deleteAll="Delete all",back="Back",yes="Yes",no="No";
  /**
   * The tests pick commands and menu rows by these same texts, for example main.locale.rename, so
   * they follow any change made here.
   */
  public String open="Open",paste="Paste",properties="Properties",rename="Rename",copy="Copy",move="Move",newFolder="New folder",newFile="New file";
  public String addToFavourites="Add to favourites",diskProperties="Disk properties",cardProperties="Card properties",options="Options",about="About";
  public String cancel="Cancel",save="Save",clear="Clear",mark="Mark",markAll="Mark all",unmarkAll="Unmark all";

  // Disks and favourites
  public String disks="Disks",favourites="Favourites",disk="Disk ",diskPropertiesTitle="Disk properties",total="Total: ",kilobytes=" KB",free="Free: ";
  /**
   * The texts on the line above carry their spaces for joining: disk goes before a drive, so the
   * disk properties show disk + "0:\n", and kilobytes follows a count, giving for example "2048
   * KB" under the total label.
   */
  public String folderGone="This folder no longer exists. ",deleteFavourite="Delete this favourite?",deleteAllFavourites="Delete all favourites?";

  // Messages
  public String deleteTitle="Delete",error="Error",notSupported="This type of file is not supported",addedToClipboard="Added to the clipboard";
  /**
   * alreadyExists, notCopied and notMoved go straight after an entry name in the paste report, so
   * "e.txt" + alreadyExists reads "e.txt already exists".
   */
  public String filePrefix="File ",alreadyExists=" already exists",notCopied=" was not copied",notMoved=" was not moved";
  /**
   * Starts with a space like the texts above, so it also goes straight after a name.
   */
  public String onlyCopied=" was only copied: the source is read-only";
  public String deleteSelected="Delete the selected entry",deleteMarked="Delete the marked files?",folderDeleted="Folder deleted";
  public String folderNotEmpty="The folder is not empty. Delete it with all it holds?",fileDeleted="File deleted",notDeleted=" (not deleted)";
  /**
   * readOnly follows an entry name in the delete and rename alerts, as in "r.txt (read-only)".
   */
  public String readOnly=" (read-only)",done="Done";

  // Properties and rename
  public String propertiesTitle="Properties",folder="Folder",file="File",size="Size: ",bytes=" bytes",attributes="Attributes",modified="Modified: ";
  /**
   * size labels the byte count, which is shown as "1500 bytes" for a 1500-byte file.
   */
  public String renameTitle="Rename",newName="New name",nameTaken="An entry of that name already exists",notRenamed="The entry was not renamed";

  // Player, viewer and editors
  public String stopped="Stopped",playing="Playing",paused="Paused",scaled=" (scaled)";
  public String discardChanges="Discard the changes?",saved="Saved",noteReadOnly="The note is read-only";
  public String videoNotPlayable="The video cannot be played";

  // Clipboard
  public String clipboard="Clipboard",removeFromClipboard="Remove this entry from the clipboard?",emptyClipboard="Empty the clipboard?",clipboardEmpty="The clipboard is empty";

  // New folder and new file
  public String name="Name",enterName="Enter a name";

  // Options
  public String showHidden="Show hidden files and folders",showDisk3="Show the drives b:/ and 3:/",openNotSupported="Open unknown files as text";

  // Agreement
  public String agreement="Agreement",agreementText="This program is given as it is, without any warranty. "
      +"It reads, writes, moves and deletes files on the phone as you tell it; you alone answer for what it does to your data. "
      +"Accept to use it, or decline to leave.",accept="Accept",decline="Decline";

  // About
  public String aboutTitle="About";
  /**
   * The line breaks are written into the text with \n, and the keys it lists are plain text, so a
   * changed key binding needs this text changed by hand.
   */
  public String aboutText="File manager\n"
      +"for the phone's disks and\n"
      +"memory card.\n"
      +"\n"
      +"Browse disks and folders,\n"
      +"view pictures, play sound\n"
      +"and video, read and edit\n"
      +"text files and notes.\n"
      +"Copy, move, rename and\n"
      +"delete files and folders,\n"
      +"keep favourite folders and\n"
      +"a clipboard.\n"
      +"\n"
      +"Keys:\n"
      +"Joystick: move, open\n"
      +"Left soft key: menu\n"
      +"Right soft key: back\n"
      +"\n"
      +"Text viewer:\n"
      +"2/8: line up/down\n"
      +"4/6: screen up/down\n"
      +"Left soft key: edit\n"
      +"\n"
      +"Pictures:\n"
      +"2/8: previous/next\n"
      +"#: info panel\n"
      +"\n"
      +"Player:\n"
      +"Left soft key: pause\n"
      +"Up/down: volume\n"
      +"Joystick: mute\n"
      +"Left/right: previous/next\n"
      +"\n"
      +"Here: 2/8 scroll,\n"
      +"right soft key leaves.";
}
