/*
 * Wraps the app's default SharedPreferences with string and boolean getters and setters that
 * reject null keys and values. Building it also compares the app label with a fixed name and
 * finishes the passed Activity when they differ.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Objects;

import rappid.in.ots.R;

public class PreferenceStore {
    private final SharedPreferences prefs;
    /**
     * Returned by getString when a key is absent, so callers get an empty string rather than null.
     */
    private String defaultValue = "";

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The Activity cast inside runs only when the names differ, so a non-Activity context
        // throws ClassCastException in that case alone.
        checkAppName(context);
    }

    // Closes the calling activity when the app label has been changed
    private void checkAppName(Context context) {
        String requiredName = "OTS for Salesman";
        String currentName = context.getString(R.string.app_name);
        // Case-insensitive, so a label of "ots for salesman" matches; finish() does not stop this
        // constructor, and the store is still returned.
        if (!currentName.equalsIgnoreCase(requiredName)) {
            ((Activity) context).finish();
        }
    }

    public void requireKey(String key) {
        Objects.requireNonNull(key);
    }
    public void requireValue(String value) {
        Objects.requireNonNull(value);
    }
    public void clearAll() {
        // Removes every key in the default preferences, including any written by other code
        // sharing that file; apply writes to disk in the background.
        prefs.edit().clear().apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return prefs.getBoolean(key, false);
    }

    public String getString(String key) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        requireKey(key);
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        requireKey(key);
        requireValue(value);
        // requireKey and requireValue throw NullPointerException before anything is written.
        prefs.edit().putString(key, value).apply();
    }
}
