/*
 * Stand-in for the Siemens headline icon call: the emulator draws no headline, so the icon is
 * dropped.
 */
package com.siemens.mp.lcdui;

public class Displayable {

  public static void setHeadlineIcon(javax.microedition.lcdui.Displayable d, javax.microedition.lcdui.Image icon) {
  }
}
