/*
 * Holds app-wide settings as static fields. A few are compile-time constants, such as page sizes
 * and the cart item cap. Many more are public mutable flags that any code can change at runtime,
 * and every reader then sees the new value. Nothing is synchronized, so these values are shared
 * global state. The two StringBuffer fields are reached through getters that recreate them if they
 * were set to null.
 */
package com.belvonia.mall.constant;

public class AppSetting {

    /**
     * SHOWLOG is initialised from this, so the two change together.
     */
    public static final boolean DEBUG = true;

    public static String PAY_STATE = "0";//是否需要输入

    /**
     * 指定全局http和https
     */
    private static String httpData = "http://";

    /**是否指定改变http*/
    public static boolean isChangeHttp = false;

    /**是否强制使用 9.1新版本*/
    public static boolean isNew91 = true;

    /**是否打印信息*/
    public static final boolean SHOWLOG = DEBUG;

    /**上次更新数据的时间*/
    public static final long REFRESHTIME = 180000;

    /**上次更新第一条数据的时间*/
    public static final long TOPREFRESHTIME = 180000;

    /**是否使用新的购物车*/
    public static boolean isNewCart = false;

    /**是否没有收银台*/
    public static boolean isNoPop = false;

    /**是否使用新的言想账户 测试*/
    public static boolean isTest = false;

    /**每页条数*/
    public static final int PAGESIZE    = 1000;
    /**每页条数*/
    public static final int PAGESIZE_NEW    = 20;

    /**91版本直接返回数据*/
    public static boolean isNew10 = false;

    /**设置单据密码 是否 自动弹出选择*/
    public static boolean szIsAutoChoose = true;

    public final static int CLIENT = 5;                //前端类型

    public final static int MAX_NUM_GOODS = 500;    //控制购物车内可加的最大商品数

    public final static String NORMAL_PROMOTION = "noPromotion";//无促销活动时的促销编号

    /**
     * Array order is the priority order, first highest. The array itself is public and mutable, so
     * reordering it changes the priority everywhere.
     */
    public static String[] promotionSort = new String[]{"MS", "FS", "ZK", "SD", "SZ", "BF", "MJ", "MQ", "BG"};//特价优先的促销类型排序

    public static boolean isGoneRegisterPhone = false;//是否强制登录

    /**
     * The value equals the constant's own name, so it reads as a lookup key rather than a setting.
     */
    public static final String SHOW_HIDE_MODIFYPASS = "SHOW_HIDE_MODIFYPASS";//是否隐藏 修改密码

    public static final String SHOW_HIDE_AGREEMENT = "SHOW_HIDE_AGREEMENT";//是否隐藏 用户协议

    public static boolean CART_IS_LONG_CLICK = false;//是否长按删除商品

    public static boolean isChangeGoodsCount = false;//是否直接修改商品数量

    public static StringBuffer changeGoodsItemNo = new StringBuffer();

    public static StringBuffer changeGoodsRealQty = new StringBuffer();

    /**微信小程序支付 是否跳转到微信支付界面*/
    public static int miniPayType = 0;//0 原生   1h小程序

    /**
     * Returns false whatever the flags above hold.
     */
    public static boolean isMerge() {
        return false;
    }

    public static Boolean isShowHideAgreementWindow() {
        return false;
    }

    public static String getHttpData() {
        return httpData;
    }

    public static void setHttpData(String httpData) {
        AppSetting.httpData = httpData;
    }

    /**
     * Recreates the buffer if the public field was set to null, so callers never get null from
     * here.
     */
    public static StringBuffer getChangeGoodsItemNo() {
        if (changeGoodsItemNo == null) {
            changeGoodsItemNo = new StringBuffer();
        }
        return changeGoodsItemNo;
    }

    public static StringBuffer getChangeGoodsRealQty() {
        if (changeGoodsRealQty == null) {
            changeGoodsRealQty = new StringBuffer();
        }
        return changeGoodsRealQty;
    }
}
