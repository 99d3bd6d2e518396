/*
 * Receives broadcast intents, logs each intent's string form at info level under the "Push" tag,
 * and reads its action; a helper walks the key set of an intent's extras.
 */
package com.prirono.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Set;

public class IntentReceiver extends BroadcastReceiver
{
    private static final String logTag = "Push";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i(logTag, "Received intent: " + intent.toString());
        String action = intent.getAction();
    }

    private void logPushExtras(Intent intent)
    {
        Set<String> keys = intent.getExtras().keySet();

        for (String key : keys) {
        }
    }
}
