/*
 * Shows the goods of the current promotion in a grid, with add and minus buttons on each row and
 * the cart totals along the bottom. SpecialPresent loads the data and hands it back through
 * setData or noFind. Each row's buttons change counts through ChangeCountUtils, then redraw that
 * row and the bottom totals. When the screen becomes visible, onStart matches the held list
 * against the cart again. When it stops, onStop calls UpdataCart.updata with this activity.
 */
package com.belvonia.mall.ui.order_pay.special;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.CountUtil;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.UpdataCart;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.List;

import butterknife.OnClick;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * The presenter drives this screen through the ISpecialView callbacks: showLoading, setData or
 * noFind, then hideLoading.
 */
public class Act_Special extends BaseMvpActivity<ISpecialView,SpecialPresent> implements
        ISpecialView {
    private RecyclerView rcv_goods;
    private BaseRecyclerAdapter<Goods> goodsAdapter;
    /**
     * Holds the list last passed to setData and is null until then. onStart uses the source number
     * of its first item to match the list against the cart again.
     */
    private List<Goods> goodses;
    private LinearLayout ll_noFind;
    private TextView tv_money,tv_count;


    @Override
    public SpecialPresent initPresenter() {
        // The presenter keeps this activity and passes it to OpickLoader for both of its requests.
        return new SpecialPresent(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("首单特价");
        rcv_goods=findViewById(R.id.rcv_goods);
        ll_noFind=findViewById(R.id.ll_noFind);
        tv_money=findViewById(R.id.tv_money);
        tv_count=findViewById(R.id.tv_count);
        // The adapter is built before the load starts because setData, onStart and onRestart all
        // use goodsAdapter.
        initAdapter();
        presenter.getAllPromotion();
    }

    @Override
    protected int initViewId() {
        return R.layout.act_special;
    }

    @OnClick({R.id.tv_toCart})
    public void onClick(View view) {
        if (view.getId()==R.id.tv_toCart) {
            openActivity(MainAct.class,null);
            // Switches the main screen to tab index 3 through the static MainAct.instance, right
            // after asking to open it.
            MainAct.instance.setTabSelection(3);
        }

    }

    /**
     * Reads the totals from CountUtil, keyed by the logged-in admin's branch number. It runs after
     * each count change and on every onStart, even when the list is empty.
     */
    private void setBottom(){
        tv_money.setText("共 ¥"+ CountUtil.getBuyMoney(Constant.getAdmin().getDbBranchNo()));
        tv_count.setText("共"+CountUtil.getBuyCount(Constant.getAdmin().getDbBranchNo())+"个商品");
    }

    private void initAdapter() {
        RecyManager.setGridBase(this,rcv_goods, 20,2);
        goodsAdapter=new BaseRecyclerAdapter<Goods>(this, R.layout.adapter_activity) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods goods, int position, boolean isScrolling) {
                 ImageView iv_goodsPic=(ImageView) holder.getView(R.id.iv_goodsPic);
                 String picName =  goods.getPicUrl() ;
                if (!StringUtil.isEmpty( picName )&& picName.contains( "," )){
                    String[] picsUrl = picName.split( "," );
                    picName = picsUrl[0];
                }
                // replaceAll swaps every "-0" in the name for "-1". An empty or null name skips
                // both steps and goes into the URL unchanged.
                String picUrlId=StringUtil.isEmpty( picName )?picName:picName.replaceAll( "-0","-1" );
                // The URL is the picture host from the common settings, then
                // /upload/images/bdItemInfo/, the item number and the file name. Glide shows
                // default_picture if the load fails.
                String picUrl=Constant.getCommonSetting().getPicUrl()+"/upload/images/bdItemInfo/"+goods.getItemNo()+"/"+picUrlId;
                Glide.with(Act_Special.this).load(picUrl).error(R.mipmap.default_picture).into(iv_goodsPic);
                holder.getView(R.id.fl_toDetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle=new Bundle();
                        // The detail screen receives the whole Goods as a Serializable, with
                        // goodsType 0.
                        bundle.putSerializable("goods",goods);
                        bundle.putInt("goodsType",0);
                        openActivity(Act_GoodsDetailNew.class,bundle);
                    }
                });
                ImageView iv_minus=(ImageView) holder.getView(R.id.iv_minus);
                ImageView iv_add=(ImageView) holder.getView(R.id.iv_add);
                StringUtil.setAddAndMinusDrawable(Act_Special.this,iv_minus,iv_add);
                holder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // minus returns the new count. The row is then redrawn from the goods,
                        // followed by the promotion price and the bottom totals.
                        double buyCount= ChangeCountUtils.minus(goods);
                        StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count),goods.getMeasureFlag(),buyCount);
                        setItemView(holder ,goods);
                        StringUtil.setPromotionPrice(holder, goods);
                        setBottom();
                    }
                });
                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The count text, the row and the totals are updated only when add returns
                        // a count above zero. The promotion price is refreshed in either case.
                        double buyCount= ChangeCountUtils.add(goods,Act_Special.this);
                        if (buyCount>0){
                            StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count),goods.getMeasureFlag(),buyCount);
                            setItemView(holder ,goods);
                            setBottom();
                        }
                        StringUtil.setPromotionPrice(holder, goods);
                    }
                });
                // The displayed name is appNote followed directly by itemName, with no separator.
                holder.setText(R.id.tv_goodsName,goods.getAppNote()+goods.getItemName());
                holder.setText(R.id.tv_itemSize,goods.getItemSize());
                // When measureFlag is "1", the minimum order quantity is shown with two decimals
                // through getDouble2. Any other flag shows it as a whole number.
                if ("1".equals(goods.getMeasureFlag())){
                    holder.setText( R.id.tv_minSupplyQty,"起订数量"+ MathUtil.getDouble2( goods.getMinSupplyQty() ));
                }else {
                    holder.setText( R.id.tv_minSupplyQty , "起订数量"+MathUtil.doubleToInt( goods.getMinSupplyQty() ));
                }
                StringUtil.setReturnGoods(Act_Special.this.activity,goods,(TextView)holder.getView(R.id.tv_enReturnGoods),
                        (TextView)holder.getView(R.id.tv_isProhibit),(ImageView)holder.getView(R.id.iv_returnGoods));
                TextView tv_stockType=(TextView) holder.getView(R.id.tv_stockType);
                tv_stockType.setVisibility(View.VISIBLE);
                // Stock type "0" to "3" is labelled ambient, refrigerated, frozen or fresh, each
                // with its own colour. Any other value hides the label.
                if (goods.getStockType().equals("0")) {
                    tv_stockType.setText("常温");
                    tv_stockType.setTextColor(ContextCompat.getColor(Act_Special.this,R.color.normal));
                } else if (goods.getStockType().equals("1")) {
                    tv_stockType.setText("冷藏");
                    tv_stockType.setTextColor(ContextCompat.getColor(Act_Special.this,R.color.lengcang));
                } else if (goods.getStockType().equals("2")) {
                    tv_stockType.setText("冷冻");
                    tv_stockType.setTextColor(ContextCompat.getColor(Act_Special.this,R.color.lengdong));
                } else if (goods.getStockType().equals("3")) {
                    tv_stockType.setText("生鲜");
                    tv_stockType.setTextColor(ContextCompat.getColor(Act_Special.this,R.color.fresh));
                } else {
                    tv_stockType.setVisibility(View.GONE);
                }
                holder.setText( R.id.tv_price ,  "¥" +goods.getPrice());
                StringUtil.setPromotion(holder, goods);
                StringUtil.setPromotionPrice(holder, goods);
                // For specType "2", the presenter first sets realQty to the sum of the child items
                // in the cart. This has to run before setItemView and setQtyText, which read
                // realQty.
                if ( "2".equals( goods.getSpecType() )) {
                    presenter.setMoreSiseGoodsBuyCount( goods );
                }
                setItemView(holder,goods);
                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count),goods.getMeasureFlag(),goods.getRealQty());
                // Replenishing shows instead of the buttons when fillState is "1", stock is zero
                // or less, or stock is below the minimum order. For example, stock 3 with a
                // minimum of 5 hides the buttons.
                if ("1".equals(goods.getFillState())||goods.getStockQty()<=0||goods.getStockQty()<goods.getMinSupplyQty()){//1商品补货
                    holder.getView(R.id.tv_replenishing).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.GONE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.VISIBLE);
                }
            }
        };
        // setFirstOnly(false) plays the 200 ms fade on every bind, not only the first time a
        // position appears.
        AlphaInAnimationAdapter dadapter = new AlphaInAnimationAdapter(goodsAdapter);
        dadapter.setFirstOnly(false);
        dadapter.setDuration(200);
        rcv_goods.setAdapter(dadapter);

    }
    /**
     * A count above zero shows the minus button and the count and hides the minimum-order text. A
     * count of zero or less does the reverse. The add button is not changed here.
     */
    private void setItemView(BaseRecyclerHolder holder,Goods goods){
        if (goods.getRealQty()>0) {
            holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            holder.getView(R.id.iv_minus).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);

        }else {
            holder.setViewVisible(R.id.tv_minSupplyQty, View.VISIBLE);
            holder.getView(R.id.iv_minus).setVisibility(View.GONE);
            holder.getView(R.id.tv_count).setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {//匹配购物车
        super.onStart();
        if (!ArrayUtil.isEmpty(goodses)){
            goodses=MatchGoods.setBuyCount(goodses.get(0).getSourceNo(),goodses);
            goodsAdapter.notifyDataSetChanged();
        }
        setBottom();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // UpdataCart.updata runs each time the activity stops, including when another screen opens
        // on top of it.
        UpdataCart.updata(this);
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "正在加载...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void setData(List<Goods> goodses) {
        // The list is stored before the empty check, so goodses can be an empty list. In that case
        // the adapter gets no data and the not-found layout replaces the grid.
        this.goodses=goodses;
        if (ArrayUtil.isEmpty(goodses)){
            noFind();
        }else {
            goodsAdapter.setData(goodses);
        }
    }

    @Override
    public void noFind() {
        rcv_goods.setVisibility(View.GONE);
        ll_noFind.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws every row when the user comes back to this screen.
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here and the page end in onPause use the same page name, so the analytics
        // library can pair the two calls.
        StatService.onPageStart(this,"首页-首单特价");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"首页-首单特价");
    }
}
