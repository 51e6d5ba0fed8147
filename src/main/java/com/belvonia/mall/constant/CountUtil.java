/*
 * Sums quantities and money over the cart in Constant.getCartGoodsesMap. A sum can cover all
 * lists, one list by key, or a supplier list stored under "ZC" plus the supplier number,
 * optionally narrowed to a comma-separated set of item numbers. getBuyMoney prices each line
 * through getCurPrice, which picks a flash-sale, special or regular price by quantity and writes
 * it back into the goods as curPrice. Computing a total therefore also changes the cart entries.
 * The supplier money methods apply their own promotion rules, and money totals pass through
 * MathUtil.getDouble2.
 */
package com.belvonia.mall.constant;

import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.List;

public class CountUtil {

    public static double getBuyCount() {
        if (ArrayUtil.isEmpty(Constant.getCartGoodsesMap())) return 0;
        double totalSize = 0;
        for (List<Goods> goodses : Constant.getCartGoodsesMap().values()) {
            if (ArrayUtil.isEmpty(goodses)) continue;
            for (int i = 0; i < goodses.size(); ++ i) {
                totalSize += goodses.get(i).getRealQty();
            }
        }
        return totalSize;
    }

    public static double getBuyCount(String clsNo) {
        // The key is used as given, so supplier lists are reached only with the "ZC" prefix that
        // getSupplierBuyCount adds.
        List<Goods> goodses = Constant.getCartGoodsesMap().get(clsNo);
        if (ArrayUtil.isEmpty(goodses)) return 0;
        double totalSize = 0;
        for (int i = 0; i < goodses.size(); ++ i) {
            totalSize += goodses.get(i).getRealQty();
        }
        return totalSize;
    }

    public static double getSupplierBuyCount(String supplierNo) {
        List<Goods> goodses = Constant.getCartGoodsesMap().get("ZC" + supplierNo);
        if (ArrayUtil.isEmpty(goodses)) return 0;
        double totalSize = 0;
        for (int i = 0; i < goodses.size(); ++ i) {
            totalSize += goodses.get(i).getRealQty();
        }
        return totalSize;
    }


    public static double getSupplierBuyCount(String supplierNo, String itemNos) {
        if (StringUtil.isEmpty(itemNos)) return 0;
        // Parts are not trimmed, so "A, B" matches "A" but not "B".
        String [] str = itemNos.split(",");
        List<Goods> goodses = Constant.getCartGoodsesMap().get("ZC" + supplierNo);
        if (ArrayUtil.isEmpty(goodses)) return 0;
        double totalSize = 0;
        for (int i = 0; i < goodses.size(); ++ i) {
            Goods goods = goodses.get(i);
            // Each matching part adds the line again: itemNos "A,A" with a quantity of 3 on A adds
            // 6.
            for (int j = 0; j < str.length; ++ j) {
                if (goods.getItemNo().equals(str[j])) {
                    totalSize += goods.getRealQty();
                }
            }
        }
        return totalSize;
    }


    /**
     * 根据品类返回购物金额
     * @param clsNo 品类编号
     */
    public static double getBuyMoney(String clsNo) {
        List<Goods> goodses = Constant.getCartGoodsesMap().get(clsNo);
        if (ArrayUtil.isEmpty(goodses)) {
            return 0;
        }
        double totalMoney = 0;
        for (int i = 0; i < goodses.size(); ++ i) {
            Goods goods = goodses.get(i);
            // getCurPrice also stores the chosen price in the goods, so this sum updates every
            // line's curPrice.
            totalMoney += goods.getRealQty() * getCurPrice(goods);
        }
        return MathUtil.getDouble2(totalMoney);
    }

    /**
     * 根据品类返回供应商的购物金额
     * @param supplierNo 供应商编号
     */
    public static double getSupplierBuyMoney(String supplierNo) {
        List<Goods> goodses = Constant.getCartGoodsesMap().get("ZC" + supplierNo);
        if (ArrayUtil.isEmpty(goodses)) {
            return 0;
        }
        double totalMoney = 0;
        for (int i = 0; i < goodses.size(); ++ i) {
            Goods goods = goodses.get(i);
            // The RSD check is a substring test. The whole line gets the promotion price only
            // while realQty is at most limitedQty. With a limit of 5, a quantity of 6 is charged 6
            // times the regular price.
            if (!StringUtil.isEmpty(goods.getPromotionNos()) && goods.getPromotionNos().contains("RSD") && goods.getRealQty() <= goods.getLimitedQty()) {
                totalMoney += goods.getRealQty() * goods.getPromotionPrice();
            } else {
                totalMoney += goods.getRealQty() * goods.getPrice();
            }
        }
        return MathUtil.getDouble2(totalMoney);
    }

    /**
     * 根据品类返回供应商的购物金额
     * @param supplierNo 供应商编号
     */
    public static double getSupplierBuyMoney(String supplierNo, String itemNos) {
        if (StringUtil.isEmpty(itemNos)) return 0;

        String [] str = itemNos.split(",");
        List<Goods> goodses = Constant.getCartGoodsesMap().get("ZC" + supplierNo);
        if (ArrayUtil.isEmpty(goodses)) {
            return 0;
        }
        double totalMoney = 0;
        // One clock reading is taken for the whole loop and compared against each item's promotion
        // window.
        long addCartTime = System.currentTimeMillis();
        for (int i = 0; i < goodses.size(); ++ i) {
            Goods goods = goodses.get(i);
            for (int j = 0; j < str.length; ++ j) {
                if (goods.getItemNo().equals(str[j])) {
                    long startTime = DateUtils.getDateTimestamp(goods.getStartDate());
                    long endTime = DateUtils.getDateTimestamp(goods.getEndDate());
                    // With no promotion type, or when now is before the start or after the end,
                    // the line uses the regular price.
                    if (StringUtil.isEmpty(goods.getPromotionType()) || addCartTime < startTime || addCartTime > endTime) {
                        totalMoney += goods.getRealQty() * goods.getPrice();
                        continue;
                    }
                    // Inside the window only SD and FS use promotionPrice, and no quantity limit
                    // applies here.
                    if ("SD".equals(goods.getPromotionType()) || "FS".equals(goods.getPromotionType())) {
                        totalMoney += goods.getRealQty() * goods.getPromotionPrice();
                    } else {
                        totalMoney += goods.getRealQty() * goods.getPrice();
                    }
                }
            }
        }
        return MathUtil.getDouble2(totalMoney);
    }


    /**
     * 加入/修改购物车时 修改购物车 curPrice
     * @param goods 商品
     * @return 价格
     */
    public static double getCurPrice(Goods goods) {
        goods.setCurPrice(goods.getPrice());
        double realQty = goods.getRealQty();
        double sdQty = 0, msQty = 0;
        // sdQty stays 0 unless the type is SD or FS, and msQty stays 0 unless isMS is 1, so a zero
        // limit means that tier is absent.
        if ("SD".equals(goods.getPromotionType()) || "FS".equals(goods.getPromotionType())) {
            sdQty = goods.getLimitedQty();
        }
        if (goods.getIsMS() == 1) {
            msQty = goods.getMsQty();
        }
        if (sdQty > 0 && msQty > 0) {
            // When the special limit does not exceed the flash-sale limit, the special tier is
            // never reached. Quantity up to msQty gets msPrice and anything above gets the regular
            // price.
            if (sdQty <= msQty) {
                if (realQty <= msQty) {
                    goods.setCurPrice(goods.getMsPrice());
                } else {
                    goods.setCurPrice(goods.getPrice());
                }
            }
            // Whole line, one price: with msQty 2 and sdQty 5, quantity 2 gives msPrice, 4 gives
            // sdPrice and 6 gives the regular price.
            if (sdQty > msQty) {
                if (realQty <= msQty) {
                    goods.setCurPrice(goods.getMsPrice());
                } else if (realQty > msQty && realQty <= sdQty) {
                    goods.setCurPrice(goods.getSdPrice());
                } else {
                    goods.setCurPrice(goods.getPrice());
                }
            }
        } else if (sdQty > 0 && msQty == 0) {
            if (realQty <= sdQty) {
                goods.setCurPrice(goods.getSdPrice());
            } else {
                goods.setCurPrice(goods.getPrice());
            }
        } else if (msQty > 0 && sdQty == 0) {
            if (realQty <= msQty) {
                goods.setCurPrice(goods.getMsPrice());
            } else {
                // Above the flash-sale limit, ZK takes promotionPrice; BD and any other type keep
                // the regular price set at the start.
                if ("BD".equals(goods.getPromotionType())) {
                    goods.setCurPrice(goods.getPrice());
                } else {
                    if ("ZK".equals(goods.getPromotionType())) {
                        goods.setCurPrice(goods.getPromotionPrice());
                    }
                }
            }
        } else {
            // Reached when neither limit is positive, negative limits included; only ZK changes
            // the price here.
            if ("BD".equals(goods.getPromotionType())) {
                goods.setCurPrice(goods.getPrice());
            } else {
                if ("ZK".equals(goods.getPromotionType())) {
                    goods.setCurPrice(goods.getPromotionPrice());
                }
            }
        }
        return goods.getCurPrice();
    }
}
