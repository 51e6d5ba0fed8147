/*
 * Works out which supplier promotions apply to each goods item and builds the promotion lists and
 * display texts the item carries. For one item, setPromotion runs three steps in turn. The
 * single-day purchase limit (SD) step reads SupplierPromotion.sdMap, the spend-and-reduce (MJ)
 * step reads mjMap and the spend-and-gift (BF) step reads bfMap, each keyed by supplier number.
 * Each step appends PromotionNew entries to a fresh list and PromotionDetailNew entries to the
 * static promotionDetailNews. For a whole list, the current promotion is then chosen by the order
 * in AppSetting.promotionSort and its detail is moved to the front.
 */
package com.belvonia.mall.constant;

import android.text.TextUtils;

import com.belvonia.mall.bean.BFGoods;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.MJGoods;
import com.belvonia.mall.bean.PromotionDetailNew;
import com.belvonia.mall.bean.PromotionNew;
import com.belvonia.mall.bean.SDGoods;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 说明：经供应商限制
 */
public class MatchSupplierPromotion {

    /**
     * Detail list shared by every method here. setPromotion(Goods, String) replaces it with a new
     * list for each item and hands that same object to the item, so later in-place changes, such
     * as changePromotionPlace, show up on the item until the next item starts.
     */
    private static List<PromotionDetailNew> promotionDetailNews = new ArrayList<>();

    /**
     * Changes the items in place and returns the same list; a null or empty list comes back
     * untouched.
     */
    public static List<Goods> setPromotion(List<Goods> list, String supplierNo) {
        if (ArrayUtil.isEmpty(list))
            return list;
        for (Goods goods : list) {
            // The single-item overload returns the object it was given, so reassigning the loop
            // variable still mutates the list element.
            goods = setPromotion(goods, supplierNo);
            setGoodsCurPromotion(goods);
            // This must run before the next item's setPromotion call, because promotionDetailNews
            // still points at this item's detail list only until then.
            changePromotionPlace(goods.getCurrentPromotionNo(), promotionDetailNews);
        }
        return list;
    }

    /**
     * Builds the promotion and detail lists for one item and stores both on it. The steps add
     * their entries in the order SD, MJ, BF.
     */
    public static Goods setPromotion(Goods goods, String supplierNo) {
        List<PromotionNew> list = new ArrayList<>();
        // A new list, not a cleared one, so the list handed to the previous item stays untouched.
        promotionDetailNews = new ArrayList<>();
        setSDPromotion(goods, list, supplierNo);
        setMJPromotion(goods, list, supplierNo);
        setBFPromotion(goods, list, supplierNo);
        goods.setPromotionNewList(list);
        goods.setPromotionDetailNewList(promotionDetailNews);
        return goods;
    }

    /**
     * 单日限购
     */
    private static void setSDPromotion(Goods goods, List<PromotionNew> list, String supplierNo) {
        SDGoods sdGoods = null;
        // A supplier with no SD map, or an item absent from it, leaves sdGoods null and adds
        // nothing.
        Map<String, SDGoods> sdGoodsMap = SupplierPromotion.sdMap.get(supplierNo);
        if (!ArrayUtil.isEmpty(sdGoodsMap)) {
            sdGoods = sdGoodsMap.get(goods.getItemNo());
        }
        if (sdGoods != null) {
            long time = System.currentTimeMillis();
            long startDate = DateUtils.getDateTimestamp(sdGoods.getStartDate());
            long endDate = DateUtils.getDateTimestamp(sdGoods.getEndDate());
            // Remaining quota is limit minus ordered: a limit of 10 with 3 ordered gives 7, which
            // becomes the item's limitedQty. A remaining quota of 0 or less disables the
            // promotion.
            double balanceNum = sdGoods.getLimitedQty() - sdGoods.getOrderedQty();
            // Both ends of the date window are inclusive.
            if (balanceNum > 0 && (time >= startDate && time <= endDate)) {
                goods.setStartDate(sdGoods.getStartDate());
                goods.setEndDate(sdGoods.getEndDate());
                goods.setPromotionSheetNo(sdGoods.getSheetNo());
                goods.setLimitedQty(balanceNum);
                goods.setPromotionPrice(sdGoods.getPrice());
                goods.setPromotionType("SD");
                goods.setSdPrice(sdGoods.getPrice());
                setPriceGiftGoods(goods, list, balanceNum, sdGoods.getSheetNo(), sdGoods.getStartDate(),
                        sdGoods.getEndDate(), sdGoods.getPrice(), "单日限购", "SD", "", "", "SD");
            }
        }
    }

    /**
     * 满减
     */
    private static void setMJPromotion(Goods goods, List<PromotionNew> list, String supplierNo) {
        // Maps each MJ sheet number to a snapshot of the detail list taken after that sheet's last
        // row.
        Map<String, List<PromotionDetailNew>> tempMj = new HashMap<>();
        List<MJGoods> goodsList = SupplierPromotion.mjMap.get(supplierNo);
        if (!ArrayUtil.isEmpty(goodsList)) {
            List<PromotionDetailNew> promotionDetailNewList = new ArrayList<>();
            for (MJGoods mjGoods : goodsList) {
                long time = System.currentTimeMillis();
                long startDate = DateUtils.getDateTimestamp(mjGoods.getStartDate());
                long endDate = DateUtils.getDateTimestamp(mjGoods.getEndDate());
                boolean isOk = false;
                // Rows outside their date window, or skipped by the bind check, leave isOk false
                // but still take part in the sheet grouping below.
                if ((time >= startDate && time <= endDate)) {
                    // Bound items (isBind 2) are not matched by rows whose bindType is "0".
                    if (goods.getIsBind() == 2 && "0".equals(mjGoods.getBindType())) {
                        ;
                    } else {
                        // Filter type 0 matches every item. Types 1, 2 and 3 compare the item's
                        // class, brand or item number against the comma-separated filterValue, for
                        // example "C01,C02" matches class C02 exactly.
                        switch (mjGoods.getFilterType()) {
                            case "0":
                                //全部商品
                                goods.setIsMJ(1);
                                isOk = true;
                                break;
                            case "1":
                                //满减范围类型のcls
                                String[] arrMonCls1 = mjGoods.getFilterValue().split(",");
                                for (int i = 0; i < arrMonCls1.length; i++) {
                                    if (!TextUtils.isEmpty(goods.getItemClsno()) && goods.getItemClsno().equals(arrMonCls1[i])) {
                                        goods.setIsMJ(1);
                                        isOk = true;
                                        break;
                                    }
                                }
                                break;
                            case "2":
                                //满减范围类型はbrand
                                String[] arrMonBrand2 = mjGoods.getFilterValue().split(",");
                                for (int i = 0; i < arrMonBrand2.length; i++) {
                                    if (goods.getItemBrandno() != null && arrMonBrand2[i] != null && goods.getItemBrandno().equals(arrMonBrand2[i])) {
                                        goods.setIsMJ(1);
                                        isOk = true;
                                        break;
                                    }
                                }
                                break;
                            case "3":
                                //满减范围类型はitem
                                String[] arrMonItem3 = mjGoods.getFilterValue().split(",");
                                for (int i = 0; i < arrMonItem3.length; i++) {
                                    if (goods.getItemNo() != null && arrMonItem3[i] != null && goods.getItemNo().equals(arrMonItem3[i])) {
                                        goods.setIsMJ(1);
                                        isOk = true;
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                }

                // The working list is cleared when a new sheet number first appears, except on the
                // first row. Each snapshot therefore holds the details added since the last clear,
                // so grouping by sheet depends on rows of one sheet arriving next to each other.
                if (!tempMj.containsKey(mjGoods.getSheetNo())) {
                    if (tempMj.size() > 0) {
                        promotionDetailNewList.clear();
                    }
                }
                setMjPriceGoods(promotionDetailNewList, mjGoods, isOk, "MJ");
                // A copy is stored because the working list goes on being added to and cleared. A
                // later row of the same sheet replaces the earlier, shorter copy.
                List<PromotionDetailNew> saveList = new ArrayList<>();
                saveList.addAll(promotionDetailNewList);
                tempMj.put(mjGoods.getSheetNo(), saveList);
            }

            // Groups are added in HashMap iteration order, not in the order of the rows.
            for (Map.Entry<String, List<PromotionDetailNew>> entry : tempMj.entrySet()) {
                addGiftGoodsList(list, entry.getValue(), "满减", "MJ");
            }
        }
    }

    /**
     * Marks the detail whose sheet number equals currentPromotionNo as checked and moves it to the
     * front. A null or unmatched number leaves the list unchanged.
     */
    public static void changePromotionPlace(String currentPromotionNo, List<PromotionDetailNew> detailRules) {
        for (PromotionDetailNew detailNew : detailRules) {
            if (detailNew.getSheetNo().equals(currentPromotionNo)) {
                detailNew.setChecked(true);
                // The loop breaks right after the list is changed, so iteration never continues
                // over the modified list.
                detailRules.remove(detailNew);
                detailRules.add(0, detailNew);
                break;
            }
        }
    }

    /**
     * Picks the item's current promotion number. The first code in AppSetting.promotionSort found
     * anywhere in the promotionNos string selects the first number in getPromotionNosList that
     * starts with that code.
     */
    private static void setGoodsCurPromotion(Goods goods) {
        String promotionNos = goods.getPromotionNos();
        if (!StringUtil.isEmpty(promotionNos)) {
            for (String code : AppSetting.promotionSort) {
                if (promotionNos.contains(code)) {
                    for (String promotionNo : goods.getPromotionNosList()) {
                        if (promotionNo.startsWith(code)) {
                            goods.setCurrentPromotionNo(promotionNo);
                            return;
                        }
                    }
                    // 只按第一个命中的促销类型查找
                    return;
                }
            }
        }
    }

    /**
     * 将满减活动明细加入集合
     *
     * @param mjList 活动明细集合
     * @param bo     满减活动
     */
    private static void setMjPriceGoods(List<PromotionDetailNew> mjList, MJGoods bo, boolean isOk, String promotionType) {
        // Adds a detail for the row only when it matched the item; unmatched rows add nothing.
        if (isOk) {
            PromotionDetailNew detailNew = new PromotionDetailNew();
            detailNew.setSheetNo(bo.getSheetNo());
            detailNew.setSheetType(promotionType);
            detailNew.setCreateDate(bo.getStartDate());
            detailNew.setEndDate(bo.getEndDate());
            // For type MQ the threshold is the buy quantity; for any other type it is the money
            // reach value.
            if ("MQ".equals(promotionType)) {
                detailNew.setReachVal(bo.getBuyQty());
            } else {
                detailNew.setReachVal(bo.getReachVal());
            }
            detailNew.setSubMoney(bo.getSubMoney());
            detailNew.setBgType(bo.getBgType());
            detailNew.setExplain(bo.getExplain());
            detailNew.setFilterType(bo.getFilterType());
            detailNew.setFilterValue(bo.getFilterValue());
            mjList.add(detailNew);
        }
    }

    /**
     * 添加促销列表，并生成活动说明
     *
     * @param list 活动明细集合
     */
    private static void addGiftGoodsList(List<PromotionNew> promotionList, List<PromotionDetailNew> list, String promotionText, String promotionType) {
        // Wraps the whole detail list in one PromotionNew and writes each sheet's combined text
        // onto that sheet's last detail. An empty list adds nothing.
        if (!ArrayUtil.isEmpty(list) && list.size() > 0) {
            PromotionNew gifts = new PromotionNew();
            gifts.setPromotionDetailNews(list);
            gifts.setPromotionText(promotionText);
            gifts.setPromotionType(promotionType);
            promotionList.add(gifts);
            StringBuffer buffer = new StringBuffer();
            String beginSheetNo = "";
            for (int i = 0; i < list.size(); i++) {
                PromotionDetailNew detail = list.get(i);
                String sheetNo = detail.getSheetNo();
                // Text builds up until the sheet number changes or the list ends. When the sheet
                // number changes, the text gathered so far is stored on the previous entry, which
                // closes the previous sheet, and a fresh buffer starts this sheet's text. Only
                // these closing entries are added to promotionDetailNews.
                if (!StringUtil.isEmpty(beginSheetNo) && !sheetNo.equals(beginSheetNo)) {
                    PromotionDetailNew prevDetail = list.get(i - 1);
                    // Each entry's text ends with a newline, so deleting the last character trims
                    // only the final one. Two MJ tiers of one sheet, "满￥100，减￥10\n满￥200，减￥30\n",
                    // end up as two lines with no trailing newline.
                    prevDetail.setAllExplain(buffer.delete(buffer.length() - 1, buffer.length()).toString());
                    promotionDetailNews.add(prevDetail);
                    buffer = new StringBuffer();
                }
                if (StringUtil.isEmpty(detail.getExplain())) {
                    getPromotionText(buffer, detail);
                } else {
                    buffer.append(detail.getExplain());
                    buffer.append("\n");
                }

                // At the end of the list the text gathered so far, including this entry's, is
                // stored on this entry, which closes the last sheet.
                if (i == list.size() - 1) {
                    detail.setAllExplain(buffer.delete(buffer.length() - 1, buffer.length()).toString());
                    promotionDetailNews.add(detail);
                    // After the last entry the buffer is not needed again.
                    buffer = null;
                }
                beginSheetNo = sheetNo;
            }
        }
    }

    /**
     * Appends the generated text for one detail, always followed by a newline. Sheet types other
     * than BF and MJ add only that newline.
     */
    private static void getPromotionText(StringBuffer buffer, PromotionDetailNew detail) {
        String bgType = "";
        // bgType "1" adds 每 in front. With reach 100 and subtract 10 the MJ line becomes 每满￥, then
        // 100, then ，减￥, then 10, each number formatted by getIntOrDoubleString.
        if ("1".equals(detail.getBgType()))
            bgType = "每";
        List<PromotionDetailNew.GiftGoodsPromotion> giftList = new ArrayList<>();
        int flag = 0;
        switch (detail.getSheetType()) {
            case "BF":
                // flag totals the gifts across all groups, while giftList ends up as the last
                // group's list. With a single group, that is the only list.
                for (List<PromotionDetailNew.GiftGoodsPromotion> list : detail.getGiftGoodsPromotion().values()) {
                    giftList = list;
                    flag = flag + list.size();
                }
                // One group: a header with the total gift count, then one line per gift as the
                // name, then " x", then the quantity.
                if (detail.getGiftGoodsPromotion().size() == 1) {
                    buffer.append("满￥" + StringUtil.getIntOrDoubleString(detail.getReachVal()) + ",赠" + flag + "样赠品:");
                    if (flag > 0) {
                        for (PromotionDetailNew.GiftGoodsPromotion bo : giftList) {
                            buffer.append("\n");
                            buffer.append(bo.getGiftName());
                            buffer.append(" x");
                            buffer.append(bo.getGiftListQty());
                        }
                    }
                } else if (detail.getGiftGoodsPromotion().size() > 1) {
                    // Several groups: the customer picks one. Each group gets a heading numbered
                    // in Chinese through intToChinese, in the map's iteration order.
                    buffer.append("满￥" + StringUtil.getIntOrDoubleString(detail.getReachVal()) + ",可选" + 1 + "个赠品组（共" + detail.getGiftGoodsPromotion().size() + "个赠品组）:");
                    int i = 0;
                    for (List<PromotionDetailNew.GiftGoodsPromotion> list : detail.getGiftGoodsPromotion().values()) {
                        i++;
                        buffer.append("\n");
                        buffer.append("第");
                        buffer.append(StringUtil.intToChinese(i, false));
                        buffer.append("组赠品组");
                        for (PromotionDetailNew.GiftGoodsPromotion bo : list) {
                            buffer.append("\n");
                            buffer.append(bo.getGiftName());
                            buffer.append(" x");
                            buffer.append(bo.getGiftListQty());
                        }
                    }
                }
                break;
            case "MJ":
                buffer.append(bgType + "满￥" + StringUtil.getIntOrDoubleString(detail.getReachVal()) + "，减￥" + StringUtil.getIntOrDoubleString(detail.getSubMoney()));
                break;
        }
        buffer.append("\n");
    }

    /**
     * 设置限购赠品类
     *
     * @param goods         商品
     * @param promotionList 促销集合
     * @param limitQty      剩余限购数量
     */
    private static void setPriceGiftGoods(Goods goods, List<PromotionNew> promotionList, double limitQty, String sheetNo, String startDate,
                                          String endDate, double price, String promotionText, String createType, String explain, String zkText, String promotionType) {

        // Builds one detail for a price-limit promotion, adds it to promotionDetailNews directly,
        // and adds a PromotionNew that holds only this detail.
        PromotionDetailNew detail = new PromotionDetailNew();
        detail.setSheetNo(sheetNo);
        detail.setSheetType(createType);
        detail.setCreateDate(startDate);
        detail.setEndDate(endDate);
        detail.setPrice(price);
        detail.setLimitedQty(limitQty);
        detail.setExplain(explain);
        // A non-empty explain is used as the full text as it stands; otherwise the text is built
        // from createType.
        if (!StringUtil.isEmpty(explain)) {
            detail.setAllExplain(explain);
        } else {
            StringBuffer buffer = new StringBuffer();
            // ZK builds 享, the discount text, 折优惠，优惠价, the price and 元. FS, MS and SD delegate to
            // setPriceGiftGoodsText with their label and the item's unit. Any other type leaves
            // the text empty.
            switch (createType) {
                case "ZK":
                    buffer.append("享");
                    buffer.append(zkText);
                    buffer.append("折优惠，优惠价");
                    buffer.append(StringUtil.getIntOrDoubleString(price));
                    buffer.append("元");
                    break;
                case "FS":
                    buffer.append(StringUtil.setPriceGiftGoodsText(limitQty, price, "首单", goods.getUnit()));
                    break;
                case "MS":
                    buffer.append(StringUtil.setPriceGiftGoodsText(limitQty, price, "秒杀", goods.getUnit()));
                    break;
                case "SD":
                    buffer.append(StringUtil.setPriceGiftGoodsText(limitQty, price, "单日限购", goods.getUnit()));
                    break;
            }
            detail.setAllExplain(buffer.toString());
        }
        detail.setZkText(zkText);
        List<PromotionDetailNew> list1 = new ArrayList<>();
        list1.add(detail);
        promotionDetailNews.add(detail);
        promotionList.add(new PromotionNew(promotionText, promotionType, list1));
    }

    /**
     * 买满赠
     */
    private static void setBFPromotion(Goods goods, List<PromotionNew> list, String supplierNo) {
        // Collects matching BF rows into details grouped by sheet and threshold, then adds them
        // all as one 买满赠 promotion.
        List<PromotionDetailNew> promotionDetailNewList = new ArrayList<>();
        /***************************************买满赠***************************************/
        List<BFGoods> bfGoodsList = SupplierPromotion.bfMap.get(supplierNo);
        if (!ArrayUtil.isEmpty(bfGoodsList)) {
            for (BFGoods bfGoods : bfGoodsList) {
                long time = System.currentTimeMillis();
                long startDate = DateUtils.getDateTimestamp(bfGoods.getStartDate());
                long endDate = DateUtils.getDateTimestamp(bfGoods.getEndDate());
                boolean isOk = false;

                if ((time >= startDate && time <= endDate)) {
                    // Unlike the MJ step, a bound item here skips the row completely, so the row
                    // is never passed to setGoodsGiftGoodsPromotion.
                    if (goods.getIsBind() == 2 && "0".equals(bfGoods.getBindType()))
                        continue;

                    switch (bfGoods.getFilterType()) {
                        case "0":
                            //全部商品
                            goods.setIsBF(1);
                            isOk = true;
                            break;
                        case "1":
                            //满减范围类型のcls
                            String[] arrMonCls1 = bfGoods.getFilterValue().split(",");
                            for (int i = 0; i < arrMonCls1.length; i++) {
                                if (!TextUtils.isEmpty(goods.getItemClsno()) && goods.getItemClsno().equals(arrMonCls1[i])) {
                                    goods.setIsBF(1);
                                    isOk = true;
                                    break;
                                }
                            }
                            break;
                        case "2":
                            //满减范围类型はbrand
                            String[] arrMonBrand2 = bfGoods.getFilterValue().split(",");
                            for (int i = 0; i < arrMonBrand2.length; i++) {
                                if (goods.getItemBrandno() != null && arrMonBrand2[i] != null && goods.getItemBrandno().equals(arrMonBrand2[i])) {
                                    goods.setIsBF(1);
                                    isOk = true;
                                    break;
                                }
                            }
                            break;
                        case "3":
                            //满减范围类型はitem
                            String[] arrMonItem3 = bfGoods.getFilterValue().split(",");
                            for (int i = 0; i < arrMonItem3.length; i++) {
                                if (goods.getItemNo() != null && arrMonItem3[i] != null && goods.getItemNo().equals(arrMonItem3[i])) {
                                    goods.setIsBF(1);
                                    isOk = true;
                                    break;
                                }
                            }
                            break;
                    }
                }
                // Rows that did not match pass isOk false and add nothing.
                setGoodsGiftGoodsPromotion(promotionDetailNewList, bfGoods, isOk);
            }
        }
        // Called even when nothing matched; addGiftGoodsList then adds nothing for an empty list.
        addGiftGoodsList(list, promotionDetailNewList, "买满赠", "BF");
    }

    /**
     * Turns a matched BF row into a gift group. The group is merged into an existing detail that
     * has the same sheet number and reach value, or else into a new detail.
     */
    private static void setGoodsGiftGoodsPromotion(List<PromotionDetailNew> giftGoodsPromotion, BFGoods bo, boolean isOK) {
        if (isOK) {
            PromotionDetailNew detailNew = new PromotionDetailNew();
            detailNew.setSheetNo(bo.getSheetNo());
            detailNew.setSheetType("BF");
            detailNew.setCreateDate(bo.getStartDate());
            detailNew.setEndDate(bo.getEndDate());
            detailNew.setFilterValue(bo.getFilterValue());
            detailNew.setFilterType(bo.getFilterType());
            detailNew.setExplain(bo.getMemo());
            detailNew.setReachVal(bo.getReachVal());
            detailNew.setBgType("");

            List<PromotionDetailNew.GiftGoodsPromotion> giftList = new ArrayList<>();

            try {
                // The gift rows are serialized with Gson and read back one JSON object at a time
                // as BFGoods, to get each gift's name and quantity.
                JSONArray array = new JSONArray(Tools.getGson().toJson(bo.getBfItemData()));
                PromotionDetailNew.GiftGoodsPromotion bfGoods;
                for (int j = 0; j < array.length(); j++) {
                    BFGoods goods = Tools.getGson().fromJson(array.getJSONObject(j).toString(), BFGoods.class);
                    bfGoods = new PromotionDetailNew.GiftGoodsPromotion();
                    bfGoods.setGiftName(goods.getGiftName());
                    bfGoods.setGiftListQty(goods.getGiftQty() + "");
                    if (!StringUtil.isEmpty(bo.getGiftUnitNo())) {
                        bfGoods.setGiftType(goods.getGiftType());
                    }
                    if (!StringUtil.isEmpty(bo.getGiftType())) {
                        bfGoods.setGiftUnitNo(goods.getGiftUnitNo());
                    }
                    giftList.add(bfGoods);
                }
            } catch (Exception e) {
                // If parsing fails, the gifts read so far are kept and the detail is still added
                // below.
                e.printStackTrace();
            }
            boolean isFlag = false;
            // Rows (S1, 100, g1), (S1, 100, g2) and (S1, 200, g1) give two details: S1 at 100 with
            // groups g1 and g2, and S1 at 200 with g1. A repeated group number replaces the
            // earlier group. Reach values are compared with exact double equality.
            if (!ArrayUtil.isEmpty(giftGoodsPromotion) && giftGoodsPromotion.size() > 0) {
                for (PromotionDetailNew goods : giftGoodsPromotion) {
                    if (goods.getSheetNo().equals(bo.getSheetNo()) && goods.getReachVal() == bo.getReachVal().doubleValue()) {
                        goods.getGiftGoodsPromotion().put(bo.getGroupNo(), giftList);
                        isFlag = true;
                        break;
                    }
                }
            }
            // The new detail's group map is a HashMap, so later groups for it are reached in hash
            // order when texts are built.
            if (!isFlag) {
                Map<String, List<PromotionDetailNew.GiftGoodsPromotion>> map = new HashMap<>();
                map.put(bo.getGroupNo(), giftList);
                detailNew.setGiftGoodsPromotion(map);
                giftGoodsPromotion.add(detailNew);
            }
        }
    }
}
