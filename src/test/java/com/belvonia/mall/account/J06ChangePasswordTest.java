/*
 * Covers changing the password. Signing in with PASS brings up the initial-password prompt, which
 * opens ChangePassAct. A second sign-in in the same run doesn't show that prompt again. From the
 * Mine tab, a wrong old password is refused after a server reply, and a mismatch is refused at
 * once with a dialog. A valid change updates the server's stored account, finishes both screens
 * and leaves the new password filled on the sign-in screen.
 */
package com.belvonia.mall.account;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.about_login.changepass.ChangePassAct;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.main.MainAct;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J6: change the password from the Mine tab, or from the prompt after signing in with the initial
 * password; wrong old or mismatched new passwords are refused.
 */
public class J06ChangePasswordTest extends AccountTest {

    @Test
    public void initialPasswordPromptLeadsToChangeOnce() {
        launch();
        LoginAct login = next(LoginAct.class);
        type(login, R.id.et_user, USER);
        type(login, R.id.et_pass, PASS);
        click(login, R.id.btn_login);
        MainAct main = next(MainAct.class);
        // Confirming the prompt is what opens the change screen.
        press("温馨提示,您正在使用初始密码，请修改密码", R.id.tv_right);
        next(ChangePassAct.class);

        // once per install: signed in anew after the app was closed
        main.finish();
        // A fresh LoginAct is shown directly while stored preferences and data stay as they were,
        // so the prompt's once-only state carries over.
        LoginAct again = show(LoginAct.class, null);
        type(again, R.id.et_user, USER);
        type(again, R.id.et_pass, PASS);
        click(again, R.id.btn_login);
        next(MainAct.class);
        // 500 ms gives a prompt the time to appear before the test checks that none did.
        pass(500);
        assertEquals(null, shownDialog("温馨提示,您正在使用初始密码，请修改密码"));
    }

    @Test
    public void changedPasswordSignsIn() {
        MainAct main = signIn();
        click(main, R.id.ll_main);
        pass(100);
        click(main, R.id.ll_changePas);
        ChangePassAct change = next(ChangePassAct.class);

        type(change, R.id.et_oldPassWord, "111111");
        type(change, R.id.et_passWord1, "abc123");
        type(change, R.id.et_passWord2, "abc123");
        click(change, R.id.bt_sure);
        // The old password is checked by the server, hence the wait for the toast.
        waitForToast("请先输入正确的原始密码");

        type(change, R.id.et_oldPassWord, PASS);
        type(change, R.id.et_passWord2, "abc124");
        click(change, R.id.bt_sure);
        // The mismatch dialog is there without waiting, so the screen checks it before any
        // request.
        press("两次密码输入不一致", R.id.tv_right);
        assertFalse(change.isFinishing());

        type(change, R.id.et_passWord2, "abc123");
        click(change, R.id.bt_sure);
        waitForDialog("密码修改成功");
        // The server's record is read while the success dialog is still up, before ChangePassAct
        // finishes.
        assertEquals("abc123", JsonParser.parseString(server.account(USER)).getAsJsonObject().get("password").getAsString());
        press("密码修改成功", R.id.tv_right);
        assertTrue(change.isFinishing());
        // Dismissing the dialog finishes MainAct too, so the user must sign in again.
        assertTrue(main.isFinishing());

        // the sign-in screen holds the new password
        LoginAct login = next(LoginAct.class);
        assertEquals(USER, text(login, R.id.et_user));
        assertEquals("abc123", text(login, R.id.et_pass));
        click(login, R.id.btn_login);
        next(MainAct.class);
    }
}
