/*
 * Matches goods against the promotion tables held by Promotion and writes the results onto each
 * Goods. It records flags such as isMS, isMJ, isBF, isBG and isSZ, promotion price fields, a
 * validPromotion score, and display lists of PromotionNew and PromotionDetailNew. The list form of
 * setPromotion runs setPromotion1 on each goods, which fills the static promotionDetailNews
 * through the private helpers. It then picks a current promotion in AppSetting.promotionSort order
 * and moves that row to the front. setPromotion(Goods) sets the same flags without any display
 * text. The other methods sort goods by score and stock, copy quantities from Constant's
 * per-member carts, add goods to those carts, and apply presale (BD) data.
 */
package com.belvonia.mall.constant;

import android.text.TextUtils;

import com.belvonia.mall.bean.BFGoods;
import com.belvonia.mall.bean.BGGoods;
import com.belvonia.mall.bean.FSGoods;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.MJGoods;
import com.belvonia.mall.bean.MSGoods;
import com.belvonia.mall.bean.PromotionDetailNew;
import com.belvonia.mall.bean.PromotionNew;
import com.belvonia.mall.bean.SDGoods;
import com.belvonia.mall.bean.SZGoods;
import com.belvonia.mall.bean.ZK;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members. Results are written into the Goods objects passed in and into the
 * static lists below, and the list methods return the same list they were given.
 */
public class MatchGoods {
    /**
     * Collects the summary detail rows for the goods that setPromotion1 is handling. It is
     * replaced by a new list at the start of each setPromotion1 call and filled by
     * addGiftGoodsList and setPriceGiftGoods. Because it is shared static state, a setPromotion1
     * call and the changePromotionPlace call after it must not interleave with another goods'
     * pass.
     */
    private static List<PromotionDetailNew> promotionDetailNews = new ArrayList<>();

    /**
     * Runs the full promotion pass on each goods in place. For each index, setPromotion1 rebuilds
     * the goods, setGoodsCurPromotion chooses its current promotion number, and the matching
     * detail row is moved to the front. That order matters: changePromotionPlace reads the static
     * list that setPromotion1 has just filled for this goods.
     */
    public static List<Goods> setPromotion(List<Goods> goodsList) {
        // Only element 0 decides. When its sourceType is "1", the whole list is returned without
        // inspecting the other elements.
        if (goodsList != null && goodsList.size() > 0) {
            //判断是否是组合商品 如果组合商品不需要设置促销
            if ("1".equals(goodsList.get(0).getSourceType())) {
                return goodsList;
            }
        }
        // Each goods runs setPromotion1 and then changePromotionPlace before the next goods
        // starts, because the static detail list is rebuilt per goods.
        for (int i = 0; i < goodsList.size(); i++) {
            Goods g = setPromotion1(goodsList.get(i));
            //按促销优先级选取当前促销
            setGoodsCurPromotion(g);
            changePromotionPlace(g.getCurrentPromotionNo(), promotionDetailNews);//把当前选中促销放到第一位
            // setPromotion1 returns the goods it was given, so this stores the same object back at
            // index i.
            goodsList.set(i, g);
        }
        return goodsList;
    }

    /**
     * @param goodsList
     * @param isAddMinSupply 单品箱规步进功能，需要校验当前的促销是不是在当前商品的所有促销中存在
     * @return
     */
    public static List<Goods> setPromotion(List<Goods> goodsList, boolean isAddMinSupply) {
        // Same pass as setPromotion(List), except that when isAddMinSupply is true, a current
        // promotion already chosen is kept as long as it still appears in the goods' promotionNos.
        if (goodsList != null && goodsList.size() > 0) {
            //判断是否是组合商品 如果组合商品不需要设置促销
            if ("1".equals(goodsList.get(0).getSourceType())) {
                return goodsList;
            }
        }
        for (int i = 0; i < goodsList.size(); i++) {
            Goods g = setPromotion1(goodsList.get(i));
            //按促销优先级选取当前促销
            if (!isAddMinSupply || (isAddMinSupply && !StringUtil.isEmpty(g.getPromotionNos())
                    && StringUtil.isEmpty(g.getCurrentPromotionNo()))
                    || (isAddMinSupply && !StringUtil.isEmpty(g.getPromotionNos())
                    && !StringUtil.isEmpty(g.getCurrentPromotionNo()) && !g.getPromotionNos().contains(g.getCurrentPromotionNo()))) {
                // Reached in three cases: isAddMinSupply is false, promotionNos is set but no
                // current promotion is, or the current promotion is not contained in promotionNos.
                // The test is a substring check. Example with isAddMinSupply true, promotionNos
                // "MJ01,ZK02" and current "ZK02": contains succeeds, so ZK02 is kept and the
                // priority order is not applied again.
                setGoodsCurPromotion(g);
            }
            // With no promotion numbers left, a current number that was kept is cleared, so the
            // goods no longer names a promotion it lacks.
            if (isAddMinSupply && StringUtil.isEmpty(g.getPromotionNos()) && !StringUtil.isEmpty(g.getCurrentPromotionNo())) {
                g.setCurrentPromotionNo("");
            }
            changePromotionPlace(g.getCurrentPromotionNo(), promotionDetailNews);//把当前选中促销放到第一位
            goodsList.set(i, g);
        }
        return goodsList;
    }

    //把当前促销放到第一位
    public static void changePromotionPlace(String curNo, List<PromotionDetailNew> promotionDetailNews) {
        // Marks the first row whose sheetNo equals curNo as checked and moves it to index 0; the
        // other rows keep their order. The break right after remove and add is required, because
        // continuing a for-each over an ArrayList changed inside the loop makes its iterator throw
        // ConcurrentModificationException. A null or unmatched curNo changes nothing, and no other
        // row's checked flag is reset. Example: rows [MJ1, ZK2, BG3] with curNo ZK2 become [ZK2,
        // MJ1, BG3].
        for (PromotionDetailNew promotionDetailNew : promotionDetailNews) {
            if (promotionDetailNew.getSheetNo().equals(curNo)) {
                promotionDetailNew.setChecked(true);
                promotionDetailNews.remove(promotionDetailNew);
                promotionDetailNews.add(0, promotionDetailNew);
                break;
            }
        }
    }

    /**
     * Walks AppSetting.promotionSort in its own order. The first prefix found as a substring of
     * promotionNos wins, and the first entry of getPromotionNosList that starts with that prefix
     * becomes the current number. The method returns after that first prefix even when no list
     * entry starts with it, so lower-priority prefixes are not tried and the current number stays
     * as it was. Empty promotionNos also leaves it unchanged.
     */
    private static void setGoodsCurPromotion(Goods goods) {
        String promotionNos = goods.getPromotionNos();
        if (!StringUtil.isEmpty(promotionNos)) {
            for (String promotionNo : AppSetting.promotionSort) {
                if (promotionNos.contains(promotionNo)) {
                    for (String no : goods.getPromotionNosList()) {
                        if (no.startsWith(promotionNo)) {
                            goods.setCurrentPromotionNo(no);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * 设置优先级促销名称
     *
     * @param goods
     * @return
     */
    public static Goods setPromotion1(Goods goods) {
        // Builds every promotion view for one goods. The helpers run in a fixed order: discount,
        // then seckill and price limits, then full reduction, then gifts. Each adds grouped
        // entries to promotionNews and summary rows to the static list. Later helpers overwrite
        // shared goods fields: an active SD or FS replaces the start date, end date, sheet number,
        // promotion price and promotionType that ZK set just before.
        List<PromotionNew> promotionNews = new ArrayList<>();
        // A fresh list keeps the previous goods' summary rows out of this goods' details.
        promotionDetailNews = new ArrayList<>();
        //获取满减
        ArrayList<MJGoods> mjMap = Promotion.getMjMap();
        //获取买赠
        ArrayList<BFGoods> bfMap = Promotion.getBfMap();
        //首单赠送
        ArrayList<SZGoods> szList = Promotion.getSzList();
        //获取秒杀
        Map<String, MSGoods> MSMap = Promotion.getMSMap();
        //获取折扣
        setZkPromotion(goods, promotionNews);
        //秒杀
        setPricePromotion(goods, promotionNews, MSMap);
        //满减
        setFullReductionPromotion(goods, promotionNews, mjMap);
        //同类加钱换购
        setBuyGiftPromotion(goods, promotionNews, bfMap, szList);
        goods.setPromotionNewList(promotionNews); //主要购物车显示
        goods.setPromotionDetailNewList(promotionDetailNews);//商品详情
        // validPromotion is 0 when none of these promotions applies. isSZ is not part of this test
        // or of the score below, so a goods whose only promotion is a first-order gift scores 0.
        if (goods.getIsMS() != 1 && StringUtil.isEmpty(goods.getPromotionType())
                && goods.getIsBG() != 1
                && goods.getIsBind() != 2
                && goods.getIsBF() != 1 && goods.getIsMJ() != 1) {
            goods.setValidPromotion(0);
        } else {
            // Weighted sum that sortGoods uses to put goods in order, highest first. 22 exceeds
            // 11+4+3+2+1=21, so any seckill goods outranks every goods without one. 11 exceeds
            // 4+3+2+1=10, so a set promotionType outranks any goods with neither. Example: seckill
            // plus full reduction plus buy-full-gift gives 22+2+1=25; a ZK goods with isBind 2
            // gives 11+3=14.
            int score=0;
            score += goods.getIsMS() == 1 ? 22 : 0;
            score += !StringUtil.isEmpty(goods.getPromotionType()) ? 11 : 0;
            score += goods.getIsBG() == 1 ? 4 : 0;
            score += goods.getIsBind() == 2 ? 3 : 0;
            score += goods.getIsMJ() == 1 ? 2 : 0;
            score += goods.getIsBF() == 1 ? 1 : 0;
            goods.setValidPromotion(score);
        }
        return goods;
    }

    /**
     * Copies onto the goods the first discount row in Promotion.getZks() that is active now and
     * whose filter matches. Unlike the other promotions, which use DateUtils.getDateTimestamp,
     * these dates are parsed with the pattern yyyy-MM-dd HH:mm:ss.SSS. Filter type "0" matches
     * every goods. Types "1", "2" and "3" compare the class, brand and item number with each
     * comma-separated entry of filterValue. Example: filterType "2" with filterValue "B01,B07"
     * matches brand B07 on the second entry.
     */
    private static void setZkPromotion(Goods goods, List<PromotionNew> promotionNews) {
        //设置折扣
        boolean hasZk = false;
        // zk is declared outside the loop so the matched row is still there after the break. When
        // nothing matches, zk holds the last row examined, and the hasZk test keeps it from being
        // used.
        ZK zk = null;
        if (!ArrayUtil.isEmpty(Promotion.getZks())) {
            for (int i = 0; i < Promotion.getZks().size(); i++) {
                zk = Promotion.getZks().get(i);
                long currentTime = System.currentTimeMillis();
                // Both window ends are inclusive: a goods whose current time equals the end
                // timestamp still matches.
                long startDateTimestamp = DateUtils.getTimestamp(zk.getStartDate(), "yyyy-MM-dd HH:mm:ss.SSS");
                long endDateTimestamp = DateUtils.getTimestamp(zk.getEndDate(), "yyyy-MM-dd HH:mm:ss.SSS");
                if (currentTime >= startDateTimestamp && currentTime <= endDateTimestamp) {
                    switch (zk.getFilterType()) {
                        case "0":
                            hasZk = true;
                            break;
                        case "1":
                            for (int j = 0; j < zk.getFilterValue().split(",").length; j++) {
                                if (!TextUtils.isEmpty(goods.getItemClsno()) && goods.getItemClsno().equals(zk.getFilterValue().split(",")[j])) {
                                    hasZk = true;
                                    // This break leaves only the inner for loop. The switch break
                                    // after it and the hasZk test below end the outer loop.
                                    break;
                                }
                            }
                            break;
                        case "2":
                            for (int j = 0; j < zk.getFilterValue().split(",").length; j++) {
                                if (goods.getItemBrandno() != null && zk != null &&
                                        goods.getItemBrandno().equals(zk.getFilterValue().split(",")[j])) {
                                    hasZk = true;
                                    break;
                                }
                            }
                            break;
                        case "3":
                            for (int j = 0; j < zk.getFilterValue().split(",").length; j++) {
                                if (goods.getItemNo() != null && zk != null &&
                                        goods.getItemNo().equals(zk.getFilterValue().split(",")[j])) {
                                    hasZk = true;
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Stops at the first match, so a row earlier in getZks() takes precedence over
                // later matching rows.
                if (hasZk) {
                    break;
                }
            }
        }
        //避免预约商品预售开始后可享折扣
        if (!"BD".equals(goods.getPromotionType()) && zk != null && hasZk) {
            // The discount's own dates and sheet number replace whatever the goods held, since ZK
            // is the first helper that setPromotion1 runs.
            goods.setStartDate(zk.getStartDate());
            goods.setEndDate(zk.getEndDate());
            goods.setPromotionSheetNo(zk.getSheetNo());
            goods.setDiscount(zk.getDiscount());
            goods.setZkText(zk.getZkText());
            goods.setZkFilterType(zk.getFilterType());
            // The promotion price is the base price times the discount rate, passed through
            // MathUtil.getDouble2. Example: price 20.0 with discount 0.8 gives 16.0.
            goods.setPromotionPrice(MathUtil.getDouble2(goods.getPrice() * zk.getDiscount()));
            goods.setPromotionType("ZK");
            // Also records a ZK entry in promotionNews and a row in the static detail list. The
            // discount rate goes in as the quantity and the same computed price is shown.
            setPriceGiftGoods(goods, promotionNews, zk.getDiscount(), zk.getSheetNo()
                    , zk.getStartDate(), zk.getEndDate(), MathUtil.getDouble2(goods.getPrice() * zk.getDiscount()), "折扣", "ZK", "", zk.getZkText(), "ZK");
        }
    }

    /**
     * 同类加钱换购
     *
     * @param goods
     * @return
     */
    private static void setBuyGiftPromotion(Goods goods, List<PromotionNew> promotionNews, ArrayList<BFGoods> bfGoodsOther, ArrayList<SZGoods> szGoodsOther) {
        //买赠  商品编号相同
        List<PromotionDetailNew> promotionDetailNews = new ArrayList<>();
        // Buy-gift rows come from getMzMap keyed by item number, getPpMap keyed by brand number,
        // and getClsMap keyed by class number. All of them add to the local promotionDetailNews,
        // which shadows the static field here, and they are published together as one BG entry at
        // the end. Every BG row uses gift group "0".
        List<BGGoods> mzGoodsList = Promotion.getMzMap().get(goods.getItemNo());
        if (!ArrayUtil.isEmpty(mzGoodsList)) {
            long currentTime = System.currentTimeMillis();
            boolean isTure = false;
            // Gift names and quantities of active rows are joined with "/" in matching order.
            // Example: gifts Cola x1 and Tea x2 give names "Cola/Tea" and quantities "1/2".
            // setGoodsGiftGoodsPromotion splits them back on "/".
            StringBuffer buyQty = new StringBuffer();
            StringBuffer nameBuffer = new StringBuffer();
            for (int i = 0; i < mzGoodsList.size(); i++) {
                BGGoods bgGoods = mzGoodsList.get(i);
                long start = DateUtils.getDateTimestamp(bgGoods.getStartDate());
                long end = DateUtils.getDateTimestamp(bgGoods.getEndDate());
                // Each active row overwrites the BG dates, so after the loop the goods holds the
                // dates of the last active row.
                if (currentTime >= start && currentTime <= end) {
                    goods.setBgEndDate(bgGoods.getEndDate());
                    goods.setBgStartDate(bgGoods.getStartDate());
                    goods.setIsBG(1);
                    //商品名称 商品数量拼接
                    if (isTure) {
                        nameBuffer.append("/");
                        buyQty.append("/");
                    }
                    buyQty.append(bgGoods.getGiftQty());
                    nameBuffer.append(bgGoods.getGiftName());
                    isTure = true;
                }
                // Once one row has been active, every following row is passed with the joined text
                // built so far. Rows with the same sheetNo and buy quantity are merged by
                // setGoodsGiftGoodsPromotion, and the later put under group "0" replaces the
                // earlier gift list. The kept entry therefore lists every gift joined up to its
                // last row.
                if (isTure) {
                    setGoodsGiftGoodsPromotion(promotionDetailNews, bgGoods.getSheetNo(), bgGoods.getStartDate(), bgGoods.getEndDate(), "BG", bgGoods.getItemNo(),
                            bgGoods.getFilterType(), "0", nameBuffer.toString(), buyQty.toString(),
                            "", "", bgGoods.getBgType(), bgGoods.getExplain(), bgGoods.getBuyQty(), true);
                }
            }
        }
        //品牌+换购券  商品品牌编号相同
        List<BGGoods> bgGoodses = Promotion.getPpMap().get(goods.getItemBrandno());
        if (!ArrayUtil.isEmpty(bgGoodses)) {
            boolean isTrue = false;
            long currentTime = System.currentTimeMillis();
            StringBuffer buyQty = new StringBuffer();
            StringBuffer nameBuffer = new StringBuffer();
            // Brand rows are matched on the goods' brand number only; only the time window decides
            // which of them count.
            for (BGGoods bgGoods : bgGoodses) {
                long start = DateUtils.getDateTimestamp(bgGoods.getStartDate());
                long end = DateUtils.getDateTimestamp(bgGoods.getEndDate());
                if (currentTime >= start && currentTime <= end) {
                    goods.setIsBG(1);
                    if (isTrue) {
                        nameBuffer.append("/");
                        buyQty.append("/");
                    }
                    buyQty.append(bgGoods.getGiftQty());
                    nameBuffer.append(bgGoods.getGiftName());
                    // Each active brand row is added right after its own gift is appended, so its
                    // entry carries the joined text including that row.
                    setGoodsGiftGoodsPromotion(promotionDetailNews, bgGoods.getSheetNo(), bgGoods.getStartDate(), bgGoods.getEndDate(), "BGPP", bgGoods.getItemNo(),
                            bgGoods.getFilterType(), "0", nameBuffer.toString(), buyQty.toString(),
                            "", "", bgGoods.getBgType(), bgGoods.getExplain(), bgGoods.getBuyQty(), true);
                    isTrue = true;
                }
            }
        }
        //品类+换购券 商品二级品类号相同
        //类别前两位编号 商品二级品类号相同
        if (!StringUtil.isEmpty(goods.getItemClsno())
                && goods.getItemClsno().length() >= 2) {
            StringBuffer buyQty = new StringBuffer();
            StringBuffer nameBuffer = new StringBuffer();
            // Example: itemClsno "0305" looks up key "03" first and then "0305". isTrue, names and
            // quantities carry over between the two lookups, so gifts of the full-number rows
            // continue the "/"-joined text of the two-character rows.
            String clsNoTwo = goods.getItemClsno().substring(0, 2);
            String clsNo = goods.getItemClsno();
            List<BGGoods> bgGoodses1 = Promotion.getClsMap().get(clsNoTwo);
            boolean isTrue = false;
            if (!ArrayUtil.isEmpty(bgGoodses1)) {
                long currentTime = System.currentTimeMillis();
                for (BGGoods bgGoods : bgGoodses1) {
                    long start = DateUtils.getDateTimestamp(bgGoods.getStartDate());
                    long end = DateUtils.getDateTimestamp(bgGoods.getEndDate());
                    if (currentTime >= start && currentTime <= end) {
                        goods.setIsBG(1);
                        if (isTrue) {
                            nameBuffer.append("/");
                            buyQty.append("/");
                        }
                        buyQty.append(bgGoods.getGiftQty());
                        nameBuffer.append(bgGoods.getGiftName());
                        isTrue = true;
                    }
                    if (isTrue) {
                        setGoodsGiftGoodsPromotion(promotionDetailNews, bgGoods.getSheetNo(),
                                bgGoods.getStartDate(), bgGoods.getEndDate(), "BGCLS", bgGoods.getItemNo(),
                                bgGoods.getFilterType(), "0", nameBuffer.toString(), buyQty.toString(),
                                "", "", bgGoods.getBgType(), bgGoods.getExplain(), bgGoods.getBuyQty(), true);
                    }
                }
            }
            // Rows keyed by the full class number are handled after the two-character rows, and
            // each active one is added with the text so far.
            List<BGGoods> bgGoodses2 = Promotion.getClsMap().get(clsNo);
            if (!ArrayUtil.isEmpty(bgGoodses2)) {
                long currentTime = System.currentTimeMillis();
                for (BGGoods bgGoods : bgGoodses2) {
                    long start = DateUtils.getDateTimestamp(bgGoods.getStartDate());
                    long end = DateUtils.getDateTimestamp(bgGoods.getEndDate());
                    if (currentTime >= start && currentTime <= end) {
                        goods.setIsBG(1);
                        if (isTrue) {
                            nameBuffer.append("/");
                            buyQty.append("/");
                        }
                        buyQty.append(bgGoods.getGiftQty());
                        nameBuffer.append(bgGoods.getGiftName());
                        setGoodsGiftGoodsPromotion(promotionDetailNews, bgGoods.getSheetNo(),
                                bgGoods.getStartDate(), bgGoods.getEndDate(), "BGCLS", bgGoods.getItemNo(),
                                bgGoods.getFilterType(), "0", nameBuffer.toString(), buyQty.toString(),
                                "", "", bgGoods.getBgType(), bgGoods.getExplain(), bgGoods.getBuyQty(), true);
                        isTrue = true;
                    }
                }
            }
        }
        // All BG rows from the item, brand and class maps become one PromotionNew of type BG. An
        // empty list adds nothing.
        addGiftGoodsList(promotionNews, promotionDetailNews, "买赠", "BG");
        //买满赠
        if (bfGoodsOther != null && bfGoodsOther.size() > 0) {
            // Buy-full-gift rows are global, not keyed by goods, so every row is checked for stock
            // type, time window, binding and filter. The bind test lets a goods with isBind 2
            // match only rows whose bindType is not "0". Each row is passed on with isLimit, so
            // rows that did not match are dropped there. Rows sharing a sheetNo and reachVal
            // become one entry with one gift group per groupNo.
            List<PromotionDetailNew> promotionDetailNews2 = new ArrayList<>();
            for (int i = 0; i < bfGoodsOther.size(); i++) {
                BFGoods bfGoods = bfGoodsOther.get(i);
                if (!TextUtils.isEmpty(bfGoods.getStockType())) {
                    // A row whose stock type does not fit is skipped; later buy-full-gift rows are
                    // still checked. Stock type "1" applies only when the goods stockType is "0",
                    // and "2" only when it is not.
                    if ("1".equals(bfGoods.getStockType()) && !"0".equals(goods.getStockType())
                            || "2".equals(bfGoods.getStockType()) && "0".equals(goods.getStockType())) {
                        continue;
                    }
                }
                long currentTime = System.currentTimeMillis();
                long start1 = DateUtils.getDateTimestamp(bfGoods.getStartDate());
                long end1 = DateUtils.getDateTimestamp(bfGoods.getEndDate());
                boolean isLimit = false;
                if (currentTime >= start1 && currentTime <= end1) {
                    if (goods.getIsBind() != 2 || !"0".equals(bfGoods.getBindType())) {
                        // An unknown filterType falls through the switch and matches nothing,
                        // leaving isLimit false.
                        switch (bfGoods.getFilterType()) {
                            case "0":
                                goods.setIsBF(1);
                                isLimit = true;
                                break;
                            case "1":
                                for (int j = 0; j < bfGoods.getFilterValue().split(",").length; j++) {
                                    if (!TextUtils.isEmpty(goods.getItemClsno()) && goods.getItemClsno().equals(bfGoods.getFilterValue().split(",")[j])) {
                                        goods.setIsBF(1);
                                        isLimit = true;
                                        break;
                                    }
                                }
                                break;
                            case "2":
                                for (int j = 0; j < bfGoods.getFilterValue().split(",").length; j++) {
                                    if (goods.getItemBrandno() != null && bfGoods != null &&
                                            goods.getItemBrandno().equals(bfGoods.getFilterValue().split(",")[j])) {
                                        goods.setIsBF(1);
                                        isLimit = true;
                                        break;
                                    }
                                }
                                break;
                            case "3":
                                for (int j = 0; j < bfGoods.getFilterValue().split(",").length; j++) {
                                    if (goods.getItemNo() != null && bfGoods != null &&
                                            goods.getItemNo().equals(bfGoods.getFilterValue().split(",")[j])) {
                                        goods.setIsBF(1);
                                        isLimit = true;
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                }
                // For BF the gift units and gift types are passed so that each gift line can carry
                // them. bgType is empty, so getPromotionText adds no per-unit prefix.
                setGoodsGiftGoodsPromotion(promotionDetailNews2, bfGoods.getSheetNo(), bfGoods.getStartDate(), bfGoods.getEndDate(), "BF", bfGoods.getFilterValue()
                        , bfGoods.getFilterType(), bfGoods.getGroupNo(), bfGoods.getGiftName(), bfGoods.getGiftListQty(), bfGoods.getGiftUnitNo()
                        , bfGoods.getGiftType(), "", bfGoods.getExplain(), bfGoods.getReachVal(), isLimit);
            }
            // Called even when no row matched; addGiftGoodsList adds nothing for an empty list.
            addGiftGoodsList(promotionNews, promotionDetailNews2, "买满赠", "BF");
        }

        //首单赠送
        if (szGoodsOther != null && szGoodsOther.size() > 0) {
            // Same flow as buy-full-gift, except that a goods with isBind 2 is left out of every
            // first-order-gift row whatever its bindType, and a match sets isSZ instead of isBF.
            List<PromotionDetailNew> promotionDetailNews1 = new ArrayList<>();
            for (int i = 0; i < szGoodsOther.size(); i++) {
                SZGoods szGoods = szGoodsOther.get(i);
                if (!TextUtils.isEmpty(szGoods.getStockType())) {
                    // The stock-type rule is the same as for buy-full-gift: a row that does not fit
                    // is skipped, and the remaining first-order-gift rows are still checked.
                    if ("1".equals(szGoods.getStockType()) && !"0".equals(goods.getStockType())
                            || "2".equals(szGoods.getStockType()) && "0".equals(goods.getStockType())) {
                        continue;
                    }
                }
                long currentTime = System.currentTimeMillis();
                long start1 = DateUtils.getDateTimestamp(szGoods.getStartDate());
                long end1 = DateUtils.getDateTimestamp(szGoods.getEndDate());
                boolean isLimit = false;
                if (currentTime >= start1 && currentTime <= end1) {
                    if (goods.getIsBind() != 2) {
                        switch (szGoods.getFilterType()) {
                            case "0":
                                isLimit = true;
                                goods.setIsSZ(1);
                                break;
                            case "1":
                                for (int j = 0; j < szGoods.getFilterValue().split(",").length; j++) {
                                    if (!TextUtils.isEmpty(goods.getItemClsno()) && goods.getItemClsno().equals(szGoods.getFilterValue().split(",")[j])) {
                                        isLimit = true;
                                        goods.setIsSZ(1);
                                        break;
                                    }
                                }
                                break;
                            case "2":
                                for (int j = 0; j < szGoods.getFilterValue().split(",").length; j++) {
                                    if (goods.getItemBrandno() != null && szGoods != null &&
                                            goods.getItemBrandno().equals(szGoods.getFilterValue().split(",")[j])) {
                                        isLimit = true;
                                        goods.setIsSZ(1);
                                        break;
                                    }
                                }
                                break;
                            case "3":
                                for (int j = 0; j < szGoods.getFilterValue().split(",").length; j++) {
                                    if (goods.getItemNo() != null && szGoods != null &&
                                            goods.getItemNo().equals(szGoods.getFilterValue().split(",")[j])) {
                                        isLimit = true;
                                        goods.setIsSZ(1);
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                }
                // The SZ rows go to their own list, so first-order gifts form a separate
                // PromotionNew from buy-full-gift.
                setGoodsGiftGoodsPromotion(promotionDetailNews1, szGoods.getSheetNo(), szGoods.getStartDate(), szGoods.getEndDate(), "SZ", szGoods.getFilterValue()
                        , szGoods.getFilterType(), szGoods.getGroupNo(), szGoods.getGiftName(), szGoods.getGiftListQty(), szGoods.getGiftUnitNo()
                        , szGoods.getGiftType(), "", szGoods.getExplain(), szGoods.getReachVal(), isLimit);
            }
            addGiftGoodsList(promotionNews, promotionDetailNews1, "首单赠送", "SZ");
        }
    }

    /**
     * 满减
     *
     * @param goods
     * @return
     */
    private static void setFullReductionPromotion(Goods goods, List<PromotionNew> promotionNews, ArrayList<MJGoods> mjGoodsList) {
        //买满减同步多个sheetNo
        Map<String, List<PromotionDetailNew>> map = new HashMap<>();
        if ("20402840".equals(goods.getItemNo())) {
            LogUtils.i("");
        }
        //满减
        if (!ArrayUtil.isEmpty(mjGoodsList)) {
            // Full-reduction rows are global and are matched by time, binding and filter in the
            // same way as buy-full-gift. Matching rows are grouped by sheetNo in map, so each
            // sheet becomes its own PromotionNew with one detail row per threshold.
            if (mjGoodsList.size() > 0) {
                //满减
                List<PromotionDetailNew> promotionDetailNews1 = new ArrayList<>();
                for (int i = 0; i < mjGoodsList.size(); i++) {
                    MJGoods mjGoods = mjGoodsList.get(i);
                    long currentTime = System.currentTimeMillis();
                    long start1 = DateUtils.getDateTimestamp(mjGoods.getStartDate());
                    long end1 = DateUtils.getDateTimestamp(mjGoods.getEndDate());
                    boolean isLimit = false;
                    if (currentTime >= start1 && currentTime <= end1) {
                        if (goods.getIsBind() != 2 || !"0".equals(mjGoods.getBindType())) {
                            switch (mjGoods.getFilterType()) {
                                case "0":
                                    isLimit = true;
                                    goods.setIsMJ(1);
                                    break;
                                case "1":
                                    for (int j = 0; j < mjGoods.getFilterValue().split(",").length; j++) {
                                        if (!TextUtils.isEmpty(goods.getItemClsno()) && goods.getItemClsno().equals(mjGoods.getFilterValue().split(",")[j])) {
                                            isLimit = true;
                                            goods.setIsMJ(1);
                                            break;
                                        }
                                    }
                                    break;
                                case "2":
                                    for (int j = 0; j < mjGoods.getFilterValue().split(",").length; j++) {
                                        if (goods.getItemBrandno() != null && mjGoods != null &&
                                                goods.getItemBrandno().equals(mjGoods.getFilterValue().split(",")[j])) {
                                            isLimit = true;
                                            goods.setIsMJ(1);
                                            break;
                                        }
                                    }
                                    break;
                                case "3":
                                    for (int j = 0; j < mjGoods.getFilterValue().split(",").length; j++) {
                                        if (goods.getItemNo() != null && mjGoods != null &&
                                                goods.getItemNo().equals(mjGoods.getFilterValue().split(",")[j])) {
                                            isLimit = true;
                                            goods.setIsMJ(1);
                                            break;
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                    // promotionDetailNews1 is cleared when a sheetNo not yet in map arrives after
                    // another one. A copy is stored for each sheetNo so that the clear does not
                    // empty entries already in map. Example: rows A(100,10), A(200,30), B(50,5)
                    // give map A=[A100,A200] and map B=[B50].
                    if (isLimit) {
                        if (!map.containsKey(mjGoods.getSheetNo())) {
                            if (map.size() > 0) {
                                promotionDetailNews1.clear();
                            }
                        }
                        setMjPriceGoods(promotionDetailNews1, mjGoods, isLimit, "MJ");
                        List<PromotionDetailNew> promotionDetailNews2 = new ArrayList<>();
                        promotionDetailNews2.addAll(promotionDetailNews1);
                        map.put(mjGoods.getSheetNo(), promotionDetailNews2);
                    }
                }
                //满减
                Iterator<Map.Entry<String, List<PromotionDetailNew>>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<PromotionDetailNew>> entry = iterator.next();
                    addGiftGoodsList(promotionNews, entry.getValue(), "满减", "MJ");
                }
            }
        }
        //数量满减
        List<MJGoods> mqGoodsList = Promotion.getMqMap().get(goods.getItemNo());
        // Quantity reductions are keyed by item number. Each active row sets isMJ and the MJ
        // dates, and later active rows overwrite earlier ones. setMjPriceGoods drops inactive rows
        // and, for "MQ", uses buyQty as the threshold. All rows form one MQ entry.
        if (!ArrayUtil.isEmpty(mqGoodsList)) {
            List<PromotionDetailNew> promotionDetailNews1 = new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            for (MJGoods mjGoods : mqGoodsList) {
                long start = DateUtils.getDateTimestamp(mjGoods.getStartDate());
                long end = DateUtils.getDateTimestamp(mjGoods.getEndDate());
                boolean isLimit = false;
                if (currentTime >= start && currentTime <= end) {
                    isLimit = true;
                    goods.setMjEndDate(mjGoods.getEndDate());
                    goods.setMjStartDate(mjGoods.getStartDate());
                    goods.setIsMJ(1);
                }
                setMjPriceGoods(promotionDetailNews1, mjGoods, isLimit, "MQ");
            }
            addGiftGoodsList(promotionNews, promotionDetailNews1, "数量满减", "MQ");
        }
    }

    /**
     * Applies the price promotions keyed by item number: seckill (MS), single-day limit (SD) and
     * first-order special price (FS). Each needs a positive quantity and the current time inside
     * its window. SD runs before FS, so when both are active the FS values replace SD's fields on
     * the goods, including sdPrice, while both entries stay in promotionNews.
     */
    private static void setPricePromotion(Goods goods, List<PromotionNew> promotionNews, Map<String, MSGoods> MSMap) {
        //秒杀
        if (MSMap != null && MSMap.size() > 0) {
            if (MSMap.containsKey(goods.getItemNo())) {
                MSGoods msGoods = MSMap.get(goods.getItemNo());
                long currentTime = System.currentTimeMillis();
                long start = DateUtils.getDateTimestamp(msGoods.getStartDate());
                long end = DateUtils.getDateTimestamp(msGoods.getEndDate());
                // The seckill quantity is the smaller of buyQty and limitedQty. Example: buyQty 5
                // and limitedQty 3 give 3. A result of zero or less skips the seckill.
                double buyQty = msGoods.getBuyQty() < msGoods.getLimitedQty() ? msGoods.getBuyQty() : msGoods.getLimitedQty();
                if (buyQty > 0) {
                    if (currentTime >= start && currentTime <= end) {
                        goods.setIsMS(1);
                        goods.setMsQty(buyQty);
                        goods.setMsPrice(msGoods.getPrice());
                        setPriceGiftGoods(goods, promotionNews, buyQty, msGoods.getSheetNo(), msGoods.getStartDate(),
                                msGoods.getEndDate(), msGoods.getPrice(), "秒杀", "MS", "", "", "MS");
                    }
                }
            }
        }
        //单日限购
        SDGoods sdGoods = Promotion.getSDMap().get(goods.getItemNo());
        if (sdGoods != null) {
            long currentTime = System.currentTimeMillis();
            long start = DateUtils.getDateTimestamp(sdGoods.getStartDate());
            long end = DateUtils.getDateTimestamp(sdGoods.getEndDate());
            // Remaining single-day quantity. Example: a limit of 10 with 4 already ordered leaves
            // 6; zero or less skips SD.
            double limitedQty = sdGoods.getLimitedQty() - sdGoods.getOrderedQty();
            if (limitedQty > 0) {
                if (currentTime >= start && currentTime <= end) {
                    goods.setStartDate(sdGoods.getStartDate());
                    goods.setEndDate(sdGoods.getEndDate());
                    goods.setPromotionSheetNo(sdGoods.getSheetNo());
                    goods.setLimitedQty(limitedQty);
                    goods.setPromotionPrice(sdGoods.getPrice());
                    goods.setPromotionType("SD");
                    goods.setSdPrice(sdGoods.getPrice());
                    setPriceGiftGoods(goods, promotionNews, limitedQty, sdGoods.getSheetNo(), sdGoods.getStartDate(),
                            sdGoods.getEndDate(), sdGoods.getPrice(), "单日限购", "SD", "", "", "SD");
                }
            }
        }
        FSGoods fsGoods = Promotion.getFSMap().get(goods.getItemNo());
        if (fsGoods != null) {//首单特价
            long currentTime = System.currentTimeMillis();
            long start = DateUtils.getDateTimestamp(fsGoods.getStartDate());
            long end = DateUtils.getDateTimestamp(fsGoods.getEndDate());
            // FS uses its limitedQty directly, with no ordered quantity subtracted.
            double availableQty = fsGoods.getLimitedQty();
            if (availableQty > 0) {
                if (currentTime >= start && currentTime <= end) {
                    goods.setStartDate(fsGoods.getStartDate());
                    goods.setEndDate(fsGoods.getEndDate());
                    goods.setPromotionSheetNo(fsGoods.getSheetNo());
                    goods.setLimitedQty(fsGoods.getLimitedQty());
                    goods.setPromotionPrice(fsGoods.getPrice());
                    goods.setPromotionType("FS");
                    goods.setSdPrice(fsGoods.getPrice());
                    setPriceGiftGoods(goods, promotionNews, availableQty, fsGoods.getSheetNo(), fsGoods.getStartDate(),
                            fsGoods.getEndDate(), fsGoods.getPrice(), "首单特价", "FS", "", "", "FS");
                }
            }
        }

    }


    /**
     * 满减商品显示的详情
     *
     * @param promotionDetailNews1
     * @param mjGoods
     * @param isLimit
     */
    private static void setMjPriceGoods(List<PromotionDetailNew> promotionDetailNews1, MJGoods mjGoods, boolean isLimit, String sheetType) {
        // Adds one detail row for a reduction threshold, and only when isLimit is true. For "MQ"
        // the threshold is the buy quantity, otherwise reachVal. subMoney is the amount taken off,
        // and the promotion start date is stored as createDate.
        if (isLimit) {
            PromotionDetailNew promotionDetailNew = new PromotionDetailNew();
            promotionDetailNew.setSheetNo(mjGoods.getSheetNo());
            promotionDetailNew.setSheetType(sheetType);
            promotionDetailNew.setCreateDate(mjGoods.getStartDate());
            promotionDetailNew.setEndDate(mjGoods.getEndDate());
            if ("MQ".equals(sheetType)) {
                promotionDetailNew.setReachVal(mjGoods.getBuyQty());
            } else {
                promotionDetailNew.setReachVal(mjGoods.getReachVal());
            }
            promotionDetailNew.setSubMoney(mjGoods.getSubMoney());
            promotionDetailNew.setBgType(mjGoods.getBgType());
            promotionDetailNew.setExplain(mjGoods.getExplain());
            promotionDetailNew.setFilterType(mjGoods.getFilterType());
            promotionDetailNew.setFilterValue(mjGoods.getFilterValue());
            promotionDetailNews1.add(promotionDetailNew);
        }
    }

    /**
     * 把每个sheetNo的详情加入到集合中 好看
     *
     * @param promotionDetailNews
     */
    private static void addGiftGoodsList(List<PromotionNew> promotionNews, List<PromotionDetailNew> promotionDetailNews, String priceType, String sheetType) {
        // Wraps the given rows in one PromotionNew under priceType and sheetType, then builds the
        // allExplain text for each sheet. Rows of one sheet must sit next to each other, because a
        // sheet's text ends when the next row's sheetNo differs. Only the last row of each sheet
        // receives allExplain and is added to the static promotionDetailNews, so that list holds
        // one summary row per sheet. A null or empty list adds nothing.
        if (!ArrayUtil.isEmpty(promotionDetailNews) && promotionDetailNews.size() > 0) {
            PromotionNew promotionNew = new PromotionNew();
            promotionNew.setPromotionDetailNews(promotionDetailNews);
            promotionNew.setPromotionText(priceType);
            promotionNew.setPromotionType(sheetType);
            promotionNews.add(promotionNew);
            String sheetNo = "";
            String no = "";
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < promotionDetailNews.size(); i++) {
                PromotionDetailNew promotionDetailNew = promotionDetailNews.get(i);
                no = promotionDetailNew.getSheetNo();
                // When the sheetNo changes, the text so far closes the previous sheet on its last
                // row, and a fresh buffer starts this sheet's text.
                if (!StringUtil.isEmpty(sheetNo) && !no.equals(sheetNo)) {
                    PromotionDetailNew previous = promotionDetailNews.get(i - 1);
                    previous.setAllExplain(stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length()).toString());
                    MatchGoods.promotionDetailNews.add(previous);
                    stringBuffer = new StringBuffer();
                }
                // Each row adds text ending in "\n": either its own explain plus a newline, or the
                // text from getPromotionText, which always ends with one. The buffer is therefore
                // never empty when a delete runs, and the delete removes exactly that newline.
                // Example: rows A with explain "x", A with explain "y", then B give A's last row
                // the allExplain "x\ny".
                if (StringUtil.isEmpty(promotionDetailNew.getExplain())) {
                    getPromotionText(stringBuffer, promotionDetailNew);
                } else {
                    stringBuffer.append(promotionDetailNew.getExplain());
                    stringBuffer.append("\n");
                }
                // The last row closes the last sheet. Deleting the final character removes the
                // trailing "\n". The row at that point receives allExplain and is added to the
                // goods-wide detail list.
                if (i == promotionDetailNews.size() - 1) {
                    promotionDetailNew.setAllExplain(stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length()).toString());
                    //汇总到整个商品的促销详情中
                    MatchGoods.promotionDetailNews.add(promotionDetailNew);
                    stringBuffer = null;
                }
                sheetNo = no;
            }
        }
    }

    /**
     * 赠品活动单独显示文案
     *
     * @param stringBuffer
     * @param promotionDetailNew
     */
    private static void getPromotionText(StringBuffer stringBuffer, PromotionDetailNew promotionDetailNew) {
        // Appends a readable description of one detail row to stringBuffer and always ends it with
        // "\n". Gift types read the giftGoodsPromotion map built by setGoodsGiftGoodsPromotion. MJ
        // and MQ use reachVal and subMoney. Other sheet types add only the newline.
        String bg = "";
        //1表示可以换购多个商品
        if ("1".equals(promotionDetailNew.getBgType())) {
            bg = "每";
        }
        Iterator<List<PromotionDetailNew.GiftGoodsPromotion>> iterator;
        List<PromotionDetailNew.GiftGoodsPromotion> listIterator = new ArrayList<>();
        int length = 0;
        switch (promotionDetailNew.getSheetType()) {
            case "BG":
            case "BGPP":
            case "BGCLS":
                // Only the last group of the map is shown. Rows built in this class put BG gifts
                // under group "0", so there is one group. Example: reachVal 2 with gifts Cola x1
                // and Tea x2 gives a header naming 2 items and 2 gifts, then one line per gift.
                iterator = promotionDetailNew.getGiftGoodsPromotion().values().iterator();
                while (iterator.hasNext()) {
                    listIterator = iterator.next();
                    length = listIterator.size();
                }
                stringBuffer.append(bg + "买" + StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal()) + "件单品,赠" + length + "样赠品:");
                if (length > 0) {
                    for (PromotionDetailNew.GiftGoodsPromotion gift : listIterator) {
                        stringBuffer.append("\n");
                        stringBuffer.append(gift.getGiftName());
                        stringBuffer.append(" x");
                        stringBuffer.append(gift.getGiftListQty());
                    }
                }
                break;
            case "BF":
            case "SZ":
                iterator = promotionDetailNew.getGiftGoodsPromotion().values().iterator();
                // A single group is listed directly. With several groups, the header gives the
                // total count and each group is numbered from 1 via StringUtil.intToChinese, in
                // the HashMap order of the group numbers. An empty map writes no header at all.
                if (promotionDetailNew.getGiftGoodsPromotion().size() == 1) {
                    while (iterator.hasNext()) {
                        listIterator = iterator.next();
                        length = listIterator.size();
                    }
                    stringBuffer.append("满￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal()) + ",赠" + length + "样赠品:");
                    if (length > 0) {
                        for (PromotionDetailNew.GiftGoodsPromotion gift : listIterator) {
                            stringBuffer.append("\n");
                            stringBuffer.append(gift.getGiftName());
                            stringBuffer.append(" x");
                            stringBuffer.append(gift.getGiftListQty());
                        }
                    }
                } else if (promotionDetailNew.getGiftGoodsPromotion().size() > 1) {
                    stringBuffer.append("满￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal()) + ",可选1个赠品组（共" + promotionDetailNew.getGiftGoodsPromotion().size() + "个赠品组）:");
                    int i = 0;
                    while (iterator.hasNext()) {
                        i++;
                        stringBuffer.append("\n");
                        stringBuffer.append("第");
                        stringBuffer.append(StringUtil.intToChinese(i, false));
                        stringBuffer.append("组赠品组");
                        listIterator = iterator.next();
                        for (PromotionDetailNew.GiftGoodsPromotion gift : listIterator) {
                            stringBuffer.append("\n");
                            stringBuffer.append(gift.getGiftName());
                            stringBuffer.append(" x");
                            stringBuffer.append(gift.getGiftListQty());
                        }
                    }
                }
                break;
            case "MJ":
                // The "每" prefix from bg applies here too, so a bgType "1" reduction is worded as
                // applying per threshold reached.
                stringBuffer.append(bg + "满￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal()) + "，减￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getSubMoney()));
                break;
            case "MQ":
                stringBuffer.append(bg + "满" + StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal()) + "件本商品，减￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getSubMoney()));
                break;
            default:
                break;
        }
        stringBuffer.append("\n");
    }

    /***
     * sheetNo 相同说明相同的档位
     *
     * @param goods
     * @param promotionNews
     */
    private static void setPriceGiftGoods(Goods goods, List<PromotionNew> promotionNews, double quantity, String sheetNo, String startDate,
                                          String endDate, double price, String priceType, String sheetType, String explain, String zkText, String promotionType) {
        // Creates one detail row for a price promotion (ZK, MS, SD or FS), adds it to the static
        // promotionDetailNews, and wraps it alone in a new PromotionNew. quantity is stored as
        // limitedQty; for ZK it is the discount rate. Every caller in this class passes an empty
        // explain, so allExplain comes from the switch below.
        PromotionDetailNew promotionDetailNew = new PromotionDetailNew();
        promotionDetailNew.setSheetNo(sheetNo);
        promotionDetailNew.setSheetType(sheetType);
        promotionDetailNew.setCreateDate(startDate);
        promotionDetailNew.setEndDate(endDate);
        promotionDetailNew.setPrice(price);
        promotionDetailNew.setLimitedQty(quantity);
        promotionDetailNew.setExplain(explain);
        if (!StringUtil.isEmpty(explain)) {
            promotionDetailNew.setAllExplain(explain);
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            // An unknown sheetType leaves the text empty. SD, MS and FS share
            // StringUtil.setPriceGiftGoodsText and differ only in their label.
            switch (sheetType) {
                case "ZK":
                    stringBuffer.append("享");
                    stringBuffer.append(zkText);
                    stringBuffer.append("折优惠，优惠价");
                    stringBuffer.append(StringUtil.getIntOrDoubleString(price));
                    stringBuffer.append("元");
                    break;
                case "SD":
                    stringBuffer.append(StringUtil.setPriceGiftGoodsText(quantity, price, "单日限购", goods.getUnit()));
                    break;
                case "MS":
                    stringBuffer.append(StringUtil.setPriceGiftGoodsText(quantity, price, "秒杀", goods.getUnit()));
                    break;
                case "FS":
                    stringBuffer.append(StringUtil.setPriceGiftGoodsText(quantity, price, "首单", goods.getUnit()));
                    break;
            }
            promotionDetailNew.setAllExplain(stringBuffer.toString());
        }
        promotionDetailNew.setZkText(zkText);
        // The single-row list is built separately because the PromotionNew needs its own list,
        // while the same row object also goes into the goods-wide static list.
        List<PromotionDetailNew> promotionDetailNews1 = new ArrayList<>();
        promotionDetailNews1.add(promotionDetailNew);
        promotionDetailNews.add(promotionDetailNew);
        promotionNews.add(new PromotionNew(priceType, promotionType, promotionDetailNews1));
    }

    /**
     * @param promotionDetailNews1
     * @param sheetNo
     * @param startDate
     * @param endDate
     * @param sheetType
     * @param filterValue
     * @param filterType
     * @param groupNo
     * @param giftName
     * @param giftListQty
     * @param giftUnitNo
     * @param giftType
     * @param bgType
     * @param explain
     * @param reachVal
     * @param isLimit     满足限制性条件
     */
    private static void setGoodsGiftGoodsPromotion(List<PromotionDetailNew> promotionDetailNews1, String sheetNo, String startDate, String endDate, String sheetType, String filterValue,
                                                   String filterType, String groupNo, String giftName, String giftListQty, String giftUnitNo
            , String giftType, String bgType, String explain, double reachVal, boolean isLimit) {
        // Builds a gift detail only for rows that matched. Names, quantities, units and types
        // arrive as "/"-joined strings and are split back into one GiftGoodsPromotion per quantity
        // entry, so the quantity count sets the number of gifts. Units and types are optional:
        // when they are empty the arrays stay filled with nulls and their setters are skipped.
        if (isLimit) {
            PromotionDetailNew promotionDetailNew = new PromotionDetailNew();
            promotionDetailNew.setSheetNo(sheetNo);
            promotionDetailNew.setSheetType(sheetType);
            promotionDetailNew.setCreateDate(startDate);
            promotionDetailNew.setEndDate(endDate);
            promotionDetailNew.setFilterValue(filterValue);
            promotionDetailNew.setFilterType(filterType);
            promotionDetailNew.setExplain(explain);
            promotionDetailNew.setReachVal(reachVal);
            promotionDetailNew.setBgType(bgType);
            String[] giftName1 = giftName.split("/");
            String[] giftListQty1 = giftListQty.split("/");
            //判断是否有单位 组合商品没有单位
            String[] giftUnitNo1 = new String[giftListQty1.length];
            if (!StringUtil.isEmpty(giftUnitNo)) {
                giftUnitNo1 = giftUnitNo.split("/");
            }
            //设置赠品类型
            String[] giftType1 = new String[giftListQty1.length];
            if (!StringUtil.isEmpty(giftType)) {
                giftType1 = giftType.split("/");
            }
            // Working copy of the names, so the repair below can shift entries without changing
            // the split array it reads from.
            String[] giftName2 = Arrays.copyOf(giftName1, giftName1.length);
            // When names and quantities disagree in count, a name contained a "/". Fragments of
            // two characters or fewer, after the first, are appended to the previous name and the
            // names move up to stay in line with the quantities. For example, names
            // "Cola/Tea/2L" with quantities "1/1" give "Cola" and "Tea/2L".
            if (giftName1.length != giftListQty1.length) {
                int k = 0;
                for (int i = 0; i < giftName1.length; i++) {
                    String s = giftName1[i];
                    if (s.length() <= 2 && k > 0) {
                        giftName2[k - 1] = giftName2[k - 1] + "/" + s;
                    } else {
                        giftName2[k++] = s;
                    }
                }
            }
            List<PromotionDetailNew.GiftGoodsPromotion> giftGoodsPromotions = new ArrayList<>();
            for (int i = 0; i < giftListQty1.length; i++) {
                PromotionDetailNew.GiftGoodsPromotion giftGoodsPromotion = new PromotionDetailNew.GiftGoodsPromotion();
                giftGoodsPromotion.setGiftName(giftName2[i]);
                giftGoodsPromotion.setGiftListQty(giftListQty1[i]);
                if (!StringUtil.isEmpty(giftType)) {
                    giftGoodsPromotion.setGiftType(giftType1[i]);
                }
                if (!StringUtil.isEmpty(giftUnitNo)) {
                    giftGoodsPromotion.setGiftUnitNo(giftUnitNo1[i]);
                }
                giftGoodsPromotions.add(giftGoodsPromotion);
            }
            // A row whose sheetNo and reachVal both equal an existing entry is merged. Its gifts
            // are stored under groupNo in that entry's map, replacing any list already under the
            // same groupNo. reachVal is compared with ==, so thresholds must be exactly equal.
            // Example: BF rows S1/100/group 1 and S1/100/group 2 give one entry with two groups,
            // and S1/200 gives a second entry.
            boolean isHave = false;
            if (!ArrayUtil.isEmpty(promotionDetailNews1) && promotionDetailNews1.size() > 0) {
                //判断是否有相同sheetNo
                for (PromotionDetailNew promotionDetailNew1 : promotionDetailNews1) {
                    if (promotionDetailNew1.getSheetNo().equals(sheetNo)) {
                        if (promotionDetailNew1.getReachVal() == reachVal) {
                            isHave = true;
                            promotionDetailNew1.getGiftGoodsPromotion().put(groupNo, giftGoodsPromotions);
                            break;
                        }
                    }
                }
            }
            // Otherwise the new detail gets a fresh map holding just this group, and is appended
            // after the existing entries.
            if (!isHave) {
                //加入到间隔对象，有明确分组数，相当于设置map值 其余不排除
                Map<String, List<PromotionDetailNew.GiftGoodsPromotion>> giftGoodsPromotionMap = new HashMap<>();
                giftGoodsPromotionMap.put(groupNo, giftGoodsPromotions);
                promotionDetailNew.setGiftGoodsPromotion(giftGoodsPromotionMap);
                promotionDetailNews1.add(promotionDetailNew);
            }
        }
    }

    /**
     * Sets promotion flags and price fields on one goods without building display lists or
     * touching the static detail list. It also keeps the matching rows: full-reduction and
     * quantity-reduction rows in mjGoodsList, and buy-full-gift and first-order-gift rows split by
     * filter type. Unlike setPromotion1, stock type is not checked, and SD and FS run before ZK,
     * so an active discount overwrites their price fields. A brand buy-gift here sets brandType
     * rather than isBG.
     */
    public static Goods setPromotion(Goods g) {
        ArrayList<MJGoods> mjGoodsList = new ArrayList<>();
        //获取满减
        ArrayList<MJGoods> mjMap = Promotion.getMjMap();
        //获取买赠
        ArrayList<BFGoods> bfMap = Promotion.getBfMap();
        //首单赠送
        ArrayList<SZGoods> szList = Promotion.getSzList();
        //获取秒杀
        Map<String, MSGoods> MSMap = Promotion.getMSMap();
        //秒杀
        if (MSMap != null && MSMap.size() > 0) {
            if (MSMap.containsKey(g.getItemNo())) {
                MSGoods msGoods = MSMap.get(g.getItemNo());
                long currentTime = System.currentTimeMillis();
                long start = DateUtils.getDateTimestamp(msGoods.getStartDate());
                long end = DateUtils.getDateTimestamp(msGoods.getEndDate());
                // Same seckill quantity rule as setPricePromotion: the smaller of buyQty and
                // limitedQty, and the goods is flagged only when that quantity is positive and now
                // is inside the window.
                double buyQty = msGoods.getBuyQty() < msGoods.getLimitedQty() ? msGoods.getBuyQty() : msGoods.getLimitedQty();
                if (buyQty > 0) {
                    if (currentTime >= start && currentTime <= end) {
                        g.setIsMS(1);
                        g.setMsQty(buyQty);
                        g.setMsPrice(msGoods.getPrice());
                    }
                }
            }
        }
        //满减
        if (mjMap != null && mjMap.size() > 0) {
            for (int i = 0; i < mjMap.size(); i++) {
                MJGoods mjGoods = mjMap.get(i);
                long currentTime = System.currentTimeMillis();
                long start = DateUtils.getDateTimestamp(mjGoods.getStartDate());
                long end = DateUtils.getDateTimestamp(mjGoods.getEndDate());
                if (currentTime >= start && currentTime <= end) {
                    // Same binding rule as setFullReductionPromotion: a goods with isBind 2 skips
                    // only rows whose bindType is "0".
                    if (g.getIsBind() != 2 || !"0".equals(mjGoods.getBindType())) {
                        switch (mjGoods.getFilterType()) {
                            case "0":
                                mjGoodsList.add(mjGoods);
                                g.setIsMJ(1);
                                break;
                            case "1":
                                for (int j = 0; j < mjGoods.getFilterValue().split(",").length; j++) {
                                    if (!TextUtils.isEmpty(g.getItemClsno()) && g.getItemClsno().equals(mjGoods.getFilterValue().split(",")[j])) {
                                        mjGoodsList.add(mjGoods);
                                        g.setIsMJ(1);
                                        break;
                                    }
                                }
                                break;
                            case "2":
                                for (int j = 0; j < mjGoods.getFilterValue().split(",").length; j++) {
                                    if (g.getItemBrandno() != null && mjGoods != null &&
                                            g.getItemBrandno().equals(mjGoods.getFilterValue().split(",")[j])) {
                                        mjGoodsList.add(mjGoods);
                                        g.setIsMJ(1);
                                        break;
                                    }
                                }
                                break;
                            case "3":
                                for (int j = 0; j < mjGoods.getFilterValue().split(",").length; j++) {
                                    if (g.getItemNo() != null && mjGoods != null &&
                                            g.getItemNo().equals(mjGoods.getFilterValue().split(",")[j])) {
                                        mjGoodsList.add(mjGoods);
                                        g.setIsMJ(1);
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
        //买满赠
        if (bfMap != null && bfMap.size() > 0) {
            // Rows matched by item number (filterType "3") go to bfGoods. Rows that match every
            // goods, or match by class or brand, go to bfGoodsOther. Both lists are set on the
            // goods whenever bfMap has rows, even if they stay empty.
            ArrayList<BFGoods> bfGoodsOther = new ArrayList<>();
            ArrayList<BFGoods> bfGoods = new ArrayList<>();
            for (int i = 0; i < bfMap.size(); i++) {
                BFGoods bfGoods1 = bfMap.get(i);
                long currentTime = System.currentTimeMillis();
                long start = DateUtils.getDateTimestamp(bfGoods1.getStartDate());
                long end = DateUtils.getDateTimestamp(bfGoods1.getEndDate());
                if (currentTime >= start && currentTime <= end) {
                    if (g.getIsBind() != 2 || !"0".equals(bfGoods1.getBindType())) {
                        switch (bfGoods1.getFilterType()) {
                            case "0":
                                bfGoodsOther.add(bfGoods1);
                                g.setIsBF(1);
                                break;
                            case "1":
                                for (int j = 0; j < bfGoods1.getFilterValue().split(",").length; j++) {
                                    if (!TextUtils.isEmpty(g.getItemClsno()) && g.getItemClsno().equals(bfGoods1.getFilterValue().split(",")[j])) {
                                        bfGoodsOther.add(bfGoods1);
                                        g.setIsBF(1);
                                        break;
                                    }
                                }
                                break;
                            case "2":
                                for (int j = 0; j < bfGoods1.getFilterValue().split(",").length; j++) {
                                    if (g.getItemBrandno() != null && bfGoods1 != null &&
                                            g.getItemBrandno().equals(bfGoods1.getFilterValue().split(",")[j])) {
                                        bfGoodsOther.add(bfGoods1);
                                        g.setIsBF(1);
                                        break;
                                    }
                                }
                                break;
                            case "3":
                                for (int j = 0; j < bfGoods1.getFilterValue().split(",").length; j++) {
                                    if (g.getItemNo() != null && bfGoods1 != null &&
                                            g.getItemNo().equals(bfGoods1.getFilterValue().split(",")[j])) {
                                        bfGoods.add(bfGoods1);
                                        g.setIsBF(1);
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            g.setBfGoods(bfGoods);
            g.setBfGoodsOther(bfGoodsOther);
        }

        //首单赠送
        if (szList != null && szList.size() > 0) {
            // First-order gifts are split the same way, into szGoods for item-number matches and
            // szGoodsOther for the rest; any goods with isBind 2 matches none.
            ArrayList<SZGoods> szGoodsOther = new ArrayList<>();
            ArrayList<SZGoods> szGoods = new ArrayList<>();
            for (int i = 0; i < szList.size(); i++) {
                SZGoods szGoods1 = szList.get(i);
                long currentTime = System.currentTimeMillis();
                long start = DateUtils.getDateTimestamp(szGoods1.getStartDate());
                long end = DateUtils.getDateTimestamp(szGoods1.getEndDate());
                if (currentTime >= start && currentTime <= end) {
                    if (g.getIsBind() != 2) {
                        switch (szGoods1.getFilterType()) {
                            case "0":
                                szGoodsOther.add(szGoods1);
                                g.setIsSZ(1);
                                break;
                            case "1":
                                for (int j = 0; j < szGoods1.getFilterValue().split(",").length; j++) {
                                    if (!TextUtils.isEmpty(g.getItemClsno()) && g.getItemClsno().equals(szGoods1.getFilterValue().split(",")[j])) {
                                        szGoodsOther.add(szGoods1);
                                        g.setIsSZ(1);
                                        break;
                                    }
                                }
                                break;
                            case "2":
                                for (int j = 0; j < szGoods1.getFilterValue().split(",").length; j++) {
                                    if (g.getItemBrandno() != null && szGoods1 != null &&
                                            g.getItemBrandno().equals(szGoods1.getFilterValue().split(",")[j])) {
                                        szGoodsOther.add(szGoods1);
                                        g.setIsSZ(1);
                                        break;
                                    }
                                }
                                break;
                            case "3":
                                for (int j = 0; j < szGoods1.getFilterValue().split(",").length; j++) {
                                    if (g.getItemNo() != null && szGoods1 != null &&
                                            g.getItemNo().equals(szGoods1.getFilterValue().split(",")[j])) {
                                        szGoods.add(szGoods1);
                                        g.setIsSZ(1);
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            g.setSzGoods(szGoods);
            g.setSzGoodsOther(szGoodsOther);
        }
        //单日限购
        SDGoods sdGoods = Promotion.getSDMap().get(g.getItemNo());
        // Same remaining-quantity rule as in setPricePromotion: limit minus ordered quantity must
        // be positive.
        if (sdGoods != null) {
            long currentTime = System.currentTimeMillis();
            long start = DateUtils.getDateTimestamp(sdGoods.getStartDate());
            long end = DateUtils.getDateTimestamp(sdGoods.getEndDate());
            double limitedQty = sdGoods.getLimitedQty() - sdGoods.getOrderedQty();
            if (limitedQty > 0) {
                if (currentTime >= start && currentTime <= end) {
                    g.setStartDate(sdGoods.getStartDate());
                    g.setEndDate(sdGoods.getEndDate());
                    g.setPromotionSheetNo(sdGoods.getSheetNo());
                    g.setLimitedQty(limitedQty);
                    g.setPromotionPrice(sdGoods.getPrice());
                    g.setPromotionType("SD");
                    g.setSdPrice(sdGoods.getPrice());
                }
            }
        }
        FSGoods fsGoods = Promotion.getFSMap().get(g.getItemNo());
        if (fsGoods != null) {//首单特价
            long currentTime = System.currentTimeMillis();
            long start = DateUtils.getDateTimestamp(fsGoods.getStartDate());
            long end = DateUtils.getDateTimestamp(fsGoods.getEndDate());
            double availableQty = fsGoods.getLimitedQty();
            if (availableQty > 0) {
                if (currentTime >= start && currentTime <= end) {
                    g.setStartDate(fsGoods.getStartDate());
                    g.setEndDate(fsGoods.getEndDate());
                    g.setPromotionSheetNo(fsGoods.getSheetNo());
                    g.setLimitedQty(fsGoods.getLimitedQty());
                    g.setPromotionPrice(fsGoods.getPrice());
                    g.setPromotionType("FS");
                    g.setSdPrice(fsGoods.getPrice());
                }
            }
        }
        //设置折扣
        boolean hasZk = false;
        ZK zk = null;
        // Same first-match discount search as setZkPromotion. Because it runs after SD and FS
        // here, a matching discount replaces their promotion price and promotionType unless the
        // type is "BD".
        if (!ArrayUtil.isEmpty(Promotion.getZks())) {
            for (int i = 0; i < Promotion.getZks().size(); i++) {
                zk = Promotion.getZks().get(i);
                long currentTime = System.currentTimeMillis();
                long startDateTimestamp = DateUtils.getTimestamp(zk.getStartDate(), "yyyy-MM-dd HH:mm:ss.SSS");
                long endDateTimestamp = DateUtils.getTimestamp(zk.getEndDate(), "yyyy-MM-dd HH:mm:ss.SSS");
                if (currentTime >= startDateTimestamp && currentTime <= endDateTimestamp) {
                    switch (zk.getFilterType()) {
                        case "0":
                            hasZk = true;
                            break;
                        case "1":
                            for (int j = 0; j < zk.getFilterValue().split(",").length; j++) {
                                if (!TextUtils.isEmpty(g.getItemClsno()) && g.getItemClsno().equals(zk.getFilterValue().split(",")[j])) {
                                    hasZk = true;
                                    break;
                                }
                            }
                            break;
                        case "2":
                            for (int j = 0; j < zk.getFilterValue().split(",").length; j++) {
                                if (g.getItemBrandno() != null && zk != null &&
                                        g.getItemBrandno().equals(zk.getFilterValue().split(",")[j])) {
                                    hasZk = true;
                                    break;
                                }
                            }
                            break;
                        case "3":
                            for (int j = 0; j < zk.getFilterValue().split(",").length; j++) {
                                if (g.getItemNo() != null && zk != null &&
                                        g.getItemNo().equals(zk.getFilterValue().split(",")[j])) {
                                    hasZk = true;
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (hasZk) {
                    break;
                }
            }
        }
        //避免预约商品预售开始后可享折扣
        if (!"BD".equals(g.getPromotionType()) && zk != null && hasZk) {
            g.setStartDate(zk.getStartDate());
            g.setEndDate(zk.getEndDate());
            g.setPromotionSheetNo(zk.getSheetNo());
            g.setDiscount(zk.getDiscount());
            g.setZkText(zk.getZkText());
            g.setZkFilterType(zk.getFilterType());
            g.setPromotionPrice(MathUtil.getDouble2(g.getPrice() * zk.getDiscount()));
            g.setPromotionType("ZK");
        }
        // Only the first active item buy-gift row is used, and the loop stops there, so its dates
        // are the ones stored.
        List<BGGoods> mzGoodsList = Promotion.getMzMap().get(g.getItemNo());
        if (!ArrayUtil.isEmpty(mzGoodsList)) {
            long currentTime = System.currentTimeMillis();
            for (BGGoods bgGoods : mzGoodsList) {
                long start = DateUtils.getDateTimestamp(bgGoods.getStartDate());
                long end = DateUtils.getDateTimestamp(bgGoods.getEndDate());
                if (currentTime >= start && currentTime <= end) {
                    g.setBgEndDate(bgGoods.getEndDate());
                    g.setBgStartDate(bgGoods.getStartDate());
                    g.setIsBG(1);
                    break;
                }
            }
        }
        // Active quantity-reduction rows are appended to the same mjGoodsList as the matched
        // full-reduction rows, so both kinds reach setMjGoodsList together.
        List<MJGoods> mqGoodsList = Promotion.getMqMap().get(g.getItemNo());
        if (!ArrayUtil.isEmpty(mqGoodsList)) {
            long currentTime = System.currentTimeMillis();
            for (MJGoods mjGoods : mqGoodsList) {
                long start = DateUtils.getDateTimestamp(mjGoods.getStartDate());
                long end = DateUtils.getDateTimestamp(mjGoods.getEndDate());
                if (currentTime >= start && currentTime <= end) {
                    g.setMjEndDate(mjGoods.getEndDate());
                    g.setMjStartDate(mjGoods.getStartDate());
                    mjGoodsList.add(mjGoods);
                    g.setIsMJ(1);
                }
            }
        }
        g.setMjGoodsList(mjGoodsList);

        // An active brand buy-gift row sets brandType to 1 and stops the loop; it does not change
        // isBG or the score.
        List<BGGoods> bgGoodses = Promotion.getPpMap().get(g.getItemBrandno());
        if (!ArrayUtil.isEmpty(bgGoodses)) {
            long currentTime = System.currentTimeMillis();
            for (BGGoods bgGoods : bgGoodses) {
                long start = DateUtils.getDateTimestamp(bgGoods.getStartDate());
                long end = DateUtils.getDateTimestamp(bgGoods.getEndDate());
                if (currentTime >= start && currentTime <= end) {
                    g.setBrandType(1);
                    break;
                }
            }
        }
        // Same score as setPromotion1: 22, 11, 4, 3, 2 and 1 for seckill, promotionType, buy-gift,
        // isBind 2, full reduction and buy-full-gift.
        if (g.getIsMS() != 1 && StringUtil.isEmpty(g.getPromotionType())
                && g.getIsBG() != 1
                && g.getIsBind() != 2
                && g.getIsBF() != 1 && g.getIsMJ() != 1) {
            g.setValidPromotion(0);
        } else {
            g.setValidPromotion((g.getIsMS() == 1 ? 22 : 0) + (!StringUtil.isEmpty(g.getPromotionType()) ? 11 : 0)
                    + (g.getIsBG() == 1 ? 4 : 0) + (g.getIsBind() == 2 ? 3 : 0) + (g.getIsMJ() == 1 ? 2 : 0) + (g.getIsBF() == 1 ? 1 : 0));
        }
        return g;
    }


    /**
     * Sorts by serialNo ascending, with empty values counted as 0, then hands the list to
     * sortGoods without price sorting. Collections.sort is stable, so goods of equal score keep
     * this serialNo order. A serialNo that is not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static List<Goods> getSortGoods(List<Goods> goodsList) {
        //按照后台给的客户端排序字段排序
        Collections.sort(goodsList, new Comparator<Goods>() {
            @Override
            public int compare(Goods o1, Goods o2) {
                return Integer.valueOf(StringUtil.isEmpty(o1.getSerialNo()) ? "0" : o1.getSerialNo())
                        - Integer.valueOf(!StringUtil.isEmpty(o2.getSerialNo()) ? o2.getSerialNo() : "0");
            }
        });
        return sortGoods(goodsList, false);
    }


    /**
     * Orders goods by validPromotion, highest first, and then moves unavailable goods to the end.
     * The optional price sort runs first, and because Collections.sort is stable, price order
     * survives among equal scores. Example: A (score 22, price 5), B (score 0, price 9) and C
     * (score 22, price 8) with isSortPrice become C, A, B.
     */
    public static List<Goods> sortGoods(List<Goods> goodsList, boolean isSortPrice) {
        //按照价格排序
        if (isSortPrice) {
            Collections.sort(goodsList, new Comparator<Goods>() {
                @Override
                public int compare(Goods o1, Goods o2) {
                    // Higher prices come first.
                    return Double.compare(o2.getPrice(), o1.getPrice());
                }
            });
        }
        // validPromotion values are small, so subtracting them cannot overflow.
        Collections.sort(goodsList, new Comparator<Goods>() {
            @Override
            public int compare(Goods o1, Goods o2) {
                //逆序，大的放前，小的放后
                return o2.getValidPromotion() - o1.getValidPromotion();
            }
        });
        //list里面包含售罄商品
        List<Goods> outGoodsList = new ArrayList<>();
        // A goods counts as unavailable when its stock is zero or less, below its minimum supply
        // quantity, or when fillState is "1". After remove(i), the next element shifts into index
        // i, so i-- makes the loop look at it; without it that goods would be skipped. Unavailable
        // goods keep their relative order at the end, and the same list object is returned.
        for (int i = 0; i < goodsList.size(); i++) {
            Goods goods = goodsList.get(i);
            if (goods.getStockQty() <= 0
                    || goods.getStockQty() < goods.getMinSupplyQty()
                    || "1".equals(goods.getFillState())) {
                outGoodsList.add(goods);
                goodsList.remove(i);
                i--;
            }
        }
        //把售罄商品放到正常商品后面
        goodsList.addAll(outGoodsList);
        return goodsList;
    }


    /**
     * 根据用户id赋上购物车数量
     *
     * @param memberNo
     * @param goodsList
     * @return
     */
    public static List<Goods> setBuyCount(String memberNo, List<Goods> goodsList) {
        // Copies cart quantities into the goods list. Combination goods, detected from the first
        // goods only, use the cart stored under "ZC" plus the member number. Goods not in the cart
        // get realQty 0 first. Then each cart entry sets realQty and submitState on the first list
        // goods with the same itemNo and source number.
        String newMemberNo = memberNo;
        if (!ArrayUtil.isEmpty(goodsList)) {
            //判断是否是组合商品 组合商品使用单独的购物车
            if ("1".equals(goodsList.get(0).getSourceType())) {
                newMemberNo = "ZC" + memberNo;
            }
        }
        List<Goods> goodsesCart = Constant.getCartGoodsesMap().get(newMemberNo);
        if (ArrayUtil.isEmpty(goodsesCart)) {
            for (int i = 0; i < goodsList.size(); i++) {
                goodsList.get(i).setRealQty(0);
            }
        } else {
            //先给没有购买的商品清零，一般有规格商品清零
            for (int i = 0; i < goodsList.size(); i++) {
                if (!goodsesCart.contains(goodsList.get(i))) {
                    goodsList.get(i).setRealQty(0);
                }
            }
            // The loops go from cart entries to goods, so when two list goods share an itemNo and
            // source number, only the first of them receives the cart quantity.
            for (int i = 0; i < goodsesCart.size(); i++) {
                Goods goods = goodsesCart.get(i);
                // A cart goods item matches by item number plus source number. A null or empty
                // source number is treated as "" on both sides.
                String supcustNo = StringUtil.isEmpty(goods.getSourceNo()) ? "" : goods.getSourceNo();
                for (int j = 0; j < goodsList.size(); j++) {
                    Goods goodsFind = goodsList.get(j);
                    if (goods.getItemNo().equals(goodsFind.getItemNo())) {
                        if (supcustNo.equals(StringUtil.isEmpty(goodsFind.getSourceNo()) ? "" : goodsFind.getSourceNo())) {
                            goodsFind.setRealQty(goods.getRealQty());
                            goodsFind.setSubmitState(goods.getSubmitState());
                            break;
                        }
                    }
                }
            }
        }
        return goodsList;
    }

    /**
     * Single-goods version. realQty and submitState are copied from the first cart entry with the
     * same itemNo and source key. When none matches, the goods keeps its own values rather than
     * being set to 0.
     */
    public static Goods setBuyCount(String memberNo, Goods goods) {
        String newMemberNo = memberNo;
        //判断是否是组合商品 组合商品使用单独的购物车
        if ("1".equals(goods.getSourceType())) {
            newMemberNo = "ZC" + memberNo;
        }
        List<Goods> goodsesCart = Constant.getCartGoodsesMap().get(newMemberNo);
        if (goodsesCart != null && goodsesCart.size() > 0) {
            for (int i = 0; i < goodsesCart.size(); i++) {
                Goods carGoods = goodsesCart.get(i);
                // Supplier goods (a supcustNo) match by sourceNo too, a null or empty one read as "".
                String cartSupcustNo = StringUtil.isEmpty(carGoods.getSupcustNo()) || StringUtil.isEmpty(carGoods.getSourceNo()) ? "" : carGoods.getSourceNo();
                String goodsSupcustNo = StringUtil.isEmpty(goods.getSupcustNo()) || StringUtil.isEmpty(goods.getSourceNo()) ? "" : goods.getSourceNo();
                // Example: a cart entry with empty supcustNo and sourceNo S1, and a goods with
                // supcustNo V2 and sourceNo S1, compare "" with "S1" and do not match.
                if (carGoods.getItemNo().equals(goods.getItemNo()) && cartSupcustNo.equals(goodsSupcustNo)) {
                    goods.setRealQty(carGoods.getRealQty());
                    goods.setSubmitState(carGoods.getSubmitState());
                    break;
                }
            }
        }
        return goods;
    }


    /**
     * Adds or updates a goods in the member's cart. It returns false only when a new goods is
     * refused, after a toast, because Constant.getGoodsNum() has reached AppSetting.MAX_NUM_GOODS.
     * A missing cart list is created and stored in the map first, so later lookups find it. A new
     * goods is added only with a positive quantity.
     */
    public static boolean setBuyGoodses(String id, Goods goods) {
        //判断是否是组合商品 组合商品使用单独的购物车
        if ("1".equals(goods.getSourceType())) {
            id = "ZC" + id;
        }
        List<Goods> goodsesCart = Constant.getCartGoodsesMap().get(id);
        if (goodsesCart == null) {
            goodsesCart = new ArrayList<>();
            Constant.getCartGoodsesMap().put(id, goodsesCart);
        }
        // The first goods with a positive quantity in an empty cart is added at once, without the
        // limit check below.
        if (goods.getRealQty() > 0) {
            if (goodsesCart.size() == 0) {
                goods.setSubmitState(1);
                goodsesCart.add(goods);
                return true;
            }
        }
        boolean isHave = false;
        // An existing entry is matched by itemNo and sourceNo, with empty read as "". It gets the
        // new quantity, submitState 1 and the current promotion number; with quantity 0 it stays
        // in the cart at 0. The cart keeps its own object, so the goods passed in is not stored.
        for (int i = 0; i < goodsesCart.size(); i++) {
            Goods carGoods = goodsesCart.get(i);
            String cartSupcustNo = StringUtil.isEmpty(carGoods.getSourceNo()) ? "" : carGoods.getSourceNo();
            String goodsSupcustNo = StringUtil.isEmpty(goods.getSourceNo()) ? "" : goods.getSourceNo();
            if (carGoods.getItemNo().equals(goods.getItemNo()) && goodsSupcustNo.equals(cartSupcustNo)) {
                isHave = true;
                carGoods.setSubmitState(1);
                carGoods.setRealQty(goods.getRealQty());
                carGoods.setCurrentPromotionNo(goods.getCurrentPromotionNo());
                break;
            }
        }
        if (!isHave) {
            if (Constant.getGoodsNum() >= AppSetting.MAX_NUM_GOODS) {
                ToastUtils.showToast("您购物车中的商品已达到最大购买种类");
                return false;
            }
            // A goods not in the cart with quantity 0 is not added, yet the method still returns
            // true.
            if (goods.getRealQty() > 0) {
                goods.setSubmitState(1);
                goodsesCart.add(goods);
            }
        }
        return true;
    }

    /**
     * Shared result list for getBDGoodsForCls. Each call clears and refills this same list, so a
     * list returned by an earlier call changes on the next call.
     */
    private static List<Goods> bdGoodses;

    /**
     * 设置预售商品
     *
     * @param clsNo
     * @return
     */
    public static List<Goods> getBDGoodsForCls(String clsNo) {
        // Returns the presale goods from Promotion.getBDGoodses() whose class number equals clsNo
        // exactly and whose window includes now. clsNo must not be null, since equals is called on
        // it. The matched goods objects themselves are changed: promotionType becomes BD, isBind 2
        // and specType "0".
        if (bdGoodses == null) {
            bdGoodses = new ArrayList<>();
        }
        bdGoodses.clear();
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < Promotion.getBDGoodses().size(); i++) {
            Goods goods = Promotion.getBDGoodses().get(i);
            long start = DateUtils.getDateTimestamp(goods.getStartDate());
            long end = DateUtils.getDateTimestamp(goods.getEndDate());
            if (clsNo.equals(goods.getItemClsno())) {
                if (currentTime >= start && currentTime <= end) {
                    goods.setPromotionType("BD");
                    goods.setIsBind(2);
                    goods.setSpecType("0");
                    bdGoodses.add(goods);
                }
            }
        }
        return bdGoodses;
    }


    /**
     * 设置订购商品
     *
     * @param goodses
     * @return
     */
    public static List<Goods> setBDGoods(List<Goods> goodses) {
        // Overlays presale data onto each goods that shares an item number with an entry of
        // Promotion.getBDGoodses(), using the first such entry; no date check is made here. If
        // setPromotion1 runs afterwards, promotionType "BD" keeps setZkPromotion from applying a
        // discount. isBind 2 adds 3 to validPromotion and keeps out reduction and buy-full-gift
        // rows with bindType "0" and all first-order gifts.
        List<Goods> bdGoodses = Promotion.getBDGoodses();
        if (!ArrayUtil.isEmpty(goodses) && !ArrayUtil.isEmpty(bdGoodses)) {
            for (int i = 0; i < goodses.size(); i++) {
                Goods goods = goodses.get(i);
                for (int j = 0; j < bdGoodses.size(); j++) {
                    Goods bdGoods = bdGoodses.get(j);
                    if (goods.getItemNo().equals(bdGoods.getItemNo())) {
                        goods.setPromotionSheetNo(bdGoods.getPromotionSheetNo());
                        goods.setStartDate(bdGoods.getStartDate());
                        goods.setEndDate(bdGoods.getEndDate());
                        goods.setItemClsno(bdGoods.getItemClsno());
                        goods.setItemBrandno(bdGoods.getItemBrandno());
                        goods.setPromotionType("BD");
                        goods.setItemDetails(bdGoods.getItemDetails());
                        goods.setIsBind(2);
                        goods.setSalePrice(bdGoods.getSalePrice());
                        goods.setPrice(bdGoods.getPrice());
                        break;
                    }
                }
            }
        }
        return goodses;
    }


    /**
     * Looks up buy-gift rows by the goods' parentItemNo. For the first row whose itemNo equals
     * this goods' itemNo, it stores giftQty and orderedQty joined by ":" in parentItemQty, for
     * example "2:1". When no row matches, the goods is returned unchanged.
     */
    public static Goods matchBuyGift(Goods goods) {
        List<BGGoods> mzGoodsList = Promotion.getMzMap().get(goods.getParentItemNo());
        if (!ArrayUtil.isEmpty(mzGoodsList)) {
            for (int i = 0; i < mzGoodsList.size(); i++) {
                //加价换购，自身被包含在里面了
                BGGoods bgGoods = mzGoodsList.get(i);
                if (goods.getItemNo().equals(bgGoods.getItemNo())) {
                    goods.setParentItemQty(bgGoods.getGiftQty() + ":" + bgGoods.getOrderedQty());
                    break;
                }
            }
        }
        return goods;
    }
}
