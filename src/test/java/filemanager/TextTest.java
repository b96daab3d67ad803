/*
 * Covers the text editor for plain files, the note editor for .tmo files, the handling of
 * unsupported files and the New File form. Tests write files in windows-1251 or UTF-8 and open
 * them from the 0:/ listing. They then read the editor's private lines, lineIndex, pageIndex and
 * linesPerScreen fields by reflection to follow scrolling and paging. Saves are checked by reading
 * the bytes back from the phone folder, and notes by reading the DataOutputStream.writeUTF form
 * they are stored in. The encoding test runs on its own, without starting the phone.
 */
package filemanager;

import static filemanager.Phone.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Text files, notes, unknown files and new files. */
public class TextTest {

  static String lines(int count, String line) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < count; i++) sb.append(String.format(line, i));
    return sb.toString();
  }

  /**
   * Reads an int field of the text editor, such as lineIndex, by reflection.
   */
  static int at(String name) throws Exception {
    return (Integer) field(main.textEditor, name);
  }

  /**
   * Gives the line the editor is on, taken from its array of wrapped lines.
   */
  static String line() throws Exception {
    return ((String[]) field(main.textEditor, "lines"))[at("lineIndex")];
  }

  static void open(String name) throws Exception {
    browse("0:/");
    select(name);
    waitFor(main.textEditor);
    // Waits until the editor reports its first line before any key is sent.
    waitUntil("the page", () -> at("lineIndex") == 0);
  }

  /**
   * A note holds one string in DataOutputStream.writeUTF form: a two-byte length followed by
   * modified UTF-8.
   */
  static String note(String path) throws Exception {
    DataInputStream in = new DataInputStream(new FileInputStream(file(path)));
    String text = in.readUTF();
    in.close();
    return text;
  }

  @Test
  public void encodingsAgreeWithWindows1251AndUtf8() throws Exception {
    // All 256 byte values, decoded by Java's windows-1251 charset, serve as the reference for
    // TextUtil's own conversion.
    byte[] all = new byte[256];
    for (int i = 0; i < 256; i++) all[i] = (byte) i;
    String text = new String(all, "windows-1251");
    assertEquals(text, TextUtil.decodeCP1251(all));
    assertArrayEquals(all, TextUtil.encodeCP1251(text)); // the undefined 0x98 too comes back as it was
    // Mixes one-, two- and three-byte UTF-8 characters: 1 + 2 + 3 + 2 + 3 = 11 bytes, which
    // getUTFlength must also report.
    String mixed = "aё€Ж\u4e2d";
    assertArrayEquals(mixed.getBytes("UTF-8"), TextUtil.encodeUTF(mixed));
    assertEquals(mixed.getBytes("UTF-8").length, TextUtil.getUTFlength(mixed));
  }

  @Test
  public void readsTextLineByLineAndScreenByScreenAcrossPages() throws Exception {
    startAccepted();
    // Each line is too wide for the screen and wraps, and 60 of them make the text run past the
    // first page.
    String text = lines(60, "Строка %02d: съешь же ещё этих мягких французских булок\n");
    write("0:/ru.txt", text.getBytes("windows-1251"));
    // The same text in UTF-8, after a byte order mark.
    write("0:/utf.txt", ("\uFEFF" + text).getBytes("UTF-8"));
    // after a line that ends in a space, a spaceless line exactly as wide as the text
    int width = main.textEditor.getWidth() - 4;
    // Starting from 'a', the first character whose width divides the line width lets fit be
    // exactly that wide; for instance, 172 pixels with 4-pixel characters gives 43 of them.
    char c = 'a';
    while (width % main.textEditor.font.charWidth(c) != 0) c++;
    String fit = new String(new char[width / main.textEditor.font.charWidth(c)]).replace('\0', c);
    write("0:/fit.txt", ("a \n" + fit + "\nb").getBytes());
    open("ru.txt");
    assertTrue(line().startsWith("Строка 00: съешь"));
    String[] lines = (String[]) field(main.textEditor, "lines");
    // The first line wraps, so the second wrapped line is its continuation.
    assertFalse(lines[1].startsWith("Строка"));
    // No wrapped line may be wider than the screen less 4 pixels.
    for (String l : lines) assertTrue(l, main.textEditor.font.stringWidth(l) <= main.textEditor.getWidth() - 4);
    // '8' and -60 each move down one line, '2' moves up one, and '6' moves down a whole screen of
    // linesPerScreen lines.
    key('8');
    key(-60);
    waitUntil("two lines down", () -> at("lineIndex") == 2);
    key('2');
    waitUntil("one line up", () -> at("lineIndex") == 1);
    int screen = at("linesPerScreen");
    key('6');
    waitUntil("a screen down", () -> at("lineIndex") == 1 + screen);
    while (at("pageIndex") == 0) key('6');
    // The second page starts at character 1024 of the text, which in windows-1251 is also byte
    // 1024.
    assertTrue(text.substring(1024).startsWith(((String[]) field(main.textEditor, "lines"))[0]));
    while (at("pageIndex") == 1) key(-61);
    // -61 pages back until the first page is on show.
    assertEquals(0, at("pageIndex"));
    key(-4);
    waitFor(main.FileSelect);

    // The byte order mark is skipped, and the UTF-8 file reads as the same Russian text.
    select("utf.txt");
    waitFor(main.textEditor);
    waitUntil("the UTF-8 page", () -> line().startsWith("Строка 00: съешь"));
    key(-4);
    waitFor(main.FileSelect);
    select("fit.txt");
    // The line that is exactly as wide as the area stays whole on its own row after the row that
    // ends in a space.
    waitUntil("the fitting line", () -> ((String[]) field(main.textEditor, "lines"))[1].equals(fit));
  }

  /**
   * Writes 400 lines of 13 characters, 5200 in all, and replaces the editable block twice, first
   * with a shorter text and then a longer one. After each save it checks that the file holds the
   * optional byte order mark, the new block and the untouched rest, all in the same charset.
   */
  void editAndSave(String name, String charset, String bom) throws Exception {
    String text = lines(400, "Line %03d абв\n");
    write("0:/" + name, (bom + text).getBytes(charset));
    open(name);
    for (String replacement : new String[] {"Короче\n", lines(30, "Длиннее %02d\n")}) {
      key(-1);
      TextBox editor = waitFor(TextBox.class);
      // The block offered for editing is a prefix of the current text, so the rest starts at
      // block.length().
      String block = editor.getString();
      assertTrue(text.startsWith(block));
      editor.setString(replacement);
      command(main.locale.save);
      waitFor(main.textEditor);
      // text tracks what the file should now hold.
      text = replacement + text.substring(block.length());
      assertEquals(bom + text, new String(read("0:/" + name), charset));
    }
    key(-1);
    waitFor(TextBox.class);
    // Clear empties only the text box; leaving with Back does not save, so the file stays
    // unchanged.
    command(main.locale.clear);
    assertEquals("", ((TextBox) current()).getString());
    command(main.locale.back);
    waitFor(main.textEditor);
    assertEquals(bom + text, new String(read("0:/" + name), charset));
    key(-4);
    waitFor(main.FileSelect);
  }

  @Test
  public void editingAScreenfulKeepsTheRestOfACp1251File() throws Exception {
    startAccepted();
    editAndSave("ru.txt", "windows-1251", "");
  }

  @Test
  public void editingAScreenfulKeepsTheRestOfAUtf8File() throws Exception {
    startAccepted();
    editAndSave("utf.txt", "UTF-8", "\uFEFF");
  }

  @Test
  public void notesOpenSaveReopenAskBeforeDiscardingAndRefuseWhenReadOnly() throws Exception {
    startAccepted();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new DataOutputStream(bytes).writeUTF("Привет");
    // Three notes: n is edited, r is read-only on the emulated file system, and l holds 50 lines
    // to check that a long note opens whole.
    write("0:/n.tmo", bytes.toByteArray());
    write("0:/r.tmo", bytes.toByteArray());
    filesystem.setReadOnly("0:/r.tmo", true);
    String longText = lines(50, "Строка %02d\n");
    bytes.reset();
    new DataOutputStream(bytes).writeUTF(longText);
    write("0:/l.tmo", bytes.toByteArray());
    browse("0:/");
    select("l.tmo");
    assertEquals(longText, waitFor(tbTmoEdit.class).getString());
    command(main.locale.back);
    waitFor(main.FileSelect);
    select("n.tmo");
    tbTmoEdit edit = waitFor(tbTmoEdit.class);
    assertEquals("Привет", edit.getString());
    edit.setString("Новый текст");
    command(main.locale.save);
    // Save shows the saved alert and then returns to the editor.
    waitUntil("saved", () -> current() instanceof Alert && ((Alert) current()).getString().equals(main.locale.saved));
    assertEquals("Новый текст", note("0:/n.tmo"));
    waitFor(edit);
    command(main.locale.back);
    waitFor(main.FileSelect);
    select("n.tmo");
    edit = waitFor(tbTmoEdit.class);
    assertEquals("Новый текст", edit.getString());
    edit.setString("x");
    // Back after a change asks first: no keeps the editor open, and yes leaves without saving.
    command(main.locale.back);
    waitUntil("the question", () -> current() instanceof Alert);
    command(main.locale.no);
    waitFor(edit);
    command(main.locale.back);
    waitUntil("the question", () -> current() instanceof Alert);
    command(main.locale.yes);
    waitFor(main.FileSelect);
    assertEquals("Новый текст", note("0:/n.tmo"));

    // A read-only note refuses to save, shows noteReadOnly and keeps its old text.
    select("r.tmo");
    waitFor(tbTmoEdit.class).setString("y");
    command(main.locale.save);
    waitUntil("the refusal", () -> current() instanceof Alert && ((Alert) current()).getString().equals(main.locale.noteReadOnly));
    assertEquals("Привет", note("0:/r.tmo"));
  }

  @Test
  public void unknownFilesAreRefusedOrOpenAsTextWithTheOption() throws Exception {
    startAccepted();
    write("0:/x.bin", "binary".getBytes());
    browse("0:/");
    select("x.bin");
    waitUntil("not supported", () -> current() instanceof Alert && ((Alert) current()).getString().equals(main.locale.notSupported));
    waitFor(main.FileSelect);
    // Setting the option in memory is enough, because the next open reads it.
    options.openNotSupported = true;
    select("x.bin");
    waitFor(main.textEditor);
    waitUntil("the text", () -> line().equals("binary"));
  }

  @Test
  public void newTextFileAndNewNoteAppearInTheListing() throws Exception {
    startAccepted();
    browse("0:/");
    // The file exists as soon as the editor opens, and afterwards the listing holds ".." and
    // n.txt.
    menu("..", main.locale.newFile);
    waitFor(frmNewFile.class).nameField.setString("n.txt");
    command("OK");
    waitFor(main.textEditor);
    assertTrue(file("0:/n.txt").exists());
    key(-4);
    waitList(() -> rows().length == 2 && rows()[1].equals("n.txt"));

    menu("..", main.locale.newFile);
    waitFor(frmNewFile.class).nameField.setString("n.tmo");
    command("OK");
    waitFor(tbTmoEdit.class).setString("hi");
    command(main.locale.save);
    waitFor(tbTmoEdit.class);
    command(main.locale.back);
    // n.tmo appears as row 1, ahead of n.txt, and holds the saved text.
    waitList(() -> rows().length == 3 && rows()[1].equals("n.tmo"));
    assertEquals("hi", note("0:/n.tmo"));
  }
}
