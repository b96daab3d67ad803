/*
 * Stand-in for the Siemens image loader: reads a picture at a phone path through Connector and
 * returns it at its own size, or scaled down to fit the given limits.
 */
package com.siemens.mp.lcdui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

public class Image {

  /** The picture at its own size (the flag, which asks the phone to fit the screen, is not used here). */
  public static javax.microedition.lcdui.Image createImageFromFile(String path, boolean preserveAspectRatio) throws IOException {
    InputStream in = Connector.openInputStream("file:///" + path);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    int n;
    while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
    in.close();
    byte[] data = bytes.toByteArray();
    return javax.microedition.lcdui.Image.createImage(data, 0, data.length);
  }

  /** The picture scaled, keeping its aspect, to no more than width by height (0: no limit). */
  public static javax.microedition.lcdui.Image createImageFromFile(String path, int width, int height) throws IOException {
    javax.microedition.lcdui.Image src = createImageFromFile(path, false);
    int w = src.getWidth(), h = src.getHeight();
    int newW = w, newH = h;
    if (width > 0 && newW > width) {
      newH = h * width / w;
      newW = width;
    }
    if (height > 0 && newH > height) {
      newW = w * height / h;
      newH = height;
    }
    if (newW == w && newH == h) return src;
    newW = Math.max(newW, 1);
    newH = Math.max(newH, 1);
    int[] pixels = new int[w * h];
    src.getRGB(pixels, 0, w, 0, 0, w, h);
    int[] scaled = new int[newW * newH];
    for (int y = 0; y < newH; y++) {
      for (int x = 0; x < newW; x++) {
        scaled[y * newW + x] = pixels[(y * h / newH) * w + x * w / newW];
      }
    }
    return javax.microedition.lcdui.Image.createRGBImage(scaled, newW, newH, true);
  }
}
