/*
 * Plays one audio file full-screen with a looping player, an animated picture and a scrolling file
 * name, and can step to the previous or next playable entry of main.FileSelect. playSound creates
 * and prefetches the Player, which is held in a static field, applies the stored volume and mute,
 * and starts an animation thread when none is running. That thread's run method starts playback,
 * then repaints every 300 ms while running is true. keyPressed handles pause and resume, volume,
 * mute, track skipping and exit, and replaces or nulls the shared player while the thread is still
 * reading it.
 */
package filemanager;

import com.vmx.gkcCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class cvsPlayer extends gkcCanvas implements PlayerListener, Runnable
{
    /**
     * frameIndex cycles 0..3 to pick the animation image; scrollPos is the first character of the
     * file name shown in the heading.
     */
    public int frameIndex, scrollPos;
    /**
     * paused tells a paused player apart from a stopped one, since both sit in the PREFETCHED
     * state; running keeps the animation loop alive.
     */
    public boolean scrollReverse, running, paused;
    public Thread animThread;
    /**
     * Position of the current track in main.FileSelect, from which playNext and playPrevious start
     * their search.
     */
    public int selectedIndex;
    /**
     * halfWidth splits the background image into a left and a right half, each drawn against its
     * own screen edge.
     */
    public int canvasWidth, canvasHeight, halfWidth;
    public String filePath;
    public String fileName;

    public VolumeControl volumeControl;
    /**
     * Static, so the static stopPlayback can reach it; null after a stop, before a load, or when a
     * load fails.
     */
    private static Player player;
    public Displayable returnScreen;

    public cvsPlayer()
    {
        frameIndex = 0;
	scrollPos = 0;
	scrollReverse = false;
        animThread = null;
	// Sizes are read only after switching to full screen, so paint lays out against the whole
	// canvas.
	this.setFullScreenMode(true);
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        halfWidth = canvasWidth / 2;
    }

    public void playSound(String strSoundFileName, Displayable returnScreen)
    {
        this.returnScreen = returnScreen;
        // Cleared first so that a failed createPlayer leaves it null and no animation thread is
        // started for it.
        player = null;
        selectedIndex = main.FileSelect.getSelectedIndex();
        filePath = strSoundFileName;
        // Name after the last '/', e.g. "music/a.mp3" gives "a.mp3"; with no '/' lastIndexOf
        // returns -1 and the whole path is kept.
        fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        try
        {
            player = Manager.createPlayer("file:///" + strSoundFileName);
            player.realize();
            player.prefetch();
            // Applying the stored level and mute here carries the user's settings over from one
            // track to the next.
            volumeControl = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
            volumeControl.setLevel(options.volume);
            volumeControl.setMute(options.muted);
            player.addPlayerListener(this);
            // A loop count of -1 repeats the track without end, so no end-of-media handling is
            // needed.
            player.setLoopCount(-1);
            scrollPos = 0;
        } catch (Exception e) {
            System.out.println("Error while loading file " + strSoundFileName);
            e.printStackTrace();
            running = false;
            animThread = null;
        }
        // The animation thread is created once and reused for later tracks; a track that fails to
        // load ends it, and the next one that loads starts a new one. When it first runs, its run
        // method starts playback itself.
        if (animThread == null && player != null)
        {
            animThread = new Thread(this);
            animThread.start();
        }
        setLightOn();
    }

    public final void paint(Graphics g)
    {
        /* Draw background */
        g.drawRegion(images.img_player, 0, 0, halfWidth, 146, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The source image is 132 pixels wide: the right half is taken from 132 - halfWidth and
        // drawn to end at the right edge, e.g. width 176 gives halfWidth 88, source x 44, target x
        // 88.
        g.drawRegion(images.img_player, 132 - halfWidth, 0, halfWidth, 146, 0, canvasWidth - halfWidth, 0, Graphics.TOP | Graphics.LEFT);
        // The bottom 30 rows of the image, from y 146, form the control strip pinned to the bottom
        // of the screen.
        g.drawRegion(images.img_player, 0, 146, halfWidth, 30, 0, 0, canvasHeight - 30, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(images.img_player, 132 - halfWidth, 146, halfWidth, 30, 0, canvasWidth - halfWidth, canvasHeight - 30, Graphics.TOP | Graphics.LEFT);

        /* Draw stop and play buttons */
	g.drawImage(images.img_btn_stop, canvasWidth - 28, canvasHeight - 25, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images.img_btn_play, 7, canvasHeight - 25, Graphics.TOP | Graphics.LEFT);

        /* Draw volumebar and volume icon */
	g.setColor(0x80);
        if (options.volume == 0) {
            g.drawImage(images.img_volume_off, halfWidth - 8, canvasHeight - 15, Graphics.HCENTER | Graphics.VCENTER);
            g.fillRect(halfWidth + 4, canvasHeight - 11, 10, 1);
        } else {
            if (!options.muted)
                g.drawImage(images.img_volume_on, halfWidth - 8, canvasHeight - 15, Graphics.HCENTER | Graphics.VCENTER);
            else
                g.drawImage(images.img_volume_off, halfWidth - 8, canvasHeight - 15, Graphics.HCENTER | Graphics.VCENTER);
            // One 2-pixel bar per 25 volume steps, stacked 3 pixels apart; volume 75 draws bars at
            // i = 0, 25, 50, i.e. 12, 15 and 18 pixels above the bottom.
            for (int i = 0; i < options.volume; i+=25)
                g.fillRect(halfWidth + 4, canvasHeight - 12 - i/25*3, 10, 2);
        }

        /* Draw status */
        if (player != null && player.getState() == Player.PREFETCHED && !paused)
                main.fontRedBold.drawString(g, halfWidth - main.fontRedBold.stringWidth(main.locale.stopped)/2, canvasHeight - canvasHeight / 4 - 10, main.locale.stopped);           
        else if (player != null && player.getState() == Player.PREFETCHED && paused)
                main.fontRedBold.drawString(g, halfWidth - main.fontRedBold.stringWidth(main.locale.paused)/2, canvasHeight - canvasHeight / 4 - 10, main.locale.paused);
        // While playing, the pause icon is drawn over the play button drawn above.
        if (player != null && player.getState() == Player.STARTED) {
            g.drawImage(images.img_btn_pause, 7, canvasHeight - 25, Graphics.TOP | Graphics.LEFT);
            main.fontRedBold.drawString(g, halfWidth - main.fontRedBold.stringWidth(main.locale.playing)/2, canvasHeight - canvasHeight / 4 - 10, main.locale.playing);
        }

        /* Draw animation frame */
	g.drawImage(images.img_play[frameIndex], canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

        /* Draw heading */
        g.setColor(0x80);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // scrollText moves scrollPos on every call, so the heading advances once per repaint.
        main.fontWhiteBold.drawString(g, 7, 5, scrollText(fileName, 20));
    }

    public void playerUpdate(Player p, String s, Object obj) { }

    /**
     * Playback starts only here for a newly created thread; later tracks are started by playNext
     * and playPrevious. While player is null the loop neither repaints nor sleeps.
     */
    public void run()
    {
        this.running = true;
        startPlayback();
        while(this.running)
        {
            // Read once, as a key can drop the player between the check and the call.
            Player current = player;
            if (current != null)
            {
                // The animation advances only while playing, so a paused or stopped player shows a
                // still frame.
                if (current.getState() == Player.STARTED)
                    frameIndex = (frameIndex + 1) % 4;
                this.repaint();
                try
                {
                    Thread.sleep(300L);
                }
                catch(InterruptedException e) {}
            }
        }
        return;
    }

    public final void keyPressed(int keyCode)
    {
        if (keyCode == KEY_CANCEL || keyCode == KEY_RSK)
        {
            // The player is stopped before running is cleared, and animThread is nulled so the
            // next playSound creates a fresh thread.
            stopPlayback();
            this.running = false;
            animThread = null;
            setLightOff();
            Display.getDisplay(main.midlet).setCurrent(returnScreen);
        }
        else
        if (((keyCode == KEY_LSK) || (keyCode == KEY_DIAL)) && player != null)
	{
            // LSK or DIAL toggles between STARTED and PREFETCHED; other states are left alone.
            if (player.getState() == Player.STARTED)
                pausePlayback();
            else if (player.getState() == Player.PREFETCHED)
                startPlayback();
	}
	else
	if ((keyCode == KEY_UP || keyCode == KEY_NUM2) && player != null && options.volume <= 75 && !options.muted)
        {
            options.volume += 25;
            volumeControl.setLevel(options.volume);
        } else if ((keyCode == KEY_DOWN || keyCode == KEY_NUM8) && player != null && options.volume >= 25 && !options.muted)
        {
            options.volume -= 25;
            volumeControl.setLevel(options.volume);
        } else if (keyCode == KEY_FIRE || keyCode == KEY_NUM5) {
            if (player != null) {
                options.muted = !options.muted;
                volumeControl.setMute(options.muted);
            }
        } else if (keyCode == KEY_RIGHT || keyCode == KEY_NUM6) {
            // The current player is closed before the search, because playSound replaces the
            // static player.
            stopPlayback();
            playNext();
        } else if (keyCode == KEY_LEFT || keyCode == KEY_NUM4) {
            stopPlayback();
            playPrevious();
        }
    }
    
    /**
     * player is nulled only after both stop and close succeed; if either throws, the old reference
     * stays.
     */
    private static void stopPlayback()
    {
      	try
        {
	   player.stop();
           player.close(); 
           player = null;     
	} catch (Exception e) {
           System.out.println("Cannot stop and exit player");
           e.printStackTrace();
        }  
    }

    /**
     * stop leaves the player PREFETCHED, and the paused flag makes paint show the paused label
     * instead of stopped.
     */
    private void pausePlayback()
    {
        try
        {
           player.stop();
           paused = true;
           this.repaint();
        } catch (Exception e) {
           System.out.println("Cannot pause player");
           e.printStackTrace();
        }
    }

    private void startPlayback()
    {
        try
        {
           player.start();
           paused = false;
           this.repaint();
        } catch (Exception e) {
           System.out.println("Cannot start player");
           e.printStackTrace();
        }
    }

    /**
     * Returns a window of maxWidth characters that moves back and forth over a longer text. For a
     * 25-character name and a width of 20, maxScrollPos is 5: the window start runs 0..5, shows 5
     * twice as the direction flips, runs back to 0, then shows 0 twice. Lengths are counted in
     * characters, not pixels.
     */
    private String scrollText(String text, int maxWidth)
    {
        String result = text;
        int len = text.length();
        int maxScrollPos = len - maxWidth;
        if (len > maxWidth)
        {            
            result = text.substring(scrollPos, scrollPos + maxWidth);
            if (scrollReverse)
                scrollPos--;
            else scrollPos++;
            if (scrollPos > maxScrollPos)
            {
                scrollPos--;
                scrollReverse = !scrollReverse;
            } else if (scrollPos < 0) {
                scrollPos = 0;
                scrollReverse = !scrollReverse;
            }
        }
        return result;
    }

    /**
     * Walks forward through the list, wrapping past the last entry to index 1, until it finds an
     * entry of file type 1 or 8; after a full wrap it can land on the current track again.
     */
    private void playNext() {
        boolean repeat = true;
        int max = main.FileSelect.size() - 1;
        do
        {

            selectedIndex++;
            if(selectedIndex > max)
                selectedIndex = 1; // index 0 is skipped
            filePath = main.currentPath + main.FileSelect.getString(selectedIndex);
            if ((filesystem.fileType(filePath) == 1)
            || (filesystem.fileType(filePath) == 8))
                repeat = false;
        } while (repeat);
        // Moves the list selection to the new track, so the list shows it on return.
        main.FileSelect.setSelectedIndex(selectedIndex, true);
        playSound(filePath, returnScreen);
        // The existing animation thread does not start the new player, so playback is started
        // here.
        startPlayback();
    }

    /**
     * The same search as playNext, but backwards, wrapping from below index 1 to the last entry.
     */
    private void playPrevious() {
        boolean repeat = true;
        int max = main.FileSelect.size() - 1;
        do
        {
            selectedIndex--;
            if(selectedIndex < 1)
                    selectedIndex = max;
            filePath = main.currentPath + main.FileSelect.getString(selectedIndex);
            if ((filesystem.fileType(filePath) == 1)
            || (filesystem.fileType(filePath) == 8))
                repeat = false;
        } while (repeat);
        main.FileSelect.setSelectedIndex(selectedIndex, true);
        playSound(filePath, returnScreen);
        startPlayback();
    }
}
