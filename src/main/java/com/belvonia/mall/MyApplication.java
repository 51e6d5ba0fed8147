/*
 * Application subclass that runs process-wide setup: multidex first in attachBaseContext, then in
 * onCreate the static instance, hot-patch configuration, QR-code display setup, crash reporting
 * and statistics tracing, in that order. initTinkerPatch configures TinkerPatch and starts
 * periodic patch polling. initBugly sets the crash-log cache and registers activity lifecycle
 * callbacks that keep AppManager's activity records in step with activity start, resume and
 * destroy. The two builder methods at the end show other TinkerPatch setups.
 */
package com.belvonia.mall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.utils.system.AppManager;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.PatchResult;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.server.callback.TinkerPatchRequestCallback;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;
import com.tinkerpatch.sdk.tinker.service.TinkerServerResultService;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.HashMap;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {
    /**
     * Assigned in onCreate right after super, so it is null until the Application's onCreate has
     * run.
     */
    public static MyApplication instance;

    /**
     * Obtained in initTinkerPatch and passed to TinkerPatch.init, which is why it is a field the
     * later builder methods can read.
     */
    private ApplicationLike tinkerApplicationLike;
    /**
     * Runs before onCreate; installing MultiDex here lets classes from secondary dex files load
     * during onCreate, and super must come first so the base context exists.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //分包支持
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //初始化tinker
        initTinkerPatch();
        //初始化二维码
        ZXingLibrary.initDisplayOpinion(this);

        // The third argument false turns off the crash reporter's debug mode; initBugly then adds
        // the log cache and lifecycle tracking.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        initBugly();
        // Turns on automatic page tracing for the statistics library.
        StatService.autoTrace(this);
    }

    /**
     * Patches are rolled back and restarts applied when the screen turns off, and the server is
     * polled every 3 hours; TinkerPatch.with() returns the instance built by init, so both later
     * calls must follow init.
     */
    private void initTinkerPatch() {
        tinkerApplicationLike = TinkerPatchApplicationLike.getTinkerPatchApplicationLike();
        // 初始化TinkerPatch SDK
        TinkerPatch.init(tinkerApplicationLike).reflectPatchLibrary()
                .setPatchRollbackOnScreenOff(true)
                .setPatchRestartOnSrceenOff(true)
                .setFetchPatchIntervalByHours(3);
        Log.d("MyApplication", "Current patch version is " + TinkerPatch.with().getPatchVersion());
        // 每隔3个小时(通过setFetchPatchIntervalByHours设置)从服务器获取一次补丁
        TinkerPatch.with().fetchPatchUpdateAndPollWithInterval();
    }

    /**
     * setCache(12 * 1024) gives BuglyLog a 12288-byte log cache.
     */
    private void initBugly() {
        BuglyLog.setCache(12 * 1024);
        // addActivity runs on every start, not only the first, so an activity stopped and started
        // again reaches AppManager once per start; the activity is finished through AppManager
        // when the system destroys it.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
            }
            @Override
            public void onActivityStarted(final Activity activity) {
                AppManager.instance().addActivity(activity);
            }
            @Override
            public void onActivityResumed(final Activity activity) {
                AppManager.instance().setLastActivity(activity);
            }
            @Override
            public void onActivityPaused(Activity activity) {
            }
            @Override
            public void onActivityStopped(final Activity activity) {

            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
            @Override
            public void onActivityDestroyed(final Activity activity) {
                AppManager.instance().finishActivity(activity);
            }
        });
    }


    /**
     * use sample code
     */
    private void useSample() {
        // Chains dynamic config fetching with empty callbacks, channel "default" with "googleplay"
        // ignored, a patch condition test=1, and result and rollback callbacks that only log.
        TinkerPatch.init(tinkerApplicationLike)
                .reflectPatchLibrary()
                .fetchPatchUpdate(false)
                .setFetchPatchIntervalByHours(3)
                .fetchDynamicConfig(new ConfigRequestCallback() {
                    @Override
                    public void onSuccess(HashMap<String, String> stringStringHashMap) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                }, false)
                .setFetchDynamicConfigIntervalByHours(3)
                .setAppChannel("default")
                .addIgnoreAppChannel("googleplay")
                .setPatchCondition("test", "1")
                .setPatchRestartOnSrceenOff(true)
                .setPatchResultCallback(new ResultCallBack() {
                    @Override
                    public void onPatchResult(PatchResult patchResult) {
                        Log.i("MyApplication", "onPatchResult callback here");
                    }
                })
                .setPatchRollbackOnScreenOff(true)
                .setPatchRollBackCallback(new RollbackCallBack() {
                    @Override
                    public void onPatchRollback() {
                        Log.i("MyApplication", "onPatchRollback callback here");
                    }
                });
    }

    /**
     * use complex sample code, with DefaultPatchListener, the default reporters and the result service
     */
    private void complexSample() {
        // Builder form that supplies the default listener, load and patch reporters, result
        // service, upgrade patch and request callback explicitly.
        TinkerPatch.init(new TinkerPatch.Builder(tinkerApplicationLike)
                .listener(new DefaultPatchListener(this))
                .loadReporter(new DefaultLoadReporter(this))
                .patchReporter(new DefaultPatchReporter(this))
                .resultServiceClass(TinkerServerResultService.class)
                .upgradePatch(new UpgradePatch())
                .patchRequestCallback(new TinkerPatchRequestCallback())
                .build());
    }

}
