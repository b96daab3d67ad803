/*
 * Stand-in for the Siemens file connection type: the phone's connection is the JSR-75 one under
 * Siemens' name. PhoneFileSystem makes Connector.open("file:///...") return it.
 */
package com.siemens.mp.io.file;

public interface FileConnection extends javax.microedition.io.file.FileConnection {
}
