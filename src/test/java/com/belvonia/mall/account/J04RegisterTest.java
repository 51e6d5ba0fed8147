/*
 * Registers a shop. The phone-check screen asks the server for an SMS code and checks the typed
 * one. The shop form then fills its address from the location service, loads the areas, the DC
 * phone and whether photos are needed, uploads two photos picked through the system picker, and
 * submits. The account the server stored is read back, and signing in with it must give an admin
 * carrying the form's name and address. The second test walks through the refusals on both
 * screens. clearPosition removes the set position after each test so the others don't see it.
 */
package com.belvonia.mall.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.baidu.location.LocationClient;
import com.belvonia.mall.R;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.service.LocationService;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.about_login.register.Act_Register;
import com.belvonia.mall.ui.about_login.registerPhone.Act_RegisterPhone;
import com.belvonia.mall.ui.main.MainAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: register a shop (phone check, the shop's form with location, area and photos), then sign in with it. */
public class J04RegisterTest extends AccountTest {
    /**
     * This number is not yet registered, unlike 13800000001, which the refusal test expects the
     * server to report as taken.
     */
    private static final String PHONE = "13900001111";

    @After
    public void clearPosition() {
        // The position is set through a static call, so it is cleared after every test.
        LocationClient.clearStandInPosition();
    }

    /** Picks a photo for the form through the system picker the app opens, and waits for its upload. */
    private void pickPhoto(Act_Register form, int id, String name, int uploads) throws IOException {
        // uploads is the server's running total expected after this photo: 1 for the licence, then
        // 2 for the door picture.
        click(form, id);
        // A one-element array lets the lambda hand the intent out, because locals a lambda
        // captures must be effectively final.
        Intent[] picker = new Intent[1];
        waitFor("the picker", () -> {
            // The queue of started activities is drained until a GET_CONTENT request appears;
            // other intents taken off it are dropped.
            ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
            picker[0] = started == null ? null : started.intent;
            return picker[0] != null && Intent.ACTION_GET_CONTENT.equals(picker[0].getAction());
        });
        // A 40x30 JPEG written to the cache dir gives the picker result a real file to point at.
        File photo = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning the file's Uri as the picker's result is what starts the upload.
        shadowOf(form).receiveResult(picker[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the loading dialog shows from before the upload until the app has the picture's name
        waitFor("the upload of " + name, () -> server.uploadCount() == uploads && !loading());
    }

    /**
     * Any showing dialog that holds tv_message counts as the loading dialog.
     */
    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_message) != null) return true;
        }
        return false;
    }

    @Test
    public void registeredShopCanSignIn() throws IOException {
        // Sets the fix the location client reports: latitude 30.27, longitude 120.15, then
        // province, city, district, street and number, which the form joins into two fields.
        LocationClient.setStandInPosition(30.27, 120.15, "浙江省", "杭州市", "西湖区", "文三路", "90号");
        launch();
        LoginAct login = next(LoginAct.class);
        click(login, R.id.tv_register);
        Act_RegisterPhone check = next(Act_RegisterPhone.class);
        type(check, R.id.ed_phone, PHONE);
        click(check, R.id.tv_getCode);
        // The button reading "60秒" means the countdown started after the server took the request,
        // so a code exists.
        waitFor("the code", () -> "60秒".equals(text(check, R.id.tv_getCode)));
        // The code is read from the server's record for this phone, not from the screen.
        type(check, R.id.ed_code, server.lastSmsCode(PHONE));
        click(check, R.id.tv_next);
        assertTrue(check.isFinishing());

        Act_Register form = next(Act_Register.class);
        assertEquals(PHONE, text(form, R.id.et_phone));
        assertFalse(form.findViewById(R.id.et_phone).isEnabled());
        // the form starts the location service, which fills the address once and is stopped
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started service, so the test builds LocationService from the
        // same intent and runs its start itself.
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        // The address field joins province, city and district; the location field joins street and
        // number, "文三路" plus "90号".
        waitFor("the address", () -> "浙江省杭州市西湖区".equals(text(form, R.id.et_address)));
        assertEquals("文三路90号", text(form, R.id.et_location));
        assertEquals(LocationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        // the server asks for the photos (supplySetting.isRegisterPhone = 1), gives the areas and the DC's phone
        waitFor("the settings", () -> form.findViewById(R.id.ll_photo).getVisibility() == View.VISIBLE
                && form.presenter.branchAreas.size() == 3);
        waitFor("the DC phone", () -> "客服电话：0571-88880000".equals(text(form, R.id.tv_dcTel)));
        click(form, R.id.tv_area);
        // Row index 1 of the area popup is picked, and the seed's area at that row is expected to
        // read "西城区".
        click(row(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rcy_popList), 1)
                .findViewById(R.id.tv_popList));
        assertEquals("西城区", text(form, R.id.tv_area));
        pickPhoto(form, R.id.iv_license, "license.jpg", 1);
        pickPhoto(form, R.id.iv_door, "door.jpg", 2);

        type(form, R.id.et_branchName, "文三路小超市");
        type(form, R.id.et_linkMan, "王店长");
        type(form, R.id.et_pass, "abc123");
        type(form, R.id.et_passAgain, "abc123");
        click(form, R.id.tv_register);
        press("注册成功，请登录", R.id.tv_right);
        assertTrue(form.isFinishing());

        // The server's stored account for the phone is parsed as JSON to check what the form sent.
        JsonObject shop = JsonParser.parseString(server.account(PHONE)).getAsJsonObject();
        assertEquals("文三路小超市", shop.get("branchName").getAsString());
        assertEquals("王店长", shop.get("linkMan").getAsString());
        assertEquals("02", shop.get("branchClsno").getAsString());
        // The latitude 30.27 set at the start reaches the server unchanged.
        assertEquals("30.27", shop.get("latitude").getAsString());
        assertFalse(shop.get("licensePic").getAsString().isEmpty());
        assertFalse(shop.get("doorPic").getAsString().isEmpty());

        // The LoginAct from the start is still alive after the register screens finish, so the new
        // account signs in on it.
        type(login, R.id.et_user, PHONE);
        type(login, R.id.et_pass, "abc123");
        click(login, R.id.btn_login);
        next(MainAct.class);
        assertEquals("文三路小超市", Constant.getAdmin().getBranchName());
        assertEquals("浙江省杭州市西湖区", Constant.getAdmin().getAddress());
        assertEquals("文三路90号", Constant.getAdmin().getLocation());
    }

    @Test
    public void refusalsOfThePhoneCheckAndTheForm() {
        launch();
        click(next(LoginAct.class), R.id.tv_register);
        Act_RegisterPhone check = next(Act_RegisterPhone.class);
        type(check, R.id.ed_phone, "13800000001");
        click(check, R.id.tv_getCode);
        waitForToast("该手机号已注册");
        // a new code can be asked for after the countdown
        pass(61000);
        assertEquals("获取验证码", text(check, R.id.tv_getCode));
        type(check, R.id.ed_phone, PHONE);
        click(check, R.id.tv_getCode);
        waitFor("the code", () -> "60秒".equals(text(check, R.id.tv_getCode)));
        // Prefixing "x" makes the code wrong while keeping the rest of it.
        type(check, R.id.ed_code, "x" + server.lastSmsCode(PHONE));
        click(check, R.id.tv_next);
        assertEquals("验证码输入错误！", toast());
        assertTrue(nothingStarted());
        // the code holds only for the phone it was sent to
        type(check, R.id.ed_phone, "13800000009");
        // The right code with another phone is refused; only the absence of a new screen is
        // checked.
        type(check, R.id.ed_code, server.lastSmsCode(PHONE));
        click(check, R.id.tv_next);
        assertTrue(nothingStarted());
        // With the phone set back, the same code passes on the next click.
        type(check, R.id.ed_phone, PHONE);

        type(check, R.id.ed_code, server.lastSmsCode(PHONE));
        click(check, R.id.tv_next);
        Act_Register form = next(Act_Register.class);
        waitFor("the settings", () -> form.findViewById(R.id.ll_photo).getVisibility() == View.VISIBLE);
        type(form, R.id.et_branchName, "文三路小超市");
        type(form, R.id.et_linkMan, "王店长");
        type(form, R.id.et_pass, "abc123");
        // The passwords differ by one character, the first refusal the form reports.
        type(form, R.id.et_passAgain, "abc124");
        click(form, R.id.tv_register);
        assertEquals("两次密码输入不一致", toast());
        type(form, R.id.et_passAgain, "abc123");
        click(form, R.id.tv_register);
        // With the passwords matching and no area picked, the area is what the form refuses next.
        assertEquals("请选择所属区域", toast());
    }
}
