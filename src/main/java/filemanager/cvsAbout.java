/*
 * Full-screen canvas that scrolls the localized about text by whole font lines between a fixed
 * header and footer, and returns to returnTo on the back key. The text is drawn first and the
 * header and footer bands are filled over it, so scrolled text is hidden under them.
 */
package filemanager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class cvsAbout extends Canvas {
	public int width, height, scroll;
	private int keyUp, keyDown, keyBack;
	
	public Displayable returnTo;
	/**
	 * Scroll limit in lines; with a 12-pixel font, scrollDown stops at 44 × 12 = 528 pixels.
	 */
	public int maxLines=44;
	
	public cvsAbout(Displayable returnTo)
	{	
		this.returnTo=returnTo;
		
		this.setFullScreenMode(true);
		
		super.getKeyCode(Canvas.LEFT);
		super.getKeyCode(Canvas.RIGHT);
	    keyDown = super.getKeyCode(Canvas.DOWN);			   
	    keyUp = super.getKeyCode(Canvas.UP);
		super.getKeyCode(Canvas.FIRE);
	    // Back is matched against the raw key code -4, not against a game action.
	    keyBack=-4;		
		
		width=this.getWidth();
		height=this.getHeight();
		main.fontBlue.getHeight();
		scroll=0;
	}
	
	public final void paint(Graphics g)
	{
		
	g.setClip(0,0,width,height);
	g.setColor(0xE0E0E0);
	g.fillRect(0,0,width,height);

	main.fontBlue.drawString(g, 5, 20-scroll, main.locale.aboutText);
	// The colour is still the background grey, so these two fills mask any text drawn in the top
	// 20 and bottom 7 pixels.
	g.fillRect(0,0,width,20);
	g.fillRect(0,height-7,width,7);
	g.drawImage(images.icon,2,2,Graphics.TOP | Graphics.LEFT);
	main.fontRed.drawString(g, 20,5,main.locale.aboutTitle);
	
	g.setColor(0x008000);
	g.drawLine(0,18,width,18);
	g.drawLine(0,height-7,width,height-7);
	
	g.drawImage(images.img_arrow, width/2, height, Graphics.BOTTOM | Graphics.HCENTER);
	
	main.fontRed.drawString(g, width-7, height-8,"x");
	
	}
	
	public final void keyPressed(int k)
	{
	if (k == keyBack) {
		Display.getDisplay(main.midlet).setCurrent(returnTo);
	} else if(k == keyDown || k == (Canvas.KEY_NUM8)) {
		scrollDown();
	} else if(k == keyUp || k == (Canvas.KEY_NUM2)) {
		scrollUp();
	}
	this.repaint();
	}
	
	public final void keyRepeated(int k)
	{
	if(k == keyDown || k == (Canvas.KEY_NUM8)) {
		scrollDown();
	} else if(k == keyUp || k == (Canvas.KEY_NUM2)) {
		scrollUp();
	}
	this.repaint();
	}
	
	public final void scrollUp()
	{
		scroll -= (main.fontBlue.getHeight());
		if (scroll < 0) {
			scroll=0;
		}
	}
	
	public final void scrollDown()
	{
		scroll += (main.fontBlue.getHeight());
		// Compares whole lines scrolled; one step past the limit snaps back to exactly maxLines
		// lines.
		if (scroll/main.fontBlue.getHeight() > maxLines) {
			scroll = maxLines * main.fontBlue.getHeight();
		}
	}
}
