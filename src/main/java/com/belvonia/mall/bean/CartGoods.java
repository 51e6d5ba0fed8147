/*
 * Groups the cart goods of one source and branch and derives selection totals from them. The
 * count, kind and checked-price getters and isChecked() each rescan goodsList on every call and
 * overwrite their backing field, so values passed to the matching setters last only until the next
 * get. setChecked pushes one flag down to every Goods, and getChooseGoodsPageInfoList turns the
 * checked ones into GoodsPageInfoBean entries. goodsList must be set before any scanning method
 * runs, since iterating a null list throws NullPointerException.
 */
package com.belvonia.mall.bean;

import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CartGoods {
    private String sourceNo;
    private String branchNo;
    private String sourceName;
    private String sourceType;
    private String curPromotionNo;
    private List<Goods> goodsList;
    private boolean isNormal;
    //判断每项整体是否选中
    private boolean isChecked;
    //判断每项是否结束
    private boolean isEnd;
    private boolean isRecommend;
    private double startPrice;
    private double normalTemperature;
    private double refrigeration;

    //是否可以补货
    private String isCouldReplenishment;

    //当前选中商品总件数
    private double allCheckNum;

    //当前选中商品总价格
    private double allCheckPrice;

    //当前选中商品种类数目
    private int allCheckKind;

    public CartGoods() {
    }

    /**
     * Sets every field except goodsList, isChecked, isEnd, isCouldReplenishment and the totals, so
     * goodsList stays null until setGoodsList is called.
     */
    public CartGoods(boolean isRecommend, String sourceNo, String branchNo, String sourceName, String sourceType, String curPromotionNo, boolean isNormal, double startPrice, double normalTemperature, double refrigeration) {
        this.isRecommend = isRecommend;
        this.sourceNo = sourceNo;
        this.branchNo = branchNo;
        this.sourceName = sourceName;
        this.sourceType = sourceType;
        this.curPromotionNo = curPromotionNo;
        this.isNormal = isNormal;
        this.startPrice = startPrice;
        this.normalTemperature = normalTemperature;
        this.refrigeration = refrigeration;
    }

    /**
     * Sums realQty over checked goods only; with checked quantities 3 and 5 and an unchecked 4 it
     * returns 8. An empty list gives 0.
     */
    public double getAllCheckNum() {
        allCheckNum=0;
        for (Goods g : getGoodsList()) {
            if (g.isChecked()) {
                allCheckNum += g.getRealQty();
            }
        }
        return allCheckNum;
    }

    public void setAllCheckNum(double allCheckNum) {
        this.allCheckNum = allCheckNum;
    }

    /**
     * Counts checked entries, not their quantities: for the same 3, 5 and unchecked 4 it returns
     * 2.
     */
    public int getAllCheckKind() {
        allCheckKind=0;
        for (Goods g : getGoodsList()) {
            if (g.isChecked()) {
                allCheckKind++;
            }
        }
        return allCheckKind;
    }

    public void setAllCheckKind(int allCheckKind) {
        this.allCheckKind = allCheckKind;
    }

    public double getAllCheckPrice() {
        allCheckPrice=0;
        for (Goods g : getGoodsList()) {
            if (g.isChecked()) {
                // discount promotions are priced from the original price times the discount
                if (!StringUtil.isEmpty(g.getCurrentPromotionNo()) && g.getCurrentPromotionNo().startsWith("ZK")) {

                    // This branch is taken when the current promotion number starts with ZK.
                    // orgiPrice times discount goes through MathUtil.getDouble2 first, and only
                    // that result is multiplied by realQty; with orgiPrice 10.0, discount 0.85 and
                    // realQty 2, the value 8.5 is passed in and its result is doubled. The &&
                    // short-circuits, so startsWith runs only when StringUtil.isEmpty is false.
                    allCheckPrice += MathUtil.getDouble2(Double.valueOf(g.getOrgiPrice() * g.getDiscount())) * g.getRealQty();
                } else {

                    // Every other checked item adds price times realQty; for example, 6.0 times 3
                    // adds 18.0.
                    allCheckPrice += g.getPrice() * g.getRealQty();
                }
            }
        }
        return allCheckPrice;
    }

    /**
     * Ignores the checked flags and the ZK rule, adding price times realQty for every item in
     * goodsList; it writes no field.
     */
    public double getAllPrice() {
        double total = 0;
        for (Goods g : getGoodsList()) {

            total += g.getPrice() * g.getRealQty();
        }
        return total;
    }

    /**
     * Builds a new list on each call with one GoodsPageInfoBean per checked Goods, copying
     * orgiPrice into origPrice and price into validPrice; with nothing checked the list is empty.
     */
    public List<GoodsPageInfoBean> getChooseGoodsPageInfoList() {

        List<GoodsPageInfoBean> list = new ArrayList<GoodsPageInfoBean>();
        for (Goods g : getGoodsList()) {
            if (g.isChecked()) {
                GoodsPageInfoBean goodsPageInfoBean = new GoodsPageInfoBean();
                goodsPageInfoBean.setBranchNo(g.getBranchNo());
                goodsPageInfoBean.setItemNo(g.getItemNo());
                goodsPageInfoBean.setParentItemNo(g.getParentItemNo());
                goodsPageInfoBean.setSourceNo(g.getSourceNo());
                goodsPageInfoBean.setSourceType(g.getSourceType());
                goodsPageInfoBean.setSpecType(g.getSpecType());
                goodsPageInfoBean.setOrigPrice(g.getOrgiPrice());
                goodsPageInfoBean.setValidPrice(g.getPrice());
                goodsPageInfoBean.setRealQty(g.getRealQty());
                goodsPageInfoBean.setCurrentPromotionNo(g.getCurrentPromotionNo());
                list.add(goodsPageInfoBean);
            }
        }

        return list;
    }

    public String getIsCouldReplenishment() {
        return isCouldReplenishment;
    }

    public void setIsCouldReplenishment(String isCouldReplenishment) {
        this.isCouldReplenishment = isCouldReplenishment;
    }

    public void setAllCheckPrice(double allCheckPrice) {
        this.allCheckPrice = allCheckPrice;
    }

    /**
     * True only when sourceType is exactly the string 0; a null sourceType gives false rather than
     * an exception because equals is called on the literal.
     */
    public boolean isTP() {
        return "0".equals(getSourceType());
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    /**
     * Recomputes the field as true only if every Goods is checked, stopping at the first unchecked
     * one; an empty list yields true.
     */
    public boolean isChecked() {

        isChecked = true;
        for (Goods g : getGoodsList()) {
            if (!g.isChecked()) {
                isChecked = false;
                break;
            }
        }

        return isChecked;
    }

    /**
     * Returns the stored flag without rescanning, so it reflects the last isChecked() or
     * setChecked call rather than the current goods.
     */
    public boolean getChecked() {
        return isChecked;
    }

    /**
     * Stores the flag and passes it to setChecked on every Goods in the list. With an empty list
     * only the field changes, and a later isChecked() resets it to true.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        for (Goods g : getGoodsList()) {
            g.setChecked(isChecked);
        }
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public String getSourceNo() {
        return sourceNo;
    }

    public void setSourceNo(String sourceNo) {
        this.sourceNo = sourceNo;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getCurPromotionNo() {
        return curPromotionNo;
    }

    public void setCurPromotionNo(String curPromotionNo) {
        this.curPromotionNo = curPromotionNo;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getNormalTemperature() {
        return normalTemperature;
    }

    public void setNormalTemperature(double normalTemperature) {
        this.normalTemperature = normalTemperature;
    }

    public double getRefrigeration() {
        return refrigeration;
    }

    public void setRefrigeration(double refrigeration) {
        this.refrigeration = refrigeration;
    }

    /**
     * Returns the stored list itself, so the scanning methods above see any changes callers make
     * to it.
     */
    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }
}
