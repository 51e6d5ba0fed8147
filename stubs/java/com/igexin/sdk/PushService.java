/*
 * Stand-in for the Getui push SDK (not served by Maven): the push service. When started it hands
 * the client id of this installation (made once, then kept in the app's preferences) to
 * PushManager, which passes it on to the registered GTIntentService.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.UUID;

public class PushService extends Service {

    private static final String PREFS = "igexin_push";
    private static final String KEY_CLIENT_ID = "clientid";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        PushManager.getInstance().onClientId(getApplicationContext(), clientId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
