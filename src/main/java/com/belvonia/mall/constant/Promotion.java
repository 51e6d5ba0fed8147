/*
 * Parses one promotions JSON object into static, shared collections, one per promotion type,
 * exposed through public getters. savePromotion runs ten setters in turn; each empties its own
 * collections first, then fills them from one top-level key (SD, FS, BD, BG, ZK, MJ, MQ, BF, MS,
 * SZ). Array keys become ordered lists and object keys become maps keyed by member name, while the
 * BG and MQ objects are routed by a "prefix|ids" key into three maps each. The setters touch
 * disjoint fields, so their order matters only when one throws an exception it does not catch,
 * which skips the setters after it.
 */
package com.belvonia.mall.constant;

import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvonia.mall.bean.BFGoods;
import com.belvonia.mall.bean.BGGoods;
import com.belvonia.mall.bean.FSGoods;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.MJGoods;
import com.belvonia.mall.bean.MSGoods;
import com.belvonia.mall.bean.SDGoods;
import com.belvonia.mall.bean.SZGoods;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.bean.ZK;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promotion {
    /**
     * 首单特价 FS
     */
    public static Map<String, FSGoods> fsMap;

    /**
     * Every getter in this class follows the same pattern: it creates an empty collection when the
     * field is null and then returns that one shared instance, so callers and the setters below
     * change it in place; a field set back to null is recreated empty on the next call.
     */
    public static ArrayList<Supplier> getSuppliers() {
        if (suppliers == null) {
            suppliers = new ArrayList<>();
        }
        return suppliers;
    }

    public static ArrayList<Supplier> suppliers;
    /**
     * 买满赠 BF
     */
    public static ArrayList<BFGoods> bfMap;

    public static ArrayList<BFGoods> getBfMap() {
        if (bfMap == null) {
            bfMap = new ArrayList<>();
        }
        return bfMap;
    }

    /**
     * 首赠 SZ
     */
    public static ArrayList<SZGoods> szList;

    public static ArrayList<SZGoods> getSzList() {
        if (szList == null) {
            szList = new ArrayList<>();
        }
        return szList;
    }

    /**
     * 满减 MJ
     */
    public static ArrayList<MJGoods> mjMap;

    public static ArrayList<MJGoods> getMjMap() {
        if (mjMap == null) {
            mjMap = new ArrayList<>();
        }
        return mjMap;
    }

    /**
     * 满减MQ
     */
    public static Map<String, List<MJGoods>> mqMap;

    public static Map<String, List<MJGoods>> getMqMap() {
        if (mqMap == null) {
            mqMap = new HashMap<>();
        }
        return mqMap;
    }

    /**
     * Filled by setMQPromotion from MQ keys with prefix 1, keyed by each id after the bar; prefix
     * 3 goes to mqMap and prefix 2 to ppMqMap.
     */
    public static Map<String, List<MJGoods>> clsMqMap;

    public static Map<String, List<MJGoods>> getClsMqMap() {
        if (clsMqMap == null) {
            clsMqMap = new HashMap<>();
        }
        return clsMqMap;
    }

    public static Map<String, List<MJGoods>> ppMqMap;

    public static Map<String, List<MJGoods>> getPpMqMap() {
        if (ppMqMap == null) {
            ppMqMap = new HashMap<>();
        }
        return ppMqMap;
    }

    /**
     * 折扣促销ZK
     */
    public static List<ZK> zks;

    public static List<ZK> getZks() {
        if (zks == null) {
            zks = new ArrayList<>();
        }
        return zks;
    }

    /**
     * 组合促销
     */
    public static List<Goods> bdGoodses;

    public static List<Goods> getBDGoodses() {
        if (bdGoodses == null) {
            bdGoodses = new ArrayList<>();
        }
        return bdGoodses;
    }

    /**
     * 当日限购促销SD
     */
    public static Map<String, SDGoods> sdMap;

    public static Map<String, SDGoods> getSDMap() {
        if (sdMap == null) {
            sdMap = new HashMap<>();
        }
        return sdMap;
    }

    /**
     * MS促销
     */
    public static Map<String, MSGoods> msMap;

    public static Map<String, MSGoods> getMSMap() {
        if (msMap == null) {
            msMap = new HashMap<>();
        }
        return msMap;
    }

    /**
     * 首单特价促销
     */
    public static Map<String, FSGoods> getFSMap() {
        if (fsMap == null) {
            fsMap = new HashMap<>();
        }
        return fsMap;
    }

    /**
     * 买赠BG促销
     */
    public static Map<String, List<BGGoods>> mzMap;

    public static Map<String, List<BGGoods>> getMzMap() {
        if (mzMap == null) {
            mzMap = new HashMap<>();
        }
        return mzMap;
    }

    /**
     * Filled by setBGPromotion from BG keys with prefix 1; prefix 3 fills mzMap and prefix 2 fills
     * ppMap, each keyed by the ids after the bar.
     */
    public static Map<String, List<BGGoods>> clsMap;

    public static Map<String, List<BGGoods>> getClsMap() {
        if (clsMap == null) {
            clsMap = new HashMap<>();
        }
        return clsMap;
    }

    public static Map<String, List<BGGoods>> ppMap;

    public static Map<String, List<BGGoods>> getPpMap() {
        if (ppMap == null) {
            ppMap = new HashMap<>();
        }
        return ppMap;
    }

    /**
     * Holds every BGGoods parsed from BG, keyed by its id whatever the key's prefix, so goods
     * under a skipped key still land here; when two goods share an id, the one parsed last wins.
     */
    public static Map<String, BGGoods> giftMap;

    public static Map<String, BGGoods> getGiftMap() {
        if (giftMap == null) {
            giftMap = new HashMap<>();
        }
        return giftMap;
    }

    /**
     * 保存促销
     */
    public static void savePromotion(JSONObject jb) throws Exception {
        // 促销-当日限购促销
        setSDPromotion(jb);
        // 促销-首单特价
        setFSPromotion(jb);
        // 促销-组合
        setBDPromotion(jb);
        // 促销-买赠
        setBGPromotion(jb);
        // 促销-折扣
        setZKPromotion(jb);
        // 促销-满减
        setMJPromotion(jb);
        // 促销-分级满减
        setMQPromotion(jb);
        //促销-买满赠
        setBFPromotion(jb);
        //促销-MS
        setMSPromotion(jb);
        //促销-首赠
        setSZPromotion(jb);
    }

    /**
     * Reads the SZ array in order, one SZGoods per element, into szList.
     */
    private static void setSZPromotion(JSONObject jb) {
        // Cleared before parsing, so a missing SZ key (getJSONArray throws JSONException) leaves
        // the list empty rather than stale, and a failure partway keeps only the elements parsed
        // before it.
        getSzList().clear();
        try {
            JSONArray jsonArray = jb.getJSONArray("SZ");
            if (jsonArray != null) {
                SZGoods goods;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    goods = Tools.getGson().fromJson(j.toString(), SZGoods.class);
                    getSzList().add(goods);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("首赠促销解析失败");
        }
    }

    /**
     * Same clear-then-parse rule as setSZPromotion, for the BF array into the bfMap list.
     */
    private static void setBFPromotion(JSONObject jb) {
        getBfMap().clear();
        try {
            JSONArray jsonArray = jb.getJSONArray("BF");
            if (jsonArray != null) {
                BFGoods goods;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    goods = Tools.getGson().fromJson(j.toString(), BFGoods.class);
                    getBfMap().add(goods);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("买满赠促销解析失败");
        }
    }

    /**
     * Parses the MJ array into mjMap the same way; these entries keep whatever mjType the JSON
     * carries, whereas setMQPromotion sets "1" on its entries.
     */
    private static void setMJPromotion(JSONObject jb) {
        getMjMap().clear();
        try {
            JSONArray jsonArray = jb.getJSONArray("MJ");
            if (jsonArray != null) {
                MJGoods mj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    mj = Tools.getGson().fromJson(j.toString(), MJGoods.class);
                    getMjMap().add(mj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("满减促销解析失败");
        }
    }

    /**
     * SD is a JSON object, not an array: each member name becomes the map key and its object value
     * is parsed into an SDGoods.
     */
    private static void setSDPromotion(JSONObject jb) {
        getSDMap().clear();
        try {
            JSONObject sdJB = jb.getJSONObject("SD");
            Iterator<String> lKey = sdJB.keys();
            SDGoods sd;
            while (lKey.hasNext()) {
                String key = String.valueOf(lKey.next());
                // A member whose value is not an object makes getJSONObject throw, which ends the
                // loop and keeps the entries put so far.
                sd = Tools.getGson().fromJson(sdJB.getJSONObject(key).toString(), SDGoods.class);
                getSDMap().put(key, sd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("当日限购促销解释失败");
        }
    }

    /**
     * Same object-to-map parsing as setSDPromotion, for MS into msMap.
     */
    private static void setMSPromotion(JSONObject jb) {
        getMSMap().clear();
        try {
            JSONObject msJB = jb.getJSONObject("MS");
            Iterator<String> lKey = msJB.keys();
            MSGoods ms;
            while (lKey.hasNext()) {
                String key = String.valueOf(lKey.next());
                ms = Tools.getGson().fromJson(msJB.getJSONObject(key).toString(), MSGoods.class);
                getMSMap().put(key, ms);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 首单特价促销
     */
    private static void setFSPromotion(JSONObject jb) {
        // Same object-to-map parsing as setSDPromotion, for FS into fsMap; a missing FS key leaves
        // the map empty.
        getFSMap().clear();
        try {
            JSONObject fsJB = jb.getJSONObject("FS");
            Iterator<String> lKey = fsJB.keys();
            FSGoods fs;
            while (lKey.hasNext()) {
                String key = String.valueOf(lKey.next());
                fs = Tools.getGson().fromJson(fsJB.getJSONObject(key).toString(), FSGoods.class);
                getFSMap().put(key, fs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("首单特价促销解析失败");
        }
    }

    /**
     * 组合促销
     */
    private static void setBDPromotion(JSONObject jb) {
        getBDGoodses().clear();
        GsonBuilder builder = new GsonBuilder();
        builder.setExclusionStrategies(
                new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipClass(Class<?> arg0) {
                        return false;
                    }
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Any field whose name contains itemDetails is skipped, so Gson does not
                        // map the nested array onto Goods; the raw array is stored instead as JSON
                        // text through setItemDetails below.
                        return (f.getName().contains("itemDetails"));
                    }
                });
        Gson gson = builder.create();
        try {
            JSONArray jsonArray = jb.getJSONArray("BD");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Read before the goods is parsed, so an element without an itemDetails array
                // throws here and the loop stops before adding it, keeping the goods added
                // earlier.
                JSONArray itemDetails = jsonArray.getJSONObject(i).getJSONArray("itemDetails");
                Goods goods = gson.fromJson(jsonArray.getJSONObject(i).toString(), Goods.class);
                // Each combo entry is tagged promotionType BD, isBind 2 and sourceType "0", and
                // takes its branch and source numbers from Constant.getAdmin() rather than from
                // the JSON.
                goods.setPromotionType("BD");
                goods.setIsBind(2);
                goods.setSourceType("0");
                goods.setBranchNo(Constant.getAdmin().getBranchNo());
                goods.setSourceNo(Constant.getAdmin().getDbBranchNo());
                goods.setItemDetails(itemDetails.toString());
                getBDGoodses().add(goods);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("组合促销解释失败");
        }
    }

    /**
     * 买赠促销
     */
    private static void setBGPromotion(JSONObject jb) {
        // All four maps are cleared together because one BG object fills all of them.
        getMzMap().clear();
        getClsMap().clear();
        getPpMap().clear();
        getGiftMap().clear();
        try {
            JSONObject bgJB = jb.getJSONObject("BG");
            Iterator<String> iterator = bgJB.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                // Each member of BG is an array of BGGoods under a key of the form prefix|ids.
                JSONArray jsonArray = bgJB.getJSONArray(key);
                List<BGGoods> goodsList = new ArrayList<>();
                BGGoods goods;
                for (int i = 0; i < jsonArray.length(); i++) {
                    goods = Tools.getGson().fromJson(jsonArray.getJSONObject(i).toString(), BGGoods.class);
                    getGiftMap().put(goods.getId(), goods);
                    goodsList.add(goods);
                }
                // A key whose array is empty registers nothing in the three prefix maps.
                if (ArrayUtil.isEmpty(goodsList)) continue;
                // Example: key " 3|101,102 " trims to "3|101,102" and splits into ["3",
                // "101,102"], so ids 101 and 102 each get these goods in mzMap. Key "1|" splits
                // into just ["1"], because split drops trailing empty strings, and fails the
                // length check.
                String[] str = key.trim().split("\\|");
                if (str != null && str.length > 1 && !StringUtil.isEmpty(str[0]) && !StringUtil.isEmpty(str[1])) {
                    // Prefixes other than 1, 2 or 3 are ignored here, yet their goods are already
                    // in giftMap.
                    if ("3".equals(str[0])) {
                        setBGGoods(goodsList, str[1], getMzMap());
                    } else if ("1".equals(str[0])) {
                        setBGGoods(goodsList, str[1], getClsMap());
                    } else if ("2".equals(str[0])) {
                        setBGGoods(goodsList, str[1], getPpMap());
                    }
                }
            }
        } catch (Exception e) {
            // This catches every Exception, so a bad BG entry does not stop savePromotion; the
            // maps keep whatever was added before the failure.
            e.printStackTrace();
            LogUtils.i("买赠促销解释失败");
        }
    }

    /**
     * Each comma-separated id that has no list yet gets its own copy of goodsList, so appending to
     * one id's list never changes another id's. A single id stores goodsList itself, and a later
     * addAll for it changes the caller's list too. Compare setMQGoods, which always copies the list.
     */
    public static void setBGGoods(List<BGGoods> goodsList, String str, Map<String, List<BGGoods>> map) {
        if (str.contains(",")) {
            String[] ids = str.split(",");
            // A repeated id, as in "A,A", or an id already filled by an earlier key, appends these
            // goods again to that id's list.
            for (String id : ids) {
                List<BGGoods> list = map.get(id);
                if (ArrayUtil.isEmpty(list)) {
                    map.put(id, new ArrayList<>(goodsList));
                } else {
                    list.addAll(goodsList);
                }
            }
        } else {
            List<BGGoods> list = map.get(str);
            if (ArrayUtil.isEmpty(list)) {
                map.put(str, goodsList);
            } else {
                list.addAll(goodsList);
            }
        }
    }

    /**
     * 分级满减促销
     */
    private static void setMQPromotion(JSONObject jb) {
        // Same key scheme and prefix routing as setBGPromotion, for the MQ object into the three
        // MJ maps.
        getMqMap().clear();
        getClsMqMap().clear();
        getPpMqMap().clear();
        try {
            JSONObject mqJB = jb.getJSONObject("MQ");
            Iterator<String> iterator = mqJB.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                Log.e("fsx", "key  " + key);
                List<MJGoods> goodsList = new ArrayList<>();
                JSONArray jsonArray = mqJB.getJSONArray(key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    MJGoods goods = Tools.getGson().fromJson(jo.toString(), MJGoods.class);
                    // Marks each graded entry with mjType "1", which setMJPromotion does not set.
                    goods.setMjType("1");
                    goodsList.add(goods);
                }

                // There is no empty-array skip here, so an empty array still reaches setMQGoods
                // for each id.
                String[] str = key.trim().split("\\|");
                if (str != null && str.length > 1 && !StringUtil.isEmpty(str[0]) && !StringUtil.isEmpty(str[1])) {

                    if ("3".equals(str[0])) {
                        setMQGoods(goodsList, str[1], getMqMap());
                    } else if ("1".equals(str[0])) {
                        setMQGoods(goodsList, str[1], getClsMqMap());
                    } else if ("2".equals(str[0])) {
                        setMQGoods(goodsList, str[1], getPpMqMap());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("买赠促销解释失败");
        }
    }

    /**
     * Always stores a fresh copy of goodsList when an id has no list yet, so the caller's list is
     * never put in the map. Repeated ids append: "A,A" stores the goods for the first A and
     * appends them again for the second, so each goods appears twice.
     */
    public static void setMQGoods(List<MJGoods> goodsList, String str, Map<String, List<MJGoods>> map) {
        if (str.contains(",")) {
            String[] ids = str.split(",");
            for (String id : ids) {
                List<MJGoods> list = map.get(id);
                if (ArrayUtil.isEmpty(list)) {
                    List<MJGoods> goods = new ArrayList<>();
                    goods.addAll(goodsList);
                    map.put(id, goods);
                } else {
                    list.addAll(goodsList);
                }
            }
        } else {
            List<MJGoods> list = map.get(str);
            if (ArrayUtil.isEmpty(list)) {
                List<MJGoods> goods = new ArrayList<>();
                goods.addAll(goodsList);
                map.put(str, goods);
            } else {
                list.addAll(goodsList);
            }
        }
    }

    /**
     * 折扣促销
     */
    public static void setZKPromotion(JSONObject jb) {
        // Clears and refills zks from the ZK array; a missing ZK key throws JSONException and
        // leaves zks empty.
        getZks().clear();
        try {
            JSONArray jsonArray = jb.getJSONArray("ZK");
            ZK zk;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                zk = Tools.getGson().fromJson(jo.toString(), ZK.class);
                // zkText is derived from each discount by StringUtil.getZKText rather than read
                // from the JSON.
                zk.setZkText(StringUtil.getZKText(zk.getDiscount()));
                getZks().add(zk);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("折扣促销解析失败");
        }
    }
}
