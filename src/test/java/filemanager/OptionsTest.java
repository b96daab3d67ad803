/*
 * Checks that the three options change what the disk and file lists show, and that options and
 * favourites survive an Exit followed by a restart on the same phone folder. Settings are changed
 * through frmOptions and the favourites list with commands and row selections, as a user would
 * make them. They are then read back from the options fields and from the rows of the screens.
 * exitAndRestart is the shared step that forces a save through Exit and a reload at start.
 */
package filemanager;

import static filemanager.Phone.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/** Options and favourites. */
public class OptionsTest {

  /**
   * Exit is picked from the menu before the restart because the restart reads back what Exit
   * saved; the method returns once the disk list is up.
   */
  static void exitAndRestart() throws Exception {
    command(main.locale.menu);
    waitFor(lstMenu.class);
    select(main.locale.exit);
    restart();
    waitFor(main.DiskSelect);
  }

  @Test
  public void eachOptionChangesTheScreensAndOutlastsARestart() throws Exception {
    startAccepted();
    // H is marked hidden on the emulated file system, x.bin has no supported type and b: is an
    // extra drive, giving one subject for each option.
    new File(root, "0:/H").mkdirs();
    filesystem.setHidden("0:/H", true);
    write("0:/x.bin", "binary".getBytes());
    new File(root, "b:").mkdirs();
    browse("0:/");
    menu("..", main.locale.options);
    frmOptions form = waitFor(frmOptions.class);
    // A box that is ticked and then left with Back must not be applied.
    form.settings.setSelectedIndex(0, true);
    command(main.locale.back);
    waitFor(main.FileSelect);
    assertFalse(options.showHidden);

    menu("..", main.locale.options);
    form = waitFor(frmOptions.class);
    // With all three boxes ticked and OK pressed, the listing grows to three rows, with the hidden
    // folder H/ second after "..".
    for (int i = 0; i < 3; i++) form.settings.setSelectedIndex(i, true);
    command("OK");
    waitList(() -> rows().length == 3 && rows()[1].equals("H/"));
    // x.bin now opens in the text editor instead of being refused.
    select("x.bin");
    waitFor(main.textEditor);
    key(-4);
    waitFor(main.FileSelect);
    command(main.locale.back);
    waitFor(main.DiskSelect);
    assertTrue(Arrays.asList(rows()).containsAll(Arrays.asList("b:/ (Cache*)", "3:/ (Config*)")));

    exitAndRestart();
    assertTrue(options.showHidden && options.showDisk3 && options.openNotSupported);
    // After the restart the disk list has 7 rows with Favourites last, and the form shows all
    // three boxes ticked again.
    assertEquals("Favourites", rows()[rows().length - 1]);
    assertEquals(7, rows().length);
    command(main.locale.menu);
    waitFor(lstMenu.class);
    select(main.locale.options);
    form = waitFor(frmOptions.class);
    assertTrue(form.settings.isSelected(0) && form.settings.isSelected(1) && form.settings.isSelected(2));
  }

  @Test
  public void favouritesAreAddedOpenedDeletedAndKeptInOrder() throws Exception {
    startAccepted();
    write("0:/A/a.txt", "a".getBytes());
    new File(root, "0:/B").mkdirs();
    new File(root, "4:/C").mkdirs();
    browse("0:/");
    // Favourites are added from two drives through each row's menu, and the favourites list keeps
    // the order in which they were added.
    menu("A/", main.locale.addToFavourites);
    waitFor(main.FileSelect);
    menu("B/", main.locale.addToFavourites);
    waitFor(main.FileSelect);
    command(main.locale.back);
    browse("4:/");
    menu("C/", main.locale.addToFavourites);
    waitFor(main.FileSelect);
    command(main.locale.back);
    waitFor(main.DiskSelect);
    select(main.locale.favourites);
    waitFor(main.Favorite);
    assertArrayEquals(new String[] {"0:/A/", "0:/B/", "4:/C/"}, rows());

    select("0:/A/");
    waitList(() -> main.currentPath.equals("0:/A/"));
    // Row 0 is "..", so a.txt is the first file.
    assertEquals("a.txt", rows()[1]);
    command(main.locale.back);
    waitFor(main.Favorite);

    // B is removed on disk while it is still a favourite; opening it raises an alert reading
    // folderGone followed by deleteFavourite, and yes drops it from the list.
    Phone.delete(new File(root, "0:/B"));
    select("0:/B/");
    waitUntil("the offer", () -> current() instanceof Alert && ((Alert) current()).getString().equals(main.locale.folderGone + main.locale.deleteFavourite));
    command(main.locale.yes);
    waitFor(main.Favorite);
    assertArrayEquals(new String[] {"0:/A/", "4:/C/"}, rows());

    command(""); // Back
    waitFor(main.DiskSelect);
    exitAndRestart();
    select(main.locale.favourites);
    waitFor(main.Favorite);
    assertArrayEquals(new String[] {"0:/A/", "4:/C/"}, rows());

    // Selecting without a press only moves the highlight, so the delete that follows acts on 0:/A/
    // after it is confirmed.
    select("0:/A/", false);
    command(main.locale.delete);
    waitFor(Alert.class);
    command(main.locale.yes);
    waitFor(main.Favorite);
    assertArrayEquals(new String[] {"4:/C/"}, rows());
    command(main.locale.deleteAll);
    waitFor(Alert.class);
    command(main.locale.yes);
    waitFor(main.Favorite);
    // deleteAll, once confirmed, leaves the list empty.
    assertEquals(0, main.Favorite.size());
  }
}
