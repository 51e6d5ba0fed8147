/*
 * Covers the first-run privacy dialog on the sign-in screen. Declining with the left button closes
 * the screen and keeps SHOW_HIDE_AGREEMENT false, so the dialog returns at the next launch.
 * Accepting sets the flag and stops the dialog. The texts in the dialog and on both agreement
 * screens are compared with the seed's agreements object: key "0" holds the user agreement and key
 * "1" the privacy policy.
 */
package com.belvonia.mall.account;

import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.about_login.useragreement.UserAgreementAct;
import com.belvonia.mall.utils.text.SharedUtil;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J3: the first-run privacy dialog and the user agreement / privacy policy the server holds. */
public class J03AgreementTest extends AccountTest {

    @Test
    public void privacyDialogUntilAcceptedAndBothTexts() {
        // The expected texts come from the same seed the server serves, so nothing is copied into
        // the test.
        JsonObject texts = seed().getAsJsonObject("agreements");
        // leaving the app instead of accepting asks again next time
        launch();
        LoginAct login = next(LoginAct.class);
        press("隐私协议", R.id.tv_left);
        assertTrue(login.isFinishing());
        assertFalse(SharedUtil.instance().getBoolean("SHOW_HIDE_AGREEMENT"));

        launch();
        login = next(LoginAct.class);
        // The dialog body is the privacy text, the same text as key "1".
        assertEquals(texts.get("1").getAsString(), text(waitForDialog("隐私协议"), R.id.tv_messageDown));
        press("隐私协议", R.id.tv_right);
        assertNull(shownDialog("隐私协议"));
        assertTrue(SharedUtil.instance().getBoolean("SHOW_HIDE_AGREEMENT"));

        click(login, R.id.tv_userAgreement);
        UserAgreementAct agreement = next(UserAgreementAct.class);
        // The content arrives from the server after the screen opens, so the test waits for
        // non-empty text before comparing.
        waitFor("the user agreement", () -> !text(agreement, R.id.tv_agreementContent).isEmpty());
        assertEquals(texts.get("0").getAsString(), text(agreement, R.id.tv_agreementContent));
        assertEquals("用户协议", text(agreement, R.id.tv_topTitle));

        // Both agreement screens are opened from the same LoginAct; the first agreement screen is
        // left open.
        click(login, R.id.tv_userAgreementHide);
        UserAgreementAct privacy = next(UserAgreementAct.class);
        waitFor("the privacy policy", () -> !text(privacy, R.id.tv_agreementContent).isEmpty());
        assertEquals(texts.get("1").getAsString(), text(privacy, R.id.tv_agreementContent));
        assertEquals("隐私协议", text(privacy, R.id.tv_topTitle));

        // accepted once: the next start only shows the link
        launch();
        LoginAct again = next(LoginAct.class);
        // The link turns visible only after the start-up work, so the test waits for it, then
        // checks that no dialog appeared.
        waitFor("the privacy link", () -> again.findViewById(R.id.tv_userAgreementHide).getVisibility() == View.VISIBLE);
        assertNull(shownDialog("隐私协议"));
    }
}
