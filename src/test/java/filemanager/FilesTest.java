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

  static String text(Form form, String label) {
    for (int i = 0; i < form.size(); i++) {
      Item item = form.get(i);
      if (item instanceof StringItem && label.equals(item.getLabel())) return ((StringItem) item).getText();
    }
    return null;
  }

  static Alert alert(String text) throws Exception {
    waitUntil("alert " + text, () -> current() instanceof Alert && ((Alert) current()).getString().contains(text));
    return (Alert) current();
  }

  @Test
  public void diskListShowsTheDrivesThenFavourites() throws Exception {
    start();
    new File(root, "b:").mkdirs();
    new File(root, "3:").mkdirs();
    waitFor(frmEULA.class);
    command(main.locale.aT);
    waitFor(main.DiskSelect);
    assertArrayEquals(new String[] {"0:/ (Data)", "1:/ (Cache)", "2:/ (Config)", "4:/ (MMC)", "Favourites"}, rows());
    assertSame(images.img_card, main.DiskSelect.getImage(3));
    assertSame(images.img_drv, main.DiskSelect.getImage(0));
  }

  @Test
  public void diskPropertiesFromTheDiskListAndFromAFolder() throws Exception {
    startAccepted();
    long total = file("4:").getTotalSpace() / 1024;
    select("4:/", false);
    command(main.locale.a);
    waitFor(lstMenu.class);
    select(main.locale.s);
    Form form = waitFor(Form.class);
    assertEquals(total + main.locale.G, text(form, main.locale.F));
    assertNotNull(text(form, main.locale.H));
    command("OK");
    waitFor(main.DiskSelect);
    browse("0:/");
    menu("..", main.locale.r);
    form = waitFor(Form.class);
    assertEquals(main.locale.D + "0:\n", text(form, ""));
    command("OK");
    waitFor(main.FileSelect);
  }

  @Test
  public void browsingEntersFoldersAndGoesBackToTheRowItCameFrom() throws Exception {
    startAccepted();
    new File(root, "0:/A/B").mkdirs();
    new File(root, "0:/Z").mkdirs();
    new File(root, "0:/H").mkdirs();
    filesystem.setHidden("0:/H", true);
    browse("0:/A/B/");
    select("..");
    waitList(() -> main.currentPath.equals("0:/A/"));
    assertEquals("B/", main.FileSelect.getString(main.FileSelect.getSelectedIndex()));
    command(main.locale.f);
    waitList(() -> main.currentPath.equals("0:/"));
    assertEquals("A/", main.FileSelect.getString(main.FileSelect.getSelectedIndex()));
    assertFalse(java.util.Arrays.asList(rows()).contains("H/"));
    assertSame(images.img_folder, main.FileSelect.getImage(1));
    command(main.locale.f);
    waitFor(main.DiskSelect);

    options.showHidden = true;
    browse("0:/");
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
    menu("a.txt", main.locale.k);
    frmProperties form = waitFor(frmProperties.class);
    assertEquals(main.locale.U, text(form, "\n"));
    assertEquals("0:/a.txt\n", text(form, ""));
    assertEquals("1500" + main.locale.W, text(form, main.locale.V));
    assertNotNull(text(form, main.locale.Y));
    form.attributesGroup.setSelectedIndex(0, true);
    form.attributesGroup.setSelectedIndex(1, true);
    command("OK");
    waitFor(main.FileSelect);
    assertTrue(filesystem.isReadOnly("0:/a.txt"));
    assertTrue(filesystem.isHidden("0:/a.txt"));
    assertSame(images.img_file[4 + 7], main.FileSelect.getImage(2));

    menu("D/", main.locale.k);
    form = waitFor(frmProperties.class);
    assertEquals(main.locale.T, text(form, "\n"));
    assertNull(text(form, main.locale.V));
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
    menu("a.txt", main.locale.l);
    frmRename form = waitFor(frmRename.class);
    form.nameField.setString("c.txt");
    command("OK");
    waitFor(main.FileSelect);
    assertTrue(file("0:/c.txt").exists());
    assertFalse(file("0:/a.txt").exists());
    assertEquals("c.txt", main.FileSelect.getString(main.FileSelect.getSelectedIndex()));

    menu("D/", main.locale.l);
    form = waitFor(frmRename.class);
    assertEquals("D", form.nameField.getString());
    form.nameField.setString("E");
    command("OK");
    waitFor(main.FileSelect);
    assertTrue(file("0:/E").isDirectory());
    assertEquals("E/", main.FileSelect.getString(1));

    menu("c.txt", main.locale.l);
    waitFor(frmRename.class).nameField.setString("b.txt");
    command("OK");
    alert(main.locale.ab);

    filesystem.setReadOnly("0:/b.txt", true);
    waitFor(frmRename.class);
    command(main.locale.f);
    waitFor(main.FileSelect);
    menu("b.txt", main.locale.l);
    waitFor(frmRename.class).nameField.setString("d.txt");
    command("OK");
    alert(main.locale.ac);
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
    menu("a.txt", main.locale.d);
    waitFor(alConfirmDelete.class);
    command(main.locale.g);
    alert(main.locale.ax);
    assertFalse(file("0:/a.txt").exists());
    waitFor(main.FileSelect);
    assertFalse(java.util.Arrays.asList(rows()).contains("a.txt"));

    menu("D/", main.locale.d);
    waitFor(alConfirmDelete.class);
    command(main.locale.g);
    alert(main.locale.aw);
    assertTrue(file("0:/D").exists());
    command(main.locale.g);
    alert(main.locale.av);
    assertFalse(file("0:/D").exists());

    waitFor(main.FileSelect);
    menu("r.txt", main.locale.d);
    waitFor(alConfirmDelete.class);
    command(main.locale.g);
    alert(main.locale.ac);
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
    menu("a.txt", main.locale.y);
    waitFor(main.FileSelect);
    assertTrue(lstMenu.marked);
    assertSame(images.img_sel, main.FileSelect.getImage(2));
    menu("D/", main.locale.y);
    waitFor(main.FileSelect);
    menu("a.txt", main.locale.A);
    waitFor(main.FileSelect);
    assertSame(images.img_file[4], main.FileSelect.getImage(2));
    menu("a.txt", main.locale.z);
    waitFor(main.FileSelect);
    assertSame(images.img_folder, main.FileSelect.getImage(1));
    for (int i = 2; i < 5; i++) assertSame(images.img_sel, main.FileSelect.getImage(i));

    menu("a.txt", main.locale.d);
    waitFor(alConfirmDeleteSel.class);
    command(main.locale.g);
    alert("r.txt" + main.locale.ac);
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
    menu("a.txt", main.locale.m);
    alert(main.locale.R);
    waitFor(main.FileSelect);
    menu("m.txt", main.locale.n);
    waitFor(main.FileSelect);
    menu("D/", main.locale.m);
    waitFor(main.FileSelect);
    assertEquals(3, main.Buffer.size());
    command(main.locale.f);
    waitFor(main.DiskSelect);
    browse("4:/T/");
    menu("..", main.locale.j);
    alert(main.locale.aJ);
    assertTrue(file("4:/T/a.txt").exists() && file("0:/a.txt").exists());
    assertTrue(file("4:/T/m.txt").exists() && !file("0:/m.txt").exists());
    assertTrue(file("4:/T/D/in.txt").exists() && file("0:/D/in.txt").exists());
    assertEquals(0, main.Buffer.size());

    command("OK");
    waitList(() -> rows().length == 4);
    command(main.locale.f);
    waitList(() -> main.currentPath.equals("4:/"));
    command(main.locale.f);
    browse("0:/");
    menu("a.txt", main.locale.z);
    waitFor(main.FileSelect);
    menu("a.txt", main.locale.n);
    waitFor(main.FileSelect);
    assertEquals(3, main.Buffer.size());
    command(main.locale.f);
    browse("4:/");
    menu("..", main.locale.j);
    Alert report = alert(main.locale.as);
    assertTrue(report.getString().contains("e.txt" + main.locale.N));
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
    menu("a.txt", main.locale.z);
    waitFor(main.FileSelect);
    menu("a.txt", main.locale.m);
    waitFor(main.FileSelect);
    menu("a.txt", main.locale.aG);
    waitFor(main.Buffer);
    command(main.locale.d);
    waitFor(Alert.class);
    command(main.locale.g);
    waitFor(main.Buffer);
    assertEquals(1, main.Buffer.size());
    command(main.locale.e);
    waitFor(Alert.class);
    command(main.locale.g);
    alert(main.locale.aM);
    assertEquals(0, main.Buffer.size());
  }

  @Test
  public void newFolderAndItsErrors() throws Exception {
    startAccepted();
    write("0:/a.txt", "a".getBytes());
    browse("0:/");
    menu("..", main.locale.o);
    frmNewFolder form = waitFor(frmNewFolder.class);
    command("OK");
    alert(main.locale.aD);
    waitFor(form);
    form.nameField.setString("a.txt");
    command("OK");
    alert(main.locale.ab);
    waitFor(form);
    form.nameField.setString("N");
    command("OK");
    waitList(() -> java.util.Arrays.asList(rows()).contains("N/"));
    assertTrue(file("0:/N").isDirectory());
  }
}
