/*
 * Stand-in for the Getui push SDK (not served by Maven): starts the push service and passes the
 * client id it reports to the registered GTIntentService (at once if the id is already known).
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentService;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<? extends Service> pushService) {
        clientId = null;
        context.startService(new Intent(context, pushService));
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        if (clientId != null) deliverClientId(context);
    }

    /** From the push service: the client id of this installation. */
    synchronized void onClientId(Context context, String clientId) {
        this.clientId = clientId;
        if (intentService != null) deliverClientId(context);
    }

    private void deliverClientId(Context context) {
        context.startService(new Intent(context, intentService)
                .setAction(GTIntentService.ACTION_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }
}
