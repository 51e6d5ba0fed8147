/*
 * Shares timer, sessionChanged and handler with TimeoutTask as package-private fields. start
 * registers the session watcher, resets the flag and schedules one TimeoutTask. The watcher sets
 * the flag and sends 9011 when session id or token is null or empty, or 9010 when both are
 * present. The task sends 9012 only while the flag is still false.
 */
package com.chinaums.pppay.timeout;

import android.content.Context;
import android.os.Handler;

import com.chinaums.pppay.app.SessionManager;
import com.chinaums.pppay.app.SessionWatcher;
import com.chinaums.pppay.util.Common;

import java.util.Timer;

/**
 * 计时器类
 * 
 * 计时器开始运行时注册登录会话监听，并将改变标志复位。
 * 等待超时时间之后，若登录会话仍未改变，通知主线程报超时错误，
 * 然后停止监听并取消计时器。
 * 
 * 若等待过程中登录会话发生改变，则根据会话信息是否完整
 * 通知主线程登录成功或失败。
 */
public final class TimeoutTimer {
    /**
     * Non-null only while a timeout is pending; since start schedules only when this is null, a
     * second start before expiry re-registers the watcher and resets the flag but keeps the first
     * deadline.
     */
    Timer timer;
    /**
     * 表示登录会话是否已在超时前发生改变
     */
    boolean sessionChanged = false;
    private long timeoutMillis;
    private Context context;
    /**
     * Callback run by SessionManager on each session change; it marks the change before checking
     * the session fields.
     */
    private SessionWatcher sessionWatcher = new SessionWatcher(new SessionManager.SessionCallback() {
        @Override
        public final synchronized void onSessionChanged() {
            sessionChanged = true;

            if( handler != null ) {
                String sessionId = SessionManager.getSessionId();
                String sessionToken = SessionManager.getSessionToken();

                if( Common.isNullOrEmpty(sessionId) || Common.isNullOrEmpty(sessionToken) ) {
                    // 会话信息不完整
                    handler.sendEmptyMessage(9011);
                }
                else {
                    // 会话信息完整
                    handler.sendEmptyMessage(9010);
                }
            }
        }
    });
    Handler handler;

    private TimeoutTimer(Context context) {
        this.context = context;
    }

    private TimeoutTimer(Context context, long timeoutMillis) {
        this(context);
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * The only public constructor; the private ones chain to store context and timeout.
     */
    public TimeoutTimer(Context context, Handler handler, long timeoutMillis) {
        this(context, timeoutMillis);
        this.handler = handler;
    }

    /**
     * 配置子线程计时器
     */
    public final void start() {
        SessionManager.getInstance().addWatcher(sessionWatcher);

        long timeoutMillis = this.timeoutMillis;

        // Reset before scheduling so a change from an earlier run cannot suppress this run's
        // timeout message.
        sessionChanged = false;

        if( timer == null ) {
            timer = new Timer();
            timer.schedule(new TimeoutTask(this), timeoutMillis);
        }
    }
}
