/*
 * Stand-in for the chinaums pppay SDK (not served by Maven): one watcher of the login session,
 * registered with SessionManager.addWatcher; it tells its callback when the session changes.
 */
package com.chinaums.pppay.app;

public class SessionWatcher {

    private final SessionManager.SessionCallback callback;

    public SessionWatcher(SessionManager.SessionCallback callback) {
        this.callback = callback;
    }

    void onSessionChanged() {
        callback.onSessionChanged();
    }
}
