package filemanager;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Drives the program in MicroEmulator's Headless mode, in this JVM, on a phone folder of its own.
 */
public class Phone {

  /**
   * Set by start(); every phone path such as "0:/a.txt" is resolved below it.
   */
  public static File root;

  /** Starts the MIDlet as the README's start command does, on a new phone folder and no record stores. */
  public static void start() throws Exception {
    // lets the timers of an earlier start in this JVM (alerts, messages) run out first
    if (main.midlet != null) Thread.sleep(3500);
    // Dropping the record stores of earlier runs makes every start a first start, so the agreement
    // is shown again.
    delete(new File(System.getProperty("user.home"), ".microemulator"));
    // A new folder for each start, so files from an earlier test never show up.
    root = new File("target/phone/" + System.nanoTime()).getAbsoluteFile();
    new File(root, "0:").mkdirs();
    System.setProperty("phone.root", root.getPath());
    // the settings of a new JVM
    options.showHidden = options.showDisk3 = options.openNotSupported = options.muted = false;
    options.firstTime = true;
    options.volume = 100;
    main.currentPath = "";
    // Static fields outlive the MIDlet within one JVM, so the private favourites are emptied by
    // reflection.
    java.lang.reflect.Field favourites = options.class.getDeclaredField("favourites");
    favourites.setAccessible(true);
    favourites.set(null, new String[0]);
    restart();
  }

  /** Starts the MIDlet again on the same phone folder and record stores. */
  public static void restart() throws Exception {
    // Runs the MIDlet in this JVM; the same "--rms file" each time lets restart() find the record
    // stores that exit saved.
    Headless.main(new String[] {"--device", "siemens/device.xml", "--appclassloader", "system", "--rms", "file",
        "--impl", "com.siemens.mp.io.file.PhoneFileSystem", "filemanager.main"});
  }

  /** Starts the MIDlet on a new phone folder and accepts the agreement. */
  public static void startAccepted() throws Exception {
    start();
    waitFor(frmEULA.class);
    command(main.locale.accept);
    waitFor(main.DiskSelect);
  }

  public static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess(main.midlet).getDisplayAccess();
  }

  public static Displayable current() {
    return Display.getDisplay(main.midlet).getCurrent();
  }

  public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
    // 200 tries 25 ms apart: about 5 seconds before failing.
    for (int i = 0; i < 200; i++) {
      if (condition.call()) return;
      Thread.sleep(25);
    }
    fail("waited in vain for " + what + "; on screen: " + current());
  }

  @SuppressWarnings("unchecked")
  public static <T> T waitFor(final Class<T> screen) throws Exception {
    waitUntil(screen.getName(), () -> screen.isInstance(current()));
    return (T) current();
  }

  public static void waitFor(final Displayable screen) throws Exception {
    waitUntil(String.valueOf(screen), () -> current() == screen);
  }

  /** Waits until the file list is on show, settled, and the condition holds. */
  public static void waitList(Callable<Boolean> condition) throws Exception {
    // The condition must hold on two checks 150 ms apart, so a list that is still being filled is
    // not taken as settled.
    for (int settled = 0; settled < 2; settled++) {
      waitUntil("the file list", () -> current() == main.FileSelect && condition.call());
      Thread.sleep(150);
    }
  }

  /** Opens the folder at a phone path such as "0:/A/B/" from the disk list, as a user does. */
  public static void browse(String path) throws Exception {
    waitFor(main.DiskSelect);
    // The first three characters name the disk row, e.g. "0:/"; select() falls back to a prefix
    // match for rows like "b:/ (Cache*)".
    select(path.substring(0, 3));
    // For "0:/A/B/", end starts at 3 and the loop selects "A/" and then "B/", each time waiting
    // until the parent folder is listed.
    for (int end = path.indexOf('/') + 1; end < path.length(); ) {
      final String folder = path.substring(0, end);
      waitList(() -> main.currentPath.equals(folder));
      int next = path.indexOf('/', end) + 1;
      select(path.substring(end, next));
      end = next;
    }
    waitList(() -> main.currentPath.equals(path));
  }

  /** Opens the menu of a row of the file list and picks a menu row. */
  public static void menu(String row, String menuRow) throws Exception {
    select(row, false);
    command(main.locale.menu);
    waitFor(lstMenu.class);
    select(menuRow);
  }

  /** Runs the command of the screen on show that has this label. */
  public static void command(String label) throws Exception {
    // The screen is taken once, so the command goes to the screen that owns it even if another
    // screen comes up meanwhile.
    Displayable d = current();
    Vector commands = display().getCurrentUI().getCommandsUI();
    for (int i = 0; i < commands.size(); i++) {
      Command c = ((CommandUI) commands.elementAt(i)).getCommand();
      if (c.getLabel().equals(label)) {
        onEventThread(() -> display().commandAction(c, d));
        return;
      }
    }
    fail("no command " + label + " on " + d);
  }

  /** Selects the row of the list on show that starts with text, as the joystick does. */
  public static void select(String text) throws Exception {
    select(text, true);
  }

  /** Moves to the row of the list on show that is text (else starts with it), and presses the joystick when asked. */
  public static void select(String text, boolean press) throws Exception {
    List list = (List) current();
    // First pass looks for an exact row, second pass for a row starting with text; i % size wraps
    // round. An empty list fails at once.
    for (int i = 0; i < 2 * list.size(); i++) {
      String row = list.getString(i % list.size());
      if (i < list.size() ? row.equals(text) : row.startsWith(text)) {
        i = i % list.size();
        final int index = i;
        onEventThread(() -> {
          list.setSelectedIndex(index, true);
          if (press) display().commandAction(List.SELECT_COMMAND, list);
        });
        return;
      }
    }
    fail("no row " + text + " on " + list.getTitle());
  }

  /** Runs a user's action where the phone runs it: on the event thread, after the events before it. */
  public static void onEventThread(Runnable action) throws Exception {
    java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
    // callSerially queues the action behind the events already waiting; the latch lets the caller
    // wait until it has run, even if it threw.
    Display.getDisplay(main.midlet).callSerially(() -> {
      try {
        action.run();
      } finally {
        done.countDown();
      }
    });
    if (!done.await(5, java.util.concurrent.TimeUnit.SECONDS)) fail("the event thread is busy");
  }

  /** Presses a key, as the keypad does, and waits until the program has taken it. */
  public static void key(int keyCode) throws Exception {
    display().keyPressed(keyCode);
    display().keyReleased(keyCode);
    // An empty action on the event thread returns only after the key events queued before it were
    // handled.
    onEventThread(() -> { });
  }

  /** Writes a file into the phone folder; path is a phone path such as "0:/a.txt". */
  public static File write(String path, byte[] data) throws IOException {
    File f = new File(root, path);
    // Makes missing parent folders; an existing file is overwritten.
    f.getParentFile().mkdirs();
    FileOutputStream out = new FileOutputStream(f);
    out.write(data);
    out.close();
    return f;
  }

  public static byte[] read(String path) throws IOException {
    return java.nio.file.Files.readAllBytes(file(path).toPath());
  }

  /** A field of a screen, private ones too. */
  public static Object field(Object screen, String name) throws Exception {
    java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(screen);
  }

  public static File file(String path) {
    return new File(root, path);
  }

  static void delete(File f) {
    // listFiles() gives null for a plain or missing file, which ends the recursion; children go
    // first, as a folder must be empty to be deleted.
    File[] children = f.listFiles();
    for (int i = 0; children != null && i < children.length; i++) delete(children[i]);
    f.delete();
  }

  public static String[] rows() {
    List list = (List) current();
    String[] rows = new String[list.size()];
    for (int i = 0; i < rows.length; i++) rows[i] = list.getString(i);
    return rows;
  }
}
