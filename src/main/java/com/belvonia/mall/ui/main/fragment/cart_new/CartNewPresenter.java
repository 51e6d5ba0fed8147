/*
 * Loads and reshapes the store cart for the cart screen, keeping the live cart in the shared map
 * from Constant.getCartGoodsesMap(), keyed by source number, with "ZC" prefixed for non-zero
 * source types. getAllPromotion saves promotions and then calls getShoppingCartInfo in each of its
 * three callbacks. getShoppingCartInfo sends the map's current contents (built by getItems) and
 * rebuilds the map from the reply. getCartGoodsList then splits each source into normal and cold
 * sections grouped by promotion for the view. Deletions either post item JSON to the server or
 * only edit the shared map and append pairs to the AppSetting change buffers; replenishment and
 * recommendation requests run on their own and fill this class's fields.
 */
package com.belvonia.mall.ui.main.fragment.cart_new;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.CartGoods;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.Order;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.constant.RequestGoods;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request is bound to the fragment through OpickLoader.onPost, and every result goes back
 * through mView.
 */
public class CartNewPresenter extends BasePresenter<ICartNewView> {
    private RxFragment fragment;
    /**
     * Cleared at the start of each getCartRecommend call, then replaced by the lists MatchGoods
     * returns, so the view always receives the latest page only.
     */
    private List<Goods> cartRecommendGoods = new ArrayList<>();//商城推荐商品
    /**
     * Reset to empty on each parsed replenishment reply and filled only when the ReplenishSheet
     * setting is "1" and the normal flag is "0".
     */
    public String normalSheetNo = "";//待审核常温订单号sheetNo
    /**
     * Same rules as normalSheetNo, driven by the cold flag and the coldData array.
     */
    public String coldSheetNo = "";//待审核冷链订单号sheetNo

    public CartNewPresenter(RxFragment view) {
        this.fragment = view;
    }

    /**
     * 先获取促销信息，后获取购物车信息
     * isFrirst 如果是第一次请求数据，则显示转圈圈，否则显示新版loading
     */
    public void getAllPromotion(final boolean isFrirst) {
        if (isFrirst) mView.showLoding();
        else mView.showNewLoading();
        // Both maps are cleared before any reload, so entries from the previous cart view do not
        // survive a refresh.
        Constant.getClickTimeMap().clear();
        Constant.getClsGoodsMap().clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        OpickLoader.onPost(fragment, RequestsURL.getAllPromotion(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // The data is serialized back to JSON text with Gson and re-parsed with
                    // org.json because Promotion.savePromotion takes a JSONObject; a parse failure
                    // is only logged and the cart still loads.
                    JSONObject object = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    Promotion.savePromotion(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("促销信息解析失败");
                }
                // Promotions are saved before the cart request starts, so MatchGoods.setPromotion
                // in the cart parse runs after the new promotion data is in place.
                getShoppingCartInfo(isFrirst);

            }

            @Override
            public void onFail(BaseBean baseBean) {
                // A failed promotion call still loads the cart, using whatever promotion data was
                // saved earlier.
                getShoppingCartInfo(isFrirst);
                LogUtils.i("获取促销信息错误");
            }

            @Override
            public void onException(int errorType, String exceptionMsg) {
                getShoppingCartInfo(isFrirst);
                LogUtils.i("获取促销信息失败");
            }
        });
    }

    /**
     * 获取整个购物车
     */
    public void getShoppingCartInfo(final boolean isFirst) {
        Map<String, String> map = RequestsURL.getBaseMap();
        // The current local cart is sent with real quantities; an empty map gives "" and the
        // server receives an empty items value.
        String items = getItems(false);
        map.put("items", items);
        OpickLoader.onPost(fragment, RequestsURL.getShoppingCartInfo(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // A fresh list is passed to the view even when parsing stops midway; it then holds
                // only the sources parsed before the JSONException.
                List<CartGoods> goodsList = new ArrayList<>();
                if (!StringUtil.isEmpty(bean.getMsg())) {
                    ToastUtils.showToast(bean.getMsg());
                }
                // The map is cleared before parsing, so after a parse failure it also holds only
                // the sources read so far.
                Constant.getCartGoodsesMap().clear();
                try {
                    JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(bean.getData()));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Each array element is one source; its own fields become a CartGoods and
                        // its goods sit in the "datas" array.
                        CartGoods cartGoods = Tools.getGson().fromJson(object.toString(), CartGoods.class);
                        JSONArray array = object.getJSONArray("datas");
                        List<Goods> list = new ArrayList<>();
                        for (int j = 0; j < array.length(); j++) {
                            Goods goods = Tools.getGson().fromJson(array.getJSONObject(j).toString(), Goods.class);
                            // Each goods copies its source's number, branch, name, type, start
                            // price and temperature settings and starts checked, so later code can
                            // read them from the goods alone.
                            goods.setPromotionNos(goods.getPromotionCollections());
                            goods.setSourceNo(cartGoods.getSourceNo());
                            goods.setBranchNo(cartGoods.getBranchNo());
                            goods.setSourceName(cartGoods.getSourceName());
                            goods.setChecked(true);
                            goods.setSourceType(cartGoods.getSourceType());
                            goods.setStartPrice(cartGoods.getStartPrice());
                            goods.setNormalTemperature(cartGoods.getNormalTemperature());
                            goods.setRefrigeration(cartGoods.getRefrigeration());
                            StringUtil.setCartPrice(goods);
                            // After StringUtil.setCartPrice, BD goods lose both promotion fields;
                            // all other goods have their price reset to the original price.
                            if ("BD".equals(goods.getPromotionType())) {
                                goods.setCurrentPromotionNo("");
                                goods.setPromotionNos("");
                            } else {
                                goods.setPrice(goods.getOrgiPrice());
                            }

                            //配送类型为1、3或不校验库存时，屏蔽库存
                            if ("1".equals(goods.getDeliveryType()) || "3".equals(goods.getDeliveryType())
                                    || "0".equals(Constant.getCommonSetting().getIsStock())) {
                                // Integer.MAX_VALUE stands for unlimited stock, so quantity checks
                                // against stockQty never block.
                                goods.setStockQty(Integer.MAX_VALUE);
                            }
                            // Spec and minimum quantity are raised to 1 when zero or negative, so
                            // step and minimum arithmetic never uses 0.
                            if (goods.getSupplySpec() <= 0) {
                                goods.setSupplySpec(1);
                            }
                            if (goods.getMinSupplyQty() <= 0) {
                                goods.setMinSupplyQty(1);
                            }
                            // Only an exact 0 maximum becomes unlimited; a negative maximum is
                            // left as sent.
                            if (goods.getMaxSupplyQty() == 0) {
                                goods.setMaxSupplyQty(Integer.MAX_VALUE);
                            }
                            if ("1".equals(goods.getDeliveryType()) || "3".equals(goods.getDeliveryType())
                                    || "0".equals(Constant.getCommonSetting().getIsStock())) {
                                goods.setStockQty(Integer.MAX_VALUE);
                            }
                            list.add(goods);
                            cartGoods.setGoodsList(list);
                            cartGoods.setChecked(true);
                        }//所有商品
                        // Promotions and BD handling are applied to the whole source list once all
                        // its goods are built.
                        MatchGoods.setPromotion(list, true);
                        MatchGoods.setBDGoods(list);
                        //cartGoodsesMap保存未匹配的购物车
                        if (!"0".equals(cartGoods.getSourceType()))
                            Constant.getCartGoodsesMap().put("ZC" + cartGoods.getSourceNo(), list);
                        else Constant.getCartGoodsesMap().put(cartGoods.getSourceNo(), list);

                        // This runs once per source, so with a server message the change buffers
                        // are reset and MainAct refreshed for each source in the reply.
                        if (!StringUtil.isEmpty(bean.getMsg())) {
                            AppSetting.changeGoodsItemNo = new StringBuffer();
                            AppSetting.changeGoodsRealQty = new StringBuffer();
                            if (MainAct.instance != null) {
                                MainAct.instance.refreshUnified();
                            }
                        }
                        // The badge count is refreshed after each source is added to the map.
                        if (MainAct.instance != null) {
                            MainAct.instance.setCartCount();
                        }
                        goodsList.add(cartGoods);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("购物车解析失败");
                }
                // Both loading styles are hidden, since either one may have been shown by
                // getAllPromotion.
                mView.setAllCartGoods(goodsList);
                mView.hideLoging();
                mView.hideNewLoading();
            }

            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取购物车错误");
                // On failure the view receives null instead of a list and must handle that case.
                mView.setAllCartGoods(null);
                mView.hideLoging();
                mView.hideNewLoading();
            }

            @Override
            public void onException(int errorType, String exceptionMsg) {
                LogUtils.i("获取购物车失败");
                mView.setAllCartGoods(null);
                mView.hideLoging();
                mView.hideNewLoading();
            }
        });
    }

    /**
     * 把本地大购物车，转化成List<List<CartGoods>> 结构，按促销分组并区分冷链
     */
    public void getCartGoodsList(List<CartGoods> goodsList) {
        // Each inner list becomes one section of the cart screen.
        List<List<CartGoods>> allGoodsList = new ArrayList<>();
        for (CartGoods cartGoods : goodsList) {
            //来源类型不为0的直接整组加入
            if (!"0".equals(cartGoods.getSourceType())) {
                cartGoods.setChecked(true);
                List<CartGoods> cartGoodsList = new ArrayList<>();
                cartGoodsList.add(cartGoods);
                allGoodsList.add(cartGoodsList);
                continue;
            }
            // Goods of one zero-type source are grouped by promotion number, separately for each
            // temperature.
            Map<String, List<Goods>> mapNormal = new HashMap<>();//常温
            Map<String, List<Goods>> mapCold = new HashMap<>();//冷链
            for (Goods goods : cartGoods.getGoodsList()) {
                List<Goods> cartGoodsList;
                String promotionNo = goods.getCurrentPromotionNo();
                // Empty numbers and any containing MS, FS or SD share the "noPromotion" group; for
                // example "MS12" and "" land together, which is why that group can hold goods with
                // a non-empty current promotion.
                if (StringUtil.isEmpty(promotionNo) || promotionNo.contains("MS") || promotionNo.contains("FS") || promotionNo.contains("SD")) {
                    promotionNo = "noPromotion";
                }
                // Any stockType other than "0", including null, is treated as cold.
                if (!"0".equals(goods.getStockType())) {//冷链
                    if (mapCold.containsKey(promotionNo)) {
                        List<Goods> list = mapCold.get(promotionNo);
                        list.add(goods);
                    } else {
                        cartGoodsList = new ArrayList<>();
                        cartGoodsList.add(goods);
                        mapCold.put(promotionNo, cartGoodsList);
                    }
                } else {
                    if (mapNormal.containsKey(promotionNo)) {
                        List<Goods> list = mapNormal.get(promotionNo);
                        list.add(goods);
                    } else {
                        cartGoodsList = new ArrayList<>();
                        cartGoodsList.add(goods);
                        mapNormal.put(promotionNo, cartGoodsList);
                    }
                }
            }
            // The normal section is added before the cold one for the same source.
            saveGoodsList(allGoodsList, cartGoods, mapNormal, mapCold);
        }
        mView.setCartGoodsList(allGoodsList);
    }

    /**
     * 把各个分类放到总集合
     */
    private void saveGoodsList(List<List<CartGoods>> allGoodsList, CartGoods cartGoods, Map<String, List<Goods>> mapNormal, Map<String, List<Goods>> mapCold) {
        // A temperature becomes a section only if it has goods; for example three normal goods in
        // two promotions and no cold goods give one section holding two CartGoods.
        if (ArrayUtil.isHaveData(mapNormal)) {
            List<CartGoods> list2 = new ArrayList<>();
            saveCartGoodsItem(list2, cartGoods, mapNormal, true);
            allGoodsList.add(list2);
        }
        if (ArrayUtil.isHaveData(mapCold)) {
            List<CartGoods> list2 = new ArrayList<>();
            saveCartGoodsItem(list2, cartGoods, mapCold, false);
            allGoodsList.add(list2);
        }
    }

    /**
     * @param list      需赋值的List<CartGoods>
     * @param cartGoods 获取一个cartGoods的描述信息，例如isRecommend
     * @param map       按促销号分组的商品
     * @param isNormal  是否常温
     */
    private void saveCartGoodsItem(List<CartGoods> list, CartGoods cartGoods, Map<String, List<Goods>> map, boolean isNormal) {
        //切分成Map后，分给每个CartGoods;
        for (String mapKey : map.keySet()) {
            // Each promotion group gets its own copy of the source's descriptive fields; the
            // temperature flag is then overwritten by isNormal.
            CartGoods cartGoods3 = new CartGoods(cartGoods.isRecommend(), cartGoods.getSourceNo(), cartGoods.getBranchNo(),
                    cartGoods.getSourceName(), cartGoods.getSourceType(), cartGoods.getCurPromotionNo(), cartGoods.isNormal(),
                    cartGoods.getStartPrice(), cartGoods.getNormalTemperature(), cartGoods.getRefrigeration());

            cartGoods3.setNormal(isNormal);
            cartGoods3.setCurPromotionNo(mapKey);
            cartGoods3.setGoodsList(map.get(mapKey));
            cartGoods3.setChecked(true);
            // Only the "noPromotion" group is sorted and marked.
            if ("noPromotion".equals(mapKey)) {
                //按可参与促销数量降序排列，并标记最后一个有当前促销的商品
                Collections.sort(cartGoods3.getGoodsList(), new Comparator<Goods>() {
                    @Override
                    public int compare(Goods o1, Goods o2) {
                        // Descending by the number of promotions a goods can join; a goods with 3
                        // comes before one with 0.
                        return o2.getPromotionNosList().size() - o1.getPromotionNosList().size();
                    }
                });

                int size = cartGoods3.getGoodsList().size();
                for (int i = 0; i < size; i++) {
                    // Finds the first goods after index 0 with no current promotion and marks the
                    // goods before it if that one has a current promotion. Example: current
                    // promotions "MS1", "FS2", "" mark index 1; the loop stops at that first empty
                    // entry either way.
                    if (StringUtil.isEmpty(cartGoods3.getGoodsList().get(i).getCurrentPromotionNo()) && i != 0) {
                        if (!StringUtil.isEmpty(cartGoods3.getGoodsList().get(i - 1).getCurrentPromotionNo())) {
                            cartGoods3.getGoodsList().get(i - 1).setLastPromotion(true);
                        }
                        break;
                    }
                }
            }
            list.add(cartGoods3);
        }

        //CartGoods排序
        Collections.sort(list, new Comparator<CartGoods>() {
            @Override
            public int compare(CartGoods o1, CartGoods o2) {
                return ("noPromotion".equals(o2.getCurPromotionNo()) ? 1 : 0) - 1;
            }
        });
    }

    /**
     * 获取购物车所有商品，传给服务器
     *
     * @param isRealqtyZero 是否数量都置0
     */
    public String getItems(boolean isRealqtyZero) {
        // Each goods becomes one JSON object followed by a comma; the trailing comma is removed at
        // the end.
        StringBuffer buffer = new StringBuffer();
        for (String key : Constant.getCartGoodsesMap().keySet()) {
            List<Goods> value = Constant.getCartGoodsesMap().get(key);
            for (int i = 0; i < value.size(); i++) {
                Goods goods = value.get(i);
                JSONObject object = new JSONObject();
                try {
                    object.put("itemNo", goods.getItemNo());
                    // With isRealqtyZero every goods is sent with quantity "0"; otherwise its real
                    // quantity is used.
                    if (isRealqtyZero) {
                        object.put("realQty", "0");
                    } else {
                        object.put("realQty", goods.getRealQty());
                    }
                    object.put("sourceNo", goods.getSourceNo());
                    object.put("origPrice", goods.getOrgiPrice());
                    object.put("validPrice", goods.getPrice());
                    object.put("sourceType", goods.getSourceType());
                    object.put("specType", goods.getSpecType());
                    // The branch number comes from the logged-in admin, not from the goods.
                    object.put("branchNo", Constant.getAdmin().getBranchNo());
                    object.put("parentItemNo", goods.getParentItemNo());
                    //不是套餐的子件
                    if (!"2".equals(goods.getIsBind())) {
                        // A null current promotion is sent as an empty string.
                        object.put("currentPromotionNo", "" + StringUtil.getNotNullDefaultText(goods.getCurrentPromotionNo(), ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                buffer.append(object + ",");
            }
        }
        if (!StringUtil.isEmpty(buffer.toString())) {
            // Example: two goods give "[{...},{...}]"; an empty map gives "".
            return "[" + buffer.toString().substring(0, buffer.toString().length() - 1) + "]";
        }
        return "";
    }

    /**
     * 删除服务器端所有购物车对象，再清空本地购物车对象
     */
    public void emptyTheShoppingCart() {
        mView.showLoding();
        Map<String, String> map = RequestsURL.getBaseMap();
        // Blank item, source and type fields are sent for the whole-cart clear.
        map.put("itemNo", "");
        map.put("sourceNo", "");
        map.put("sourceType", "");
        OpickLoader.onPost(fragment, RequestsURL.emptyTheShoppingCart(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // After the server clears the cart, local BD goods quantities are set to zero.
                for (Goods goods : Promotion.getBDGoodses()) {
                    goods.setRealQty(0d);
                }
                // The map and buffers are cleared before the reload, so getShoppingCartInfo sends
                // an empty items value.
                Constant.getCartGoodsesMap().clear();
                AppSetting.changeGoodsRealQty = new StringBuffer();
                AppSetting.changeGoodsItemNo = new StringBuffer();
                if (MainAct.instance != null) {
                    MainAct.instance.refreshUnified();
                    MainAct.instance.setCartCount();
                }
                // The reload is asynchronous; loading is hidden right away, and the reload's own
                // callbacks hide it again.
                getShoppingCartInfo(false);
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("清除购物车错误");
                mView.hideLoging();
            }

            @Override
            public void onException(int errorType, String exceptionMsg) {
                LogUtils.i("清除购物车失败");
                mView.hideLoging();
            }
        });
    }

    /**
     * 商城推荐
     */
    public void getCartRecommend(int currentPage) {
        // Because the list is cleared here, the failure callbacks pass an empty list together with
        // -1.
        cartRecommendGoods.clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        //购物车的推荐商品，每页20条
        map.put("pageIndex", currentPage + "");
        // Each page holds 20 recommended goods.
        map.put("pageSize", "20");
        OpickLoader.onPost(fragment, RequestsURL.getCartRecommend(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                int itemQty = 0;
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    // itemClsQty is the total count passed to the view; it stays 0 if parsing
                    // fails before it is read.
                    itemQty = jsonObject.getInt("itemClsQty");
                    RequestGoods.getRequestGoods(jsonObject, cartRecommendGoods);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                // Buy counts from the cart and promotions are set on the parsed goods before the
                // view gets them.
                cartRecommendGoods = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), cartRecommendGoods);
                cartRecommendGoods = MatchGoods.setPromotion(cartRecommendGoods);
                mView.setRecommendGoods(cartRecommendGoods, itemQty);
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
                LogUtils.i("获取商品错误");
                mView.setRecommendGoods(cartRecommendGoods, -1);
            }

            @Override
            public void onException(int errorType, String exceptionMsg) {
                LogUtils.i("获取商品失败");
                mView.setRecommendGoods(cartRecommendGoods, -1);
            }
        });
    }

    /**
     * 是否可以补货
     */
    public void getIsCouldReplenishment() {
        // Loading is shown before the setting check, so each path below hides it.
        mView.showNewLoading();
        // With replenishment off, empty cold and normal values mean no replenishment, and loading
        // is hidden before returning.
        if (!"1".equals(Constant.getCommonSetting().getReplenishFlag())) {
            mView.setCouldReplenishment("", "");
            mView.hideNewLoading();
            return;
        }
        Map<String, String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(fragment, RequestsURL.getCouldReplenishment(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Loading is hidden before parsing, so a parse failure does not leave it shown.
                mView.hideNewLoading();
                try {
                    JSONObject object = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    // getString throws if a key is missing, and the catch then reports "" for both
                    // values.
                    String cold = object.getString("cold");
                    String normal = object.getString("normal");
                    // Sheet numbers are cleared here so a previous reply's orders are not kept.
                    normalSheetNo = "";
                    coldSheetNo = "";
                    //开启提示订单时，记录待审核订单号sheetNo
                    if ("1".equals(Constant.getCommonSetting().getReplenishSheet())) {
                        //待审核常温订单
                        if ("0".equals(normal)) {
                            JSONArray jsonArray = object.getJSONArray("normalData");
                            if (jsonArray.length() > 0) {
                                // Only the first pending normal order's sheet number is kept.
                                Order order = Tools.getGson().fromJson(jsonArray.getJSONObject(0).toString(), Order.class);
                                normalSheetNo = order.getSheetNo();
                            }
                        }
                        //待审核冷链订单
                        if ("0".equals(cold)) {
                            JSONArray jsonArray = object.getJSONArray("coldData");
                            if (jsonArray.length() > 0) {
                                // Only the first pending cold order's sheet number is kept.
                                Order order = Tools.getGson().fromJson(jsonArray.getJSONObject(0).toString(), Order.class);
                                coldSheetNo = order.getSheetNo();
                            }
                        }
                    }
                    // The view receives the raw cold and normal strings from the server.
                    mView.setCouldReplenishment(cold, normal);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.setCouldReplenishment("", "");//解析失败就不允许补货
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("是否允许补货获取失败");
                mView.setCouldReplenishment("", "");
                mView.hideNewLoading();
            }

            @Override
            public void onException(int errorType, String exceptionMsg) {
                LogUtils.i("是否允许补货获取异常" + exceptionMsg);
                //没有获取到不让补货
                mView.setCouldReplenishment("", "");
                mView.hideNewLoading();
            }
        });
    }

    /**
     * 向服务器提交要删除的购物车商品
     */
    public void deleteCartGoods(String itemNoAndRealQty, final boolean isClear) {
        // Empty input returns without showing loading or sending a request.
        if (StringUtil.isEmpty(itemNoAndRealQty)) return;
        mView.showLoding();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("items", itemNoAndRealQty);
        // Deletion uses the same cart endpoint as getShoppingCartInfo; items built by
        // getItems(Goods) carry a quantity of "0".
        OpickLoader.onPost(fragment, RequestsURL.getShoppingCartInfo(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // With isClear the local cart and change buffers are cleared and deleteSuccess is
                // not called; otherwise only deleteSuccess is called and local state is left as it
                // is.
                if (isClear) {
                    Constant.getCartGoodsesMap().clear();
                    AppSetting.changeGoodsRealQty = new StringBuffer();
                    AppSetting.changeGoodsItemNo = new StringBuffer();
                    if (MainAct.instance != null) {
                        MainAct.instance.refreshUnified();
                    }
                } else {
                    mView.deleteSuccess();
                }
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("获取购物车错误");
                mView.hideLoging();
            }

            @Override
            public void onException(int errorType, String exceptionMsg) {
                LogUtils.i("获取购物车失败");
                mView.hideLoging();
            }
        });
    }

    /**
     * 只删除指定的商品，返回提交给服务器的数据
     */
    public String getItems(Goods deleteGood) {
        // A null goods gives "", which makes deleteCartGoods(String, boolean) return at once.
        if (deleteGood == null) return "";
        List<Goods> value;
        // Only source type "1" uses the "ZC" key here.
        if ("1".equals(deleteGood.getSourceType())) {
            value = Constant.getCartGoodsesMap().get("ZC" + deleteGood.getSourceNo());
        } else {
            value = Constant.getCartGoodsesMap().get(deleteGood.getSourceNo());
        }
        if (!ArrayUtil.isEmpty(value)) {
            for (int i = 0; i < value.size(); i++) {
                Goods goods = value.get(i);
                // Only the first goods with a matching item number is removed from the local list.
                if (deleteGood.getItemNo().equals(goods.getItemNo())) {
                    value.remove(i);
                    break;
                }
            }
        }
        // The JSON is built even when no local goods matched, so the server still gets the
        // deletion.
        JSONObject object = new JSONObject();
        try {
            object.put("itemNo", deleteGood.getItemNo());
            object.put("realQty", "0");
            object.put("sourceNo", deleteGood.getSourceNo());
            object.put("origPrice", deleteGood.getOrgiPrice());
            object.put("validPrice", deleteGood.getPrice());
            object.put("sourceType", deleteGood.getSourceType());
            object.put("specType", deleteGood.getSpecType());
            object.put("branchNo", Constant.getAdmin().getBranchNo());
            object.put("parentItemNo", deleteGood.getParentItemNo());
        } catch (Exception e) {
            // A failing put gives "", so no request is sent.
            return "";
        }
        // The result is a one-element array, for example "[{"itemNo":...,"realQty":"0",...}]".
        return "[" + object.toString() + "]";
    }

    /**
     * 批量删除本地数据
     *
     * @param goodses 需要删除的商品
     */
    public void deleteCartGoods(List<Goods> goodses) {
        // The source is taken from the first goods only; goods in the batch from another source
        // are never matched.
        if (ArrayUtil.isEmpty(goodses)) return;
        String temp = goodses.get(0).getSourceNo();
        if ("1".equals(goodses.get(0).getSourceType())) {
            temp = "ZC" + temp;
        }
        List<Goods> curGoodses = Constant.getCartGoodsesMap().get(temp);
        if (ArrayUtil.isEmpty(curGoodses)) return;

        // Each removal appends the item number and a 0 to the two change buffers, keeping them
        // paired by position.
        for (int i = 0; i < curGoodses.size(); i++) {
            Goods goods2 = curGoodses.get(i);
            for (int j = 0; j < goodses.size(); j++) {
                Goods goods = goodses.get(j);
                if (goods2.getItemNo().equals(goods.getItemNo())) {
                    AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                    AppSetting.getChangeGoodsRealQty().append(0).append(",");
                    curGoodses.remove(i);
                    // Stepping i back re-checks the element that shifted into the removed slot;
                    // deleting A and B from [A, B, C] removes A at 0, then B at 0 again.
                    i--;
                    break;
                }
            }
        }
        // The flag is set whenever the source list exists, even if no goods matched.
        AppSetting.isChangeGoodsCount = true;
    }

    /**
     * Removes only the first goods with the same item number from its source list and records it
     * as a zero-quantity change; unlike the batch version, it does not set isChangeGoodsCount.
     */
    public void deleteGoods(Goods goods) {
        String temp = goods.getSourceNo();
        if ("1".equals(goods.getSourceType())) {
            temp = "ZC" + temp;
        }
        // A missing or empty source list leaves the buffers untouched.
        List<Goods> curGoodses = Constant.getCartGoodsesMap().get(temp);
        if (ArrayUtil.isEmpty(curGoodses)) return;

        for (int i = 0; i < curGoodses.size(); i++) {
            Goods goods2 = curGoodses.get(i);
            if (goods.getItemNo().equals(goods2.getItemNo())) {
                AppSetting.getChangeGoodsItemNo().append(goods2.getItemNo()).append(",");
                AppSetting.getChangeGoodsRealQty().append(0).append(",");
                curGoodses.remove(i);
                break;
            }
        }
    }
}
