/*
 * Stand-in for the LitePal ORM (not served by Maven): the base Application that hands the
 * application Context to DataSupport, which opens its SQLite database with it.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    /**
     * The Context of the running application; DataSupport reopens its database when this changes.
     */
    public static Context getContext() {
        if (sContext == null) {
            // LitePal throws its own GlobalException here, not IllegalStateException.
            throw new IllegalStateException("LitePalApplication has not been created yet");
        }
        return sContext;
    }
}
