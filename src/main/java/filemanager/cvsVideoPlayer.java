/*
 * Plays a video file full screen on this canvas through MMAPI. playVideo builds and starts a
 * Player that draws straight onto the canvas and remembers the screen to return to. Both the stop
 * keys and a failure to play go through stopVideo before that screen is shown again. The player
 * field is the state they share, and it is null whenever nothing plays.
 */
package filemanager;

import com.vmx.gkcCanvas;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Full-screen video player: plays the file on itself; the right soft key or the red key stops it
 * and returns.
 */
public class cvsVideoPlayer extends gkcCanvas {

  public Player player;
  public Displayable returnScreen;

  public cvsVideoPlayer() {
    this.setFullScreenMode(true);
  }

  /**
   * Order matters: the player must be realized before its VideoControl can be fetched, and the
   * display mode must be set before the video is made visible and started.
   */
  public void playVideo(String path,Displayable returnScreen) {
    this.returnScreen=returnScreen;
    try {
      player=Manager.createPlayer("file:///"+path);
      player.realize();
      VideoControl video=(VideoControl) player.getControl("VideoControl");
      video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO,this);
      video.setDisplayFullScreen(true);
      video.setVisible(true);
      player.start();
      setLightOn();
      repaint();
    } catch(Exception e) {
      System.out.println("Cannot play video "+path);
      // Releases a player that was made before the failure, so nothing stays open; the alert gives
      // way to returnScreen after 3000 ms.
      stopVideo();
      Alert alert=new Alert(main.locale.error,main.locale.videoNotPlayable,images.img_error,null);
      alert.setTimeout(3000);
      Display.getDisplay(main.midlet).setCurrent(alert,returnScreen);
    }
  }

  public void paint(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0,0,getWidth(),getHeight());
  }

  public void keyPressed(int keyCode) {
    if(keyCode==KEY_RSK || keyCode==KEY_CANCEL) {
      stopVideo();
      setLightOff();
      Display.getDisplay(main.midlet).setCurrent(returnScreen);
    }
  }

  /**
   * stop may throw, for example on a player that never started, so it is caught on its own and
   * close still runs; nulling the field makes a second call do nothing.
   */
  private void stopVideo() {
    if(player!=null) {
      try {
        player.stop();
      } catch(Exception e) {
        System.out.println("Cannot stop video");
      }
      player.close();
      player=null;
    }
  }
}
