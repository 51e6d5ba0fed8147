/*
 * Stand-in for the TinkerPatch SDK (not served by Maven): the Tinker ApplicationLike of the running
 * app. The SDK's loader application, which would create it while loading a patch, is not used here,
 * so it wraps the running Application with Tinker switched off (no patch loaded, no load result).
 */
package com.tinkerpatch.sdk.loader;

import android.app.ActivityThread;
import android.app.Application;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class TinkerPatchApplicationLike extends DefaultApplicationLike {

    private static TinkerPatchApplicationLike sApplicationLike;

    public TinkerPatchApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                      long applicationStartElapsedTime, long applicationStartMillisTime) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, null);
    }

    /** The ApplicationLike of the current Application (a new one when the Application changed). */
    public static ApplicationLike getTinkerPatchApplicationLike() {
        Application application = ActivityThread.currentApplication();
        if (sApplicationLike == null || sApplicationLike.getApplication() != application) {
            sApplicationLike = new TinkerPatchApplicationLike(application, ShareConstants.TINKER_DISABLE, false,
                    SystemClock.elapsedRealtime(), System.currentTimeMillis());
        }
        return sApplicationLike;
    }
}
