/*
 * Runs once on TimeoutTimer's Timer thread: if the session did not change in time, it sends
 * message 9012 to the handler, then stops session watching and cancels and clears the shared
 * Timer.
 */
package com.chinaums.pppay.timeout;

import com.chinaums.pppay.app.SessionManager;

import java.util.TimerTask;

/**
 * 计时器任务类
 */
final class TimeoutTask extends TimerTask {

    final TimeoutTimer timeoutTimer;

    TimeoutTask(TimeoutTimer timeoutTimer) {
        this.timeoutTimer = timeoutTimer;
    }

    @Override
    public final void run() {
        if( !timeoutTimer.sessionChanged ) {
            if( timeoutTimer.handler != null ) {
                // 超时
                timeoutTimer.handler.sendEmptyMessage(9012);
            }

            timeoutTimer.sessionChanged = false;
        }

        // Clearing timer lets the next start() build and schedule a new one.
        if( timeoutTimer.timer != null ) {
            SessionManager.getInstance().stopWatch();

            timeoutTimer.timer.cancel();
            timeoutTimer.timer = null;
        }
    }
}
