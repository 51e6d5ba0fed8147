/*
 * Runs the app from its launcher, signs in on the sign-in screen with the seed's shop account, and
 * checks that the main screen follows.
 */
package com.belvonia.mall;

import android.widget.EditText;

import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.main.MainAct;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

/** The program's start: MyApplication, the launcher, and the sign-in screen it opens. */
public class StartTest extends AppTest {
    @Test
    public void launcherOpensSignInThenMain() {
        launch();
        LoginAct login = next(LoginAct.class);
        ((EditText) login.findViewById(R.id.et_user)).setText(USER);
        ((EditText) login.findViewById(R.id.et_pass)).setText(PASS);
        // The sign-in reply comes back on another thread; next waits until MainAct is started.
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(next(MainAct.class));
    }
}
