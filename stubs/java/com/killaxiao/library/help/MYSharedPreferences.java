// Stand-in for the maker's helper library (com.killaxiao.library), written for this app; not the library's code.
package com.killaxiao.library.help;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store over the app's SharedPreferences.
 */
public class MYSharedPreferences {

    private static final String FILE_NAME = "killaxiao_library_prefs";

    private final SharedPreferences preferences;

    public MYSharedPreferences(Context context) {
        if (context == null) {
            preferences = null;
        } else {
            Context app = context.getApplicationContext();
            preferences = (app != null ? app : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /** The stored value, false when it was never stored. */
    public boolean getBoolean(String key) {
        return preferences != null && preferences.getBoolean(key, false);
    }

    /** Stores the value at once (commit), so a read right after sees it. */
    public void putBoolean(String key, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).commit();
        }
    }
}
