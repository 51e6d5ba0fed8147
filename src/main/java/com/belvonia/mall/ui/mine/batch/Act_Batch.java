/*
 * Lets the user find a product by typed text or by scanning a code, then lists that product's
 * batches with sheet number, quantity, production date and expiry date. A query from the input
 * dialog or the scanner goes to BatchPresenter.itemSearch. setGoodsList then shows a no-data
 * panel, a single product, or a chooser dialog when several products match. Showing a product
 * starts queryItemBatch, and setGoodsBatchList either fills the batch list or shows the no-data
 * panel. Page start and page end are reported to Baidu statistics on resume and pause.
 */
package com.belvonia.mall.ui.mine.batch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.GoodsBatch;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_InputText;
import com.belvonia.mall.dialog.Dialog_SelectGoods;
import com.belvonia.mall.utils.system.DateUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.List;

/**
 * 批次查询页面
 */
public class Act_Batch extends BaseMvpActivity<IBatchView, BatchPresenter>
        implements IBatchView, Dialog_InputText.IDialogInput {
    @BindView(R.id.tv_scan)
    TextView tv_scan;

    @BindView(R.id.tv_itemName)
    TextView tv_itemName;
    @BindView(R.id.tv_itemNo)
    TextView tv_itemNo;
    @BindView(R.id.tv_itemSize)
    TextView tv_itemSize;
    @BindView(R.id.tv_stocktype)
    TextView tv_stockType;
    @BindView(R.id.tv_batch)
    TextView tv_batch;

    @BindView(R.id.iv_picture)
    ImageView iv_picture;
    @BindView(R.id.ll_goods)
    LinearLayout ll_goods;
    @BindView(R.id.ll_noData)
    LinearLayout ll_noData;
    @BindView(R.id.rcv_batch)
    RecyclerView rcv_batch;

    /**
     * Created in init and filled by setGoodsBatchList.
     */
    private BaseRecyclerAdapter<GoodsBatch> adapter;
    /**
     * Matched against the request code in onActivityResult; results for any other request code are
     * ignored there.
     */
    private final int REQUEST_CODE = 102;

    @Override
    public BatchPresenter initPresenter() {
        return new BatchPresenter(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_batch;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("批次查询");
        RecyManager.setBase(this, rcv_batch, 5);

        // Each row shows the batch's sheet number, its out quantity, and both dates formatted by
        // DateUtil.parseDate.
        adapter = new BaseRecyclerAdapter<GoodsBatch>(this, R.layout.item_goods_batch) {
            @Override
            public void convert(BaseRecyclerHolder holder, GoodsBatch goodsBatch, int position, boolean isScrolling) {
                holder.setText(R.id.tv_sheetNo, goodsBatch.getSheetNo());
                holder.setText(R.id.tv_count, "" + MathUtil.getString(goodsBatch.getOutQty()));
                holder.setText(R.id.tv_productDate, DateUtil.parseDate(goodsBatch.getProductionDate()));
                holder.setText(R.id.tv_effcetDate, DateUtil.parseDate(goodsBatch.getEffcetDate()));
            }
        };
        rcv_batch.setAdapter(adapter);

    }

    /** 显示查询到的商品信息 ***********************************************************************/

    //设置商品数据
    @Override
    public void setGoodsList(List<Goods> list) {
        // When nothing matches, the product card, batch header and list are hidden and only the
        // no-data panel is shown.
        if (list.isEmpty()) { //无商品
            ll_goods.setVisibility(View.GONE);
            tv_batch.setVisibility(View.GONE);
            rcv_batch.setVisibility(View.GONE);

            ll_noData.setVisibility(View.VISIBLE);

        } else if (list.size() == 1) {
            setGoodsView(list.get(0));
        } else {
            // Several matches open a chooser; only the product the user picks is shown and queried
            // for batches.
            new Dialog_SelectGoods(this, new Dialog_SelectGoods.ISelectGoods() {
                @Override
                public void onSelectGoods(Goods goods) {
                    setGoodsView(goods);
                }
            }).show(list);
        }
    }

    //商品展示
    private void setGoodsView(Goods goods) {
        ll_goods.setVisibility(View.VISIBLE);
        tv_batch.setVisibility(View.VISIBLE);
        // The batch list stays hidden until setGoodsBatchList receives the batch results for this
        // product.
        rcv_batch.setVisibility(View.GONE);

        ll_noData.setVisibility(View.GONE);


        //商品信息
        tv_itemName.setText(goods.getItemName());
        tv_itemNo.setText(goods.getItemNo());
        tv_itemSize.setText(goods.getItemSize());

        String picUrl = goods.getPicUrl();

        // Only the first entry of a comma-separated picture list is used, and every "-0" in it
        // becomes "-1". For example, "a-0.jpg,b-0.jpg" becomes "a-0.jpg" and then "a-1.jpg".
        if (!StringUtil.isEmpty(picUrl) && picUrl.contains(",")) {
            picUrl = picUrl.split(",")[0];
        }

        if (!StringUtil.isEmpty(picUrl)) {
            picUrl = picUrl.replaceAll("-0", "-1");
        }

        // The image path is the configured picture host plus a folder named by the item number; if
        // loading fails, Glide shows the default picture.
        String url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
        Glide.with(this).load(url).error(R.mipmap.default_picture).into(iv_picture);

        // Stock type codes "0" to "3" each pick a label and a color; any other code hides the
        // label.
        if (goods.getStockType().equals("0")) {
            tv_stockType.setText("常温");
            tv_stockType.setTextColor(ContextCompat.getColor(this, R.color.normal));
        } else if (goods.getStockType().equals("1")) {
            tv_stockType.setText("冷藏");
            tv_stockType.setTextColor(ContextCompat.getColor(this, R.color.lengcang));

        } else if (goods.getStockType().equals("2")) {
            tv_stockType.setText("冷冻");
            tv_stockType.setTextColor(ContextCompat.getColor(this, R.color.lengdong));

        } else if (goods.getStockType().equals("3")) {
            tv_stockType.setText("生鲜");
            tv_stockType.setTextColor(ContextCompat.getColor(this, R.color.fresh));
        } else {
            tv_stockType.setVisibility(View.GONE);
        }

        // Every product shown here triggers a new batch query, whose result arrives in
        // setGoodsBatchList.
        presenter.queryItemBatch(goods.getItemNo());
    }

    //输入框监听
    @Override
    public void onDialogInput(String value, int position) {
        // Empty input is ignored. Otherwise the query is echoed in the search field and sent to
        // the product search. Scanner results also arrive through this method.
        if (!StringUtil.isEmpty(value)) {
            tv_scan.setText(value);
            presenter.itemSearch(value);
        }
    }

    //设置商品批次信息
    @Override
    public void setGoodsBatchList(List<GoodsBatch> list) {
        // An empty batch list replaces the list with the no-data panel. The presenter also passes
        // an empty list after a failed request.
        if (list.isEmpty()) {
            rcv_batch.setVisibility(View.GONE);
            ll_noData.setVisibility(View.VISIBLE);
        } else {
            rcv_batch.setVisibility(View.VISIBLE);
            ll_noData.setVisibility(View.GONE);
            adapter.setData(list);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_scan, R.id.tv_scan})
    void mClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_scan: //扫码
            {
                // When camera permission is missing, this tap only requests it and does not open
                // the scanner.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Act_Batch.this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
            break;

            // Tapping the search field opens a text input dialog, whose result comes back through
            // onDialogInput.
            case R.id.tv_scan:
                new Dialog_InputText(this, this, 0).show("请输入商品信息", 0, "");
                break;

            default:
                break;
        }
    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE) {
            // A result with no data or no extras ends here without any message.
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }

                // result_type 1 carries the decoded text, which is searched like typed input;
                // result_type 2 reports a decoding failure; any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    onDialogInput(bundle.getString("result_string"), 0);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "条码或二维码解析失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "正在查询...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; both calls must use the same page name.
        StatService.onPageStart(this, "批次查询");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "批次查询");
    }
}
