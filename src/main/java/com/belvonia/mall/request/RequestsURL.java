/*
 * Builds every server address the app calls, plus the common parameters sent with requests. Almost
 * all endpoint methods append a fixed path to getBaseUrl(). That method rebuilds the root on each
 * call from AppSetting.getHttpData() and the root saved under the "baseUrl" preference, falling
 * back to getSimpleBaseUrl(), so changing that preference redirects all later requests without a
 * restart. Picture folders are rooted instead at the picture URL held in Constant's common
 * setting, and user_account() is a fixed absolute address. getBaseMap() supplies the account
 * fields that requests carry, read from Constant's current admin at call time.
 */
package com.belvonia.mall.request;

import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.utils.text.SharedUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestsURL {

    /**
     * Lazily creates the single instance with double-checked locking. The unsynchronized check
     * skips the lock once the instance exists, and the second check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    static RequestsURL getInstance() {
        if (instance == null) {
            synchronized (RequestsURL.class) {
                if (instance == null) {
                    instance = new RequestsURL();
                }
            }
        }
        return instance;
    }

    /**
     * volatile so that a thread passing the unlocked check in getInstance() sees a fully
     * constructed object rather than a reference published before construction finished.
     */
    private static volatile RequestsURL instance;

    //系统参数信息
    public static Map<String, String> getBaseMap() {
        // A new map is built on each call, so callers may add request-specific keys without
        // affecting other requests. token, username and branchNo reflect whichever admin Constant
        // holds at the moment of the call, for example the values after a fresh login.
        Map<String, String> baseMap = new HashMap<>();
        baseMap.put("token", Constant.getAdmin().getToken());
        // platform, mobilePlatform and version are fixed literals, sent with every request
        // regardless of the logged-in account.
        baseMap.put("platform", "1");
        baseMap.put("username", Constant.getAdmin().getUsername());
        baseMap.put("branchNo", Constant.getAdmin().getBranchNo());
        baseMap.put("mobilePlatform", "Android");
        baseMap.put("version", "9.1.200801");
        return baseMap;
    }



    public static String getExhibitUrl(){

        // Rooted at the picture server from Constant's common setting rather than at getBaseUrl().
        // The trailing slash lets a caller append a file name directly. The result depends on
        // whatever common setting Constant holds when this is called.
        return Constant.getCommonSetting().getPicUrl() + "/upload/images/wximage/appExhibitTemplate/";

    }

    public static String getDisplayUrl(){

        // Uses the same picture-server root as getExhibitUrl(), pointing at a different upload
        // folder.
        return Constant.getCommonSetting().getPicUrl() + "/upload/images/salesmanCleanSubmit/";

    }

    /**
     * 接口根地址，优先使用本地保存的地址
     * @return
     */

    public static String getBaseUrl() {

        // The saved "baseUrl" preference wins, and getSimpleBaseUrl() is used only when it is
        // absent. A saved value should take the same form as the default, without a leading prefix
        // or a trailing slash, because the next line adds both.
        String urls = SharedUtil.instance().getString("baseUrl",getSimpleBaseUrl());

        // Example: with prefix P from AppSetting.getHttpData() and the default root R, the result
        // is P + R + "/", and userLogin() then yields P + R + "/supplymini/supplyLoginPwd.do".
        // Endpoint paths therefore start without a slash; adding one would produce a double slash.
        return  AppSetting.getHttpData()+ urls + "/";

    }


    /**
     * 获取url
     * @return
     */
    public static String getSimpleBaseUrl(){

        // Default root, used when no "baseUrl" preference is saved. It carries no prefix because
        // getBaseUrl() prepends AppSetting.getHttpData() to it.
        return  "mp.mall.example/zksrb2b-web";

    }


    public static String user_account(){

        // Absolute address that ignores both the saved root and AppSetting's prefix. It ends with
        // "?" so the caller can append a query string directly.
        return "http://yf.partner.example/api/user-account?";

    }

    //用户登录
    public static String userLogin() {
        // This and every endpoint method below rebuild the address on each call through
        // getBaseUrl(), which re-reads the preference each time. Callers should call the method
        // when sending rather than cache the string, if a root change must take effect
        // immediately.
        return getBaseUrl() + "supplymini/supplyLoginPwd.do";
    }

    //用户等级标准设置
    public static String getCommonSetting() {
        return getBaseUrl() + "supplymini/getCommonSetting.do";
    }

    //查询商品一级分类
    public static String searchItemCls() {
        return getBaseUrl() + "supplymini/searchItemCls.do";
    }

    //获取所有供货商的促销
    public static String getSupplierAllPromotion() {
        return getBaseUrl() + "supplymini/getSupplierAllPromotion.do";
    }

    //商品搜索
    public static String itemSearch() {
        return getBaseUrl() + "supplymini/itemSearch.do";
    }

    //采购员搜索店方信息
    public static String getBranchSlae() {
        return getBaseUrl() + "supplymini/getBranchSlae.do";
    }

    //供货商搜索
    public static String searchSupcust() {
        return getBaseUrl() + "supplymini/searchSupcust.do";
    }

    //供应商品获取
    public static String supplierItemSearch() {
        return getBaseUrl() + "supplymini/supplierItemSearch.do";
    }

    //获取所有促销
    public static String getAllPromotion() {
        return getBaseUrl() + "supplymini/getAllPromotion.do";
    }

    //获取可以配送的商品信息
    public static String getCouldReplenishment() {
        return getBaseUrl() + "supplymini/couldReplenishment.do";
    }

    //加入购物车
    public static String addItemToCar() {
        return getBaseUrl() + "supplymini/addItemToCar.do";
    }

    //获取购物车
    public static String getShoppingCartInfo() {
        return getBaseUrl() + "supplymini/getShoppingCartInfo.do";
    }

    //清空购物车
    public static String emptyTheShoppingCart() {
        return getBaseUrl() + "supplymini/emptyTheShoppingCart.do";
    }

    //获取结算界面信息
    public static String getSettlementPageInfo() {
        return getBaseUrl() + "supplymini/getSettlementPageInfo.do";
    }

    //查询店方可用的优惠券
    public static String searchSupplyCoupons() {
        return getBaseUrl() + "supplymini/searchSupplyCoupons.do";
    }

    //查询订单最小使用金额和优惠券
    public static String getOrderMeetingCoupons() {
        return getBaseUrl() + "supplymini/getOrderMeetingCoupons.do";
    }

    //查询账号相关信息
    public static String getAccBranchInfoAmt() {
        return getBaseUrl() + "supplymini/getAccBranchInfoAmt.do";
    }

    //保存订单
    public static String saveOrder() {
        return getBaseUrl() + "supplymini/saveOrder.do";
    }

    //查询历史订单
    public static String getOrderList() {
        return getBaseUrl() + "supplymini/getOrderList.do";
    }

    //获取热销商品信息
    public static String getHotItem() {
        return getBaseUrl() + "supplymini/getHotItem.do";
    }

    //查询历史订单（退货，赊销，未签收）
    public static String searchReturnOrder() {
        return getBaseUrl() + "supplymini/searchReturnOrder.do";
    }

    //获取订单状态状态
    public static String getOrderFlow() {
        return getBaseUrl() + "supplymini/getOrderFlow.do";
    }

    //获取订单详情
    public static String getOrderDetail() {
        return getBaseUrl() + "supplymini/getOrderDetail.do";
    }

    //获取银盛微信，支付宝，银联带签名的请求参数
    public static String getOnlinePayParameters() {
        // The payment endpoints use the apppay path segment instead of supplymini, under the same
        // root.
        return getBaseUrl() + "apppay/getOnlinePayParameters.do";
    }

    //获取银盛支付宝的请求参数
    public static String getYseZfbPayParameters() {
        return getBaseUrl() + "apppay/getYseZfbPayParameters.do";
    }

    //获取银盛支付宝结果
    public static String getYseZfbPayResult() {
        return getBaseUrl() + "apppay/getYseZfbPayResult.do";
    }

    //获取银联支付结果
    public static String getUnionPayResult() {
        return getBaseUrl() + "apppay/getUnionPayResult.do";
    }

    //获取店方的积分信息
    public static String getBranchPoint() {
        return getBaseUrl() + "supplymini/getBranchPoint.do";
    }

    //获取供应商账号列表
    public static String findSupplyAcclist() {
        return getBaseUrl() + "supplymini/findSupplyAcclist.do";
    }

    //获取供应账号流水
    public static String getAccountFlow() {
        return getBaseUrl() + "supplymini/getAccountFlow.do";
    }

    //获取供应商账号充值流水
    public static String getCzFlow() {
        return getBaseUrl() + "supplymini/getCzFlow.do";
    }

    //获取供应商账户冻结解冻的流水
    public static String getAccountFrozenFlow() {
        return getBaseUrl() + "supplymini/getAccountFrozenFlow.do";
    }

    //供货商搜索代理渠道
    public static String searchBranchArea() {
        return getBaseUrl() + "supplymini/searchBranchArea.do";
    }

    //店方注册
    public static String supplyRegister() {
        return getBaseUrl() + "supplymini/supplyRegister.do";
    }

    //获取用户协议
    public static String getUserAgreementInfo() {
        return getBaseUrl() + "supplymini/getUserAgreementInfo.do";
    }

    //根据渠道号和统一社会信用代码查询门组织架构和商圈信息
    public static String searchCollectByBranch() {
        return getBaseUrl() + "supplymini/searchCollectByBranch.do";
    }

    //店方 门 商圈 组织架构注册
    public static String supplyCollect() {
        return getBaseUrl() + "supplymini/supplyCollect.do";
    }

    //根据店方账号，查询对应的业务员信息
    public static String findSalesManInfo() {
        return getBaseUrl() + "supplymini/findSalesManInfo.do";
    }

    //重置店方登陆密码  发送验证码
    public static String sendVerifyCode() {
        return getBaseUrl() + "supplymini/sendVerifyCode.do";
    }

    //业务员修改店方密码
    public static String modifyPassword() {
        return getBaseUrl() + "supplymini/modifyPassword.do";
    }


    //获取安卓版本信息
    public static String getVersion() {
        // The methods from here through getCount() use the supplyandroid path segment.
        return getBaseUrl() + "supplyandroid/getVersion.do";
    }

    //签收订单  supplyPayType 0=货到付款，1=在线支付，2=月结
    public static String submitReceiveOrder() {
        return getBaseUrl() + "supplyandroid/submitReceiveOrder.do";
    }

    //取消订单
    public static String cancelOrder() {
        return getBaseUrl() + "supplyandroid/cancelOrder.do";
    }

    //再来一单
    public static String againOrder() {
        return getBaseUrl() + "supplyandroid/againOrder.do";
    }

    //订单支付
    public static String orderpay() {
        return getBaseUrl() + "supplyandroid/orderpay.do";
    }

    //查询固定促销能否参与
    public static String getSettlementPromotion() {
        return getBaseUrl() + "supplyandroid/getSettlementPromotion.do";
    }

    //查询固定促销能否参与
    public static String getSettlementPromotionNew() {
        // This is a distinct endpoint from getSettlementPromotion() despite the shared comment.
        // The two paths differ only by the New suffix, so switching which method a caller uses
        // changes the endpoint it hits.
        return getBaseUrl() + "supplyandroid/getSettlementPromotionNew.do";
    }

    //获取主页固定促销信息
    public static String getSupplierSettlementPromotion() {
        return getBaseUrl() + "supplyandroid/getSupplierSettlementPromotion.do";
    }

    //获取公告推送信息
    public static String findNotice() {
        return getBaseUrl() + "supplyandroid/findNotice.do";
    }

    //获取主页公告推送信息
    public static String findIndexNotice() {
        return getBaseUrl() + "supplyandroid/findIndexNotice.do";
    }

    //更改公告的状态
    public static String updateNoticeState() {
        return getBaseUrl() + "supplyandroid/updateNoticeState.do";
    }

    //首页获取展厅和购物车的数量
    public static String getCount() {
        return getBaseUrl() + "supplyandroid/getCount.do";
    }

    //签到
    public static String signIn() {
        // The remaining endpoints go back to the supplymini segment, except those noted below.
        return getBaseUrl() + "supplymini/signIn.do";
    }

    //添加发票抬头
    public static String addInvoiceHead() {
        return getBaseUrl() + "supplymini/addInvoiceHead.do";
    }

    //查询发票抬头
    public static String selectInvoiceHead() {
        return getBaseUrl() + "supplymini/selectInvoiceHead.do";
    }

    //修改发票抬头
    public static String updateInvoiceHead() {
        return getBaseUrl() + "supplymini/updateInvoiceHead.do";
    }

    //删除发票抬头
    public static String deleteInvoiceHead() {
        return getBaseUrl() + "supplymini/deleteInvoiceHead.do";
    }

    //查询订单评价的信息
    public static String getToEvaluateInformation() {
        return getBaseUrl() + "supplymini/getToEvaluateInformation.do";
    }

    //保存订单评价
    public static String saveEvaluation() {
        return getBaseUrl() + "supplymini/saveEvaluation.do";
    }

    //查询订单数量
    public static String searchOrderCount() {
        return getBaseUrl() + "supplymini/searchOrderCount.do";
    }

    //查询月度报表汇总数据
    public static String getStoresReconciliation() {
        return getBaseUrl() + "supplymini/getStoresReconciliation.do";
    }

    //查询电话号码
    public static String getDcBranchTel() {
        return getBaseUrl() + "supplymini/getDcBranchTel.do";
    }

    //查询未使用优惠券信息
    public static String getUnusedCouponsSum() {
        return getBaseUrl() + "supplymini/getUnusedCouponsSum.do";
    }

    //查询月度报表详情数据
    public static String getStoresReconciliationDetail() {
        return getBaseUrl() + "supplymini/getStoresReconciliationDetail.do";
    }

    //供货商对账接口
    public static String sheetAmtSearch() {
        return getBaseUrl() + "supplymini/sheetAmtSearch.do";
    }

    //供货商对账接口
    public static String sheetSearch() {
        return getBaseUrl() + "supplymini/sheetSearch.do";
    }

    //查询展厅书填报信息单据模板
    public static String getBranchExhibit() {
        return getBaseUrl() + "supplymini/getBranchExhibit.do";
    }

    //上传图片
    public static String uploadPic() {
        return getBaseUrl() + "supplymini/uploadPic.do";
    }

    //提交展厅填报数据
    public static String submitExhibitFlow() {
        // This is the only endpoint here under the salesmanandroid segment, although the
        // neighbouring exhibit endpoints use supplymini.
        return getBaseUrl() + "salesmanandroid/submitExhibitFlow.do";
    }

    //查询商品保质期信息
    public static String queryItemBatch() {
        return getBaseUrl() + "supplymini/queryItemBatch.do";
    }

    //重新获取购物车的推荐商品
    public static String getCartRecommend() {
        return getBaseUrl() + "supplymini/getCartRecommend.do";
    }

    //获取首页的弹窗公告
    public static String getPopup() {
        return getBaseUrl() + "supplymini/getPopup.do";
    }

    //领取优惠券
    public static String getCouponsByBatchNo() {
        return getBaseUrl() + "supplymini/getCouponsByBatchNo.do";
    }

    //根据促销和商品分类查询商品信息
    public static String searchItemByPromotionNo() {
        return getBaseUrl() + "supplymini/searchItemByPromotionNo.do";
    }

    //获取充值的信息
    public static String getRechargeSetting() {
        return getBaseUrl() + "supplymini/getRechargeSetting.do";
    }

    //获取充值支付参数
    public static String getRechargePayParameters() {
        // Recharge pay parameters come from apppay like the other payment endpoints, while
        // getRechargeSetting() above stays on supplymini.
        return getBaseUrl() + "apppay/getRechargePayParameters.do";
    }

    //获取我的优惠券的信息
    public static String searchCouponList() {
        return getBaseUrl() + "supplymini/searchCouponList.do";
    }

    //获取设置的信息
    public static String getSetting() {
        return getBaseUrl() + "supplymini/getSetting.do";
    }

    //查询对应订单混合模拟批次信息
    public static String findByBoxNo() {
        return getBaseUrl() + "supplymini/findByBoxNo.do";
    }

}
