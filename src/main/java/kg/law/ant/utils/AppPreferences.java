package kg.law.ant.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the default SharedPreferences, the file SettingsFragment writes "lng" and "fontSize" to.
 */
public class AppPreferences {
    private SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        // This is the default file that PreferenceFragment writes to, so settings chosen there are
        // read here without naming a file.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }
}
