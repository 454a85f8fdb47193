/*
 * Thin wrapper over one private SharedPreferences file. Every instance reads and writes the same
 * file, so a value set through one instance is seen by all.
 */
package ir.telbeza.movie.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one preferences file. An absent key reads as null, 0 or false.
 */
public class PrefManager {

    private static final String PREF_NAME = "app_prefs";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return pref.getString(key, null);
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // read right after a set returns the new value.
        pref.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        // Reading a key stored with another type, such as a string read through getInt, throws
        // ClassCastException.
        return pref.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    /**
     * After removal the key reads as its default again.
     */
    public void remove(String key) {
        pref.edit().remove(key).apply();
    }
}
