/*
 * Tests the hidden server-address screen. Three taps on the sign-in title's right corner open it;
 * two taps open nothing. The screen shows the saved address. Saving a new address with https
 * checked stores the bare host under baseUrl and the scheme in AppSetting, and the next request
 * uses both. The test swaps in a new MallServer and stops the first, so only a request built from
 * the saved settings can reach a server at all.
 */
package com.belvonia.mall.account;

import android.widget.RadioButton;

import com.belvonia.mall.R;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.about_login.setbaseurl.Act_SetBaseurl;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.text.SharedUtil;

import org.junit.Test;

import stubserver.MallServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J7: the server address screen, opened by tapping the sign-in title's right corner three times. */
public class J07ServerAddressTest extends AccountTest {

    private static Act_SetBaseurl openSetting(LoginAct login) {
        for (int i = 0; i < 3; i++) click(login, R.id.ll_topRight);
        return next(Act_SetBaseurl.class);
    }

    @Test
    public void savedAddressAndSchemeTakeTheNextRequest() {
        launch();
        LoginAct login = next(LoginAct.class);
        // two taps are not enough
        click(login, R.id.ll_topRight);
        click(login, R.id.ll_topRight);
        assertTrue(nothingStarted());
        // A second of clock time passes between the two taps and the three that openSetting makes.
        pass(1000);
        Act_SetBaseurl setting = openSetting(login);
        // The field shows the address without a scheme, the same form baseUrlSetting gives.
        assertEquals(server.baseUrlSetting(), text(setting, R.id.et_baseUrl));
        RadioButton https = setting.findViewById(R.id.rb_https);
        assertFalse(https.isChecked());

        // another server, chosen with https: the plain-http server can't answer it
        MallServer first = server;
        server = MallServer.start(0);
        first.stop();
        type(setting, R.id.et_baseUrl, "http://" + server.baseUrlSetting());
        click(https);
        assertTrue(https.isChecked());
        click(setting, R.id.btn_sure);
        assertTrue(setting.isFinishing());
        assertEquals(server.baseUrlSetting(), SharedUtil.instance().getString("baseUrl"));
        assertEquals("https://", AppSetting.getHttpData());
        type(login, R.id.et_user, USER);
        type(login, R.id.et_pass, PASS);
        click(login, R.id.btn_login);
        // Any toast counts as the failure, and no new screen proves MainAct didn't open.
        waitFor("the sign-in to fail", () -> toast() != null);
        assertTrue(nothingStarted());

        // back to http: the sign-in reaches the new server
        setting = openSetting(login);
        https = setting.findViewById(R.id.rb_https);
        // The https choice was saved, so the button starts checked.
        assertTrue(https.isChecked());
        click(https);
        assertFalse(https.isChecked());
        click(setting, R.id.btn_sure);
        assertEquals("http://", AppSetting.getHttpData());
        // The user and password typed before are still in the fields, so only the click is
        // repeated.
        click(login, R.id.btn_login);
        next(MainAct.class);
    }
}
