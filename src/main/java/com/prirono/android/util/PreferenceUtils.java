/*
 * Stores Twitter sign-in state and a search history in the private "ebon_settings" preferences
 * file, each value under its own key, and commits every write synchronously. The Twitter getters
 * return "" or false when nothing is stored. The search history is kept as one JSON array string,
 * written and read with Jackson. updateSearchHistory and clearSearchHistory are built on the
 * history read and write methods.
 */
package com.prirono.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PreferenceUtils
{
    public static void setTwitterAccessToken(Context context, String oauth_token)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_KEY_OAUCH_TOKEN, oauth_token);
        editor.commit();
    }

    public static String getTwitterAccessToken(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PREF_KEY_OAUCH_TOKEN, "");
    }

    public static void setTwitterAccessSecret(Context context, String oauth_token_secret)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_KEY_OAUCH_SECRET, oauth_token_secret);
        editor.commit();
    }

    public static String getTwitterAccessSecret(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PREF_KEY_OAUCH_SECRET, "");
    }

    /**
     * TwitterHandler checks only this flag before building an access token from the stored token
     * and secret. The token and secret are therefore expected to be saved before the flag is set
     * to true.
     */
    public static void setIsTwitterLogin(Context context, boolean isLogin)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PREF_KEY_TWITTER_LOGIN, isLogin);
        editor.commit();
    }

    public static boolean getIsTwitterLogin(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
    }

    public static void setSearchHistory(Context ctx, List<String> searchHistory)
    {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        ObjectMapper mapper = new ObjectMapper();
        try
        {
            // A list such as ["b","a"] is stored as the string ["b","a"]. If conversion fails,
            // nothing is written and the old value stays.
            String jsonString = mapper.writeValueAsString(searchHistory);
            editor.putString(PREF_KEY_SEARCH_HISTORY, jsonString);
            editor.commit();
        }
        catch (JsonProcessingException e)
        {
            Log.e(TAG, "Error in saving search history", e);
        }
    }

    public static List<String> getSearchHistory(Context ctx)
    {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // When no history is stored, the "{}" default is not a JSON array. The read then falls
        // into the catch and logs, and the empty list created below is returned.
        String jsonString = settings.getString(PREF_KEY_SEARCH_HISTORY, "{}");

        ObjectMapper mapper = new ObjectMapper();
        List<String> searchHistory = new ArrayList<String>();
        try
        {
            searchHistory = mapper.readValue(jsonString,
                    mapper.getTypeFactory().constructCollectionType(List.class, String.class));
        }
        catch (IOException e)
        {
            Log.e(TAG, "Error in reading search history", e);
        }
        return searchHistory;
    }

    public static List<String> updateSearchHistory(Context ctx, String searchString)
    {
        List<String> searchHistory = getSearchHistory(ctx);
        // A term is added only if it is new, and it goes at the front, so the list runs newest
        // first. For example, ["b","a"] plus "c" gives ["c","b","a"], while adding "a" leaves the
        // list unchanged, with "a" in its old place. The list has no size limit.
        if (!searchHistory.contains(searchString))
        {
            List<String> newSearchHistory = new ArrayList<String>();
            newSearchHistory.add(searchString);
            newSearchHistory.addAll(searchHistory);
            setSearchHistory(ctx, newSearchHistory);
            searchHistory = newSearchHistory;
        }
        return searchHistory;
    }

    public static List<String> clearSearchHistory(Context ctx)
    {
        // Writes an empty JSON array under the history key only. The Twitter keys are kept, unlike
        // AccessTokenKeeper.clear, which empties the whole file.
        List<String> searchHistory = new ArrayList<String>();
        setSearchHistory(ctx, searchHistory);
        return searchHistory;
    }

    private static final String TAG = "PreferenceUtils";
    private static final String PREFS_NAME = "ebon_settings";
    private static final String PREF_KEY_SEARCH_HISTORY = "searchHistory";
    private static final String PREF_KEY_OAUCH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUCH_SECRET = "oauth_token_secret";
    private static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
}
