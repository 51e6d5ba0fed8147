/*
 * Stand-in for the chinaums pppay SDK (not served by Maven): the login session of the pay service.
 * A sign-in service: the stand-in signs nobody in, so there is no session id or token unless a
 * test sets a session with setSession, which tells every registered watcher.
 */
package com.chinaums.pppay.app;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    public interface SessionCallback {
        void onSessionChanged();
    }

    private static final SessionManager INSTANCE = new SessionManager();

    private static String sSessionId;
    private static String sSessionToken;

    private final List<SessionWatcher> watchers = new ArrayList<>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public static String getSessionId() {
        return sSessionId;
    }

    public static String getSessionToken() {
        return sSessionToken;
    }

    /** For tests: sets the session and tells the watchers. */
    public static void setSession(String sessionId, String sessionToken) {
        List<SessionWatcher> toTell;
        synchronized (INSTANCE) {
            sSessionId = sessionId;
            sSessionToken = sessionToken;
            toTell = new ArrayList<>(INSTANCE.watchers);
        }
        for (SessionWatcher watcher : toTell) watcher.onSessionChanged();
    }

    public synchronized void addWatcher(SessionWatcher watcher) {
        if (!watchers.contains(watcher)) watchers.add(watcher);
    }

    /** Removes every watcher. */
    public synchronized void stopWatch() {
        watchers.clear();
    }
}
