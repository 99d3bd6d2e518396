/*
 * Wipes every entry in the "ebon_settings" preferences file, which PreferenceUtils also uses, so
 * the login flag, tokens and search history are all removed.
 */
package com.prirono.android.social;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper
{
    private static final String PREFERENCES_NAME = "ebon_settings";

    public static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }
}
