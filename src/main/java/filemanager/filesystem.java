package filemanager;

import com.siemens.mp.io.file.FileConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * File operations on phone paths such as "0:/Music/a.wav"; folders end in '/'.
 */
public class filesystem {

  /**
   * Extensions of the file types 1 to 6: sound, picture, video, text, archive, TMO note.
   */
  private static final String[][] TYPES={
    {"mp3","wav","mid","midi","amr","aac","m4a","imy","mmf","ogg"},
    {"png","jpg","jpeg","gif","bmp","wbmp"},
    {"3gp","mp4","avi","mpg","mpeg"},
    {"txt","log","ini","xml","csv"},
    {"zip","rar","jar","gz","7z","tar"},
    {"tmo"}};

  private static FileConnection open(String path) throws IOException {
    return (FileConnection) Connector.open("file:///"+path);
  }

  private static final int EXISTS=0,DIR=1,HIDDEN=2,READONLY=3,SIZE=4,MODIFIED=5,TOTAL=6,FREE=7;

  /**
   * One value of the entry at path, or failed when it can't be read.
   */
  private static long query(String path,int what,long failed) {
    try {
      FileConnection fc=open(path);
      long value;
      // Booleans come back as 1 or 0. failed is 0 for them, so a failure reads as false; sizes use
      // -1 instead.
      switch(what) {
        case EXISTS: value=fc.exists() ? 1 : 0; break;
        // exists() is checked first, so a missing path reads as 0 rather than failing.
        case DIR: value=fc.exists() && fc.isDirectory() ? 1 : 0; break;
        case HIDDEN: value=fc.isHidden() ? 1 : 0; break;
        case READONLY: value=fc.exists() && !fc.canWrite() ? 1 : 0; break;
        // -1 for a folder, which getSize passes on just as it does a failure.
        case SIZE: value=fc.isDirectory() ? -1 : fc.fileSize(); break;
        case MODIFIED: value=fc.lastModified(); break;
        case TOTAL: value=fc.totalSize(); break;
        default: value=fc.availableSize();
      }
      fc.close();
      return value;
    } catch(Exception e) {
      return failed;
    }
  }

  public static boolean isDir(String path) {
    return query(path,DIR,0)==1;
  }

  public static boolean isFileExist(String path) {
    return query(path,EXISTS,0)==1;
  }

  public static boolean isHidden(String path) {
    return query(path,HIDDEN,0)==1;
  }

  public static void setHidden(String path,boolean hidden) {
    try {
      FileConnection fc=open(path);
      fc.setHidden(hidden);
      fc.close();
    } catch(Exception e) {
      System.out.println("Cannot set hidden: "+path);
    }
  }

  public static boolean isReadOnly(String path) {
    return query(path,READONLY,0)==1;
  }

  public static void setReadOnly(String path,boolean readOnly) {
    try {
      FileConnection fc=open(path);
      fc.setWritable(!readOnly);
      fc.close();
    } catch(Exception e) {
      System.out.println("Cannot set read only: "+path);
    }
  }

  /**
   * 0 other, 1 sound, 2 picture, 3 video, 4 text, 5 archive, 6 TMO note; 7 more when hidden.
   */
  public static int fileType(String path) {
    // With no dot, ext is the whole path, and the loop guard then skips it. Example: "0:/M/A.MP3"
    // gives "mp3" and type 1, or 8 when hidden.
    String ext=path.substring(path.lastIndexOf('.')+1).toLowerCase();
    int type=0;
    for(int t=0;t<TYPES.length && path.indexOf('.')>=0;t++) {
      for(int i=0;i<TYPES[t].length;i++) {
        if(ext.equals(TYPES[t][i])) type=t+1;
      }
    }
    // This costs a second connection; a path that can't be read counts as not hidden.
    return isHidden(path) ? type+7 : type;
  }

  /**
   * Names in the folder, folders ending in '/'; null when the folder can't be read.
   */
  public static String[] list(String path,boolean showHidden) {
    try {
      FileConnection fc=open(path);
      // Lists all names, and the hidden ones too when showHidden is set.
      Enumeration e=fc.list("*",showHidden);
      Vector names=new Vector();
      while(e.hasMoreElements()) names.addElement(e.nextElement());
      fc.close();
      String[] result=new String[names.size()];
      names.copyInto(result);
      return result;
    } catch(Exception e) {
      // null, unlike an empty array for an empty folder, means the folder could not be read.
      return null;
    }
  }

  public static String[] listRoots() throws IOException {
    Vector roots=new Vector();
    for(Enumeration e=FileSystemRegistry.listRoots();e.hasMoreElements();) roots.addElement(e.nextElement());
    String[] result=new String[roots.size()];
    roots.copyInto(result);
    return result;
  }

  /**
   * Makes a folder when the path ends in '/', else an empty file.
   */
  public static boolean create(String path) {
    try {
      FileConnection fc=open(path);
      if(path.endsWith("/")) fc.mkdir(); else fc.create();
      fc.close();
      return true;
    } catch(Exception e) {
      return false;
    }
  }

  /**
   * Copies a file, or a folder with all it holds.
   */
  public static boolean copyFile(String from,String to) {
    // A folder given with '/' is copied under the same name without it, so to must then end in '/'
    // as well.
    if(from.endsWith("/")) return copyFile(from.substring(0,from.length()-1),to.substring(0,to.length()-1));
    try {
      if(isDir(from)) {
        String[] names=list(from+"/",true);
        // The target folder is made before its contents; the first failure stops the copy and
        // leaves what was already copied.
        if(names==null || !create(to+"/")) return false;
        for(int i=0;i<names.length;i++) {
          if(!copyFile(from+"/"+names[i],to+"/"+names[i])) return false;
        }
        return true;
      }
      FileConnection src=open(from);
      FileConnection dst=open(to);
      // Throws when to exists, so an existing file is never overwritten and the copy returns
      // false.
      dst.create();
      InputStream in=src.openInputStream();
      OutputStream out=dst.openOutputStream();
      byte[] buf=new byte[main.COPYBUFSIZE];
      int n;
      while((n=in.read(buf))>0) out.write(buf,0,n);
      out.close();
      in.close();
      dst.close();
      src.close();
      return true;
    } catch(Exception e) {
      return false;
    }
  }

  /**
   * Deletes a file or an empty folder, and a folder with contents only with force.
   */
  public static boolean deleteFile(String path,boolean force) {
    try {
      if(force && isDir(path)) {
        String dir=path.endsWith("/") ? path : path+"/";
        String[] names=list(dir,true);
        // Children go first because a folder must be empty to be deleted; a child that stays makes
        // the final delete fail.
        for(int i=0;names!=null && i<names.length;i++) deleteFile(dir+names[i],true);
      }
      FileConnection fc=open(path);
      // Without force, a folder with contents fails here and the method returns false.
      fc.delete();
      fc.close();
      return true;
    } catch(Exception e) {
      return false;
    }
  }

  /**
   * Gives the entry a new name in its folder; a folder's name may end in '/'.
   */
  public static boolean renameFile(String path,String newName) {
    try {
      FileConnection fc=open(path);
      // rename takes a bare name, not a path, and no trailing '/'.
      fc.rename(newName.endsWith("/") ? newName.substring(0,newName.length()-1) : newName);
      fc.close();
      return true;
    } catch(Exception e) {
      return false;
    }
  }

  /**
   * A file's size in bytes, negative for a folder.
   */
  public static long getSize(String path) {
    return query(path,SIZE,-1);
  }

  public static long lastModified(String path) {
    return query(path,MODIFIED,0);
  }

  /**
   * Bytes on the disk of a root such as "0:/", negative when unknown.
   */
  public static long getDiskSpaceTotal(String root) {
    return query(root,TOTAL,-1);
  }

  public static long getDiskSpaceAvailable(String root) {
    return query(root,FREE,-1);
  }
}
