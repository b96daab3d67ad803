/*
 * Stand-in for the phone's media system (MMAPI), replacing MicroEmulator's skeleton Manager:
 * createPlayer(locator) gives a player for a sound or video file on the phone. The player keeps
 * the MMAPI states, its loop count, its volume and mute and tells its listeners, but nothing is
 * heard or shown (these machines have no sound device).
 */
package javax.microedition.media;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

import org.microemu.midp.media.BasicPlayer;

public final class Manager {

  static final String[] VIDEO = {".3gp", ".mp4", ".avi", ".mpg", ".mpeg"};

  public static Player createPlayer(String locator) throws IOException, MediaException {
    FileConnection file = (FileConnection) Connector.open(locator, Connector.READ);
    boolean exists = file.exists() && !file.isDirectory();
    file.close();
    if (!exists) throw new MediaException("Cannot open " + locator);
    String name = locator.toLowerCase();
    for (int i = 0; i < VIDEO.length; i++) {
      if (name.endsWith(VIDEO[i])) return new PhonePlayer(true);
    }
    return new PhonePlayer(false);
  }

  static class PhonePlayer extends BasicPlayer implements VolumeControl, VideoControl {
    boolean video, muted;
    int level = 100;

    PhonePlayer(boolean video) {
      this.video = video;
    }

    void tell(String event, Object data) {
      for (int i = 0; i < getListenersVector().size(); i++) {
        ((PlayerListener) getListenersVector().elementAt(i)).playerUpdate(this, event, data);
      }
    }

    void open() {
      if (getState() == CLOSED) throw new IllegalStateException("closed");
    }

    public void realize() {
      open();
      if (getState() == UNREALIZED) setState(REALIZED);
    }

    public void prefetch() {
      realize();
      if (getState() == REALIZED) setState(PREFETCHED);
    }

    public synchronized void start() {
      prefetch();
      if (getState() != STARTED) {
        setState(STARTED);
        // The event data is always 0 here, where MMAPI passes the media time, and no END_OF_MEDIA
        // ever follows, so a started player stays STARTED until stop or close.
        tell(PlayerListener.STARTED, new Long(0));
      }
    }

    public synchronized void stop() {
      open();
      if (getState() == STARTED) {
        setState(PREFETCHED);
        tell(PlayerListener.STOPPED, new Long(0));
      }
    }

    public void close() {
      if (getState() != CLOSED) {
        setState(CLOSED);
        tell(PlayerListener.CLOSED, null);
      }
    }

    public String getContentType() {
      // MMAPI reports the content's actual type; this stub gives one of two fixed values, chosen
      // only by the locator's extension.
      return video ? "video/3gpp" : "audio/x-wav";
    }

    public Control[] getControls() {
      return video ? new Control[] {this, (VideoControl) this} : new Control[] {this};
    }

    public Control getControl(String type) {
      if (type.endsWith("VolumeControl")) return this;
      if (video && type.endsWith("VideoControl")) return (VideoControl) this;
      return null;
    }

    public void setMute(boolean mute) {
      muted = mute;
      tell(PlayerListener.VOLUME_CHANGED, this);
    }

    public boolean isMuted() {
      return muted;
    }

    public int setLevel(int level) {
      this.level = Math.max(0, Math.min(100, level));
      tell(PlayerListener.VOLUME_CHANGED, this);
      return this.level;
    }

    public int getLevel() {
      return level;
    }

    public Object initDisplayMode(int mode, Object container) {
      return null;
    }

    public void setDisplayFullScreen(boolean fullScreen) {
    }

    public void setVisible(boolean visible) {
    }
  }
}
