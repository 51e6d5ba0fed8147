/*
 * Follows the push client id from the push service that sign-in starts to the app's IntentService.
 * The test drains started services until it finds PushService and runs it, which must start
 * IntentService next. It then runs that callback with its intent and waits until the
 * GTIntentService log reports the same id.
 */
package com.belvonia.mall.mine;

import android.content.Intent;

import com.belvonia.mall.AppTest;
import com.belvonia.mall.utils.service.IntentService;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainAct registers the Getui push service; the client id it reports reaches the app's IntentService. */
public class BackgroundPushTest extends AppTest {
    @Test
    public void clientIdReachesTheAppsPushService() {
        signIn();
        Intent push;
        // Skips other services started during sign-in; if PushService was never started, the queue
        // runs dry and push is null.
        do {
            push = shadowOf(app()).getNextStartedService();
        } while (!PushService.class.getName().equals(push.getComponent().getClassName()));
        Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
        // The callback must be the very next service started, so PushService may start nothing
        // else first.
        Intent callback = shadowOf(app()).getNextStartedService();
        assertEquals(IntentService.class.getName(), callback.getComponent().getClassName());
        String clientId = callback.getStringExtra("clientid");
        Robolectric.buildService(IntentService.class, callback).create().startCommand(0, 1);
        waitFor("the client id callback", () -> ShadowLog.getLogsForTag("GTIntentService").stream()
                .anyMatch(l -> l.msg.equals("onReceiveClientId -> clientid = " + clientId)));
        assertTrue(clientId.matches("[0-9a-f]{32}"));
    }
}
