/*
 * Shows a splash image with a red progress bar for main.loadStage out of main.stagesCount. A
 * background thread repaints every 100 ms until the stage count is passed, waits half a second,
 * then shows the EULA form on first run or main.DiskSelect otherwise.
 */
package filemanager;

import com.vmx.gkcCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class cvsSplash extends gkcCanvas implements Runnable
{
    public Thread repaintThread;
    public int screenWidth, screenHeight;
    public Image splashImage;

    public cvsSplash() {
	this.setFullScreenMode(true);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        repaintThread = new Thread(this);
        repaintThread.start();
        try {
            // The small image is used only when both sides are under 131 pixels; any larger side
            // selects the 132x176 image.
            if (screenHeight < 131 && screenWidth < 131) {
                splashImage = Image.createImage("/img/splash130-130.png");
            } else {
                splashImage = Image.createImage("/img/splash132-176.png");
            }
        } catch (IOException e) {
            splashImage = null;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(0xff0000);
        if ((main.loadStage > main.stagesCount) || (main.loadStage < 0))
            g.fillRect(2, 2, screenWidth -4, 3); // Out of range, fill the whole bar
        else
            g.fillRect(2, 2, (screenWidth - 4) * main.loadStage / main.stagesCount, 3);
    }

    public void run() {
        try {
            // The loop ends once loadStage exceeds stagesCount; an exception also ends it and goes
            // straight to the final pause.
            while (main.loadStage <= main.stagesCount) {
                Thread.sleep(100);
                repaint();
            }
        } catch (Exception e) {
        }
        try { Thread.sleep(500); } catch(Exception e) {}
        if (options.firstTime)
            Display.getDisplay(main.midlet).setCurrent(new frmEULA());
        else
            Display.getDisplay(main.midlet).setCurrent(main.DiskSelect);
    }
}
