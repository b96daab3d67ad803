/*
 * Stand-in for the phone's key-code canvas (com.vmx.gkcCanvas): a plain Canvas that names the
 * Siemens key codes the screens compare, and a backlight switch that does nothing here (the
 * emulator has no backlight).
 */
package com.vmx;

import javax.microedition.lcdui.Canvas;

public abstract class gkcCanvas extends Canvas {

  public static final int KEY_LSK = -1;
  public static final int KEY_RSK = -4;
  public static final int KEY_UP = -59;
  public static final int KEY_DOWN = -60;
  public static final int KEY_LEFT = -61;
  public static final int KEY_RIGHT = -62;
  public static final int KEY_FIRE = -26;
  public static final int KEY_DIAL = -11;
  public static final int KEY_CANCEL = -12;

  public void setLightOn() {
  }

  public void setLightOff() {
  }
}
