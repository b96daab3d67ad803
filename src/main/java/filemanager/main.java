package filemanager;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the splash at once, then loads the settings, pictures, fonts and screens,
 * raising loadStage past stagesCount so that the splash goes on.
 */
public class main extends MIDlet {

  public static main midlet;
  /**
   * True while browsing began from the favourites, false from the disk list.
   */
  public static boolean fromFavourites;
  public static strings locale;
  public static lstBuffer Buffer;
  public static lstDiskSelect DiskSelect;
  public static lstFileSelect FileSelect;
  public static lstFavorite Favorite;
  public static cvsPlayer player;
  public static cvsImageView imageview;
  public static cvsVideoPlayer videoplayer;
  public static cvsTextView textEditor;
  public static String currentPath="",currentFile="";
  public static int loadStage,stagesCount=5;
  public static ImageFont fontRed,fontRedBold,fontWhiteBold,fontBlue;
  public static final int COPYBUFSIZE=4096;

  protected void startApp() {
    // startApp runs again when the program resumes after pauseApp; loading a second time would
    // replace every screen.
    if(midlet==this) return; // resumed
    midlet=this;
    loadStage=0;
    locale=new strings();
    // locale is made first because the screens read main.locale; the splash shows before the slow
    // loading below.
    Display.getDisplay(this).setCurrent(new cvsSplash());
    options.load();
    loadStage++;
    new images();
    fontRed=new ImageFont("/font/plain",0xC00000);
    // A derived font reuses a loaded font in another colour.
    fontBlue=new ImageFont(fontRed,0x000080);
    fontRedBold=new ImageFont("/font/bold",0xC00000);
    fontWhiteBold=new ImageFont(fontRedBold,0xFFFFFF);
    loadStage++;
    Buffer=new lstBuffer();
    FileSelect=new lstFileSelect();
    Favorite=new lstFavorite();
    DiskSelect=new lstDiskSelect();
    player=new cvsPlayer();
    imageview=new cvsImageView();
    videoplayer=new cvsVideoPlayer();
    textEditor=new cvsTextView();
    loadStage++;
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
  }

  /**
   * Saves the settings and favourites and ends the program.
   */
  public static void quitApp() {
    // Also stores the favourites, read from main.Favorite.
    options.save();
    midlet.notifyDestroyed();
  }
}
