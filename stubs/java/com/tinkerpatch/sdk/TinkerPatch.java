/*
 * Stand-in for the TinkerPatch SDK (not served by Maven): patch updates from the TinkerPatch
 * server. There is no patch server here: the configuration calls are kept, a patch request finds
 * no patch (TinkerPatchRequestCallback.onPatchNotFound) and a dynamic configuration request fails.
 * The patch version is the one Tinker reports as loaded (none while no patch was loaded).
 */
package com.tinkerpatch.sdk;

import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.server.callback.TinkerPatchRequestCallback;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TinkerPatch {

    private static final long HOUR_MILLIS = 60 * 60 * 1000L;

    private static TinkerPatch sInstance;

    private final ApplicationLike applicationLike;
    private final TinkerPatchRequestCallback patchRequestCallback;
    private boolean reflectPatchLibrary;
    private boolean patchRollbackOnScreenOff;
    private boolean patchRestartOnScreenOff;
    private long fetchPatchIntervalMillis = 3 * HOUR_MILLIS;
    private long fetchConfigIntervalMillis = 3 * HOUR_MILLIS;
    /** Elapsed-realtime of the last patch / configuration request; 0 before the first. */
    private long lastPatchFetch;
    private long lastConfigFetch;
    private String appChannel;
    private final Set<String> ignoredAppChannels = new HashSet<>();
    /** Conditions the server matches patches against. */
    private final HashMap<String, String> patchConditions = new HashMap<>();
    private ResultCallBack resultCallBack;
    private RollbackCallBack rollbackCallBack;

    private TinkerPatch(Builder builder) {
        this.applicationLike = builder.applicationLike;
        this.patchRequestCallback = builder.patchRequestCallback != null
                ? builder.patchRequestCallback : new TinkerPatchRequestCallback();
    }

    public static TinkerPatch init(ApplicationLike applicationLike) {
        return init(new Builder(applicationLike).build());
    }

    public static TinkerPatch init(TinkerPatch tinkerPatch) {
        sInstance = tinkerPatch;
        return tinkerPatch;
    }

    public static TinkerPatch with() {
        if (sInstance == null) throw new IllegalStateException("TinkerPatch.init was not called");
        return sInstance;
    }

    public TinkerPatch reflectPatchLibrary() {
        reflectPatchLibrary = true;
        return this;
    }

    public TinkerPatch setPatchRollbackOnScreenOff(boolean rollbackOnScreenOff) {
        patchRollbackOnScreenOff = rollbackOnScreenOff;
        return this;
    }

    public TinkerPatch setPatchRestartOnSrceenOff(boolean restartOnScreenOff) {
        patchRestartOnScreenOff = restartOnScreenOff;
        return this;
    }

    public TinkerPatch setFetchPatchIntervalByHours(int hours) {
        fetchPatchIntervalMillis = hours * HOUR_MILLIS;
        return this;
    }

    public TinkerPatch setFetchDynamicConfigIntervalByHours(int hours) {
        fetchConfigIntervalMillis = hours * HOUR_MILLIS;
        return this;
    }

    public TinkerPatch setAppChannel(String channel) {
        appChannel = channel;
        return this;
    }

    /** Apps of this channel never ask for patches. */
    public TinkerPatch addIgnoreAppChannel(String channel) {
        ignoredAppChannels.add(channel);
        return this;
    }

    public TinkerPatch setPatchCondition(String key, String value) {
        patchConditions.put(key, value);
        return this;
    }

    public TinkerPatch setPatchResultCallback(ResultCallBack callback) {
        resultCallBack = callback;
        return this;
    }

    public TinkerPatch setPatchRollBackCallback(RollbackCallBack callback) {
        rollbackCallBack = callback;
        return this;
    }

    /** The version of the loaded patch, null when none is loaded. */
    public String getPatchVersion() {
        return TinkerApplicationHelper.getCurrentVersion(applicationLike);
    }

    /**
     * Asks the server for a patch: at once when immediately is true, else only when the fetch
     * interval has passed since the last request.
     */
    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        if (appChannel != null && ignoredAppChannels.contains(appChannel)) return this;
        long now = SystemClock.elapsedRealtime();
        if (!immediately && lastPatchFetch != 0 && now - lastPatchFetch < fetchPatchIntervalMillis) return this;
        lastPatchFetch = now;
        // Answered at once on the caller's thread. The TinkerPatch SDK asks its server in the
        // background and answers later.
        patchRequestCallback.onPatchNotFound();
        return this;
    }

    /** Asks for a patch now if the fetch interval has passed since the last request. */
    public TinkerPatch fetchPatchUpdateAndPollWithInterval() {
        return fetchPatchUpdate(false);
    }

    /** Like fetchPatchUpdate, for the dynamic configuration; the request fails (no server). */
    public TinkerPatch fetchDynamicConfig(ConfigRequestCallback callback, boolean immediately) {
        long now = SystemClock.elapsedRealtime();
        if (!immediately && lastConfigFetch != 0 && now - lastConfigFetch < fetchConfigIntervalMillis) return this;
        lastConfigFetch = now;
        // Fails at once on the caller's thread. The TinkerPatch SDK would answer only after its
        // server request.
        if (callback != null) callback.onFail(new Exception("no TinkerPatch server"));
        return this;
    }

    /** Called by TinkerServerResultService with the result of applying a patch. */
    public void onPatchResult(PatchResult result) {
        if (resultCallBack != null) resultCallBack.onPatchResult(result);
    }

    public static class Builder {
        private final ApplicationLike applicationLike;
        private PatchListener listener;
        private LoadReporter loadReporter;
        private PatchReporter patchReporter;
        private Class<? extends AbstractResultService> resultServiceClass;
        private AbstractPatch upgradePatch;
        private TinkerPatchRequestCallback patchRequestCallback;

        public Builder(ApplicationLike applicationLike) {
            this.applicationLike = applicationLike;
        }

        public Builder listener(PatchListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder loadReporter(LoadReporter loadReporter) {
            this.loadReporter = loadReporter;
            return this;
        }

        public Builder patchReporter(PatchReporter patchReporter) {
            this.patchReporter = patchReporter;
            return this;
        }

        public Builder resultServiceClass(Class<? extends AbstractResultService> resultServiceClass) {
            this.resultServiceClass = resultServiceClass;
            return this;
        }

        public Builder upgradePatch(AbstractPatch upgradePatch) {
            this.upgradePatch = upgradePatch;
            return this;
        }

        public Builder patchRequestCallback(TinkerPatchRequestCallback patchRequestCallback) {
            this.patchRequestCallback = patchRequestCallback;
            return this;
        }

        /**
         * Only applicationLike and patchRequestCallback reach TinkerPatch here. The listener,
         * reporters, result service class and upgrade patch are dropped, whereas the TinkerPatch
         * SDK hands them to Tinker.
         */
        public TinkerPatch build() {
            return new TinkerPatch(this);
        }
    }
}
