package com.bribevan.ecnsflutter;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's boolean settings, kept in its default shared preferences.
 */
public class SettingsState {
    public static boolean getStateByKeyDefault(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
