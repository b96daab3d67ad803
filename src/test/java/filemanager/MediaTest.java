/*
 * Drives the picture viewer, the sound player and the video player through the emulated phone that
 * Phone runs. Each test starts a fresh MIDlet with the agreement accepted, writes files into the
 * phone folder, opens them from the 0:/ listing and then presses keys. Private viewer and player
 * state is read back by reflection through field, so the assertions depend on those field names.
 * Each key press returns only after the event thread has handled it, so the asserts can follow
 * each key directly. Player states that are reached in the background are polled with waitUntil
 * instead.
 */
package filemanager;

import static filemanager.Phone.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The picture viewer, the sound player and the video player. */
public class MediaTest {

  /**
   * Writes a black PNG of the given size into the phone folder; only its dimensions matter to the
   * viewer checks.
   */
  static void picture(String path, int width, int height) throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
    write(path, png.toByteArray());
  }

  /**
   * Reads a private field of the picture viewer by name, so renaming that field breaks these
   * tests.
   */
  static Object view(String name) throws Exception {
    return field(main.imageview, name);
  }

  @Test
  public void picturesShowAtTheirSizeScaledOrRotatedAndStepThroughTheFolder() throws Exception {
    startAccepted();
    picture("0:/a.png", 40, 60);
    picture("0:/b.png", 300, 600);
    picture("0:/c.png", 600, 300);
    // The stepping below visits d.png even though it cannot be decoded, while e.txt is never
    // stepped to.
    write("0:/d.png", "not a picture".getBytes());
    write("0:/e.txt", "text".getBytes());
    browse("0:/");
    select("a.png");
    waitFor(main.imageview);
    // a.png, at 40 by 60, fits on the screen and is shown unscaled.
    assertEquals(40, view("imageWidth"));
    assertEquals(false, view("scaled"));
    key('8');
    assertEquals("0:/b.png", main.imageview.path);
    // b.png keeps its 1:2 ratio when it is fitted: its 600 pixel height becomes 220 and its width
    // becomes 300 × 220 / 600 = 110.
    assertEquals(110, view("imageWidth"));
    assertEquals(220, view("imageHeight"));
    assertEquals(true, view("scaled"));
    assertEquals(false, view("rotated"));
    // Rotation turns on while the fitted size stays at 110 by 220.
    key(-60);
    assertEquals(true, view("rotated"));
    assertEquals(110, view("imageWidth"));
    assertEquals(220, view("imageHeight"));
    key(-60);
    assertNull(view("image"));
    key(-60);
    assertEquals("0:/a.png", main.imageview.path);
    // From the first picture, '2' wraps round to d.png, the last .png in the folder, so e.txt is
    // skipped.
    key('2');
    assertEquals("0:/d.png", main.imageview.path);
    key(-59);
    assertEquals("0:/c.png", main.imageview.path);
    key('#');
    assertEquals(false, view("showInfo"));
    key(-4);
    waitFor(main.FileSelect);
  }

  @Test
  public void soundPlaysPausesChangesVolumeAndMuteSkipsAndStops() throws Exception {
    startAccepted();
    // Zero-filled files are enough for the emulated player, which reaches STARTED on them below.
    write("0:/a.wav", new byte[100]);
    write("0:/b.txt", new byte[1]);
    write("0:/c.mp3", new byte[100]);
    write("0:/d.wav", new byte[100]);
    browse("0:/");
    // d.wav is deleted after the listing has been read, so the player still steps to it and must
    // cope with a file that is gone.
    file("0:/d.wav").delete();
    select("a.wav");
    waitFor(main.player);
    // The player starts in the background, so its state is polled rather than asserted at once.
    waitUntil("playing", () -> ((Player) field(main.player, "player")).getState() == Player.STARTED);
    key(-1);
    // -1 pauses playback: the Player falls back to PREFETCHED and paused is set; a second -1
    // brings it back to STARTED.
    assertEquals(Player.PREFETCHED, ((Player) field(main.player, "player")).getState());
    assertTrue(main.player.paused);
    key(-1);
    assertEquals(Player.STARTED, ((Player) field(main.player, "player")).getState());
    // Start sets the volume to 100, so two presses of -60 in steps of 25 give 50, and -59 then
    // raises it to 75.
    key(-60);
    key(-60);
    assertEquals(50, options.volume);
    key(-59);
    assertEquals(75, main.player.volumeControl.getLevel());
    // Muting reaches both the saved option and the live VolumeControl.
    key(-26);
    assertTrue(options.muted);
    assertTrue(main.player.volumeControl.isMuted());
    // While muted, -59 leaves the volume at 75 instead of raising it to 100.
    key(-59);
    assertEquals(75, options.volume);
    // -62 moves to the next file and skips b.txt; the new player keeps the mute.
    key(-62);
    assertEquals("0:/c.mp3", main.player.filePath);
    waitUntil("the next playing", () -> ((Player) field(main.player, "player")).getState() == Player.STARTED);
    assertTrue(main.player.volumeControl.isMuted());
    // -61 moves back; from a.wav it wraps round to d.wav, whose file is gone, so no Player exists.
    key(-61);
    assertEquals("0:/a.wav", main.player.filePath);
    key(-61);
    assertEquals("0:/d.wav", main.player.filePath);
    assertNull(field(main.player, "player"));
    // Painting with no Player must not throw.
    main.player.paint(javax.microedition.lcdui.Image.createImage(176, 220).getGraphics());
    key(-1);
    key(-61);
    assertEquals("0:/c.mp3", main.player.filePath);
    // The frame counter moves on while c.mp3 plays, which shows that the animation runs.
    int frame = main.player.frameIndex;
    waitUntil("the animation", () -> main.player.frameIndex != frame);
    Player player = (Player) field(main.player, "player");
    // The Player is captured first so that its state can still be checked after the screen is
    // left.
    key(-4);
    waitFor(main.FileSelect);
    assertEquals(Player.CLOSED, player.getState());

    command(main.locale.menu);
    waitFor(lstMenu.class);
    select(main.locale.exit);
    assertNotSame(main.midlet, MIDletBridge.getCurrentMIDlet());
    // The in-memory values are overwritten before the restart, so 75 and muted can only come back
    // if Exit stored them.
    options.volume = 100;
    options.muted = false;
    restart();
    waitFor(main.DiskSelect);
    assertEquals(75, options.volume);
    assertTrue(options.muted);
  }

  @Test
  public void videoPlaysOnItsCanvasAndTheRightSoftKeyStopsIt() throws Exception {
    startAccepted();
    write("0:/v.3gp", new byte[100]);
    browse("0:/");
    select("v.3gp");
    waitFor(main.videoplayer);
    Player player = main.videoplayer.player;
    // The emulator plays the zero-filled file; the checks need only a started Player that offers
    // VideoControl.
    assertEquals(Player.STARTED, player.getState());
    assertNotNull(player.getControl("VideoControl"));
    key(-4);
    waitFor(main.FileSelect);
    // Leaving closes the Player and clears the field.
    assertEquals(Player.CLOSED, player.getState());
    assertNull(main.videoplayer.player);

    // playVideo runs on the event thread for a file that does not exist; the alert shows
    // videoNotPlayable and then gives way to the screen passed in.
    onEventThread(() -> main.videoplayer.playVideo("0:/gone.3gp", main.FileSelect));
    waitUntil("the error", () -> current() instanceof javax.microedition.lcdui.Alert
        && ((javax.microedition.lcdui.Alert) current()).getString().equals(main.locale.videoNotPlayable));
    waitFor(main.FileSelect);
  }
}
