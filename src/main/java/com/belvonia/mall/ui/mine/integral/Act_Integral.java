/*
 * Shows the store's point balance above a list of point history entries. init wires the views and
 * adapter, then starts the load through IntegralPresenter with a loading indicator. The presenter
 * calls back through setIntegral, setAdapter or noFind, and then hideLoading. The empty state's
 * click handler reloads without the indicator. onResume and onPause report the page to StatService
 * under the same page name, so each start has a matching end.
 */
package com.belvonia.mall.ui.mine.integral;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.IntegralFlow;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class Act_Integral extends BaseMvpActivity<IIntegralView, IntegralPresenter> implements IIntegralView {
    private TextView tv_integral;
    private LinearLayout ll_integralTop;
    private RecyclerView rcv_integralDetail;
    private BaseRecyclerAdapter<IntegralFlow> adapte;
    @Override
    public IntegralPresenter initPresenter() {
        return new IntegralPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("积分");
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        ll_integralTop = (LinearLayout) findViewById(R.id.ll_integralTop);
        rcv_integralDetail = (RecyclerView) findViewById(R.id.rcv_integralDetail);

        initRecyclerView();
        ll_integralTop.setBackground(null);
        presenter.getBranchPoint(true);
    }

    private void initRecyclerView() {
        RecyManager.setBase(this, rcv_integralDetail, 10);
        adapte = new BaseRecyclerAdapter<IntegralFlow>(this, R.layout.adapter_integral) {
            @Override
            public void convert(BaseRecyclerHolder holder, IntegralFlow item, int position, boolean isScrolling) {
                holder.setText(R.id.tv_content, item.getOperDes());
                // operDate must have at least 16 characters or substring throws; a value shaped
                // like yyyy-MM-dd HH:mm:ss is cut to yyyy-MM-dd HH:mm, dropping the seconds.
                holder.setText(R.id.tv_date, item.getOperDate().substring(0, 16));
                // Negative amounts already print their minus sign, so only the others get a plus:
                // -20 shows as "-20" and 20 as "+20".
                if (item.getAccNum() < 0) {
                    holder.setText(R.id.tv_integral, item.getAccNum() + "");
                } else {
                    holder.setText(R.id.tv_integral, "+" + item.getAccNum());
                }
            }
        };
        AlphaInAnimationAdapter animatorAdapter = new AlphaInAnimationAdapter(adapte);
        // Items fade in each time they are bound, not only the first time, over 200 ms.
        animatorAdapter.setFirstOnly(false);
        animatorAdapter.setDuration(200);
        rcv_integralDetail.setAdapter(animatorAdapter);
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
    public void setAdapter(List<IntegralFlow> integrals) {
        adapte.setData(integrals);
        rcv_integralDetail.setVisibility(View.VISIBLE);
        bHideNofindLoading();
    }
    @Override
    public void setIntegral(int accNum) {
        tv_integral.setText("我的积分：" + accNum);
    }

    @Override
    public void noFind() {
        rcv_integralDetail.setVisibility(View.GONE);
        bShowNoFind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false skips showLoading on retry; the presenter still calls hideLoading
                // when it is done.
                presenter.getBranchPoint(false);
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.act_integral;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"我的积分");

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"我的积分");
    }
}
