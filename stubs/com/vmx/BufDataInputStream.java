/*
 * Stand-in for the phone library's buffered input stream (com.vmx.BufDataInputStream): a
 * buffered stream whose UTF calls count bytes of UTF-8 text, so that offsets read by match the
 * byte offsets written by.
 */
package com.vmx;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BufDataInputStream extends BufferedInputStream {

  public BufDataInputStream(int bufferSize, InputStream in) {
    super(in, bufferSize);
  }

  /** Skips n bytes of UTF-8 text. */
  public void skipUTF(int n) throws IOException {
    while (n > 0) {
      long skipped = skip(n);
      if (skipped <= 0) return;
      n -= skipped;
    }
  }

  /** Reads at most n bytes of UTF-8 text. */
  public String readUTF(int n) throws IOException {
    byte[] bytes = new byte[n];
    int count = 0, read;
    while (count < n && (read = read(bytes, count, n - count)) > 0) count += read;
    return new String(bytes, 0, count, "UTF-8");
  }
}
