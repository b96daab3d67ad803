/*
 * JUnit tests that drive the real screens through the Phone helpers. They check the screens' rows,
 * icons and alerts as well as the files left under root, the host folder that holds the drives as
 * "0:", "4:" and so on. Each test begins with start or startAccepted and builds its files. It then
 * picks commands and menu rows by their main.locale texts and waits for the screen each step
 * should bring up before it asserts.
 */
package filemanager;

import static filemanager.Phone.*;
import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Disks, folders and file operations, through the program's own screens. */
public class FilesTest {

  /**
   * Finds a form's StringItem by its label and gives its text, or null when no item has that
   * label; labels such as "\n" and "" are how the items of the properties forms are told apart.
   */
  static String text(Form form, String label) {
    for (int i = 0; i < form.size(); i++) {
      Item item = form.get(i);
      if (item instanceof StringItem && label.equals(item.getLabel())) return ((StringItem) item).getText();
    }
    return null;
  }

  /**
   * Waits until the current screen is an Alert whose text contains the given part, so a report
   * made of several joined lines can be matched by one of them.
   */
  static Alert alert(String text) throws Exception {
    waitUntil("alert " + text, () -> current() instanceof Alert && ((Alert) current()).getString().contains(text));
    return (Alert) current();
  }

  @Test
  public void diskListShowsTheDrivesThenFavourites() throws Exception {
    start();
    // The agreement is accepted by hand here. b: and 3: are made, yet the expected rows leave them
    // out while options.showDisk3 keeps its default false. Row 3, "4:/ (MMC)", gets the card icon,
    // and row 0 gets the drive icon.
    new File(root, "b:").mkdirs();
    new File(root, "3:").mkdirs();
    waitFor(frmEULA.class);
    command(main.locale.accept);
    waitFor(main.DiskSelect);
    assertArrayEquals(new String[] {"0:/ (Data)", "1:/ (Cache)", "2:/ (Config)", "4:/ (MMC)", "Favourites"}, rows());
    assertSame(images.img_card, main.DiskSelect.getImage(3));
    assertSame(images.img_drv, main.DiskSelect.getImage(0));
  }

  @Test
  public void diskPropertiesFromTheDiskListAndFromAFolder() throws Exception {
    startAccepted();
    // The expected total is the host drive's size in KB by integer division, so 2097152000 bytes
    // gives "2048000 KB".
    long total = file("4:").getTotalSpace() / 1024;
    select("4:/", false);
    command(main.locale.menu);
    waitFor(lstMenu.class);
    select(main.locale.cardProperties);
    Form form = waitFor(Form.class);
    assertEquals(total + main.locale.kilobytes, text(form, main.locale.total));
    assertNotNull(text(form, main.locale.free));
    command("OK");
    waitFor(main.DiskSelect);
    browse("0:/");
    // The ".." row's menu opens the disk properties from inside a folder; the disk name sits in
    // the item with the empty label.
    menu("..", main.locale.diskProperties);
    form = waitFor(Form.class);
    assertEquals(main.locale.disk + "0:\n", text(form, ""));
    command("OK");
    waitFor(main.FileSelect);
  }

  @Test
  public void browsingEntersFoldersAndGoesBackToTheRowItCameFrom() throws Exception {
    startAccepted();
    new File(root, "0:/A/B").mkdirs();
    new File(root, "0:/Z").mkdirs();
    new File(root, "0:/H").mkdirs();
    // H is hidden through the program's own filesystem call, so the listing must leave it out
    // until options.showHidden is set.
    filesystem.setHidden("0:/H", true);
    browse("0:/A/B/");
    // Going up or back selects the row of the folder just left: B/ in 0:/A/, then A/ in 0:/.
    select("..");
    waitList(() -> main.currentPath.equals("0:/A/"));
    assertEquals("B/", main.FileSelect.getString(main.FileSelect.getSelectedIndex()));
    command(main.locale.back);
    waitList(() -> main.currentPath.equals("0:/"));
    assertEquals("A/", main.FileSelect.getString(main.FileSelect.getSelectedIndex()));
    assertFalse(java.util.Arrays.asList(rows()).contains("H/"));
    assertSame(images.img_folder, main.FileSelect.getImage(1));
    command(main.locale.back);
    waitFor(main.DiskSelect);

    options.showHidden = true;
    browse("0:/");
    // With hidden entries shown, H/ comes at row 2 after A/ and gets the hidden-folder icon.
    assertEquals("H/", main.FileSelect.getString(2));
    assertSame(images.img_folderH, main.FileSelect.getImage(2));
  }

  @Test
  public void propertiesShowAnEntryAndWriteItsAttributes() throws Exception {
    startAccepted();
    write("0:/a.txt", new byte[1500]);
    new File(root, "0:/D").mkdirs();
    options.showHidden = true;
    browse("0:/");
    menu("a.txt", main.locale.properties);
    frmProperties form = waitFor(frmProperties.class);
    assertEquals(main.locale.file, text(form, "\n"));
    assertEquals("0:/a.txt\n", text(form, ""));
    assertEquals("1500" + main.locale.bytes, text(form, main.locale.size));
    assertNotNull(text(form, main.locale.modified));
    // Rows 0 and 1 of attributesGroup are read-only and hidden, as the asserts after OK show.
    form.attributesGroup.setSelectedIndex(0, true);
    form.attributesGroup.setSelectedIndex(1, true);
    command("OK");
    waitFor(main.FileSelect);
    assertTrue(filesystem.isReadOnly("0:/a.txt"));
    assertTrue(filesystem.isHidden("0:/a.txt"));
    // a.txt is type 4, text, and being hidden adds 7, so its icon is img_file[11]; it sits at row
    // 2 after ".." and D/.
    assertSame(images.img_file[4 + 7], main.FileSelect.getImage(2));

    menu("D/", main.locale.properties);
    form = waitFor(frmProperties.class);
    assertEquals(main.locale.folder, text(form, "\n"));
    // A folder has no size item, so text gives null.
    assertNull(text(form, main.locale.size));
    form.attributesGroup.setSelectedIndex(1, true);
    command("OK");
    waitFor(main.FileSelect);
    assertSame(images.img_folderH, main.FileSelect.getImage(1));
  }

  @Test
  public void renameAFileAndAFolderAndTheirErrors() throws Exception {
    startAccepted();
    write("0:/a.txt", "a".getBytes());
    write("0:/b.txt", "b".getBytes());
    new File(root, "0:/D").mkdirs();
    browse("0:/");
    menu("a.txt", main.locale.rename);
    frmRename form = waitFor(frmRename.class);
    form.nameField.setString("c.txt");
    command("OK");
    waitFor(main.FileSelect);
    assertTrue(file("0:/c.txt").exists());
    assertFalse(file("0:/a.txt").exists());
    assertEquals("c.txt", main.FileSelect.getString(main.FileSelect.getSelectedIndex()));

    menu("D/", main.locale.rename);
    form = waitFor(frmRename.class);
    // The name field shows a folder's name without its trailing '/'.
    assertEquals("D", form.nameField.getString());
    form.nameField.setString("E");
    command("OK");
    waitFor(main.FileSelect);
    assertTrue(file("0:/E").isDirectory());
    assertEquals("E/", main.FileSelect.getString(1));

    menu("c.txt", main.locale.rename);
    waitFor(frmRename.class).nameField.setString("b.txt");
    command("OK");
    alert(main.locale.nameTaken);

    // b.txt is made read-only while the rename form is still up; the form is left by Back and
    // opened again before the read-only case is tried.
    filesystem.setReadOnly("0:/b.txt", true);
    waitFor(frmRename.class);
    command(main.locale.back);
    waitFor(main.FileSelect);
    menu("b.txt", main.locale.rename);
    waitFor(frmRename.class).nameField.setString("d.txt");
    command("OK");
    alert(main.locale.readOnly);
    assertTrue(file("0:/b.txt").exists());
  }

  @Test
  public void deleteAFileAFolderWithContentsAndNotAReadOnlyFile() throws Exception {
    startAccepted();
    write("0:/a.txt", "a".getBytes());
    write("0:/r.txt", "r".getBytes());
    write("0:/D/in.txt", "in".getBytes());
    filesystem.setReadOnly("0:/r.txt", true);
    browse("0:/");
    menu("a.txt", main.locale.delete);
    waitFor(alConfirmDelete.class);
    command(main.locale.yes);
    alert(main.locale.fileDeleted);
    assertFalse(file("0:/a.txt").exists());
    waitFor(main.FileSelect);
    assertFalse(java.util.Arrays.asList(rows()).contains("a.txt"));

    menu("D/", main.locale.delete);
    waitFor(alConfirmDelete.class);
    command(main.locale.yes);
    // A folder with contents needs a second yes: the first only brings up folderNotEmpty and
    // leaves D in place.
    alert(main.locale.folderNotEmpty);
    assertTrue(file("0:/D").exists());
    command(main.locale.yes);
    alert(main.locale.folderDeleted);
    assertFalse(file("0:/D").exists());

    waitFor(main.FileSelect);
    menu("r.txt", main.locale.delete);
    waitFor(alConfirmDelete.class);
    command(main.locale.yes);
    alert(main.locale.readOnly);
    assertTrue(file("0:/r.txt").exists());
  }

  @Test
  public void marksAndDeletingTheMarkedFiles() throws Exception {
    startAccepted();
    write("0:/a.txt", "a".getBytes());
    write("0:/b.wav", "b".getBytes());
    write("0:/r.txt", "r".getBytes());
    new File(root, "0:/D").mkdirs();
    filesystem.setReadOnly("0:/r.txt", true);
    browse("0:/");
    menu("a.txt", main.locale.mark);
    waitFor(main.FileSelect);
    // The rows are "..", D/, a.txt, b.wav and r.txt; mark all marks rows 2 to 4 and leaves D/ with
    // its folder icon.
    assertTrue(lstMenu.marked);
    assertSame(images.img_sel, main.FileSelect.getImage(2));
    menu("D/", main.locale.mark);
    waitFor(main.FileSelect);
    menu("a.txt", main.locale.unmarkAll);
    waitFor(main.FileSelect);
    assertSame(images.img_file[4], main.FileSelect.getImage(2));
    menu("a.txt", main.locale.markAll);
    waitFor(main.FileSelect);
    assertSame(images.img_folder, main.FileSelect.getImage(1));
    for (int i = 2; i < 5; i++) assertSame(images.img_sel, main.FileSelect.getImage(i));

    // Deleting the marks removes a.txt and b.wav and reports the read-only r.txt by name; after
    // OK, three rows remain.
    menu("a.txt", main.locale.delete);
    waitFor(alConfirmDeleteSel.class);
    command(main.locale.yes);
    alert("r.txt" + main.locale.readOnly);
    assertFalse(file("0:/a.txt").exists());
    assertFalse(file("0:/b.wav").exists());
    command("OK");
    waitList(() -> rows().length == 3);
    assertArrayEquals(new String[] {"..", "D/", "r.txt"}, rows());
  }

  @Test
  public void clipboardCopiesAndMovesEntriesIntoAnotherFolder() throws Exception {
    startAccepted();
    write("0:/a.txt", "a".getBytes());
    write("0:/m.txt", "m".getBytes());
    write("0:/D/in.txt", "in".getBytes());
    write("0:/r.txt", "r".getBytes());
    write("0:/e.txt", "new".getBytes());
    write("4:/e.txt", "old".getBytes());
    filesystem.setReadOnly("0:/r.txt", true);
    new File(root, "4:/T").mkdirs();
    browse("0:/");
    menu("a.txt", main.locale.copy);
    alert(main.locale.addedToClipboard);
    waitFor(main.FileSelect);
    menu("m.txt", main.locale.move);
    waitFor(main.FileSelect);
    menu("D/", main.locale.copy);
    waitFor(main.FileSelect);
    // Copy, move and copy give three clipboard entries. Pasting into 4:/T/ copies a.txt and D with
    // its contents, moves m.txt and empties the clipboard.
    assertEquals(3, main.Buffer.size());
    command(main.locale.back);
    waitFor(main.DiskSelect);
    browse("4:/T/");
    menu("..", main.locale.paste);
    alert(main.locale.done);
    assertTrue(file("4:/T/a.txt").exists() && file("0:/a.txt").exists());
    assertTrue(file("4:/T/m.txt").exists() && !file("0:/m.txt").exists());
    assertTrue(file("4:/T/D/in.txt").exists() && file("0:/D/in.txt").exists());
    assertEquals(0, main.Buffer.size());

    command("OK");
    waitList(() -> rows().length == 4);
    command(main.locale.back);
    waitList(() -> main.currentPath.equals("4:/"));
    command(main.locale.back);
    browse("0:/");
    // 0:/ now holds the files a.txt, e.txt and r.txt beside D/, so mark all and then move put
    // three entries in the clipboard.
    menu("a.txt", main.locale.markAll);
    waitFor(main.FileSelect);
    menu("a.txt", main.locale.move);
    waitFor(main.FileSelect);
    assertEquals(3, main.Buffer.size());
    command(main.locale.back);
    browse("4:/");
    // One paste gives one report. e.txt already exists in 4:/ and keeps its old contents, and
    // r.txt, which is read-only, is only copied and stays in 0:/.
    menu("..", main.locale.paste);
    Alert report = alert(main.locale.onlyCopied);
    assertTrue(report.getString().contains("e.txt" + main.locale.alreadyExists));
    assertTrue(!file("0:/a.txt").exists() && file("4:/a.txt").exists());
    assertEquals("old", new String(java.nio.file.Files.readAllBytes(file("4:/e.txt").toPath())));
    assertTrue(file("0:/r.txt").exists() && file("4:/r.txt").exists());
  }

  @Test
  public void clipboardListDeletesOneEntryOrAll() throws Exception {
    startAccepted();
    write("0:/a.txt", "a".getBytes());
    write("0:/b.txt", "b".getBytes());
    browse("0:/");
    menu("a.txt", main.locale.markAll);
    waitFor(main.FileSelect);
    menu("a.txt", main.locale.copy);
    waitFor(main.FileSelect);
    menu("a.txt", main.locale.clipboard);
    waitFor(main.Buffer);
    // Delete removes the selected entry after its yes, which leaves one of the two. Delete all
    // then empties the clipboard and reports clipboardEmpty.
    command(main.locale.delete);
    waitFor(Alert.class);
    command(main.locale.yes);
    waitFor(main.Buffer);
    assertEquals(1, main.Buffer.size());
    command(main.locale.deleteAll);
    waitFor(Alert.class);
    command(main.locale.yes);
    alert(main.locale.clipboardEmpty);
    assertEquals(0, main.Buffer.size());
  }

  @Test
  public void newFolderAndItsErrors() throws Exception {
    startAccepted();
    write("0:/a.txt", "a".getBytes());
    browse("0:/");
    menu("..", main.locale.newFolder);
    frmNewFolder form = waitFor(frmNewFolder.class);
    // An empty name, then the name of an existing file, each bring up an alert and return to the
    // same form; a free name makes the folder and reloads the listing.
    command("OK");
    alert(main.locale.enterName);
    waitFor(form);
    form.nameField.setString("a.txt");
    command("OK");
    alert(main.locale.nameTaken);
    waitFor(form);
    form.nameField.setString("N");
    command("OK");
    waitList(() -> java.util.Arrays.asList(rows()).contains("N/"));
    assertTrue(file("0:/N").isDirectory());
  }
}
