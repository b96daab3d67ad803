/*
 * Stand-in for the phone's file system in MicroEmulator (--impl com.siemens.mp.io.file.PhoneFileSystem).
 * The drives 0:/, 1:/, 2:/ and 4:/ (and b:/, 3:/ where present) are subfolders of the host folder
 * named by the system property phone.root. Connector.open("file:///...") returns a
 * com.siemens.mp.io.file.FileConnection that hands on to MicroEmulator's JSR-75 connection, except
 * that it lists a folder in name order, its input streams can mark and reset,
 * openOutputStream(offset) positions without truncating, and the hidden and read-only attributes
 * are kept in the file .attributes of the host folder (host files have no hidden flag, and root
 * may write any file). A read-only entry refuses to be written, renamed or deleted.
 */
package com.siemens.mp.io.file;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.microedition.io.Connection;
import javax.microedition.io.file.FileSystemListener;

import org.microemu.cldc.file.FileSystem;
import org.microemu.cldc.file.FileSystemRegistryDelegate;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.Implementation;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;
import org.microemu.microedition.io.ConnectorDelegate;

public class PhoneFileSystem extends ConnectorAdapter implements ImplementationInitialization {

  static final String[] DRIVES = {"0:", "1:", "2:", "4:"};

  File root;
  Properties attributes = new Properties();
  ConnectorDelegate files;

  public void registerImplementation(Map parameters) {
    root = new File(System.getProperty("phone.root", System.getProperty("user.home") + "/.microemulator/phone"));
    for (int i = 0; i < DRIVES.length; i++) new File(root, DRIVES[i]).mkdirs();
    try {
      FileInputStream in = new FileInputStream(new File(root, ".attributes"));
      attributes.load(in);
      in.close();
    } catch (IOException e) {
      // no attribute is set yet
    }
    Map jsr75 = new HashMap();
    jsr75.put("fsRoot", root.getAbsolutePath());
    new FileSystem().registerImplementation(jsr75);
    files = ImplFactory.getCGFImplementation("file:///0:/");
    ImplFactory.registerGCF("file", this);
    final FileSystemRegistryDelegate registry = (FileSystemRegistryDelegate) ImplFactory.getImplementation(null, FileSystemRegistryDelegate.class);
    ImplFactory.register(FileSystemRegistryDelegate.class, new Registry(registry));
  }

  public void notifyMIDletStart() {
  }

  public void notifyMIDletDestroyed() {
  }

  public Connection open(String name, int mode, boolean timeouts) throws IOException {
    final javax.microedition.io.file.FileConnection conn = (javax.microedition.io.file.FileConnection) files.open(name, mode, timeouts);
    final String path = name.substring("file:///".length());
    final String key = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {FileConnection.class}, new InvocationHandler() {
      public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
        String n = m.getName();
        if (has(key, 'r') && (n.startsWith("openOutputStream") || n.startsWith("openDataOutputStream") || n.equals("truncate") || n.equals("rename") || n.equals("delete"))) {
          throw new IOException("Read-only: " + key);
        } else if (n.equals("openOutputStream") && args != null) {
          // Unlike JSR-75, which throws IOException when the file does not yet exist and
          // IllegalModeException on a connection opened for READ, this path creates a missing file
          // through RandomAccessFile and ignores the connection's mode.
          return positioned(new File(root, key), ((Long) args[0]).longValue());
        } else if (n.equals("openInputStream")) {
          return new BufferedInputStream(conn.openInputStream());
        } else if (n.equals("isHidden")) {
          return Boolean.valueOf(has(key, 'h'));
        } else if (n.equals("setHidden")) {
          set(key, 'h', ((Boolean) args[0]).booleanValue());
          return null;
        } else if (n.equals("canWrite")) {
          return Boolean.valueOf(!has(key, 'r') && conn.canWrite());
        } else if (n.equals("setWritable")) {
          set(key, 'r', !((Boolean) args[0]).booleanValue());
          return null;
        } else if (n.equals("list")) {
          Enumeration all = conn.list(args == null ? null : (String) args[0], true);
          boolean showHidden = args != null && ((Boolean) args[1]).booleanValue();
          java.util.List shown = new ArrayList();
          while (all.hasMoreElements()) {
            String child = (String) all.nextElement();
            if (showHidden || !has(key + "/" + (child.endsWith("/") ? child.substring(0, child.length() - 1) : child), 'h')) {
              shown.add(child);
            }
          }
          Collections.sort(shown);
          return Collections.enumeration(shown);
        }
        try {
          Object result = m.invoke(conn, args);
          if (n.equals("rename")) {
            String to = key.substring(0, key.lastIndexOf('/') + 1) + args[0];
            move(key, to.endsWith("/") ? to.substring(0, to.length() - 1) : to);
          } else if (n.equals("delete")) {
            move(key, null);
          }
          return result;
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
    });
  }

  boolean has(String key, char attribute) {
    return attributes.getProperty(key, "").indexOf(attribute) >= 0;
  }

  void set(String key, char attribute, boolean on) throws IOException {
    String value = attributes.getProperty(key, "").replace(String.valueOf(attribute), "");
    attributes.setProperty(key, on ? value + attribute : value);
    save();
  }

  void move(String from, String to) throws IOException {
    String value = (String) attributes.remove(from);
    if (value != null && to != null) attributes.setProperty(to, value);
    save();
  }

  synchronized void save() throws IOException {
    FileOutputStream out = new FileOutputStream(new File(root, ".attributes"));
    attributes.store(out, "hidden (h) and read-only (r) entries of the phone");
    out.close();
  }

  /** A stream that writes into the file from offset on, keeping what lies beyond. */
  static OutputStream positioned(File file, long offset) throws IOException {
    final RandomAccessFile raf = new RandomAccessFile(file, "rw");
    raf.seek(offset);
    return new OutputStream() {
      public void write(int b) throws IOException {
        raf.write(b);
      }

      public void write(byte[] b, int off, int len) throws IOException {
        raf.write(b, off, len);
      }

      public void close() throws IOException {
        raf.close();
      }
    };
  }

  /** The phone lists its drives in order, without the hidden b:/ and 3:/. */
  static class Registry implements FileSystemRegistryDelegate, Implementation {
    FileSystemRegistryDelegate all;

    Registry(FileSystemRegistryDelegate all) {
      this.all = all;
    }

    public Enumeration listRoots() {
      java.util.List roots = new ArrayList();
      for (Enumeration e = all.listRoots(); e.hasMoreElements();) {
        String r = (String) e.nextElement();
        if (!r.equals("b:/") && !r.equals("3:/")) roots.add(r);
      }
      Collections.sort(roots);
      return Collections.enumeration(roots);
    }

    /**
     * JSR-75 returns true when the listener is added; this registry always returns false and keeps
     * no listener, so root changes are never reported.
     */
    public boolean addFileSystemListener(FileSystemListener listener) {
      return false;
    }

    public boolean removeFileSystemListener(FileSystemListener listener) {
      return false;
    }
  }
}
