/*
 * Drives the sign-in screen through its refusals: empty fields, then a wrong password. It then
 * signs in, logs out from the Mine tab and checks that the saved-accounts list offers the account.
 * The switch-account popup is covered too. A second sign-in sent straight to the server's login
 * endpoint makes the app's next request end the older session with a prompt. signInOnScreen and
 * openMine are the shared steps; openMine lets 100 ms of clock time pass so the tab is laid out
 * before its views are clicked.
 */
package com.belvonia.mall.account;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.text.SharedUtil;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J2: sign in, the saved-accounts list, log out, switch account and an expired login. */
public class J02SignInTest extends AccountTest {

    /** Signs in on the sign-in screen, which also keeps the account in the saved-accounts list. */
    private static MainAct signInOnScreen() {
        // This path types and submits on LoginAct, the route the switch popup later depends on for
        // its saved row.
        launch();
        LoginAct login = next(LoginAct.class);
        type(login, R.id.et_user, USER);
        type(login, R.id.et_pass, PASS);
        click(login, R.id.btn_login);
        return next(MainAct.class);
    }

    /** The Mine tab of the main screen, laid out. */
    private static void openMine(MainAct main) {
        click(main, R.id.ll_main);
        pass(100);
    }

    @Test
    public void signInRefusalsSavedAccountAndLogOut() {
        launch();
        LoginAct login = next(LoginAct.class);
        Button button = login.findViewById(R.id.btn_login);
        // The button stays unclickable until both fields hold text.
        assertFalse(button.isClickable());
        type(login, R.id.et_user, USER);
        assertFalse(button.isClickable());
        // A click on the unclickable button still gives the fill-in toast.
        click(button);
        assertEquals("请填写用户名和密码", toast());

        type(login, R.id.et_pass, "654321");
        assertTrue(button.isClickable());
        click(button);
        waitForToast("用户名或密码错误");
        // The refused password opened no new screen.
        assertTrue(nothingStarted());

        type(login, R.id.et_pass, PASS);
        click(button);
        MainAct main = next(MainAct.class);

        openMine(main);
        click(main, R.id.ll_exitLogin);
        // Confirming the logout finishes MainAct and clears automaticLogin, so the next start
        // won't sign in by itself.
        press("确定退出登录", R.id.tv_right);
        assertTrue(main.isFinishing());
        assertFalse(SharedUtil.instance().getBoolean("automaticLogin"));
        login = next(LoginAct.class);

        // the account signed in before is offered and fills both fields
        type(login, R.id.et_user, "");
        type(login, R.id.et_pass, "");
        click(login, R.id.iv_moreUser);
        // Row 0 is the account signed in above.
        View row = row(login.findViewById(R.id.rcy_login), 0);
        assertEquals(USER, text(login, R.id.tv_userMsg));
        assertEquals("幸福便利店", text(login, R.id.tv_userBranchName));
        click(row.findViewById(R.id.rl_userMsg));
        assertEquals(USER, text(login, R.id.et_user));
        assertEquals(PASS, text(login, R.id.et_pass));
    }

    @Test
    public void switchAccountAndExpiredLoginReturnToSignIn() throws Exception {
        MainAct main = signInOnScreen();
        openMine(main);
        click(main, R.id.iv_mainShop);
        // The switch list opens as a PopupWindow, so it is reached through Robolectric's latest
        // popup rather than the activity's views.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        click(row(popup.getContentView().findViewById(R.id.recyclerView_userChange), 0)
                .findViewById(R.id.rl_userMsg));
        // Picking the account finishes MainAct and reopens sign-in with that account's user and
        // password filled in.
        assertTrue(main.isFinishing());
        LoginAct login = next(LoginAct.class);
        assertEquals(USER, text(login, R.id.et_user));
        assertEquals(PASS, text(login, R.id.et_pass));

        // a second sign-in elsewhere ends this one: the next request shows the prompt
        main = signIn();
        // The same user logs in from outside the app, so the token the app holds no longer belongs
        // to the server's current session.
        signInElsewhere();
        openMine(main);
        press("登录失效，请重新登录", R.id.tv_right);
        assertTrue(main.isFinishing());
        next(LoginAct.class);
    }

    private void signInElsewhere() throws Exception {
        // A form-encoded POST goes to the login path on the same host the app uses.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.baseUrlSetting()
                + "/supplymini/supplyLoginPwd.do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + USER + "&password=" + PASS).getBytes(StandardCharsets.UTF_8));
        }
        // A 200 only shows the request was answered; the following steps rely on it for the second
        // session.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
