package com.belvonia.mall.account;

import com.belvonia.mall.ui.main.MainAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J9: MainAct's start checks in and shows the reward the server grants, once a day. */
public class J09CheckInTest extends AccountTest {

    /**
     * Looks for a log entry whose message matches exactly.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (message.equals(item.msg)) return true;
        }
        return false;
    }

    @Test
    public void rewardOnceADay() {
        // The reward is the seed's signInPoints.
        int points = seed().getAsJsonObject("settings").get("signInPoints").getAsInt();
        MainAct main = signIn();
        waitFor("the reward", () -> checkInToast() != null);
        assertEquals("签到成功，获得" + points + "积分", checkInToast());
        // the reward shows for its four seconds
        pass(4100);
        ShadowToast.reset();

        // started again the same day, the app is refused by the server and shows nothing
        main.finish();
        signIn();
        // The second check-in on the same day is refused, which shows only in the log.
        waitFor("the refusal", () -> logged("签到获取失败"));
        // This gives a late toast time to appear.
        pass(100);
        assertNull(checkInToast());
    }
}
