/*
 * Holds the settings as static fields with their defaults and moves them as one byte block to and
 * from the first record of the store. load reads the fields in exactly the order save writes them,
 * so a field added to one must go in at the same place in the other.
 */
package filemanager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Settings and favourites, kept in the record store "options".
 */
public class options {

  public static boolean showHidden,showDisk3,openNotSupported,muted,firstTime=true;
  /**
   * Player volume, 0 to 100 in steps of 25.
   */
  public static int volume=100;
  private static String[] favourites=new String[0];

  /**
   * The stored favourites; lstFavorite lists them from the last one.
   */
  public static String[] getStringArray() {
    // Gives the array itself, so a caller that changes it changes what save writes while
    // main.Favorite is null.
    return favourites;
  }

  public static void load() {
    try {
      RecordStore rs=RecordStore.openRecordStore("options",true);
      // With an empty store the defaults stay: firstTime true and volume 100.
      if(rs.getNumRecords()>0) {
        DataInputStream in=new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
        showHidden=in.readBoolean();
        showDisk3=in.readBoolean();
        openNotSupported=in.readBoolean();
        muted=in.readBoolean();
        firstTime=in.readBoolean();
        volume=in.readInt();
        favourites=new String[in.readInt()];
        for(int i=0;i<favourites.length;i++) favourites[i]=in.readUTF();
      }
      rs.closeRecordStore();
    } catch(Exception e) {
      System.out.println("Error loading options: "+e.getMessage());
    }
  }

  /**
   * Stores the settings and the rows of the favourites list, the first row last.
   */
  public static void save() {
    // Favorite is null until main has built its screens, and until then the array from load is
    // written back unchanged; afterwards, rows x, y, z are stored as z, y, x.
    if(main.Favorite!=null) {
      favourites=new String[main.Favorite.size()];
      for(int i=0;i<favourites.length;i++) favourites[i]=main.Favorite.getString(favourites.length-1-i);
    }
    try {
      ByteArrayOutputStream bytes=new ByteArrayOutputStream();
      DataOutputStream out=new DataOutputStream(bytes);
      out.writeBoolean(showHidden);
      out.writeBoolean(showDisk3);
      out.writeBoolean(openNotSupported);
      out.writeBoolean(muted);
      out.writeBoolean(firstTime);
      out.writeInt(volume);
      out.writeInt(favourites.length);
      for(int i=0;i<favourites.length;i++) out.writeUTF(favourites[i]);
      byte[] data=bytes.toByteArray();
      RecordStore rs=RecordStore.openRecordStore("options",true);
      // The first addRecord in an empty store gets id 1, the id that load and setRecord use.
      if(rs.getNumRecords()>0) {
        rs.setRecord(1,data,0,data.length);
      } else {
        rs.addRecord(data,0,data.length);
      }
      rs.closeRecordStore();
    } catch(Exception e) {
      System.out.println("Error saving options: "+e.getMessage());
    }
  }
}
