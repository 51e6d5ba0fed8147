package com.belvonia.mall;

import static org.robolectric.Shadows.shadowOf;

/**
 * MyApplication as the tests run it. Two SDKs do what a phone never lets them do here: Baidu's
 * statistics bind Huawei's device-id service, which Robolectric connects with no binder (a phone
 * without it refuses the binding), and Bugly's crash handler ends the whole JVM on any uncaught
 * exception. The first is refused as a phone does, the second is taken back after start-up so that
 * a crash fails its test instead.
 */
public class TestMallApplication extends MyApplication {
    @Override
    public void onCreate() {
        // A binding to this action is refused, as on a phone without the service.
        shadowOf(this).declareActionUnbindable("com.uodis.opendevice.OPENIDS_SERVICE");
        // Read before super.onCreate installs Bugly's handler, and put back after it.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
