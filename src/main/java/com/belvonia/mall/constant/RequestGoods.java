/*
 * Converts the itemData array into Goods and appends to the caller's list only those whose
 * pubStatus is "0" and whose shopStewardDisplay is not "0", after filling in defaults and source
 * fields.
 */
package com.belvonia.mall.constant;

import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.utils.system.Tools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestGoods {


    /***
     * 请求商品
     */
    public static void getRequestGoods(JSONObject jb, List<Goods> xItemMap ) throws Exception {

        JSONArray jsonArray = jb.getJSONArray("itemData");
        Goods goods;
        for (int i = 0; i < jsonArray.length(); i++) {
            goods = Tools.getGson().fromJson(jsonArray.getJSONObject(i).toString(), Goods.class);
            if ("0".equals(goods.getPubStatus()) && !"0".equals(goods.getShopStewardDisplay())) {
                // Non-positive limits get defaults: spec and minimum become 1, and a maxSupplyQty
                // of 0 becomes Integer.MAX_VALUE.
                if (goods.getSupplySpec() <= 0)
                    goods.setSupplySpec(1);
                if (goods.getMinSupplyQty() <= 0)
                    goods.setMinSupplyQty(1);
                if (goods.getMaxSupplyQty() <= 0)
                    goods.setMaxSupplyQty(Integer.MAX_VALUE);
                // Stock becomes Integer.MAX_VALUE for deliveryType 1 or 3, specType 2, or an
                // isStock setting of "0".
                if ("1".equals(goods.getDeliveryType()) || "3".equals(goods.getDeliveryType())
                        || "0".equals(Constant.getCommonSetting().getIsStock()) || "2".equals(goods.getSpecType())) {
                    goods.setStockQty(Integer.MAX_VALUE);
                }
                goods.setSourceNo(Constant.getAdmin().getDbBranchNo());
                goods.setSourceType("0");
                xItemMap.add(goods);
            }
        }
    }
}
