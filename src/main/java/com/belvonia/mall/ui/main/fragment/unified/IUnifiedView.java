/*
 * Contract between the unified goods screen and its logic: loading indicators, the category list,
 * the goods adapter, a not-found warning, category promotion info, a goods dialog and a refresh.
 */
package com.belvonia.mall.ui.main.fragment.unified;

import android.widget.ExpandableListView;

import com.belvonia.mall.bean.BGGoods;
import com.belvonia.mall.bean.Goods;

import java.util.List;

public interface IUnifiedView {
    void setAdapter(List<Goods> goodses,boolean prodGrpFlag);
    ExpandableListView getExpandableListView();
    void groupClick();
    void showLoding();
    void hideLoging();
    void showNewLoading();
    void hideNewLoading();
    void nofind(String warning);
    void showClsMsg(String imageUrl,List<BGGoods> list);
    void showGoodsDialog(List<Goods> prods,String prodGrpImage);
    void freshGoods();
}
