/*
 * Stand-in for MMAPI's VideoControl, which MicroEmulator lacks: the members the video canvas calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

  int USE_DIRECT_VIDEO = 1;

  Object initDisplayMode(int mode, Object container);

  void setDisplayFullScreen(boolean fullScreen) throws MediaException;

  void setVisible(boolean visible);
}
