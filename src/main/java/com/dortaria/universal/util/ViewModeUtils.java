package com.dortaria.universal.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The view mode chosen for one screen class, kept in the app's SharedPreferences. Modes: 0
 * compact, 1 normal (the default), 2 header rows.
 */
public class ViewModeUtils {
    private final SharedPreferences preferences;
    private final String key;

    public ViewModeUtils(Context context, Class screen) {
        // One preferences file for all screens. The key is the class name, so renaming or moving
        // the class brings back mode 1.
        preferences = context.getSharedPreferences("view_modes", Context.MODE_PRIVATE);
        key = screen.getName();
    }

    public int getViewMode() {
        return preferences.getInt(key, 1);
    }

    public void setViewMode(int mode) {
        // apply writes to disk later, but getViewMode already sees the new value.
        preferences.edit().putInt(key, mode).apply();
    }
}
