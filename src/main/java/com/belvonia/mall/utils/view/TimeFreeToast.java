/*
 * Shows a custom centred toast for a chosen number of milliseconds by showing it again and again.
 * makeText stores the context, text and duration in static fields and returns a new instance. show
 * posts a runnable on that instance's handler. The runnable builds the toast view on its first
 * run, shows it, and reschedules itself in steps of at most 2000 ms, taking each step off the
 * remaining duration. Once that reaches zero, the next run calls hide. The toast, its text view,
 * text and duration are all static, so every instance shares one toast and one countdown.
 */
package com.belvonia.mall.utils.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonia.mall.R;

public class TimeFreeToast {
    /**
     * Longest gap in ms between two shows of the toast.
     */
    private static final int LENGTH_SHORT_TIME = 2000;
    private static int mDuration;
    private static CharSequence mText;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the instance, so
     * construct it on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler();
    private static Toast mToast;
    private static TextView mTv_signIn;
    private static Context mContext;
    public TimeFreeToast(Context context)
    {
        mContext = context;
    }

    public static TimeFreeToast makeText(Context context, CharSequence text, int duration) {
        TimeFreeToast result = new TimeFreeToast(context);
        mContext = context;
        mText = text;
        mDuration=duration;
     return result;
    }

    /**
     * Builds the shared toast on the first run: inflates dialog_sign_in, puts mText into
     * tv_signIn, centres it and sizes its root to the full screen.
     */
    private void getToast() {
        mToast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                WindowUtil.getScreenWidth(mContext), WindowUtil.getScreenHeight(mContext));
        params.setMargins(0, 0, 0, 0);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.dialog_sign_in, null);
        mTv_signIn = (TextView) layout.findViewById(R.id.tv_signIn);
        mTv_signIn.setText(mText);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(layout);
        // The cast needs the root of dialog_sign_in to be a LinearLayout, otherwise a
        // ClassCastException is thrown.
        LinearLayout toastView = (LinearLayout) mToast.getView();
        toastView.setLayoutParams(params);
    }

    public static int getmDuration() {
        return mDuration;
    }

    public static void setmDuration(int mDuration) {
        TimeFreeToast.mDuration = mDuration;
    }


    public void show() {
        mHandler.post(showRunnable);
    }
    public void hide() {
        // Zeroing the shared duration makes any run that is still pending call hide instead of
        // showing the toast again.
        mDuration =0;
        if (mToast != null){
            mToast.cancel();
        }
    }

    // Re-shows the toast in short steps until the requested duration has elapsed
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Reuses the existing toast and only refreshes its text, so a new makeText call
            // changes what an already running countdown shows.
            if (mToast != null) {
                mTv_signIn.setText(mText);
            } else {
                getToast();
            }
            // For a duration of 5000, run 1 shows and waits 2000 (3000 left), run 2 shows and
            // waits 2000 (1000 left), run 3 shows and waits 1000 (0 left), and run 4 calls hide.
            if (mDuration != 0) {
                mToast.show();
                if (mDuration > LENGTH_SHORT_TIME) {
                    mHandler.postDelayed(showRunnable, LENGTH_SHORT_TIME);
                    mDuration -= LENGTH_SHORT_TIME;
                } else {
                    mHandler.postDelayed(showRunnable, mDuration);

                    mDuration = 0;
                }
            } else {
                hide();
            }
        }
    };
}
