/*
 * Loads each bitmap the application draws from the /img resources into public static fields, so
 * other screens can use images.xxx directly after one construction. Until the constructor runs,
 * every field is null. Loading bumps main.loadStage three times along the way. The first
 * IOException ends loading at that point: the images not yet loaded stay null and the error is
 * only printed to the console.
 */
package filemanager;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class images {

  public static Image imgBk,img_drv,img_card,img_arrow,img_folder,img_folderH,img_back,img_favour,img_question,img_error,img_ok,img_warn,img_sel,img_selAll,img_deselAll,img_mnu_select,img_mnu_rename,img_mnu_paste,img_mnu_copy,img_mnu_move,img_mnu_exit,img_mnu_delete,img_mnu_about,img_mnu_props,img_mnu_newfolder,img_mnu_options,img_mnu_new_file,img_mnu_clipboard;
  public static Image img_player,img_btn_play,img_btn_stop,img_btn_pause,img_volume_on,img_volume_off;
  public static Image icon;

  /**
   * Slots 0 to 6 and 7 to 13 hold two icon sets whose file names differ by a trailing underscore;
   * the slot used is the value returned by filesystem.fileType.
   */
  public static Image[] img_file=new Image[14];
  /**
   * Four frames each for the playing and waiting animations.
   */
  public static Image[] img_play=new Image[4];
  public static Image[] img_wait=new Image[4];

  public images() {
    try {
      int h;
      int w;
      // A cvsEmpty screen is made only to ask for the display height and width before any real
      // screen exists.
      cvsEmpty EmptyForm=new cvsEmpty();
      Displayable empty=EmptyForm;

      // Detect display size for optimal loading appropriate size of splash screen
      h=empty.getHeight();
      w=empty.getWidth();
      // Either side reaching 131 picks the larger splash: a 132x176 screen takes splash132-176, a
      // 130x130 screen takes splash130-130.
      if(h >= 131 || w >= 131 ) {
        imgBk=Image.createImage("/img/splash132-176.png");
      } else {
        imgBk=Image.createImage("/img/splash130-130.png");
      }

      icon=Image.createImage("/img/icon.png");
      img_arrow=Image.createImage("/img/arrows.png");

      //Load images for audio player
      img_player=Image.createImage("/img/player_ui.png");
      img_btn_play=Image.createImage("/img/btn_play.png");
      img_btn_stop=Image.createImage("/img/btn_stop.png");
      img_btn_pause=Image.createImage("/img/btn_pause.png");
      img_volume_on=Image.createImage("/img/volume_on.png");
      img_volume_off=Image.createImage("/img/volume_off.png");

      //Disks icons
      img_drv=Image.createImage("/img/drive.png");
      img_card=Image.createImage("/img/mmc.png");
      img_folder=Image.createImage("/img/folder.png");
      img_folderH=Image.createImage("/img/folder_hidden.png");

      //File select back & wait animation
      img_back=Image.createImage("/img/back.png");
      img_wait[0]=Image.createImage("/img/wait1.png");
      // Progress marks are spread through loading: after the first wait frame, after the select
      // icons and after the menu icons.
      main.loadStage++;
      img_wait[1]=Image.createImage("/img/wait2.png");
      img_wait[2]=Image.createImage("/img/wait3.png");
      img_wait[3]=Image.createImage("/img/wait4.png");

      // Playing melody ani
      img_play[0]=Image.createImage("/img/play1.png");
      img_play[1]=Image.createImage("/img/play2.png");
      img_play[2]=Image.createImage("/img/play3.png");
      img_play[3]=Image.createImage("/img/play4.png");

      // Favourites icon
      img_favour=Image.createImage("/img/favourites.png");

      // Error icons
      img_error=Image.createImage("/img/symbol_error.png");
      img_question=Image.createImage("/img/symbol_question.png");
      img_ok=Image.createImage("/img/symbol_ok.png");

      // Select icons
      img_sel=Image.createImage("/img/sel.png");
      img_selAll=Image.createImage("/img/sel_all.png");
      img_deselAll=Image.createImage("/img/desel_all.png");
      main.loadStage++;
      img_warn=Image.createImage("/img/symbol_warn.png");

      // Menu commands
      img_mnu_select=Image.createImage("/img/mnu_select.png");
      img_mnu_rename=Image.createImage("/img/mnu_rename.png");
      img_mnu_paste=Image.createImage("/img/mnu_paste.png");
      img_mnu_copy=Image.createImage("/img/mnu_copy.png");
      img_mnu_move=Image.createImage("/img/mnu_move.png");
      img_mnu_exit=Image.createImage("/img/mnu_exit.png");
      img_mnu_delete=Image.createImage("/img/mnu_delete.png");
      img_mnu_about=Image.createImage("/img/mnu_about.png");
      img_mnu_props=Image.createImage("/img/mnu_props.png");
      img_mnu_newfolder=Image.createImage("/img/mnu_newfolder.png");
      img_mnu_options=Image.createImage("/img/mnu_options.png");
      img_mnu_new_file=Image.createImage("/img/mnu_new_file.png");
      img_mnu_clipboard=Image.createImage("/img/mnu_clipboard.png");

      //Loading stage
      main.loadStage++;

      // File icons
      img_file[0]=Image.createImage("/img/file.png");
      img_file[1]=Image.createImage("/img/melody.png");
      img_file[2]=Image.createImage("/img/picture.png");
      img_file[3]=Image.createImage("/img/video.png");
      img_file[4]=Image.createImage("/img/text.png");
      img_file[5]=Image.createImage("/img/archive.png");
      img_file[6]=Image.createImage("/img/tmo.png");
      img_file[7]=Image.createImage("/img/file_.png");
      img_file[8]=Image.createImage("/img/melody_.png");
      img_file[9]=Image.createImage("/img/picture_.png");
      img_file[10]=Image.createImage("/img/video_.png");
      img_file[11]=Image.createImage("/img/text_.png");
      img_file[12]=Image.createImage("/img/archive_.png");
      img_file[13]=Image.createImage("/img/tmo_.png");     
    } catch(IOException e) {
      // After a failure execution continues, so callers may meet null images.
      System.out.println("Error loading images: "+e.getMessage());
    }
  }
}
