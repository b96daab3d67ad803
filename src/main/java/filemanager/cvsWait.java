package filemanager;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.RepaintTask;

/**
 * Wait screen: shows itself and turns the wait animation while it reads main.currentPath into
 * main.FileSelect, then shows the listing. The reading starts once it is on show, so the listing
 * comes after it also where a caller shows it again.
 */
public class cvsWait extends Canvas implements Runnable {

  public int frame;
  public Timer timer;
  public boolean started;

  public cvsWait() {
    Display.getDisplay(main.midlet).setCurrent(this);
    timer=new Timer();
    // Repaints every 200 ms; each paint moves frame through 0 to 3, so img_wait needs four
    // pictures.
    timer.schedule(new RepaintTask(this),0,200);
  }

  protected void showNotify() {
    // The listing starts only once, however often the screen is shown again.
    if(!started) {
      started=true;
      new Thread(this).start();
    }
  }

  public void run() {
    main.FileSelect.listFiles();
    main.FileSelect.listTypes();
    // The animation stops before the listing replaces this screen.
    timer.cancel();
    Display.getDisplay(main.midlet).setCurrent(main.FileSelect);
  }

  public void paint(Graphics g) {
    g.setColor(0xFFFFFF);
    g.fillRect(0,0,getWidth(),getHeight());
    g.drawImage(images.img_wait[frame],getWidth()/2,getHeight()/2,Graphics.HCENTER | Graphics.VCENTER);
    frame=(frame+1)%4;
  }
}
