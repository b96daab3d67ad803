package filemanager;

/**
 * The texts every screen shows, read as main.locale.*.
 */
public class strings {

  // Commands and menu rows
  public String a="Menu",b="Exit",c="Select",d="Delete",e="Delete all",f="Back",g="Yes",h="No";
  public String i="Open",j="Paste",k="Properties",l="Rename",m="Copy",n="Move",o="New folder",p="New file";
  public String q="Add to favourites",r="Disk properties",s="Card properties",t="Options",u="About";
  public String v="Cancel",w="Save",x="Clear",y="Mark",z="Mark all",A="Unmark all";

  // Disks and favourites
  public String B="Disks",C="Favourites",D="Disk ",E="Disk properties",F="Total: ",G=" KB",H="Free: ";
  public String I="This folder no longer exists. ",K="Delete this favourite?",L="Delete all favourites?";

  // Messages
  public String J="Delete",M="Error",Q="This type of file is not supported",R="Added to the clipboard";
  public String aK="File ",N=" already exists",O=" was not copied",P=" was not moved";
  public String as=" was only copied: the source is read-only";
  public String at="Delete the selected entry",au="Delete the marked files?",av="Folder deleted";
  public String aw="The folder is not empty. Delete it with all it holds?",ax="File deleted",ay=" (not deleted)";
  public String ac=" (read-only)",aJ="Done";

  // Properties and rename
  public String S="Properties",T="Folder",U="File",V="Size: ",W=" bytes",X="Attributes",Y="Modified: ";
  public String Z="Rename",aa="New name",ab="An entry of that name already exists",ad="The entry was not renamed";

  // Player, viewer and editors
  public String ao="Stopped",ap="Playing",aq="Paused",aQ=" (scaled)";
  public String aE="Discard the changes?",aF="Saved",aL="The note is read-only";
  public String aB="The video cannot be played";

  // Clipboard
  public String aG="Clipboard",aH="Remove this entry from the clipboard?",aI="Empty the clipboard?",aM="The clipboard is empty";

  // New folder and new file
  public String aC="Name",aD="Enter a name";

  // Options
  public String aN="Show hidden files and folders",aO="Show the drives b:/ and 3:/",aP="Open unknown files as text";

  // Agreement
  public String aR="Agreement",aS="This program is given as it is, without any warranty. "
      +"It reads, writes, moves and deletes files on the phone as you tell it; you alone answer for what it does to your data. "
      +"Accept to use it, or decline to leave.",aT="Accept",aU="Decline";

  // About
  public String az="About";
  public String aA="File manager\n"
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
