package filemanager;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

  @Test
  public void firstStartShowsTheAgreementThenTheDisks() throws Exception {
    Phone.start();
    assertTrue(Phone.current() instanceof cvsSplash);
    Phone.waitFor(frmEULA.class);
    Phone.command(main.locale.aT);
    Phone.waitFor(main.DiskSelect);
    assertEquals("0:/ (Data)", Phone.rows()[0]);
    Phone.command(main.locale.b);
    assertNotSame(main.a, MIDletBridge.getCurrentMIDlet());
    Phone.restart();
    Phone.waitFor(main.DiskSelect);
  }
}
