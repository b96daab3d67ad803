/*
 * Covers start-up, the agreement, About and Exit. A first start on a fresh phone folder shows the
 * splash and then the agreement, while a start after acceptance goes from the splash straight to
 * the disk list. Declining or exiting ends the MIDlet, which shows when MIDletBridge no longer
 * reports it as current. Values are changed in memory between Exit and the restart, so only what
 * Exit saved can make the final asserts pass.
 */
package filemanager;

import static filemanager.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start, agreement, About and Exit. */
public class StartTest {

  @Test
  public void firstStartShowsTheAgreementThenTheDisksAndASecondStartTheDisks() throws Exception {
    start();
    // The splash is already on show when start returns, with loadStage past stagesCount.
    assertTrue(current() instanceof cvsSplash);
    assertTrue(main.loadStage > main.stagesCount);
    waitFor(frmEULA.class);
    command(main.locale.accept);
    waitFor(main.DiskSelect);
    // The acceptance is kept, so this restart skips the agreement.
    restart();
    waitFor(cvsSplash.class);
    waitFor(main.DiskSelect);
  }

  @Test
  public void decliningTheAgreementEndsTheProgramAndItAsksAgain() throws Exception {
    start();
    waitFor(frmEULA.class);
    command(main.locale.decline);
    assertNotSame(main.midlet, MIDletBridge.getCurrentMIDlet());
    // Declining is not remembered, so the next start asks again.
    restart();
    waitFor(frmEULA.class);
  }

  @Test
  public void aboutScrollsAndTheRightSoftKeyLeavesIt() throws Exception {
    startAccepted();
    command(main.locale.menu);
    waitFor(lstMenu.class);
    select(main.locale.about);
    cvsAbout about = waitFor(cvsAbout.class);
    // Scroll is counted in pixels, one font line per step.
    int line = main.fontBlue.getHeight();
    assertTrue(line > 0);
    // -60 and '8' each scroll down one line and -59 scrolls back one; a second '2' at the top
    // leaves scroll at 0.
    key(-60);
    key('8');
    waitUntil("two lines down", () -> about.scroll == 2 * line);
    key(-59);
    waitUntil("one line up", () -> about.scroll == line);
    key('2');
    key('2');
    waitUntil("the top", () -> about.scroll == 0);
    // maxLines + 5 presses overshoot, and scroll stops at maxLines lines.
    for (int i = 0; i < about.maxLines + 5; i++) key(-60);
    waitUntil("the last line", () -> about.scroll == about.maxLines * line);
    key(-4);
    waitFor(main.DiskSelect);

    // An ImageFont whose resource is missing stays unloaded and measures text as 0 wide.
    ImageFont font = new ImageFont("/font/plain", 0xC00000);
    font._fontName = "/font/none";
    font.loadFont();
    assertFalse(font.isLoaded);
    assertEquals(0, font.stringWidth("About"));
  }

  @Test
  public void exitFromTheMenuAndFromTheDiskListSavesSettingsAndFavourites() throws Exception {
    startAccepted();
    // Volume and favourites are set only in memory, so the exit has to write them.
    options.volume = 50;
    main.Favorite.append("0:/A/", images.img_favour);
    main.Favorite.append("4:/B/", images.img_favour);
    command(main.locale.menu);
    waitFor(lstMenu.class);
    select(main.locale.exit);
    assertNotSame(main.midlet, MIDletBridge.getCurrentMIDlet());
    options.volume = 0;
    restart();
    waitFor(main.DiskSelect);
    assertEquals(50, options.volume);
    assertEquals("0:/A/", main.Favorite.getString(0));
    assertEquals("4:/B/", main.Favorite.getString(1));
    // The second exit uses the disk list's own Exit command.
    options.muted = true;
    command(main.locale.exit);
    options.muted = false;
    restart();
    waitFor(main.DiskSelect);
    assertTrue(options.muted);
  }
}
