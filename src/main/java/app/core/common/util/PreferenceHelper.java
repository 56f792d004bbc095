/*
 * Typed reads and writes on one app-private SharedPreferences file chosen by name, one helper per
 * file.
 */
package app.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one named SharedPreferences file. A missing key reads as "", 0 or
 * false.
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;

    public PreferenceHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * A key stored as another type makes the typed getter throw ClassCastException instead of
     * returning the default.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
