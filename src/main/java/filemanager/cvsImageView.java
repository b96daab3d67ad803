package filemanager;

import com.vmx.gkcCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Simple image viewer<br>
 *
 *  Controls:<br>
 * Press KEY_UP or '2' to switch to previous image file in current directory<br>
 * Press KEY_DOWN or '8' to switch to next image file in current directory<br>
 * Press KEY_CANCEL or KEY_RSK to exit viewer<br>
 * Press '#' to toggle bottom panel view
 *
 * Images larger than the screen are scaled down to fit it.
 */
public class cvsImageView extends gkcCanvas {

    //Previous screen to return
    private Displayable previous;
    //Currently displayed image
    private Image image = null;
    //Draw info
    private boolean showInfo = true;
    private int imageWidth;
    private int imageHeight;
    public int screenWidth;
    public int screenHeight;
    //Image copy location
    private int imageX;
    private int imageY;

    //rotated?
    private boolean rotated;
    //scaled?
    private boolean scaled;
    //Sprite for image rotation
    private Sprite sprite;
    
    public int selectedIndex;
    public String path;

    /**
     * Screen size is read once, after entering full-screen mode.
     */
    public cvsImageView()
    {
        this.setFullScreenMode(true);

        screenWidth = getWidth();
		screenHeight = getHeight();
    }

    /**
     * Display image stored in file
     * 
     * @param path Path to image file
     * @param previous Previous displayable which we return in case of exiting viewer
     */
    public void displayImage(String path, Displayable previous)
    {
        this.serviceRepaints();

        //Save previous screen
        this.previous = previous;
        
        // The index is kept so next/previous browsing and the info line follow the file list.
        selectedIndex=main.FileSelect.getSelectedIndex();
        this.path=path;

        image = null;
        imageWidth = -1;
        imageHeight = -1;
        imageX = 0;
        imageY = 0;
        scaled = false;
        rotated = false;

        /*
         * Try larger scale to parse images that cannot be parsed
         * with original scale.
         */
        if ((image = readImageFromFile(path, false)) == null) {

            //Try to parse image constrained by max height
            if ((image = readImageFromFile(path, 0, screenHeight)) == null) {
                //Nope, lets constrain by max width
                image = readImageFromFile(path, screenHeight, 0);
            }

            if (image != null) {
                scaled = true;
            }
        }

        //If image cannot be parsed even with scaling, nothing is shown
        if (image != null) {

            //Should we constraint image to screen
            boolean exceededHeight = image.getHeight() > screenHeight;
            boolean exceededWidth = image.getWidth() > screenWidth;

            //Do we need to constraint the image?
            if (exceededHeight || exceededWidth) {

                scaled = true;

                //Reparse image with some scaling
                if (exceededHeight && exceededWidth) {

                    //Lets first try to constraint image using its height
                    image = readImageFromFile(path, 0, screenHeight);

                    //Check if image is still bigger than screen in width
                    if (image != null && image.getHeight() * screenWidth / screenHeight < image.getWidth()) {

                        //Constraint image by width
                        if (image.getWidth() > image.getHeight()) {
                            // A landscape image will be rotated onto the portrait screen, so its
                            // width is limited by the screen height.
                            image = readImageFromFile(path, screenHeight, 0);
                        } else {
                            image = readImageFromFile(path, screenWidth, 0);
                        }
                    }
                } else if (exceededHeight) {
                    image = readImageFromFile(path, 0, screenHeight);
                } else if (exceededWidth) {

                    if (image.getWidth() > image.getHeight()) {
                        //Landscape image will be rotated, so constrain by screen height
                        image = readImageFromFile(path, screenHeight, 0);
                    } else {
                        //Constrain by screen width
                        image = readImageFromFile(path, screenWidth, 0);
                    }
                }
            }

            //The scaled reload can fail too; then nothing is shown
            if (image == null) {
                this.repaint();
                return;
            }

            imageWidth = image.getWidth();
            imageHeight = image.getHeight();

            //Create image sprite
            sprite = new Sprite(image);

            //Do we need to rotate the sprite so image can be displayed on full screen
            if (image.getWidth() > image.getHeight()) {
                // Landscape images are drawn rotated by 270 degrees; their sizes are swapped so
                // centring uses on-screen sizes.
                rotated = true;
                swapDimensions();
            }

            //Locate image on screen
            centerImage();
        }

        //Force repaint so image can be painted
        this.repaint();
    }

    /**
     * Extended method
     * Read image file scaling it to provided height and width
     *
     * @param path
     * @param desiredWidth Maximum width of the returned image or 0 for no limit
     * @param desiredHeight Maximum height of the returned image or 0 for no limit
     * @return Image or null
     */
    public final Image readImageFromFile(String path, int desiredWidth, int desiredHeight) {

        Image img = null;
        try {
            // Scaling loader from the Siemens API; any exception yields null.
            img = com.siemens.mp.lcdui.Image.createImageFromFile(path, desiredWidth, desiredHeight);
        } catch (Exception e) {
        }

        return img;
    }

    /**
     * Extended method
     * Read image file scaling it to fill maximum screen size while preserving aspect ratio
     * 
     * @param path
     * @param preserveAspectRatio
     * @return Image or null
     */
    public final Image readImageFromFile(String path, boolean preserveAspectRatio) {

        Image img = null;
        try {
            img = com.siemens.mp.lcdui.Image.createImageFromFile(path, preserveAspectRatio);
        } catch (Exception e) {
        }
        return img;
    }

    /**
     * Paint image and some info
     *
     * @param g
     */
    public final void paint(Graphics g)
    {
        //Draw image
        if (image != null) {

            //Clean screen with black color
            g.setColor(0x000000);
            g.fillRect(0, 0, screenWidth, screenHeight);

            //Rotate image if necessary
            if (rotated) {
                sprite.setTransform(Sprite.TRANS_ROT270);
            }

            //Locate image on screen
            centerImage();

            //Paint image on screen
            sprite.setPosition(imageX, imageY);
            sprite.paint(g);

        } //Show image loading status
        else {
            //Draw loading spiral
            g.drawImage(images.img_wait[0], screenWidth/2, screenHeight/2,Graphics.VCENTER | Graphics.HCENTER);
        }

		// The panel is drawn as two halves of the strip image, the right half taken from an offset
		// of 132 minus half the screen.
		if (showInfo) {

            // Draw background
            g.drawRegion(images.img_player,0 , 146 , screenWidth/2 , 30, 0, 0, screenHeight-30, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(images.img_player,132 - (screenWidth/2) , 146 , screenWidth/2 , 30, 0, screenWidth - screenWidth/2, screenHeight-30, Graphics.TOP | Graphics.LEFT);
            
            // Draw file name
            String name = main.FileSelect.getString(selectedIndex);
            main.fontRed.drawString(g, (screenWidth/2 - main.fontRed.stringWidth(name)/2), screenHeight-26, name);

			// Draw image size and scaled factor
			String info = imageWidth + " x " + imageHeight + (scaled ? main.locale.scaled : "");
            main.fontBlue.drawString(g, (screenWidth/2 - main.fontBlue.stringWidth(info)/2), screenHeight-13, info);         
		}

    }

   /**
     * Locate image in the center of screen
     */
    private void centerImage()
    {
        imageX = getWidth() / 2 - imageWidth / 2;
        imageY = getHeight() / 2 - imageHeight / 2;
    }

    /**
     * Swaps image width and height which is needed when we need to rotate it
     */
    private void swapDimensions()
    {
        int tmp = imageHeight;
        imageHeight = imageWidth;
        imageWidth = tmp;
    }

    /**
     * Exit viewer on held right soft key
     *
     * @param keyCode
     */
    public final void keyRepeated(int keyCode)
    {
        //Destroy view
        if (keyCode == KEY_RSK) {
			//back to previous menu
			Display.getDisplay(main.midlet).setCurrent(previous);
        }
    }

    /**
     *
     * @param keyCode
     */
    public final void keyPressed(int keyCode)
    {
        if (keyCode == '#') {
            showInfo = !showInfo;
            this.repaint();
            return;
        }
        else if (keyCode == KEY_DOWN || keyCode == (Canvas.KEY_NUM8)) {
            //Next image
			this.nextImage();
        }
		else if (keyCode == KEY_UP || keyCode == (Canvas.KEY_NUM2)) {
			//Previous image
			this.previousImage();
		}
		else if (keyCode == KEY_CANCEL || keyCode == KEY_RSK) {
        	//Destroy view
            //Return to previous screen
            Display.getDisplay(main.midlet).setCurrent(previous);
		}
    }
	
	/**
	 * Wraps past the last row to row 1; if no row has file type 2 or 9 the loop never ends.
	 */
	private  void nextImage()
	{
		image=null;
		this.repaint();
		
		boolean up=true;
        while (up==true) {
        	selectedIndex++;
        	if (selectedIndex > main.FileSelect.size()-1) selectedIndex = 1;
        	path=main.currentPath + main.FileSelect.getString(selectedIndex);
        	if ( (filesystem.fileType(path) == 2) || (filesystem.fileType(path) == 9)) up=false; 
        }
        main.FileSelect.setSelectedIndex(selectedIndex, true);
		this.displayImage(path, previous);
	}
	
	private void previousImage()
	{
		image=null;
		this.repaint();
		
		boolean up=true;
        while (up==true) {
        	selectedIndex--;
        	// Wraps from row 1 to the last row, skipping row 0, with the same endless loop if no
        	// image rows exist.
        	if (selectedIndex < 1) selectedIndex = main.FileSelect.size()-1;
        	path=main.currentPath + main.FileSelect.getString(selectedIndex);
        	if ( (filesystem.fileType(path) == 2) || 
				 (filesystem.fileType(path) == 9)) up=false; 
        }
        main.FileSelect.setSelectedIndex(selectedIndex, true);
		this.displayImage(path, previous);
	}
}
