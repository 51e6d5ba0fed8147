/*
 * Runs the login screen: it requests runtime permissions, fills the user and password fields from
 * shared preferences, and hands text watching and the login call to LoginPresenter, which reads
 * the fields through getUserInput and getPass and enables the button through setBtnClickable. On
 * loginSuccess the credentials and branch name are saved as a UserMsg row through LitePal, and the
 * main screen is opened. Permission flows that need the system settings show a Dialog_Custom. Its
 * which code comes back through onDismiss, which opens the settings page with that code as the
 * request code, and onActivityResult checks the permissions again for codes 2, 3 and 4. The
 * privacy agreement is fetched on every onStart, and its dialog is shown until the agree flag is
 * stored.
 */
package com.belvonia.mall.ui.about_login.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.UserMsg;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.about_login.changepass.ChangePassAct;
import com.belvonia.mall.ui.about_login.findpass.Act_FindPass;
import com.belvonia.mall.ui.about_login.register.Act_Register;
import com.belvonia.mall.ui.about_login.registerPhone.Act_RegisterPhone;
import com.belvonia.mall.ui.about_login.setbaseurl.Act_SetBaseurl;
import com.belvonia.mall.ui.about_login.useragreement.UserAgreementAct;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.AppManager;
import com.belvonia.mall.utils.system.PermissionsUtils;
import com.belvonia.mall.utils.system.SystemUtils;
import com.belvonia.mall.utils.text.SharedUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.LoginUserPopupWindow;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Serves both as the MVP view for LoginPresenter and as the receiver of Dialog_Custom dismiss
 * callbacks, so all dialog codes are handled in onDismiss.
 */
public class LoginAct extends BaseMvpActivity<ILoginView, LoginPresenter> implements ILoginView, Dialog_Custom.ICustomDialog {
    LinearLayout ll_login, ll_passBottom;
    TextView tv_topRight, tv_versionsNo;
    Button btn_login;
    RecyclerView rcy_login;
    ImageView iv_moreUser, iv_showPass;
    private EditText et_user, et_pass;
    /**
     * Time of the last back press, used for the 3000 ms double-press exit; it starts at 0, so the
     * first press always shows the toast.
     */
    private long time = 0;
    /**
     * isUserShow tracks whether the saved-user list is open and is flipped only by changeUserShow;
     * isPassShow is flipped by the show-password icon.
     */
    private boolean isPassShow = false, isUserShow = false;
    private int tag = -1;

    /**
     * Reloaded from the UserMsg table each time the list opens and again in loginSuccess.
     */
    private List<UserMsg> userMsgs;
    /**
     * Created lazily by initRcy the first time the saved-user list is opened.
     */
    private BaseRecyclerAdapter<UserMsg> adapter;
    private LoginUserPopupWindow loginUserPopupWindow;
    private PermissionsUtils permissions;

    @Override
    public LoginPresenter initPresenter() {
        // The presenter receives this activity as its view, so its callbacks land in the
        // ILoginView methods below.
        return new LoginPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must happen before any of the view fields are used further down in init.
        ButterKnife.bind(this);
        setTitle("登录");
        //隐藏/显示 测试/正式网络
        initTopRightText("隐藏按钮");
        tv_topRight.setTextColor(getResources().getColor(R.color.themeCorlor));

        if (!AppSetting.isChangeHttp) {
            AppSetting.setHttpData("https://");
        }

        hideBack();
        // Install permission is only requested from API 26, where installing unknown apps became a
        // per-app permission.
        permissions = new PermissionsUtils(this);
        permissions.storage();
        permissions.location();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions.installApk();//安装权限
        }

        et_user = (EditText) findViewById(R.id.et_user);
        et_pass = (EditText) findViewById(R.id.et_pass);

        // Defaults to an empty string when no username or password was stored under these keys.
        et_user.setText(SharedUtil.instance().getString("username", ""));
        et_pass.setText(SharedUtil.instance().getString("pass", ""));

        tv_versionsNo.setText(SystemUtils.getAppVerson(getApplicationContext()));
        // Must run after et_user and et_pass are assigned above, because the presenter gets them
        // through getUserInput and getPass and would otherwise receive null.
        presenter.setTextChangedListener();
        permissions = new PermissionsUtils(this);
        permissions.storage();
        permissions.location();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions.installApk();//安装权限
        }
        initPermission();
    }

    /**
     * Holds the executor from the latest rationale callback, so onDismiss can cancel the pending
     * request before sending the user to the settings page.
     */
    private RequestExecutor requestExecutor;
    private Rationale<List<String>> mRationale;
    private final int REQ_CODE_PERMISSION = 10010;

    /**
     * Asks for camera, storage and fine location in one request. The rationale only stores the
     * executor and shows nothing, and the denied callback is empty, so a denial here has no
     * visible effect.
     */
    private void initPermission() {
        mRationale = new Rationale<List<String>>() {
            @Override
            public void showRationale(Context context, List<String> permissions,
                                      RequestExecutor executor) {
                requestExecutor = executor;
            }
        };

        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(mRationale)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onGranted(new Action<List<String>>() {
                    // 权限申请成功回调。
                    @Override
                    public void onAction(List<String> permissions) {
                        AndPermission.hasAlwaysDeniedPermission(LoginAct.this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                }).start();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://登录
                // The button's clickable state serves as the flag for a filled form, and it is
                // kept by setBtnClickable and onActivityResult. The shared cart map is cleared
                // first, so cart entries from an earlier session are not carried into the new
                // login.
                if (btn_login.isClickable()) {
                    Constant.getCartGoodsesMap().clear();
                    presenter.login();
                    StatService.onEvent(this, "login", "登录");
                } else {
                    ToastUtils.showToast("请填写用户名和密码");
                }
                break;
            // Toggles the saved-user list. When it opens, all UserMsg rows are reloaded, the
            // bottom password area is hidden and focus moves to the ll_login container; when it
            // closes, focus stays on et_user.
            case R.id.iv_moreUser://弹出之前登录的用户
                changeUserShow();

                et_user.requestFocus();
                if (isUserShow) {
                    userMsgs = DataSupport.findAll(UserMsg.class);
                    ll_passBottom.setVisibility(View.GONE);

                    ll_login.setFocusable(true);
                    ll_login.requestFocus();
                    ll_login.setFocusableInTouchMode(true);
                    ll_login.requestFocusFromTouch();

                    rcy_login.setVisibility(View.VISIBLE);
                    // The adapter is built once, and setData refreshes its rows on every open, so
                    // rows deleted earlier disappear the next time the list is shown.
                    if (adapter == null)
                        initRcy();
                    adapter.setData(userMsgs);
                }
                break;
            // Starts the find-password screen with request code 100 and the trimmed username as
            // "tel"; onActivityResult expects result code 100 back with "tel" and "password"
            // extras.
            case R.id.tv_forget://忘记密码
                Intent intent = new Intent(this, Act_FindPass.class);
                intent.putExtra("tel", et_user.getText().toString().trim());
                startActivityForResult(intent, 100);
                StatService.onEvent(this, "forgetPass", "忘记密码");

                break;
            // Registration needs fine location first. The rationale and a permanent denial both
            // show the dialog with code 4, whose dismissal opens the settings page. When the
            // permission is granted, isGoneRegisterPhone selects Act_Register with an empty
            // phoneNum, or else Act_RegisterPhone.
            case R.id.tv_register: {
                //申请定位权限后进入注册
                Rationale mRationale = new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions,
                                              RequestExecutor executor) {
                        requestExecutor = executor;
                        initDialog("app需定位权限以便获取位置，请手动开启权限", 4);
                    }
                };
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .rationale(mRationale)
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                if (AndPermission.hasAlwaysDeniedPermission(LoginAct.this,
                                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    initDialog("app需定位权限以便获取位置，请手动开启权限", 4);
                                }
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            // 权限申请成功回调。
                            @Override
                            public void onAction(List<String> permissions) {
                                if (AppSetting.isGoneRegisterPhone) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phoneNum", "");
                                    openActivity(Act_Register.class, bundle);
                                } else {
                                    openActivity(Act_RegisterPhone.class, null);
                                }
                            }
                        }).start();
                break;
            }
            // Switches between plain and masked password text and then puts the cursor back at the
            // end of any existing text after the transformation change.
            case R.id.iv_showPass:
                isPassShow = !isPassShow;
                if (isPassShow) {
                    iv_showPass.setBackground(getResources().getDrawable(R.mipmap.pass_on));
                    et_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    iv_showPass.setBackground(getResources().getDrawable(R.mipmap.pass_off));
                    et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                et_pass.requestFocus();
                if (et_pass.getText().toString().length() > 0)
                    et_pass.setSelection(et_pass.getText().toString().length());
                break;
            // Tapping the container outside the list closes the list only when it is open.
            case R.id.ll_login:
                if (isUserShow)
                    changeUserShow();
                break;
            // Hidden entry to the base URL screen through rapid taps. mHits keeps the last COUNTS
            // tap times. With taps at 0, 400 and 900 ms, mHits becomes [0,400,900], and 0 >=
            // 900-1000 opens the screen. With taps at 0, 600 and 1200 ms, 0 >= 200 fails. The
            // array is reset after opening, so a fourth quick tap does not reopen it.
            case R.id.ll_topRight:
                //规定时间内连续点击进入地址设置
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    mHits = new long[COUNTS];//重新初始化数组
                    openActivity(Act_SetBaseurl.class, null);
                }
                break;
            // Update check. After storage permission is granted, API 26 and later also need the
            // unknown-sources install permission. Without it, that app-specific settings page
            // opens with request code 1 and getVersion is not called. A storage denial shows
            // dialog code 3 only when it is permanent.
            case R.id.ll_updata: {//检测更新
                StatService.onEvent(this, "update", "检查更新");
                Rationale mRationale = new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions,
                                              RequestExecutor executor) {
                        requestExecutor = executor;
                        initDialog("app需读写手机存储权限以便下载更新包，请手动开启权限", 3);
                    }
                };
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .rationale(mRationale)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    boolean b = activity.getPackageManager().canRequestPackageInstalls();
                                    if (b) {
                                        presenter.getVersion();
                                    } else {
                                        String packageName = activity.getApplicationContext().getPackageName();
                                        Uri packageUri = Uri.parse("package:" + packageName);
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                                        activity.startActivityForResult(intent, 1);
                                    }
                                } else {
                                    presenter.getVersion();
                                }
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                if (AndPermission.hasAlwaysDeniedPermission(LoginAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    initDialog("app需读写手机存储权限以便下载更新包，请手动开启权限", 3);
                                }
                            }
                        }).start();
                break;
            }
            // Both agreement links open the same screen, told apart by type "0" for the user
            // agreement and "1" for the hidden one.
            case R.id.tv_userAgreement:
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                openActivity(UserAgreementAct.class, bundle);
                break;
            case R.id.tv_userAgreementHide:
                bundle = new Bundle();
                bundle.putString("type", "1");
                openActivity(UserAgreementAct.class, bundle);
                break;
        }
    }

    /**
     * mHits takes its length from COUNTS when the field is initialised; the reset in onClick
     * builds a new array of the same length.
     */
    int COUNTS = 3;//点击次数
    long DURATION = 1000;//规定有效时间
    long[] mHits = new long[COUNTS];

    /**
     * Shows a one-button notice whose which code is passed back to onDismiss: 3 for storage and 4
     * for location, each later used as the settings request code.
     */
    private void initDialog(String content, int which) {
        Dialog_Custom dialog_custom = new Dialog_Custom(this, content, "我知道了", which);
        dialog_custom.showDialog();
    }

    /**
     * Flips the list state and its arrow icon. Closing also hides the list and restores the
     * password area, while opening changes only the arrow, and the caller makes the list visible.
     */
    private void changeUserShow() {
        isUserShow = !isUserShow;
        if (isUserShow) {
            iv_moreUser.setBackground(getResources().getDrawable(R.mipmap.arrow_up));
        } else {
            iv_moreUser.setBackground(getResources().getDrawable(R.mipmap.arrow_down));
            rcy_login.setVisibility(View.GONE);
            ll_passBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the saved-user list. The first row hides its divider, and a missing branch name
     * shows as empty text. The delete icon removes the row's record and closes the list. Tapping a
     * row fills both fields and closes the list.
     */
    private void initRcy() {
        RecyManager.setBase(this, rcy_login, 2, true);
        adapter = new BaseRecyclerAdapter<UserMsg>(this, R.layout.item_user_msg) {
            @Override
            public void convert(BaseRecyclerHolder holder, final UserMsg userMsg, int position, boolean isScrolling) {
                if (position == 0)
                    holder.setViewVisible(R.id.line_userMsg, View.GONE);
                else
                    holder.setViewVisible(R.id.line_userMsg, View.VISIBLE);
                holder.setText(R.id.tv_userBranchName, StringUtil.getNotNullDefaultText(userMsg.getItemName(), ""));
                holder.setText(R.id.tv_userMsg, userMsg.getUsername());
                holder.getView(R.id.iv_userMsg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list is visible only while isUserShow is true, so this
                        // changeUserShow call always closes it.
                        rcy_login.setVisibility(View.GONE);
                        changeUserShow();
                        // Only the database record is removed here, and the adapter's data is
                        // replaced on the next open.
                        userMsg.delete();
                    }
                });
                holder.getView(R.id.rl_userMsg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rcy_login.setVisibility(View.GONE);
                        changeUserShow();
                        et_user.setText(userMsg.getUsername());
                        et_pass.setText(userMsg.getPass());
                    }
                });
            }
        };
        rcy_login.setAdapter(adapter);
    }

    /**
     * A first press, or one more than 3000 ms after the last, shows the toast, records the time
     * and consumes the event. A second press within 3000 ms calls AppExit and returns false, so
     * the key event is not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {        // 再按一次返回键退出应用
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - time) > 3000) {
                ToastUtils.showToast("再按一次退出");
                time = System.currentTimeMillis();

                return true;
            } else {
                AppManager.instance().AppExit();

                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loading display is handed to the base activity so the presenter does not touch the views
     * directly.
     */
    @Override
    public void showLoading(Boolean isShowAnim, String loadingMessage) {
        bShowLoading(isShowAnim, loadingMessage);
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    /**
     * The presenter reads and watches the raw widgets through this getter and getPass.
     */
    @Override
    public EditText getUserInput() {
        return et_user;
    }

    @Override
    public EditText getPass() {
        return et_pass;
    }

    /**
     * Keeps the clickable state and the background in step, because onClick reads isClickable to
     * decide between logging in and showing the hint toast.
     */
    @Override
    public void setBtnClickable(boolean clickable) {
        if (clickable) {
            btn_login.setClickable(true);
            btn_login.setBackgroundResource(R.drawable.bt_bg_xml);
        } else {
            btn_login.setClickable(false);
            btn_login.setBackgroundResource(R.drawable.bt_bg_false);
        }
    }

    /**
     * The activity finishes before the next screen opens. isShowPas is true only when the trimmed
     * password equals "123456". The saved-user table keeps one row per username, so an existing
     * row with the same name is deleted before the new row is saved. For example, with rows [a,
     * b], logging in as b deletes b and saves a new b row, while a new user c is simply added.
     */
    @Override
    public void loginSuccess() {
        finish();
        Bundle bundle = new Bundle();
        if ("123456".equals(et_pass.getText().toString().trim())) {
            bundle.putBoolean("isShowPas", true);
        } else {
            bundle.putBoolean("isShowPas", false);
        }
        //保存登录过的用户，同名的先删除
        String username = et_user.getText().toString().trim();
        userMsgs = DataSupport.findAll(UserMsg.class);
        boolean isHave = false;
        if (userMsgs != null && userMsgs.size() > 0) {
            for (UserMsg userMsg : userMsgs) {
                if (userMsg.getUsername().equals(username))
                    isHave = true;
            }
        }
        if (isHave) {
            DataSupport.deleteAll(UserMsg.class, "username = ?", username);

        }
        UserMsg temp = new UserMsg();
        temp.setUsername(username);
        temp.setPass(et_pass.getText().toString().trim());
        // The branch name shown in the saved-user list comes from Constant.getAdmin(), which the
        // login flow is expected to have filled by this point.
        temp.setItemName(Constant.getAdmin().getBranchName());
        temp.save();
        openActivity(MainAct.class, bundle);
    }


    /**
     * Runs on every start, so returning to this screen fetches the agreement again and can show
     * the dialog again until it is accepted.
     */
    @Override
    protected void onStart() {
        super.onStart();
        presenter.getUserAgreementInfo();
    }

    /**
     * Shows the agreement links and, unless SHOW_HIDE_AGREEMENT is stored as true, a two-button
     * dialog. The exit button reports code 5 and the agree button code 6 through onDismiss.
     */
    @Override
    public void getAgreementValue(String value) {
        findViewById(R.id.tv_and).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_userAgreementHide).setVisibility(View.VISIBLE);
        if (!SharedUtil.instance().getBoolean("SHOW_HIDE_AGREEMENT")) {
            Dialog_Custom dialog_custom = new Dialog_Custom(this, this, "隐私协议", value, "退出应用",
                    "同意协议", 5, 6);
            dialog_custom.showDialog(0.8f, 0.6f);
        }
    }

    /**
     * Result 100 from find-password fills both fields. Because the check uses &&, the button stays
     * enabled when either field has text. Any exception, such as data being null, is swallowed and
     * the fields stay as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == 100) {
            try {
                String userName = data.getStringExtra("tel");
                String password = data.getStringExtra("password");
                et_user.setText(userName);
                et_pass.setText(password);
                if (StringUtil.isEmpty(userName) && StringUtil.isEmpty(password)) {
                    btn_login.setClickable(false);
                    btn_login.setBackgroundResource(R.drawable.bt_bg_false);
                } else {
                    btn_login.setClickable(true);
                    btn_login.setBackgroundResource(R.drawable.bt_bg_xml);
                }
            } catch (Exception e) {
            }
        }
        // Codes 2, 3 and 4 come from the settings page started in onDismiss; each one checks its
        // permissions again and shows a toast when they are still missing.
        if (requestCode == 2) {//从权限设置页返回
            if (!AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ToastUtils.showToast("您未打开相关权限");
            }

        }
        if (requestCode == 3) {//从权限设置页返回
            if (!AndPermission.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.showToast("您未打开读写手机存储权限，请打开权限后下载更新包。");
            }

        }
        if (requestCode == 4) {//从权限设置页返回
            if (!AndPermission.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ToastUtils.showToast("您未打开定位权限，请打开权限后进行用户注册。");
            }

        }
    }

    /**
     * Code 1 opens the change-password screen. Codes 2 to 4 cancel any pending permission request
     * and open the app's settings page with the code as the request code, which onActivityResult
     * matches. Code 5 exits the app, and code 6 stores the agreement flag that getAgreementValue
     * checks.
     */
    @Override
    public void onDismiss(int which) {
        if (which == 1) {
            openActivity(ChangePassAct.class, null);
        }
        if (which == 2 || which == 3 || which == 4) {
            if (requestExecutor != null) {
                requestExecutor.cancel();
            }
            AndPermission.with(activity).runtime().setting().start(which);
        }
        if (which == 5) {
            AppManager.instance().AppExit();
        }
        if (which == 6) {//同意隐私协议
            SharedUtil.instance().saveBoolean("SHOW_HIDE_AGREEMENT", true);
        }
    }


    /**
     * The page-start call here pairs with the page-end call in onPause, so each statistics session
     * for this page is opened and closed under the same name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "登录");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "登录");
    }

    /**
     * The base activity inflates this layout, which must contain every view id used in this class.
     */
    @Override
    protected int initViewId() {
        return R.layout.act_login;
    }


}
