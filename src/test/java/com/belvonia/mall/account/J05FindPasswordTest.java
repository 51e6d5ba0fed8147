/*
 * Runs the find-password screen. It is opened from sign-in carrying the user field's text. It asks
 * the server for an SMS code, keeps the code in a private field and compares the typed one, then
 * sends the new password. On success it hands the phone and new password back to LoginAct as an
 * activity result, and only the new password signs in. The refusal test covers a short number, an
 * unregistered one, mismatched passwords and a wrong code. appCode reads the stored code by
 * reflection.
 */
package com.belvonia.mall.account;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.about_login.findpass.Act_FindPass;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.main.MainAct;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: find a forgotten password with the SMS code; the new one signs in, the old one no longer does. */
public class J05FindPasswordTest extends AccountTest {
    /**
     * This account exists on the server, so a code can be sent to it and its password changed.
     */
    private static final String PHONE = "13800000001";

    /** The screen shows nothing when the code arrives: it keeps it to compare with what is typed. */
    private static String appCode(Act_FindPass screen) {
        try {
            // The field is looked up by name, so renaming it in Act_FindPass turns every call into
            // an AssertionError.
            Field code = Act_FindPass.class.getDeclaredField("code");
            code.setAccessible(true);
            return (String) code.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Act_FindPass openFindPassword(LoginAct login, String user) {
        type(login, R.id.et_user, user);
        click(login, R.id.tv_forget);
        return next(Act_FindPass.class);
    }

    @Test
    public void newPasswordSignsInAndTheOldOneNoLonger() {
        launch();
        LoginAct login = next(LoginAct.class);
        Act_FindPass find = openFindPassword(login, PHONE);
        assertEquals(PHONE, text(find, R.id.et_tel));
        click(find, R.id.tv_sendCode);
        // The wait ends only once the server has sent a code and the screen holds the same one, so
        // the typed code will match.
        waitFor("the code", () -> server.lastSmsCode(PHONE) != null && server.lastSmsCode(PHONE).equals(appCode(find)));
        type(find, R.id.et_code, server.lastSmsCode(PHONE));
        type(find, R.id.et_passWord1, "new654");
        type(find, R.id.et_passWord2, "new654");
        click(find, R.id.bt_sure);
        press("密码修改成功", R.id.tv_right);
        assertTrue(find.isFinishing());
        // Robolectric doesn't deliver a finished activity's result by itself, so LoginAct's
        // pending request is answered with the code and intent Act_FindPass set.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        assertEquals(PHONE, text(login, R.id.et_user));
        assertEquals("new654", text(login, R.id.et_pass));

        // The old PASS is refused now, since the server keeps only the new one.
        type(login, R.id.et_pass, PASS);
        click(login, R.id.btn_login);
        waitForToast("用户名或密码错误");
        type(login, R.id.et_pass, "new654");
        click(login, R.id.btn_login);
        next(MainAct.class);
    }

    @Test
    public void refusalsOfTheFindPasswordScreen() {
        launch();
        // An empty user leaves the phone field empty, so the confirm button starts disabled.
        Act_FindPass find = openFindPassword(next(LoginAct.class), "");
        assertFalse(find.findViewById(R.id.bt_sure).isEnabled());
        // A seven-digit number is refused with the wrong-number dialog.
        type(find, R.id.et_tel, "1380000");
        click(find, R.id.tv_sendCode);
        press("手机号输入错误", R.id.tv_right);

        // an unknown phone: the server's message, and the button can be pressed again
        type(find, R.id.et_tel, "13900009999");
        click(find, R.id.tv_sendCode);
        waitForToast("该手机号未注册");
        // After the server's refusal the button shows its label again and stays enabled, so no
        // countdown is running.
        assertEquals("发送验证码", text(find, R.id.tv_sendCode));
        assertTrue(find.findViewById(R.id.tv_sendCode).isEnabled());

        type(find, R.id.et_tel, PHONE);
        click(find, R.id.tv_sendCode);
        waitFor("the code", () -> server.lastSmsCode(PHONE) != null && server.lastSmsCode(PHONE).equals(appCode(find)));
        type(find, R.id.et_code, server.lastSmsCode(PHONE));
        type(find, R.id.et_passWord1, "new654");
        type(find, R.id.et_passWord2, "new655");
        // The button enables once the fields hold text; the mismatch is caught only on click.
        assertTrue(find.findViewById(R.id.bt_sure).isEnabled());
        click(find, R.id.bt_sure);
        press("两次密码输入不一致", R.id.tv_right);
        type(find, R.id.et_passWord2, "new654");
        type(find, R.id.et_code, "x");
        click(find, R.id.bt_sure);
        press("验证码输入错误", R.id.tv_right);
        // None of these refusals closed the screen.
        assertFalse(find.isFinishing());
    }
}
