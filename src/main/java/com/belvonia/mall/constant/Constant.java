/*
 * Keeps the shopping session in static memory: the current sheet, collected item numbers,
 * per-store click times and the cart. The cart is stored as lists of goods keyed by category or
 * source number. Map and list getters create their collection on first use, so callers get an
 * empty one instead of null. Admin and CommonSetting are read once from the LitePal database
 * through DataSupport.findFirst and cached until a setter replaces them. Only those two getters
 * and getCartPopBeans are synchronized.
 */
package com.belvonia.mall.constant;

import com.belvonia.mall.bean.Admin;
import com.belvonia.mall.bean.CartPopBean;
import com.belvonia.mall.bean.CommonSetting;
import com.belvonia.mall.bean.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class Constant {

    /** 单据编号*/
    public static String sheetNo;

    /**备注*/
    private static String sourceNo;

    /** 实付金额*/
    public static double realPayAmt;

    /** 收藏 */
    public static List<String> collectItemNo = new ArrayList<>();

    /**
     * Holds only the last result of getGoodsNum, which resets it to 0 before summing.
     */
    private static int goodsNum;

    /** 某个分类的所有商品*/
    public static Map<String, List<Goods>> clsGoodsMap ;

    /** 已经加入购物车的商品*/
    public static Map<String, List<Goods>> cartGoodsesMap ;

    /** 点击门店的时间*/
    public static Map<String, Long> clickTimeMap ;

    /**
     * Counts cart lines, not quantities: each entry in each list adds 1. Goes through
     * getCartGoodsesMap(), so the cart map is created if it does not exist yet.
     */
    public static int getGoodsNum() {
        goodsNum = 0;
        for (String key : getCartGoodsesMap().keySet()) {
            // Reading the field directly works here because getCartGoodsesMap in the loop header
            // has already created it.
            goodsNum += cartGoodsesMap.get(key).size();
        }
        return goodsNum;
    }

    public static String getSourceNo() {
        return sourceNo;
    }

    public static void setSourceNo(String sourceNo) {
        Constant.sourceNo = sourceNo;
    }

    public static List<String> getCollectItemNo() {
        if (collectItemNo == null) {
            collectItemNo = new ArrayList<>();
        }
        return collectItemNo;
    }

    public static Map<String, List<Goods>> getClsGoodsMap() {
        if (clsGoodsMap == null) {
            clsGoodsMap = new HashMap<>();
        }
        return clsGoodsMap;
    }

    public static Map<String, List<Goods>> getCartGoodsesMap() {
        if (cartGoodsesMap == null) {
            cartGoodsesMap = new HashMap<>();
        }
        return cartGoodsesMap;
    }

    /** The cart list a goods item belongs to: supplier goods (sourceType "1") are kept under "ZC" + sourceNo. */
    public static List<Goods> getCartGoodses(Goods goods) {
        // For example, sourceType "1" with sourceNo "A01" gives key "ZCA01", while any other
        // sourceType gives "A01". Returns null when that key has no list.
        return getCartGoodsesMap().get("1".equals(goods.getSourceType()) ? "ZC" + goods.getSourceNo() : goods.getSourceNo());
    }

    public static Map<String, Long> getClickTimeMap() {
        if (clickTimeMap == null) {
            clickTimeMap = new HashMap<>();
        }
        return clickTimeMap;
    }

    private static Admin admin;
    /**
     * Synchronized so that concurrent first calls query only once. If the table has no row, admin
     * stays null and the next call queries again.
     */
    public synchronized static Admin getAdmin() {
        if (admin == null) {
            admin = DataSupport.findFirst(Admin.class);
        }
        return admin;
    }

    /**
     * Passing null makes the next getAdmin call reload from the database.
     */
    public static void setAdmin(Admin admin) {
        Constant.admin = admin;
    }


    private static CommonSetting commonSetting;
    public synchronized static CommonSetting getCommonSetting() {
        if (commonSetting == null) {
            commonSetting = DataSupport.findFirst(CommonSetting.class);
        }
        return commonSetting;
    }

    public static void setCommonSetting(CommonSetting commonSetting) {
        Constant.commonSetting = commonSetting;
    }


    public static List<CartPopBean> cartPopBeans;
    public static void setCartPopBeans(List<CartPopBean> cartPopBeans) {
        Constant.cartPopBeans = cartPopBeans;
    }

    public synchronized static List<CartPopBean> getCartPopBeans() {
        if (cartPopBeans == null) {
            cartPopBeans = new ArrayList<>();
        }
        return cartPopBeans;
    }
}
