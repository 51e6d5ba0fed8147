/*
 * Steps a Goods item's purchase quantity in units of its supply spec. The result is clamped
 * against the minimum order, the maximum supply and the stock, then recorded through
 * MatchGoods.setBuyGoodses. add steps up, minus steps down, and insert rounds a typed quantity up
 * to whole steps. Each method changes realQty on g in place and returns the new value. When an
 * SD/FS limited quantity or a seckill quantity applies, add and insert compare the quantity before
 * and after the change with isCrisisQty, so the user is warned only on the step that first crosses
 * a cap. add warns by dialog and insert by toast.
 */
package com.belvonia.mall.utils.system;

import android.app.Activity;

import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;

public class ChangeCountUtils {
	/**
	 * @Description 商品数量 加
	 */
	public static double add(Goods g, Activity context) {
		double maxVlue = g.getMaxSupplyQty();
		// The promotion cap counts only for promotion types SD or FS, and the seckill cap only
		// when isMS is 1; zero means no cap.
		double xsVlue = "SD".equals(g.getPromotionType())||"FS".equals(g.getPromotionType()) ? g.getLimitedQty() : 0;
		double msVlue = g.getIsMS() == 1 ? g.getMsQty() : 0;
		// In both early exits realQty is left unchanged but still recorded, and 0 is returned.
		if (maxVlue < g.getMinSupplyQty()) {
			ToastUtils.showToast("限购小于起订");
			MatchGoods.setBuyGoodses(g.getSourceNo(), g);
			return 0;
		}
		if (g.getStockQty() < g.getMinSupplyQty()) {
			ToastUtils.showToast("库存不足");
			MatchGoods.setBuyGoodses(g.getSourceNo(), g);
			return 0;
		}
		// Measure flag "1" keeps a fractional step; otherwise the step is the integer from
		// MathUtil.doubleToInt.
		if ("1".equals(g.getMeasureFlag())) {
			g.setRealQty(g.getRealQty() + g.getSupplySpec());
		} else {
			g.setRealQty(g.getRealQty() + MathUtil.doubleToInt(g.getSupplySpec()));
		}

		if (g.getRealQty() < g.getMinSupplyQty()) {
			g.setRealQty(g.getMinSupplyQty());
		}
		if (g.getRealQty() > maxVlue) {
			// Rounds the maximum down to a whole number of steps; for example, max 10 with spec 3
			// gives (int)3.33 = 3, so 9.
			g.setRealQty((int) (maxVlue / g.getSupplySpec()) * g.getSupplySpec());
			ToastUtils.showToast("已达购买上限");
		} else {
			// b is the quantity before this step, as long as the minimum clamp above did not move
			// it.
			double b = g.getRealQty() - g.getSupplySpec(); //上一个数量
			double r = g.getRealQty();
            if (xsVlue>0 && msVlue>0) {                                                 // 同时存在首单/单日限购与秒杀限制

                if (xsVlue==msVlue || xsVlue<msVlue) {
                    if (isCrisisQty(b, r, msVlue)) {
						showDialog("商品购买数量已超秒杀上限[ "+ StringUtil.getIntOrDoubleString(msVlue)+" ]，商品将恢复原价", context);
					}
				}

                // With the seckill cap lower, crossing it warns about seckill while still below
                // the promotion cap, and about the promotion otherwise. A later crossing of the
                // promotion cap warns separately.
                if (xsVlue>msVlue) {
					if (isCrisisQty(b, r, msVlue)) {
						if (r<xsVlue) {
							showDialog("商品购买数量已超秒杀上限[ "+ StringUtil.getIntOrDoubleString(msVlue)+" ]，商品将恢复原价", context);
						}else {
							showDialog("商品购买数量已超促销上限[ "+ StringUtil.getIntOrDoubleString(xsVlue)+" ]，商品将恢复原价", context);
						}
					} else if (b <= xsVlue && r > xsVlue) {
						showDialog("商品购买数量已超促销上限[ "+ StringUtil.getIntOrDoubleString(xsVlue)+" ]，商品将恢复原价", context);
					}
				}
			} else if (xsVlue>0 && msVlue==0){                                          // 仅存在首单/单日限购限制
                if (isCrisisQty(b, r, xsVlue)) {
                    showDialog("商品购买数量已超首单/单日限购上限[ "+ StringUtil.getIntOrDoubleString(xsVlue)+" ]，商品将恢复原价", context);
                }
            } else if (msVlue>0 && xsVlue==0) {                                         // 仅存在秒杀限制

                if (isCrisisQty(b, r, msVlue)) {
                    showDialog("商品购买数量已超秒杀上限[ "+ StringUtil.getIntOrDoubleString(msVlue)+" ]，商品将恢复原价", context);
                }
            }
		}
		// The stock clamp runs only when the maximum does not already sit below the stock.
		if (g.getRealQty() > g.getStockQty() && g.getMaxSupplyQty() >= g.getStockQty()) {
			g.setRealQty((int) (g.getStockQty() / g.getSupplySpec()) * g.getSupplySpec());
			ToastUtils.showToast("库存不足");
		}
		// If MatchGoods refuses the item, the quantity is reset to 0 so the item is not counted.
		if (!MatchGoods.setBuyGoodses(g.getSourceNo(), g)) {
			g.setRealQty(0);
			return 0;
		}

		return g.getRealQty();
	}

    /**
     * 设置当前促销编号后增加商品数量
     */
	public static double add(Goods g, Activity context,String promotionNo) {
		// The promotion number is set only when both g and promotionNo are present; the step
		// itself is the same as add(g, context).
		if (g!=null && !StringUtil.isEmpty(promotionNo)) {
			g.setCurrentPromotionNo(promotionNo);
		}
		return add(g,context);
	}

	/**
	 * Shows a dialog when an activity is available and falls back to a toast otherwise. Empty
	 * content shows nothing.
	 */
	private static void showDialog(final String content, Activity activity){
		if (!StringUtil.isEmpty(content)) {
            if (activity!=null){
				new Dialog_Custom(activity,content,"我知道了",0).showDialog();
            }else {
                ToastUtils.showToast(content);
            }
		}
	}

    /**
     * 判断是否是到达底线值
     * @param before b <= bottomValue
     * @param after  a > bottomValue
     */
	private static boolean isCrisisQty(double before,double after,double bottomValue){
	    // True only on the step that moves from at or below the cap to above it. For cap 5, 4→6 is
	    // true, while 6→8 and 2→4 are false.
	    return before <= bottomValue && after > bottomValue;
    }

	/**
	 * @Description 商品数量 减
	 */
	public static double minus(Goods g) {
		// An item that is not in the cart returns 0 without being recorded again.
		if (g.getRealQty() <= 0) {
			return 0;
		}
		double maxVlue = g.getMaxSupplyQty();
		g.setRealQty(g.getRealQty() - g.getSupplySpec());
		if (g.getRealQty() > maxVlue) {
			g.setRealQty((int) (maxVlue / g.getSupplySpec()) * g.getSupplySpec());
		}

		// Falling below the minimum drops the item to 0 rather than to the minimum. For example,
		// with min 6 and spec 2, 6 goes to 4 and then to 0.
		if (g.getRealQty() < g.getMinSupplyQty()) {
			g.setRealQty(0);
		}
		MatchGoods.setBuyGoodses(g.getSourceNo(), g);
		return g.getRealQty();
	}

	/**
	 * @Description 商品直接输入数量（非直接输入库存单位数量）
	 */
	public static double insert(Goods g, double QTY,double oldQty) {
		double maxVlue = g.getMaxSupplyQty();
		double xsVlue = "SD".equals(g.getPromotionType())||"FS".equals(g.getPromotionType()) ? g.getLimitedQty() : 0;
		double msVlue = g.getIsMS() == 1 ? g.getMsQty() : 0;
		if (QTY <= 0) { // 加入0
			g.setRealQty(0);
			MatchGoods.setBuyGoodses(g.getSourceNo(), g);
			return 0;
		}
		if (maxVlue < g.getMinSupplyQty()) {                  // 限购小于起订
			g.setRealQty(0);
			MatchGoods.setBuyGoodses(g.getSourceNo(), g);
			ToastUtils.showToast("限购小于起");
			return 0;
		}
		if (g.getStockQty() < g.getMinSupplyQty()) {
			g.setRealQty(0);
			MatchGoods.setBuyGoodses(g.getSourceNo(), g);
			ToastUtils.showToast("库存不足");
			return 0;
		}

		// Rounds the typed quantity up to whole steps; for example, QTY 7 with spec 3 gives a = 1
		// and b = 2, so realQty becomes 9.
		double a = QTY % g.getSupplySpec();
		int b = MathUtil.doubleToInt(QTY / g.getSupplySpec());
		if (a > 0) {
			if ("1".equals(g.getMeasureFlag())) {
				g.setRealQty((b + 1) * g.getSupplySpec());
			} else {
				g.setRealQty((b + 1) * MathUtil.doubleToInt(g.getSupplySpec()));
			}
		} else {
			if ("1".equals(g.getMeasureFlag())) {
				g.setRealQty(b * g.getSupplySpec());
			} else {
				g.setRealQty(b * MathUtil.doubleToInt(g.getSupplySpec()));
			}
		}

		if (g.getRealQty() < g.getMinSupplyQty()) {
			g.setRealQty(g.getMinSupplyQty());
		}
		// The stock clamp runs before the maximum clamp, so the maximum check sees the
		// stock-limited value.
		if (g.getRealQty() > g.getStockQty() && maxVlue >= g.getStockQty()) {
			g.setRealQty((int) (g.getStockQty() / g.getSupplySpec()) * g.getSupplySpec());
			ToastUtils.showToast("库存不足, 您最多可购买" + g.getRealQty() + "个");
		}

		// The maximum clamp applies only when the stock covers the maximum. Otherwise the cap
		// warnings below are checked against oldQty, the quantity before the edit.
		if (g.getRealQty() > maxVlue && g.getStockQty() >= maxVlue) {
			g.setRealQty((int) (maxVlue / g.getSupplySpec()) * g.getSupplySpec());
			ToastUtils.showToast("已超过限购，您最多可购买"
					+ g.getRealQty() + "个");
		} else {

			double r = g.getRealQty();
			if (xsVlue>0 && msVlue>0) {                         // 同时存在首单/单日限购与秒杀活动
				if (xsVlue==msVlue || xsVlue<msVlue) {          // 首单/单日限购 不大于 秒杀

					if (isCrisisQty(oldQty, r, msVlue)) {   // 上次 b <= msVlue && 这次 r > msVlue

						ToastUtils.showToast("商品购买数量已超秒杀上限，商品将恢复原价");
					}
				}

				if (xsVlue>msVlue) {                            // 首单/单日限购 大于 秒杀

					if (isCrisisQty(oldQty, r, msVlue)) {               // 上次 b <= msVlue && 这次 r > msVlue
						if (r<xsVlue) {
							ToastUtils.showToast("商品购买数量已超秒杀上限，商品将恢复促销价");
						}else {
							ToastUtils.showToast("商品购买数量已超秒杀上限，商品将恢复原价");
						}
					} else if (oldQty < xsVlue && r >= xsVlue) {
						ToastUtils.showToast("商品购买数量已超促销上限，商品将恢复原价");
					}
				}
			} else if (xsVlue>0 && msVlue==0) {                 // 仅存在首单/单日限购
				if (isCrisisQty(oldQty, r, xsVlue)) {           // 上次 b <= xsVlue && 这次 r > xsVlue
					ToastUtils.showToast("商品购买数量已超首单/单日限购上限，商品将恢复原价");
				}
			}else if (msVlue>0 && xsVlue==0) {                   // 仅存在秒杀

				if (isCrisisQty(oldQty, r, msVlue)) {           // 上次 b <= msVlue && 这次 r > msVlue
					ToastUtils.showToast("商品购买数量已超秒杀上限，商品将恢复原价");
				}
			}
		}
		MatchGoods.setBuyGoodses(g.getSourceNo(), g);
		return g.getRealQty();
	}
	
	
	
}
