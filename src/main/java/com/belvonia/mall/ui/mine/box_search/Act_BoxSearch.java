/*
 * Looks up a box by its code and shows the box's delivery sheet and goods. The code can be typed
 * into an input dialog or read by the camera scanner. Both paths meet in onDialogInput, which
 * passes the code to BoxSearchPresenter.findByBoxNo. The presenter then calls back through
 * IBoxSearchView, and setData picks which panels are visible. Every callback writes to the view
 * fields, so init must find them before any search can start.
 */
package com.belvonia.mall.ui.mine.box_search;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.BoxGoods;
import com.belvonia.mall.bean.BoxSheet;
import com.belvonia.mall.dialog.Dialog_InputText;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.List;

public class Act_BoxSearch extends BaseMvpActivity<IBoxSearchView,BoxSearchPresenter> implements IBoxSearchView, Dialog_InputText.IDialogInput
{
    private TextView tv_topTitle;
    private TextView tv_boxNo;
    private TextView tv_sheetNo;
    private TextView tv_routeName;
    private TextView tv_driver;
    private TextView tv_branch;
    private TextView tv_branchBoss;
    private TextView tv_branchAddress;
    private TextView tv_receiveMan;
    private TextView tv_receiveAddress;
    private RecyclerView rcv_goods;
    private BaseRecyclerAdapter<BoxGoods> adapter;
    private LinearLayout ll_boxSheet;
    private LinearLayout ll_receiveMan;
    private LinearLayout ll_receiveAddress;
    private LinearLayout ll_noFind;

    /**
     * Ties the scanner launch in onClick to the result check in onActivityResult; the camera
     * permission request uses a separate code, 1.
     */
    private final int REQUEST_CODE = 102;

    @Override
    public BoxSearchPresenter initPresenter()
    {
        return new BoxSearchPresenter(this);
    }

    @Override
    protected int initViewId()
    {
        return R.layout.act_box_search;
    }

    @Override
    protected void init(Bundle savedInstanceState)
    {
        tv_topTitle = findViewById(R.id.tv_topTitle);
        tv_topTitle.setText("箱码查询");

        tv_boxNo = findViewById(R.id.tv_boxNo);
        tv_sheetNo = findViewById(R.id.tv_sheetNo);
        tv_routeName = findViewById(R.id.tv_routeName);
        tv_driver = findViewById(R.id.tv_driver);
        tv_branch = findViewById(R.id.tv_branch);
        tv_branchBoss = findViewById(R.id.tv_branchBoss);
        tv_branchAddress = findViewById(R.id.tv_branchAddress);
        tv_receiveMan = findViewById(R.id.tv_receiveMan);
        tv_receiveAddress = findViewById(R.id.tv_receiveAddress);
        rcv_goods = findViewById(R.id.rcv_goods);
        ll_boxSheet = findViewById(R.id.ll_boxSheet);
        ll_receiveMan = findViewById(R.id.ll_receiveMan);
        ll_receiveAddress = findViewById(R.id.ll_receiveAddress);
        ll_noFind = findViewById(R.id.ll_noFind);

        initAdapter();
    }

    /**
     * Sets up the goods list; each row shows one BoxGoods item's name, numbers, size and checked
     * quantity.
     */
    private void initAdapter()
    {
        RecyManager.setBase(this, rcv_goods, 5);
        adapter = new BaseRecyclerAdapter<BoxGoods>(activity, R.layout.item_box_goods)
        {
            @Override
            public void convert(BaseRecyclerHolder holder, BoxGoods item, int position, boolean isScrolling)
            {
                holder.setText(R.id.tv_itemName, item.getItemName());
                holder.setText(R.id.tv_itemNo, item.getItemNo());
                holder.setText(R.id.tv_itemSubno, item.getItemSubno());
                holder.setText(R.id.tv_itemSize, item.getItemSize());
                // Dividing by 1.0 turns the quantity into a double before it becomes text, so a
                // quantity of 3 shows as "3.0".
                holder.setText(R.id.tv_itemCount, item.getCheckQty()/1.0+"");
            }
        };
        rcv_goods.setAdapter(adapter);
    }

    /**
     * Both manual entry and scanning end here, and the type argument is not used. An empty or
     * missing code is ignored: no request is sent and the screen keeps its previous result. The
     * box number label shows the entered code whatever the search returns.
     */
    @Override
    public void onDialogInput(String s, int type)
    {
        if (!StringUtil.isEmpty(s))
        {
            presenter.findByBoxNo(s);
            tv_boxNo.setText(s);
        }
    }

    /**
     * Called by the presenter with the parsed result, or with a null sheet on any failure. The
     * sheet panel and the goods list are decided separately. A null sheet with goods still shows
     * the list, and a sheet with no goods shows the not-found panel.
     */
    @Override
    public void setData(BoxSheet boxSheet, List<BoxGoods> goodsList)
    {
        if (boxSheet == null)
        {
            ll_boxSheet.setVisibility(View.GONE);
        }
        else
        {
            ll_boxSheet.setVisibility(View.VISIBLE);
            tv_sheetNo.setText(boxSheet.getSheetNo());
            tv_routeName.setText(boxSheet.getRouteName());
            tv_driver.setText(boxSheet.getRouteSendName() + "   " + boxSheet.getSendMobile());
            tv_branch.setText(boxSheet.getdBranchMan() + "    " + boxSheet.getdBranchTel());
            tv_branchBoss.setText(boxSheet.getdBranchName());
            tv_branchAddress.setText(boxSheet.getdBranchAddress());
            // Uses the same condition under which the presenter fills the appoint fields, so the
            // receiver rows only appear when those fields were split out of the branch info
            // string.
            if (!StringUtil.isEmpty(boxSheet.getDbranchInfoStr()) && "cmm".equals(boxSheet.getSheetSource()))
            {
                ll_receiveMan.setVisibility(View.VISIBLE);
                ll_receiveAddress.setVisibility(View.VISIBLE);
                tv_receiveMan.setText(boxSheet.getAppointBranchMan() + "    " + boxSheet.getAppointBranchTel());
                tv_receiveAddress.setText(boxSheet.getAppointBranchAddress());
            }
            else
            {
                ll_receiveMan.setVisibility(View.GONE);
                ll_receiveAddress.setVisibility(View.GONE);
            }
        }
        if (ArrayUtil.isEmpty(goodsList))
        {
            rcv_goods.setVisibility(View.GONE);
            ll_noFind.setVisibility(View.VISIBLE);
        }
        else
        {
            rcv_goods.setVisibility(View.VISIBLE);
            ll_noFind.setVisibility(View.GONE);
            adapter.setData(goodsList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE)
        {
            //处理扫描结果（在界面上显示）
            if (null != data)
            {
                Bundle bundle = data.getExtras();
                if (bundle == null)
                {
                    return;
                }
                // A result_type of 1 carries the decoded text, which goes down the same path as a
                // typed code. A value of 2 only shows a toast, and any other value does nothing;
                // resultCode is never checked.
                if (bundle.getInt("result_type") == 1)
                {
                    onDialogInput(bundle.getString("result_string"), 0);
                }
                else if (bundle.getInt("result_type") == 2)
                {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
            {
                finish();
                break;
            }
            case R.id.iv_scan:
            {
                // Without camera permission this tap only requests it and does not open the
                // scanner; a later tap starts the scanner once the permission is granted.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
                }
                else
                {
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            }
            case R.id.tv_boxNo:
            {
                // The activity is the dialog's listener, so the entered text comes back through
                // onDialogInput; as the last case it needs no break.
                new Dialog_InputText(activity, this).show("请输入箱码", 0, "");
            }
        }
    }

    /**
     * The msg argument is not passed on; the loader is always shown with an empty message.
     */
    @Override
    public void showLoading(String msg)
    {
        bShowLoading(true,"");
    }

    @Override
    public void hideLoading()
    {
        bHideLoading();
    }
}
