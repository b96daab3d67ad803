/*
 * Canvas whose paint draws nothing, so it shows no content.
 */
package filemanager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class cvsEmpty extends Canvas {
	
	public cvsEmpty()
	{	
		
	}
	
	public final void paint(Graphics g)
	{
	}
}
