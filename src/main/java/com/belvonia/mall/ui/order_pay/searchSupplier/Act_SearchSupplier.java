/*
 * Screen that loads the supplier list once and then filters it locally as the user types. init
 * binds the views, sets up the text watcher and the list, and only then asks the presenter for
 * suppliers. The presenter answers through setSuppliers, which stores the list and, if the list is
 * empty, shows a dialog whose dismissal closes the screen. Each text change trims the input into
 * searchStr and reruns filterSupplier, which switches between the result list and the not-found
 * panel. Page start and end are reported to StatService in onResume and onPause.
 */
package com.belvonia.mall.ui.order_pay.searchSupplier;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Call;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.order_pay.supplier.Act_Supplier;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class Act_SearchSupplier extends BaseMvpActivity<ISearchSupplierView, SearchSupplierPresenter>
    implements ISearchSupplierView, View.OnClickListener, Dialog_Custom.ICustomDialog {

  @BindView(R.id.tv_topTitle)
  TextView tvTopTitle;
  @BindView(R.id.et_goods)
  EditText etGoods;
  @BindView(R.id.iv_delete)
  ImageView ivDelete;
  @BindView(R.id.tv_search)
  TextView tvSearch;
  @BindView(R.id.ll_noFind)
  LinearLayout llNoFind;
  @BindView(R.id.rcv_goods)
  RecyclerView rcvGoods;
  @BindView(R.id.rl_layout)
  RelativeLayout rlLayout;
  @BindView(R.id.iv_back)
  ImageView ivBack;

  /**
   * Full list from the presenter; setSuppliers replaces it as a whole and filterSupplier only
   * reads it.
   */
  private ArrayList<Supplier> suppliers = new ArrayList<>();
  /**
   * Matches for the current searchStr; it is cleared on each filter run and handed to the adapter.
   */
  private ArrayList<Supplier> showSuppliers = new ArrayList<>();
  private BaseRecyclerAdapter<Supplier> supplierAdapter;
  /**
   * One span instance, shared by all rows, that colours the label of the range text.
   */
  private ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
  /**
   * Trimmed current input; an empty value means no search is shown.
   */
  private String searchStr = "";

  @Override
  public SearchSupplierPresenter initPresenter() {
    return new SearchSupplierPresenter(this);
  }

  @Override
  protected int initViewId() {
    return R.layout.act_searchsupplier;
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    // Views must be bound before initText and initRcy use them, and the request comes last so
    // setSuppliers finds the adapter ready.
    ButterKnife.bind(this);
    initText();
    initRcy();
    presenter.searchSupcust();
  }

  private void initRcy() {
    RecyManager.setBase(this, rcvGoods, 3);
    supplierAdapter = new BaseRecyclerAdapter<Supplier>(this, R.layout.adapter_supplier) {
      @Override
      public void convert(BaseRecyclerHolder holder, Supplier supplier, int position,
          boolean isScrolling) {
        // The separator line is hidden only on the first row.
        if (position == 0) {
          holder.setViewVisible(R.id.line_blue, View.GONE);
        } else {
          holder.setViewVisible(R.id.line_blue, View.VISIBLE);
        }
        holder.setText(R.id.tv_name, supplier.getSupplierName());
        holder.setText(R.id.tv_name, supplier.getSupplierName());
        holder.setText(R.id.tv_minMoney, supplier.getMinDeliveryMomey() + "");
        TextView tvTel = (TextView) holder.getView(R.id.tv_tel);
        // trim() is called directly, so getSupTel must not be null; a blank number hides the phone
        // view.
        if (StringUtil.isEmpty(supplier.getSupTel().trim())) {
          tvTel.setVisibility(View.GONE);
        } else {
          tvTel.setVisibility(View.VISIBLE);
          tvTel.setText(supplier.getSupTel());
        }
        // Tapping the phone opens a call dialog with the supplier's getSupcustName and phone
        // number.
        tvTel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            new Dialog_Call(Act_SearchSupplier.this, supplier.getSupcustName(), supplier.getSupTel()).showDialog();
          }
        });
        ImageView imageView = (ImageView) holder.getView(R.id.iv_supLogo);
        // The logo URL is the common picture base, the supplier image folder and the supplier's
        // picUrl; if loading fails, the default picture is shown.
        String url = Constant.getCommonSetting().getPicUrl() + "/upload/images/supplier/"
            + supplier.getPicUrl();
        Glide.with(Act_SearchSupplier.this).load(url).
            error(R.mipmap.default_picture).into(imageView);

        TextView tvRange = (TextView) holder.getView(R.id.tv_range);
        if (StringUtil.isEmpty(supplier.getItemClsName())) {
          tvRange.setText("经营范围: 暂无");
        } else {
          tvRange.setText("经营范围: " + supplier.getItemClsName());
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(tvRange.getText().toString());
        // Colours the first five characters red, which is exactly the '经营范围:' label and its colon.
        ssb.setSpan(redSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRange.setText(ssb);
        // Tapping the row opens the supplier page and passes the Supplier as a serializable extra
        // under the key 'supplier'.
        holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("supplier", supplier);
            openActivity(Act_Supplier.class, bundle);
          }
        });
      }
    };
    AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(supplierAdapter);
    // Each position fades in only the first time it appears, over 500 ms.
    alphaInAnimationAdapter.setFirstOnly(true);
    alphaInAnimationAdapter.setDuration(500);
    rcvGoods.setAdapter(alphaInAnimationAdapter);
  }

  private void initText() {
    ivBack.setOnClickListener(this);
    ivDelete.setOnClickListener(this);
    tvTopTitle.setText("入驻商搜索");
    etGoods.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering runs on every text change, including the clear done by the delete button.
        searchStr = s.toString().trim();
        filterSupplier();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override
  public void setSuppliers(ArrayList<Supplier> suppliers) {
    this.suppliers = suppliers;
    // A null or empty result shows a dialog of type 1, and onDismiss ends the screen when that
    // dialog closes.
    if (suppliers == null || suppliers.size() <= 0) {
      new Dialog_Custom(this, "暂无入驻商可查询", "确定", 1).showDialog();
    }
  }

  @Override
  public void onDismiss(int type) {
    if (type == 1) {
      finish();
    }
  }



  /**
   * Empty input shows the not-found panel and leaves the adapter as it is, and if no suppliers
   * were loaded nothing changes. Example: with suppliers named 'Apple Farm' and 'Green Co', typing
   * 'Farm' keeps only the first one and shows the list, while 'xyz' leaves no match and shows the
   * not-found panel.
   */
  public void filterSupplier() {
    if (TextUtils.isEmpty(searchStr)) {
      rcvGoods.setVisibility(View.GONE);
      llNoFind.setVisibility(View.VISIBLE);
      return;
    }
    if (suppliers != null && suppliers.size() > 0) {
      showSuppliers.clear();
      for (int i = 0; i < suppliers.size(); i++) {
        Supplier supplier = suppliers.get(i);
        // Case-sensitive substring match on either getSupplierName or getSupcustName; neither may
        // be null.
        if (suppliers.get(i).getSupplierName().contains(searchStr) || suppliers.get(i).getSupcustName().contains(searchStr)) {
          showSuppliers.add(supplier);
        }
      }
      supplierAdapter.setData(showSuppliers);
      if (showSuppliers != null && showSuppliers.size() > 0) {
        rcvGoods.setVisibility(View.VISIBLE);
        llNoFind.setVisibility(View.GONE);
      } else {
        rcvGoods.setVisibility(View.GONE);
        llNoFind.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.iv_delete:
        // Clearing the text triggers onTextChanged, which then shows the not-found panel.
        etGoods.setText("");
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Paired with onPageEnd in onPause under the same page name.
    StatService.onPageStart(this, "搜索入驻商");
  }

  @Override
  protected void onPause() {
    super.onPause();
    StatService.onPageEnd(this, "搜索入驻商");
  }

}
