/*
 * Wraps one private SharedPreferences file with typed getters and setters. Getters fall back to
 * false, an empty string, 0 or -1 when a key is absent, and each setter writes one key and commits
 * it synchronously before returning.
 */
package sa.com.renrelio.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesProvider {

    SharedPreferences pref;
    /**
     * Each set call replaces this editor, so it only ever holds the most recent edit.
     */
    SharedPreferences.Editor editor;

    public PreferencesProvider(Context applicationContext) {

        pref = applicationContext.getSharedPreferences("DriverPref", Context.MODE_PRIVATE);
    }

    public boolean getPrefBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    public String getPrefString(String key) {
        return pref.getString(key, "");
    }

    public int getPrefInt(String key) {
        return pref.getInt(key, 0);
    }

    public int getPrefInt(String key, int val) {
        return pref.getInt(key, val);
    }

    public float getPrefFloat(String key) {
        // An absent float key reads as -1, unlike the int getter's 0, so -1 can mark a value that
        // was never set.
        return pref.getFloat(key, -1);
    }

    public void setPrefBoolean(String key, boolean val) {
        editor = pref.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public void setPrefString(String key, String val) {
        editor = pref.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public void setPrefInt(String key, int val) {
        editor = pref.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public void setPrefFloat(String key, float val) {
        editor = pref.edit();
        editor.putFloat(key, val);
        editor.commit();
    }


}
