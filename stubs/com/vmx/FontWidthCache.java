/*
 * Stand-in for the phone library's width cache (com.vmx.FontWidthCache): the width of a string in
 * a font, each character's width measured once.
 */
package com.vmx;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

public class FontWidthCache {

  private Font font;
  private Hashtable widths = new Hashtable();

  public FontWidthCache(Font font) {
    this.font = font;
  }

  public int stringWidth(String s) {
    int width = 0;
    for (int i = 0; i < s.length(); i++) {
      Character ch = new Character(s.charAt(i));
      Integer w = (Integer) widths.get(ch);
      if (w == null) {
        w = new Integer(font.charWidth(ch.charValue()));
        widths.put(ch, w);
      }
      width += w.intValue();
    }
    return width;
  }
}
