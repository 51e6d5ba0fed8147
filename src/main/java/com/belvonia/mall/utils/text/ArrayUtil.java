package com.belvonia.mall.utils.text;

import com.belvonia.mall.bean.BFGroup;
import com.belvonia.mall.bean.BFSheet;
import com.belvonia.mall.bean.Goods;

import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

/**
 * 集合判空, and the gift groups of a buy-and-gift (满赠) sheet read from its JSON.
 */
public class ArrayUtil {

    /**
     * null 或者没有元素
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 有数据: not null and at least one element
     */
    public static boolean isHaveData(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isHaveData(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * One gift group of a sheet, from an element of the sheet's items array, e.g.
     * {"promotionSheetNo":"BF001","groupNo":"1","reachVal":100,"items":[...]}. Its items stay a
     * JSON string for getBfGoods. sheetGroup (sheet number plus group number) names the group
     * across sheets; the gifts picked from it carry the same value.
     */
    public static BFGroup getBfGroup(JSONObject jo, BFSheet bfSheet) {
        BFGroup group = new BFGroup();
        group.setPromotionSheetNo(jo.optString("promotionSheetNo"));
        group.setGroupNo(jo.optString("groupNo"));
        group.setSheetGroup(group.getPromotionSheetNo() + group.getGroupNo());
        group.setReachVal(jo.optDouble("reachVal", 0));
        group.setImgName(jo.optString("imgName"));
        group.setUnitNo(jo.optString("unitNo"));
        group.setItems(jo.optString("items", "[]"));
        return group;
    }

    /**
     * One gift of a group as a Goods line, from an element of the group's items array
     * ({id, itemNo, itemName, qty, unitNo, imgName, giftType}); it is tied to its group and sheet
     * like the gifts Act_Pay builds.
     */
    public static Goods getBfGoods(JSONObject jo, BFGroup bfGroup) {
        Goods gift = new Goods();
        gift.setId(jo.optString("id"));
        gift.setItemNo(jo.optString("itemNo"));
        gift.setItemName(jo.optString("itemName"));
        gift.setRealQty(jo.optDouble("qty", 0));
        gift.setDeliveryUnit(jo.optString("unitNo"));
        gift.setPicUrl(jo.optString("imgName"));
        gift.setGiftType(jo.optString("giftType"));
        gift.setGroupNo(bfGroup.getGroupNo());
        gift.setReachVal(bfGroup.getReachVal());
        gift.setPromotionSheetNo(bfGroup.getPromotionSheetNo());
        gift.setSheetGroup(bfGroup.getSheetGroup());
        return gift;
    }
}
