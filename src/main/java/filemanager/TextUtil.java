package filemanager;

import com.siemens.mp.io.file.FileConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;

/**
 * Text encodings: Windows-1251 (one byte a character), UTF-8, and TMO notes, whose text is
 * stored in Java's UTF form with its length first.
 */
public class TextUtil {

  /**
   * Characters of the bytes 0x80 to 0xBF in Windows-1251; 0xC0 to 0xFF are U+0410 to U+044F.
   */
  private static final String CP1251_HIGH=
      "\u0402\u0403\u201A\u0453\u201E\u2026\u2020\u2021\u20AC\u2030\u0409\u2039\u040A\u040C\u040B\u040F"
      +"\u0452\u2018\u2019\u201C\u201D\u2022\u2013\u2014\uFFFD\u2122\u0459\u203A\u045A\u045C\u045B\u045F"
      +"\u00A0\u040E\u045E\u0408\u00A4\u0490\u00A6\u00A7\u0401\u00A9\u0404\u00AB\u00AC\u00AD\u00AE\u0407"
      +"\u00B0\u00B1\u0406\u0456\u0491\u00B5\u00B6\u00B7\u0451\u2116\u0454\u00BB\u0458\u0405\u0455\u0457";

  /**
   * One byte gives one char, so the result has bytes.length characters; for example 0xC0 gives
   * U+0410.
   */
  public static String decodeCP1251(byte[] bytes) {
    StringBuffer sb=new StringBuffer(bytes.length);
    for(int i=0;i<bytes.length;i++) {
      // Masked to 0 to 255 because Java bytes are signed, and 0xC0 would otherwise read as -64.
      int b=bytes[i] & 0xFF;
      if(b<0x80) sb.append((char) b);
      else if(b<0xC0) sb.append(CP1251_HIGH.charAt(b-0x80));
      else sb.append((char) (b-0xC0+0x410));
    }
    return sb.toString();
  }

  /**
   * One byte a character, so the array is exactly as long as the string.
   */
  public static byte[] encodeCP1251(String s) {
    byte[] bytes=new byte[s.length()];
    for(int i=0;i<bytes.length;i++) {
      char ch=s.charAt(i);
      // A character that is not ASCII, not U+0410 to U+044F and not in the table becomes '?', so
      // decoding does not give the string back.
      int index=CP1251_HIGH.indexOf(ch);
      if(ch<0x80) bytes[i]=(byte) ch;
      else if(ch>=0x410 && ch<=0x44F) bytes[i]=(byte) (ch-0x410+0xC0);
      else if(index>=0) bytes[i]=(byte) (index+0x80);
      else bytes[i]=(byte) '?';
    }
    return bytes;
  }

  /**
   * Bytes of the string in UTF-8.
   */
  public static int getUTFlength(String s) {
    int length=0;
    for(int i=0;i<s.length();i++) {
      char ch=s.charAt(i);
      // Each char counts alone, so a character above U+FFFF, held as two chars, counts 3+3 bytes.
      length+=(ch<0x80) ? 1 : (ch<0x800) ? 2 : 3;
    }
    return length;
  }

  /**
   * The string in UTF-8, with no length before it.
   */
  public static byte[] encodeUTF(String s) {
    // Sized by getUTFlength, whose limits 0x80 and 0x800 must match the branches below, or p runs
    // past the end or stops short of it.
    byte[] bytes=new byte[getUTFlength(s)];
    int p=0;
    for(int i=0;i<s.length();i++) {
      char ch=s.charAt(i);
      if(ch<0x80) {
        bytes[p++]=(byte) ch;
      } else if(ch<0x800) {
        // Example: U+00E9 gives 0xC3 0xA9.
        bytes[p++]=(byte) (0xC0 | (ch>>6));
        bytes[p++]=(byte) (0x80 | (ch & 0x3F));
      } else {
        // Example: U+20AC gives 0xE2 0x82 0xAC.
        bytes[p++]=(byte) (0xE0 | (ch>>12));
        bytes[p++]=(byte) (0x80 | ((ch>>6) & 0x3F));
        bytes[p++]=(byte) (0x80 | (ch & 0x3F));
      }
    }
    return bytes;
  }

  /**
   * The text of the note at path, or "" when it has none.
   */
  public static String readTMO_UTF(String path) {
    try {
      FileConnection fc=(FileConnection) Connector.open("file:///"+path,Connector.READ);
      DataInputStream in=fc.openDataInputStream();
      // An empty file gives "" instead of the EOFException that readUTF would throw.
      String text=in.available()>0 ? in.readUTF() : "";
      in.close();
      fc.close();
      return text;
    } catch(Exception e) {
      // Any failure, a missing file included, also gives "".
      System.out.println("Cannot read note "+path);
      return "";
    }
  }

  public static void saveTMO_UTF(String path,String text) {
    try {
      FileConnection fc=(FileConnection) Connector.open("file:///"+path);
      if(!fc.exists()) fc.create();
      // Cut to zero so a shorter note leaves no old bytes after it; truncate needs an existing
      // file, hence the create first.
      fc.truncate(0);
      DataOutputStream out=fc.openDataOutputStream();
      // Writes a two-byte length and then the text, which is what readUTF reads back; text over
      // 65535 encoded bytes throws and ends in the catch.
      out.writeUTF(text);
      out.close();
      fc.close();
    } catch(Exception e) {
      System.out.println("Cannot save note "+path);
    }
  }
}
