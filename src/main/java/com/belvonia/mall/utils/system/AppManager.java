package com.belvonia.mall.utils.system;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理
 * MyApplication's lifecycle callbacks keep it up to date: an activity is added when it starts,
 * becomes the last activity when it resumes, and is removed when it is destroyed.
 */
public class AppManager {
    /**
     * The list is static and shared by the whole process; lastActivity lives on the single
     * instance.
     */
    private static final List<Activity> activityStack = new ArrayList<>();
    private static AppManager instance;
    private Activity lastActivity;

    private AppManager() {
    }

    /**
     * Created on first call; the lock keeps two threads from each building one.
     */
    public static AppManager instance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * onActivityStarted runs again after every restart, so an activity already held is not added
     * twice.
     */
    public void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 当前显示的Activity (the one resumed last)
     */
    public Activity getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(Activity activity) {
        this.lastActivity = activity;
    }

    /**
     * Removes the activity and finishes it if it is still running; a destroyed activity is no
     * longer handed out as the last one.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
        // Compared by identity; an activity resumed later stays the last one.
        if (activity == lastActivity) {
            lastActivity = null;
        }
    }

    /**
     * 结束所有Activity
     * The last activity stays readable until it is destroyed, so a caller may still start the next
     * screen from it right after this call.
     */
    public static void finishAllActivity() {
        // Loops over a copy and clears the list first, so a removal while activities finish cannot
        // change the list being looped over.
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用: closes every screen; ending the process is left to the caller.
     */
    public void AppExit() {
        finishAllActivity();
    }
}
