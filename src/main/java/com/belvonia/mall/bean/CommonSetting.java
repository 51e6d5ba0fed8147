/*
 * Holds the platform settings as private fields with getters and no setters, so an instance is
 * filled reflectively when the reply is parsed or a stored row is read back, and nothing in the
 * class changes it later. Switches and pay options are kept as strings for callers to compare, and
 * the two fee rates as doubles. A setting missing from the data stays at the Java default: null
 * for every string and 0.0 for each rate.
 */
package com.belvonia.mall.bean;

import org.litepal.crud.DataSupport;

/**
 * Settings of the ordering platform (image host, pay ways, switches), loaded after login and
 * stored through LitePal. Flags are strings such as "0"/"1".
 */
public class CommonSetting extends DataSupport {
    /**
     * Image host that picture paths are appended to.
     */
    private String picUrl;
    private String autoUpdate;
    private String isStock;
    private String isShowStock;
    /**
     * wxPayWay and zfbPayWay are plain strings next to the separate wxPay and zfbPay switches
     * below; the class does not link them, so callers decide how each pair is read.
     */
    private String wxPayWay;
    private String zfbPayWay;
    private String wxAppId;
    private String wxMiniOrginId;
    private String wxMiniPayUrl;
    private String wxPay;
    private String zfbPay;
    private String czPay;
    private String codPay;
    private String fastPay;
    /**
     * A string like the others, so a default pay option that is absent reads as null rather than
     * as any of the pay switches.
     */
    private String defaultPayWay;
    /**
     * Fee rates in percent, e.g. 0.6 means 0.6%.
     */
    private double wxPayRate;
    /**
     * Switch string for the rate above. A primitive double cannot be null, so an absent rate and a
     * rate of zero both read as 0.0, and only this switch is left to tell whether the rate is in
     * use.
     */
    private String wxPayRateOpen;
    private double zfbPayRate;
    private String zfbPayRateOpen;
    private String codPayMjFlag;
    private String codPayMzFlag;
    private String isInvoice;
    private String replenishFlag;
    private String replenishSheet;
    /**
     * Ordering window as "HH:mm:ss"; equal start and end mean no window.
     */
    private String orderStartDate;
    /**
     * Both ends use fixed-width "HH:mm:ss", so plain string comparison orders them like times:
     * "08:30:00" sorts before "17:00:00".
     */
    private String orderEndDate;
    private String yhOrderCancelFlag;
    private String productionDateFlag;
    private String branchSaleFlag;
    private String autoCoupons;
    private String rechargeName;
    private String qqExtend;
    private String wlStatus;
    /**
     * Six separate fields rather than a list, so a seventh hot word needs a new field and getter,
     * and an unused slot reads as null.
     */
    private String searchHotWord1;
    private String searchHotWord2;
    private String searchHotWord3;
    private String searchHotWord4;
    private String searchHotWord5;
    private String searchHotWord6;

    public String getPicUrl() {
        return picUrl;
    }

    public String getAutoUpdate() {
        return autoUpdate;
    }

    public String getIsStock() {
        return isStock;
    }

    public String getIsShowStock() {
        return isShowStock;
    }

    public String getWxPayWay() {
        return wxPayWay;
    }

    public String getZfbPayWay() {
        return zfbPayWay;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxMiniOrginId() {
        return wxMiniOrginId;
    }

    public String getWxMiniPayUrl() {
        return wxMiniPayUrl;
    }

    public String getWxPay() {
        return wxPay;
    }

    public String getZfbPay() {
        return zfbPay;
    }

    public String getCzPay() {
        return czPay;
    }

    public String getCodPay() {
        return codPay;
    }

    public String getFastPay() {
        return fastPay;
    }

    public String getDefaultPayWay() {
        return defaultPayWay;
    }

    public double getWxPayRate() {
        return wxPayRate;
    }

    public String getWxPayRateOpen() {
        return wxPayRateOpen;
    }

    public double getZfbPayRate() {
        return zfbPayRate;
    }

    public String getZfbPayRateOpen() {
        return zfbPayRateOpen;
    }

    public String getCodPayMjFlag() {
        return codPayMjFlag;
    }

    public String getCodPayMzFlag() {
        return codPayMzFlag;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public String getReplenishFlag() {
        return replenishFlag;
    }

    public String getReplenishSheet() {
        return replenishSheet;
    }

    public String getOrderStartDate() {
        return orderStartDate;
    }

    public String getOrderEndDate() {
        return orderEndDate;
    }

    public String getYhOrderCancelFlag() {
        return yhOrderCancelFlag;
    }

    public String getProductionDateFlag() {
        return productionDateFlag;
    }

    public String getBranchSaleFlag() {
        return branchSaleFlag;
    }

    public String getAutoCoupons() {
        return autoCoupons;
    }

    public String getRechargeName() {
        return rechargeName;
    }

    public String getQqExtend() {
        return qqExtend;
    }

    public String getWlStatus() {
        return wlStatus;
    }

    public String getSearchHotWord1() {
        return searchHotWord1;
    }

    public String getSearchHotWord2() {
        return searchHotWord2;
    }

    public String getSearchHotWord3() {
        return searchHotWord3;
    }

    public String getSearchHotWord4() {
        return searchHotWord4;
    }

    public String getSearchHotWord5() {
        return searchHotWord5;
    }

    public String getSearchHotWord6() {
        return searchHotWord6;
    }
}
