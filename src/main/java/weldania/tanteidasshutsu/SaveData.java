/*
 * Keeps the game's persistent state: settings, title text, six sprite states and overlay modes,
 * and a fixed table of 128 named ints. That table is held in parallel keys and values arrays, with
 * "" marking a free slot. The whole object is Java-serialized to project.sav in app-private
 * storage. save first copies the six sprites' values in, and load copies fields back out of the
 * deserialized object; variable lookups scan the table linearly.
 */
package weldania.tanteidasshutsu;

import android.app.Activity;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * セーブデータを扱うクラス
 */
public class SaveData implements Serializable {
  final static int NUMBER_OF_VARIABLES = 128;
  public int selectedIndex = -1;
  public int selectedSlot = -1;
  public int progress = 0;
  public boolean soundOn = true;
  public boolean hintOn = true;
  public String title;
  public String subtitle;
  String[] keys = new String[NUMBER_OF_VARIABLES];
  int[] values;
  public int[] states;
  public int[] layers;

  public SaveData()
  {
    for (int i = 0; i < NUMBER_OF_VARIABLES; i++) {
      keys[i] = "";
    }
    values = new int[NUMBER_OF_VARIABLES];
    states = new int[6];
    layers = new int[6];
    for(int i = 0; i < 6; i++) {
      states[i] = layers[i] = 0;
    }
  }

  /** セーブデータを読み込む */
  public void load(Activity activity) {
    try (FileInputStream fin = activity.openFileInput("project.sav");
         ObjectInputStream ois = new ObjectInputStream(fin)) {
      // All reading happens before any field is assigned, so a missing file or read error leaves
      // this object unchanged. selectedIndex, selectedSlot and progress are never restored, and
      // the arrays are taken over rather than copied.
      SaveData saveData = (SaveData) ois.readObject();
      title = saveData.title;
      subtitle = saveData.subtitle;
      soundOn = saveData.soundOn;
      hintOn = saveData.hintOn;
      states = saveData.states;
      layers = saveData.layers;
      keys = saveData.keys;
      values = saveData.values;
    } catch (IOException e) {
    } catch (ClassNotFoundException e) {
    }
  }

  /** セーブデータを保存する */
  public void save(Activity activity, Sprite[] sprites) {
    // sprites must hold at least six entries, one per saved state and layer.
    for(int i = 0; i < 6; i++) {
      states[i] = sprites[i].getState();
      layers[i] = sprites[i].getOverlayMode();
    }
    try (FileOutputStream fos = activity.openFileOutput("project.sav.tmp", Context.MODE_PRIVATE);
         ObjectOutputStream oos = new ObjectOutputStream(fos)) {
      // Write failures are ignored. The whole file replaces project.sav only once written, so a
      // failed write keeps the last save.
      oos.writeObject(this);
      // Closing here flushes the stream, so the file is complete before the rename below.
      oos.close();
      activity.getFileStreamPath("project.sav.tmp").renameTo(activity.getFileStreamPath("project.sav"));
    } catch (IOException e) {
    }
  }

  /** 変数を削除する */
  public boolean remove(String key) {
    for (int i = 0; i < NUMBER_OF_VARIABLES; i++) {
      if (key.equals(keys[i])) {
        keys[i] = "";
        values[i] = 0;
        return true;
      }
    }
    return false;
  }

  /** 変数を追加または置換する */
  public boolean put(String key, int value) {
    // An existing key is updated first, so a key never takes two slots; only then is the first
    // free slot used, and false means all 128 are taken.
    for (int i = 0; i < NUMBER_OF_VARIABLES; i++) {
      if (key.equals(keys[i])) {
        values[i] = value;
        return true;
      }
    }
    for (int i = 0; i < NUMBER_OF_VARIABLES; i++) {
      if ("".equals(keys[i])) {
        keys[i] = key;
        values[i] = value;
        return true;
      }
    }
    return false;
  }

  /** 変数を取得する */
  public boolean get(String key, int[] value) {
    for (int i = 0; i < NUMBER_OF_VARIABLES; i++) {
      if (keys[i].equals(key)) {
        // value is an out-parameter: value[0] receives the stored int, or 0 when the key is
        // absent; e.g. after put("k", 5) it gets 5. Passing null just tests presence, as contains
        // does.
        if (value != null)
          value[0] = values[i];
        return true;
      }
    }
    if (value != null)
      value[0] = 0;
    return false;
  }

  /** 変数が設定されているかを確認する */
  public boolean contains(String key) {
    return get(key, null);
  }
}
