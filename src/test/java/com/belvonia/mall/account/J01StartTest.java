/*
 * Checks start-up against the test server. With a saved account and automatic login on, the app
 * signs in, stores the session and loads the seed's categories and suppliers. With automatic login
 * off, or with a saved password the server refuses, the sign-in screen opens instead. Both tests
 * rely on the server and the USER and PASS account that AccountTest provides.
 */
package com.belvonia.mall.account;

import com.belvonia.mall.bean.Admin;
import com.belvonia.mall.bean.FirstCls;
import com.belvonia.mall.bean.ModularCls;
import com.belvonia.mall.bean.SecondCls;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.utils.text.SharedUtil;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** J1: the launcher signs in with the saved account, or sends the user to the sign-in screen. */
public class J01StartTest extends AccountTest {

    @Test
    public void savedAccountSignsInAndKeepsTheSession() {
        // After signIn returns, Constant.getAdmin() holds the admin built from the server's reply,
        // so its fields can be checked straight away.
        signIn();
        Admin admin = Constant.getAdmin();
        assertEquals(USER, admin.getUsername());
        assertEquals("B0001", admin.getBranchNo());
        assertEquals("幸福便利店", admin.getBranchName());
        assertFalse(admin.getToken().isEmpty());
        // The token in memory must match the first Admin row in the LitePal store, so the session
        // outlives the process.
        assertEquals(admin.getToken(), DataSupport.findFirst(Admin.class).getToken());
        // the server gives its own address as the picture host
        assertEquals("http://" + server.baseUrlSetting(), Constant.getCommonSetting().getPicUrl());
        // the seed's categories: 3 first, 7 second, 3 modules; and its 2 suppliers
        assertEquals(3, DataSupport.findAll(FirstCls.class).size());
        assertEquals(7, DataSupport.findAll(SecondCls.class).size());
        assertEquals(3, DataSupport.findAll(ModularCls.class).size());
        // Suppliers fill in after signIn returns, so this polls instead of asserting at once.
        waitFor("suppliers", () -> Promotion.suppliers.size() == 2);
    }

    @Test
    public void withoutAutomaticLoginOrWithARefusedPasswordItOpensSignIn() {
        SharedUtil.instance().saveString("username", USER);
        SharedUtil.instance().saveString("pass", PASS);
        // The saved password is correct here, so only the automaticLogin flag set to false can be
        // what sends the start to LoginAct.
        SharedUtil.instance().saveBoolean("automaticLogin", false);
        launch();
        next(LoginAct.class);

        // In the second case automatic login is on but the saved password is wrong.
        SharedUtil.instance().saveString("pass", "654321");
        SharedUtil.instance().saveBoolean("automaticLogin", true);
        launch();
        next(LoginAct.class);
        // The refused sign-in leaves no admin behind.
        assertNull(Constant.getAdmin());
    }
}
