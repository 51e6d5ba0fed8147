/*
 * Parses per-branch SD, MJ and BF promotions from keys built from an R-prefixed type, a colon and
 * a branch number, and stores each result in a static map keyed by that branch. savePromotion
 * splits a comma-separated branch list and runs the three setters once per branch. Nothing is
 * cleared: each setter replaces only its own branch's entry, so branches not named in a call keep
 * earlier data.
 */
package com.belvonia.mall.constant;

import com.belvonia.mall.bean.BFGoods;
import com.belvonia.mall.bean.MJGoods;
import com.belvonia.mall.bean.SDGoods;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierPromotion {

    public static Map<String, Long> timeMap = new HashMap<>();

    /**
     * 当日限购促销
     */
    public static Map<String, Map<String, SDGoods>> sdMap = new HashMap<>();
    /**
     * 满减 MJ
     */
    public static Map<String, List<MJGoods>> mjMap = new HashMap<>();
    /**
     * 买满赠 BF
     */
    public static Map<String, List<BFGoods>> bfMap = new HashMap<>();

    /**
     * 保存促销
     */
    public static void savePromotion(JSONObject jb, String branchNo) {

        // Example: "B1,B2" runs the setters for B1 and then B2; a value without a comma is used
        // whole, and a null branchNo throws here.
        if (branchNo.contains(",")) {
            String[] branchNos = branchNo.split(",");
            for (int j = 0; j < branchNos.length; j++) {
                String branchs = branchNos[j];
                // 促销-当日限购促销
                setSDPromotion(jb, branchs);

                // 促销-满减
                setMJPromotion(jb, branchs);

                //促销-买满赠
                setBFPromotion(jb, branchs);
            }
        } else {
            // 促销-当日限购促销
            setSDPromotion(jb, branchNo);

            // 促销-满减
            setMJPromotion(jb, branchNo);

            //促销-买满赠
            setBFPromotion(jb, branchNo);
        }
    }

    private static void setSDPromotion(JSONObject jb, String branchNo) {
        try {
            // The branch entry is built in a fresh map and put only after the whole RSD object
            // parses, so a missing key such as "RSD:B1" or a bad member leaves that branch's
            // previous entry in place.
            Map<String, SDGoods> sDPromotionMap = new HashMap<>();
            JSONObject sdJB = jb.getJSONObject("RSD:" + branchNo);
            Iterator<String> lKey = sdJB.keys();
            SDGoods sd;
            while (lKey.hasNext()) {
                String key = String.valueOf(lKey.next());
                sd = Tools.getGson().fromJson(sdJB.getJSONObject(key).toString(), SDGoods.class);
                sDPromotionMap.put(key, sd);
            }
            sdMap.put(branchNo, sDPromotionMap);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("当日限购促销解释失败");
        }
    }

    private static void setMJPromotion(JSONObject jb, String branchNo) {
        try {
            // Same all-or-nothing rule for the RMJ array: the list is stored only if every element
            // parses; otherwise the branch's old list stays.
            List<MJGoods> mjGoodsList = new ArrayList<>();
            JSONArray jsonArray = jb.getJSONArray("RMJ:" + branchNo);
            if (jsonArray != null) {
                MJGoods mj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    mj = Tools.getGson().fromJson(j.toString(), MJGoods.class);
                    mjGoodsList.add(mj);
                }
            }
            mjMap.put(branchNo, mjGoodsList);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("满减促销解析失败");
        }
    }

    private static void setBFPromotion(JSONObject jb, String branchNo) {
        try {
            // Same for RBF: nothing is stored for the branch unless the whole array parses.
            List<BFGoods> BFGoodsList = new ArrayList<>();
            JSONArray jsonArray = jb.getJSONArray("RBF:" + branchNo);
            if (jsonArray != null) {
                BFGoods mj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    mj = Tools.getGson().fromJson(j.toString(), BFGoods.class);
                    BFGoodsList.add(mj);
                }
            }
            bfMap.put(branchNo, BFGoodsList);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("满减促销解析失败");
        }
    }
}
