// Stand-in for the app's backend: sign-in, settings, register, SMS code, passwords, version, check-in, agreements.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static stubserver.State.d;
import static stubserver.State.s;

final class Accounts {
    /** The key the app's AESUtils encrypts the phone number with (AES/ECB/PKCS5Padding). */
    private static final byte[] PHONE_KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8);
    private static final long CODE_LIFE = 10 * 60 * 1000L;
    private final State st;

    Accounts(MallServer m) {
        st = m.state;
        m.post("supplymini/supplyLoginPwd.do", false, this::login);
        m.post("supplymini/getCommonSetting.do", true, r -> commonSetting());
        m.post("supplymini/getUserAgreementInfo.do", false, this::agreement);
        m.post("supplymini/sendVerifyCode.do", false, this::sendCode);
        m.post("supplymini/modifyPassword.do", false, this::modifyPassword);
        m.post("supplymini/supplyRegister.do", false, this::register);
        m.post("supplymini/getSetting.do", false, this::setting);
        m.post("supplymini/signIn.do", true, this::signIn);
        m.get("supplymini/searchBranchArea.do", r -> st.seed.get("areas"));
        m.get("supplymini/getDcBranchTel.do", r -> s(st.dc, "tel"));
        m.get("supplyandroid/getVersion.do", r -> version());
    }

    private Object login(MallServer.Req r) {
        State.Shop shop = st.byUser(r.need("username"));
        if (shop == null || !s(shop.info, "password").equals(r.p("password"))) {
            throw new MallServer.Fail("用户名或密码错误");
        }
        JsonObject admin = new JsonObject();
        admin.addProperty("token", st.newToken(shop));
        for (String k : new String[]{"username", "branchNo", "dbBranchNo", "branchName", "customerTel",
                "address", "location", "branchApproveSwitch"}) {
            admin.addProperty(k, s(shop.info, k));
        }
        return admin;
    }

    private JsonObject commonSetting() {
        JsonObject cs = new JsonObject();
        for (String k : st.settings.keySet()) {
            if (!k.startsWith("_") && !"defaultDriver".equals(k) && !"signInPoints".equals(k)) cs.add(k, st.settings.get(k));
        }
        cs.addProperty("picUrl", st.baseUrl);
        return cs;
    }

    private Object agreement(MallServer.Req r) {
        JsonObject texts = st.seed.getAsJsonObject("agreements");
        String type = r.need("agreementType");
        if (!texts.has(type)) throw new MallServer.Fail("协议类型不存在");
        JsonObject o = new JsonObject();
        o.addProperty("agreementValue", s(texts, type));
        return o;
    }

    /** type 2 = find password (phone must be registered), type 3 = register (phone must be new). */
    private Object sendCode(MallServer.Req r) {
        String phone = decryptPhone(r.need("phone"));
        r.need("sign");
        String type = r.need("type");
        if (!phone.matches("1\\d{10}")) throw new MallServer.Fail("手机号格式不正确");
        State.Shop shop = st.byUser(phone);
        if ("2".equals(type) && shop == null) throw new MallServer.Fail("该手机号未注册");
        if ("3".equals(type) && shop != null) throw new MallServer.Fail("该手机号已注册");
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.sms.put(phone, new State.Sms(code, type, System.currentTimeMillis()));
        return code;
    }

    private static String decryptPhone(String enc) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PHONE_KEY, "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(enc)), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            throw new MallServer.Fail("手机号格式不正确");
        }
    }

    /** A code of this type was sent to this phone within its lifetime (the app checks the code itself). */
    private boolean codeValid(String phone, String type) {
        State.Sms sms = st.sms.get(phone);
        return sms != null && sms.type.equals(type) && System.currentTimeMillis() - sms.time < CODE_LIFE;
    }

    /**
     * Find password (username = phone, allowed after a type-2 code) or change password (username of
     * a signed-in account; the app checks the old password itself, it does not send it).
     */
    private Object modifyPassword(MallServer.Req r) {
        State.Shop shop = st.byUser(r.need("username"));
        if (shop == null) throw new MallServer.Fail("账号不存在");
        String pass = r.need("password");
        if (pass.length() < 6 || pass.length() > 20) throw new MallServer.Fail("密码长度须为6-20位");
        String phone = s(shop.info, "phone");
        boolean bySms = codeValid(phone, "2");
        if (!bySms && shop.token == null) throw new MallServer.Fail("验证码已失效，请重新获取");
        if (bySms) st.sms.remove(phone);
        shop.info.addProperty("password", pass);
        shop.token = null;
        r.msg = "密码修改成功";
        return "";
    }

    /**
     * Register a shop as Act_Register sends it: branchTel (the phone a type-3 code was sent to
     * within its lifetime; the app checks the code itself and does not send it), password,
     * branchName, branchMan, branchClsno (from searchBranchArea), address and location (street),
     * latitude / longitude, licensePic / doorPic (names returned by uploadPic).
     */
    private Object register(MallServer.Req r) {
        String phone = r.need("branchTel");
        if (!codeValid(phone, "3")) throw new MallServer.Fail("验证码已失效，请重新获取");
        if (st.byUser(phone) != null) throw new MallServer.Fail("该手机号已注册");
        String pass = r.need("password");
        if (pass.length() < 6 || pass.length() > 20) throw new MallServer.Fail("密码长度须为6-20位");
        String area = r.need("branchClsno");
        boolean known = false;
        for (JsonElement e : st.seed.getAsJsonArray("areas")) known |= area.equals(s(e.getAsJsonObject(), "branchClsno"));
        if (!known) throw new MallServer.Fail("请选择门店区域");
        for (String pic : new String[]{"licensePic", "doorPic"}) {
            if (!r.p(pic).isEmpty() && !st.uploads.containsKey(r.p(pic))) throw new MallServer.Fail("图片未上传成功，请重新上传");
        }
        if ("1".equals(s(st.seed.getAsJsonObject("settingValues"), "supplySetting.isRegisterPhone")) && r.p("doorPic").isEmpty()) {
            throw new MallServer.Fail("请上传门头照片");
        }
        JsonObject a = new JsonObject();
        a.addProperty("username", phone);
        a.addProperty("password", pass);
        a.addProperty("phone", phone);
        a.addProperty("branchNo", "B" + st.nextSeq());
        a.addProperty("branchName", r.need("branchName"));
        a.addProperty("linkMan", r.need("branchMan"));
        a.addProperty("dbBranchNo", s(st.dc, "branchNo"));
        a.addProperty("address", r.need("address"));
        a.addProperty("location", r.need("location"));
        a.addProperty("latitude", r.p("latitude"));
        a.addProperty("longitude", r.p("longitude"));
        a.addProperty("branchClsno", area);
        a.addProperty("customerTel", s(st.dc, "tel"));
        a.addProperty("branchApproveSwitch", "1");
        a.addProperty("minCzAmt", d(st.settings, "_minCzAmt"));
        a.addProperty("licensePic", r.p("licensePic"));
        a.addProperty("doorPic", r.p("doorPic"));
        st.shops.add(new State.Shop(a, new JsonArray()));
        st.sms.remove(phone);
        r.msg = "注册成功，请登录";
        return "";
    }

    private Object setting(MallServer.Req r) {
        JsonObject values = st.seed.getAsJsonObject("settingValues");
        String key = r.need("settingKey");
        if (!values.has(key)) throw new MallServer.Fail("设置项不存在");
        return s(values, key);
    }

    /** Once a day: adds the check-in points and says so in msg. */
    private Object signIn(MallServer.Req r) {
        State.Shop shop = r.shop;
        if (State.today().equals(shop.signedDay)) throw new MallServer.Fail("今日已签到");
        shop.signedDay = State.today();
        double pts = d(st.settings, "signInPoints");
        shop.pointFlow(pts, "签到", "每日签到奖励");
        r.msg = "签到成功，获得" + (int) pts + "积分";
        return "";
    }

    private JsonObject version() {
        JsonObject v = st.seed.getAsJsonObject("version");
        JsonObject o = new JsonObject();
        o.addProperty("shanghuVersion", s(v, "version"));
        o.addProperty("shanghuVersionInfo", s(v, "info"));
        o.addProperty("shanghuDownload", st.baseUrl + "/download/" + s(v, "apkName"));
        return o;
    }
}
