/*
 * Collects a new shop's registration details and sends them to the presenter as one map of form
 * fields. On start it fills in the phone number passed from the previous step and starts
 * LocationService, which prefills the address and coordinates through the handler. It also asks
 * the presenter for the photo setting, the branch areas and the service phone, and each answer
 * arrives through an IRegisterView callback. Clicking a photo slot records which photo is wanted,
 * asks for camera and storage permission, opens a one-image picker and hands the chosen file to
 * the presenter; onUploadPhoto later stores the uploaded name for that slot. register checks every
 * field in a fixed order and submits only when all checks pass.
 */
package com.belvonia.mall.ui.about_login.register;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.BranchArea;
import com.belvonia.mall.dialog.Dialog_Call;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.service.LocationService;
import com.belvonia.mall.utils.system.ImageLoadUtil;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseListPopupWindow;
import com.belvonia.mall.utils.view.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册第二步：填写门店信息
 * The address is filled from LocationService, the area is picked from the branch areas the
 * presenter loaded, and the shop photos (when the setting asks for them) are uploaded one by one
 * before the form is sent.
 */
public class Act_Register extends BaseMvpActivity<IRegisterView, RegisterPresenter>
        implements IRegisterView, View.OnClickListener, Dialog_Custom.ICustomDialog {

    /**
     * Values of photoType; the same value is passed to presenter.compress together with the chosen
     * path.
     */
    private static final int PHOTO_LICENSE = 0;//营业执照
    private static final int PHOTO_DOOR = 1;//门头照

    private EditText et_branchName, et_linkMan, et_phone, et_pass, et_passAgain, et_address, et_location;
    private TextView tv_area, tv_dcTel, tv_register;
    private ImageView iv_license, iv_door;
    private LinearLayout ll_photo;

    /**
     * Replaced by getPhotographFlag; register checks and sends the photo names only when this is
     * "1".
     */
    private String photographFlag = "0";//1:需上传门店照片
    /**
     * Class number of the area picked in the popup; it stays empty until the user picks one, and
     * register requires it.
     */
    private String branchClsno = "";
    private String dcBranchTel = "";
    /**
     * Taken from the "x" and "y" entries of a successful location result and sent as they are, so
     * they stay empty when location failed or never answered.
     */
    private String latitude = "", longitude = "";
    /**
     * Local paths of the chosen photos; onUploadPhoto matches the path it gets back against these
     * to know which photo the uploaded name belongs to.
     */
    private String licensePath = "", doorPath = "";
    /**
     * Uploaded names set by onUploadPhoto; a new pick clears the matching one, so register refuses
     * to submit until the new photo's upload has come back.
     */
    private String licenseUrl = "", doorUrl = "";
    /**
     * Set by the click on a photo slot before the permission check and read again in
     * onActivityResult, so the result goes to the slot that was clicked.
     */
    private int photoType = PHOTO_LICENSE;
    private BaseListPopupWindow areaPopupWindow;

    /**
     * Receives the LocationService results on the thread that built it (the main thread); the
     * service gets it through the static setHandler call in init.
     */
    private Handler handler = new Handler() {// 定位结果
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LocationService.LOCATION_SUCC) {
                Bundle data = msg.getData();
                // The address line joins province, city and district without separators, and the
                // detail line is street plus street number.
                et_address.setText(StringUtil.getNotNullText(data.getString("province"))
                        + StringUtil.getNotNullText(data.getString("city"))
                        + StringUtil.getNotNullText(data.getString("district")));
                et_location.setText(StringUtil.getNotNullText(data.getString("street"))
                        + StringUtil.getNotNullText(data.getString("streetNumber")));
                latitude = StringUtil.getNotNullText(data.getString("x"));
                longitude = StringUtil.getNotNullText(data.getString("y"));
                // One fix is enough; later scans would overwrite what the user has typed.
                stopService(new Intent(Act_Register.this, LocationService.class));
            } else if (msg.what == LocationService.LOCATION_FAIL) {
                // The fields keep whatever they held, and register still requires both address
                // fields, so the user has to type them.
                ToastUtils.showToast("定位失败，请手动填写地址");
            }
        }
    };

    @Override
    public RegisterPresenter initPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("门店注册");

        et_branchName = (EditText) findViewById(R.id.et_branchName);
        et_linkMan = (EditText) findViewById(R.id.et_linkMan);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pass = (EditText) findViewById(R.id.et_pass);
        et_passAgain = (EditText) findViewById(R.id.et_passAgain);
        et_address = (EditText) findViewById(R.id.et_address);
        et_location = (EditText) findViewById(R.id.et_location);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_dcTel = (TextView) findViewById(R.id.tv_dcTel);
        tv_register = (TextView) findViewById(R.id.tv_register);
        iv_license = (ImageView) findViewById(R.id.iv_license);
        iv_door = (ImageView) findViewById(R.id.iv_door);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);

        // An empty phone number (register without the phone step) leaves the field for the user.
        String phoneNum = getIntent().getBundleExtra("bundle").getString("phoneNum");
        if (!StringUtil.isEmpty(phoneNum)) {
            et_phone.setText(phoneNum);
            // A number passed in is locked, so the branchTel submitted is the one from the
            // previous step.
            et_phone.setEnabled(false);
        }

        tv_area.setOnClickListener(this);
        tv_dcTel.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        iv_license.setOnClickListener(this);
        iv_door.setOnClickListener(this);

        // The handler is set before the service starts, so the first result already has a
        // receiver.
        LocationService.setHandler(handler);
        startService(new Intent(this, LocationService.class));

        // The three requests run independently; their answers come back through getPhotographFlag,
        // presenter.branchAreas and setDcBranchTel.
        presenter.getSetting();
        presenter.searchBranchArea();
        presenter.getDcBranchTel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area://所属区域
                showAreaPicker();
                break;
            case R.id.iv_license:
                photoType = PHOTO_LICENSE;
                checkPermission();
                break;
            case R.id.iv_door:
                photoType = PHOTO_DOOR;
                checkPermission();
                break;
            case R.id.tv_dcTel:
                new Dialog_Call(this, "服务电话：", dcBranchTel).showDialog();
                break;
            case R.id.tv_register:
                register();
                break;
        }
    }

    private void showAreaPicker() {
        // The areas are loaded once in init; if that failed, ask again and let the user retry.
        if (ArrayUtil.isEmpty(presenter.branchAreas)) {
            ToastUtils.showToast("正在获取区域信息，请稍后再试");
            presenter.searchBranchArea();
            return;
        }
        // Names are built in the order of presenter.branchAreas, so the position the popup reports
        // indexes the same list: picking the third name stores the class number of
        // branchAreas.get(2).
        List<String> names = new ArrayList<>();
        for (BranchArea branchArea : presenter.branchAreas) {
            names.add(branchArea.getBranchClsname());
        }
        // The popup is made once and reused; its listener reads presenter.branchAreas at click
        // time, so a reload of the areas is seen by the next pick.
        if (areaPopupWindow == null) {
            areaPopupWindow = new BaseListPopupWindow(this, 0, new BaseListPopupWindow.OnPopItemClickListener() {
                @Override
                public void onPopItemClick(int position, int type, String result) {
                    branchClsno = presenter.branchAreas.get(position).getBranchClsno();
                    tv_area.setText(result);
                }
            });
        }
        areaPopupWindow.showDatePick(tv_area, names);
    }

    private void register() {
        String branchName = et_branchName.getText().toString().trim();
        String linkMan = et_linkMan.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String pass = et_pass.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        String location = et_location.getText().toString().trim();
        // Checks run in this order and only the first failure is shown, so the user fixes one
        // field at a time.
        if (TextUtils.isEmpty(branchName)) {
            ToastUtils.showToast("请填写门店名称");
        } else if (TextUtils.isEmpty(linkMan)) {
            ToastUtils.showToast("请填写联系人");
        } else if (phone.length() != 11) {
            ToastUtils.showToast("请输入正确的手机号~");
        } else if (TextUtils.isEmpty(pass)) {
            ToastUtils.showToast("请填写登录密码");
        } else if (!pass.equals(et_passAgain.getText().toString().trim())) {
            ToastUtils.showToast("两次密码输入不一致");
        } else if (TextUtils.isEmpty(branchClsno)) {
            ToastUtils.showToast("请选择所属区域");
        } else if (TextUtils.isEmpty(address) || TextUtils.isEmpty(location)) {
            ToastUtils.showToast("请填写门店地址");
        } else if ("1".equals(photographFlag) && TextUtils.isEmpty(licenseUrl)) {
            ToastUtils.showToast("请上传营业执照");
        } else if ("1".equals(photographFlag) && TextUtils.isEmpty(doorUrl)) {
            ToastUtils.showToast("请上传门头照");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("branchName", branchName);
            map.put("branchMan", linkMan);
            map.put("branchTel", phone);
            map.put("password", pass);
            map.put("branchClsno", branchClsno);
            map.put("address", address);
            map.put("location", location);
            map.put("latitude", latitude);
            map.put("longitude", longitude);
            // When photos are not required, the photo keys are left out of the map entirely.
            if ("1".equals(photographFlag)) {
                map.put("licensePic", licenseUrl);
                map.put("doorPic", doorUrl);
            }
            StatService.onEvent(this, "register", "门店注册");
            // The loading view stays until registerCallBack hides it.
            showLoading();
            presenter.supplyRegister(map);
        }
    }

    private void checkPermission() {
        final String[] permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below Android 6.0 permissions are granted at install time, so the picker opens straight
        // away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            selectPic();
        } else {
            // The picker opens only from onGranted; onDenied just shows a toast, so the slot keeps
            // its earlier picture.
            AndPermission.with(this)
                    .runtime()
                    .permission(permission)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            selectPic();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            ToastUtils.showToast("未打开相机或存储权限");
                        }
                    })
                    .start();
        }
    }

    /*   选择一张照片（相册或拍照）*/
    private void selectPic() {
        // Single-image picker that also allows taking a photo; request code 200 is what
        // onActivityResult matches.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .captureStrategy(new CaptureStrategy(true, "com.zksr.dgj.fileprovider"))
                .countable(false)
                .capture(true)
                .gridExpectedSize(MathUtil.doubleToInt(getResources().getDimension(R.dimen.x100)))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new ImageLoadUtil())
                .maxSelectable(1)
                .forResult(200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request changes nothing, so the earlier photo and its
        // upload name are kept.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (!ArrayUtil.isEmpty(paths)) {
                String path = paths.get(0);
                if (photoType == PHOTO_LICENSE) {
                    licensePath = path;
                    // Clearing the upload name ties the slot to the new file: register waits for
                    // its upload, and onUploadPhoto accepts a name only for the path stored here.
                    licenseUrl = "";
                    Glide.with(this).load(path).into(iv_license);
                } else {
                    doorPath = path;
                    doorUrl = "";
                    Glide.with(this).load(path).into(iv_door);
                }
                // The photo type travels with the path, and the uploaded name comes back through
                // onUploadPhoto keyed by that path.
                presenter.compress(path, photoType);
            }
        }
    }

    @Override
    public void getPhotographFlag(String flag) {
        photographFlag = flag;
        // The section is shown only for "1"; any other value, including "0" when the setting could
        // not be read, hides it.
        ll_photo.setVisibility("1".equals(flag) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUploadPhoto(String url, String path) {
        // A photo replaced while its upload was running no longer matches, so the late name is
        // dropped.
        if (path.equals(licensePath)) {
            licenseUrl = url;
        } else if (path.equals(doorPath)) {
            doorUrl = url;
        }
    }

    @Override
    public void registerCallBack(int type, String msg) {
        hideLoading();
        // Type 0 opens a dialog with which 1 and every other type uses which 0; onDismiss finishes
        // only for 1. For example, a server refusal (type 1) shows the "我知道了" dialog and the
        // filled form stays for another try.
        if (type == 0) {
            new Dialog_Custom(this, StringUtil.getNotNullDefaultText(msg, "注册成功"), "返回登录", 1).showDialog();
        } else {
            new Dialog_Custom(this, StringUtil.getNotNullDefaultText(msg, "注册失败"), "我知道了", 0).showDialog();
        }
    }

    /**
     * 注册成功后返回登录页（注册手机号页已关闭，登录页在下面）
     */
    @Override
    public void onDismiss(int which) {
        // which 1 comes only from the success dialog built in registerCallBack.
        if (which == 1) {
            finish();
        }
    }

    @Override
    public void setDcBranchTel(String tel) {
        dcBranchTel = tel;
        // Without a phone the call entry is hidden, so an empty number cannot be dialled.
        if (StringUtil.isEmpty(tel)) {
            tv_dcTel.setVisibility(View.GONE);
        } else {
            tv_dcTel.setVisibility(View.VISIBLE);
            tv_dcTel.setText("客服电话：" + tel);
        }
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    protected void onDestroy() {
        // Stops a scan that is still running and detaches the handler from LocationService, so
        // later results no longer reach this closed screen.
        stopService(new Intent(this, LocationService.class));
        LocationService.setHandler(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same name so the statistics can pair them.
        StatService.onPageStart(this, "注册-门店信息");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "注册-门店信息");
    }

    @Override
    protected int initViewId() {
        return R.layout.act_register;
    }
}
