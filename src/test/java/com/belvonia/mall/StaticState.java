package com.belvonia.mall;

import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.MatchSupplierPromotion;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.constant.SupplierPromotion;
import com.belvonia.mall.constant.UpdataCart;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.service.LocationService;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.againpay.AgainPayActivity;
import com.belvonia.mall.utils.system.AppManager;
import com.belvonia.mall.utils.text.SharedUtil;
import com.belvonia.mall.utils.view.TimeFreeToast;
import com.belvonia.mall.utils.view.ToastUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The app keeps its session in static fields, as a phone's fresh process starts them; Robolectric
 * keeps classes loaded from one test to the next. Each test starts with them as first loaded (so
 * does ButterKnife's click debounce, which a test ending mid-click would leave shut, and the event
 * bus with its subscribers).
 */
final class StaticState {
    private static final Class<?>[] HOLDERS = {Constant.class, AppSetting.class, Promotion.class,
            SupplierPromotion.class, MatchGoods.class, MatchSupplierPromotion.class, UpdataCart.class,
            OpickLoader.class, AppManager.class, SharedUtil.class,
            ToastUtils.class, TimeFreeToast.class, MainAct.class, AgainPayActivity.class, LocationService.class,
            DebouncingOnClickListener.class, EventBus.class};
    /**
     * Null until the first reset, which records the values instead of restoring them.
     */
    private static Map<Field, Object> initial;

    static void reset() throws IllegalAccessException {
        if (initial == null) {
            initial = new HashMap<>();
            for (Class<?> holder : HOLDERS) {
                for (Field field : holder.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Final fields cannot be set back, and synthetic fields are skipped.
                    if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        initial.put(field, field.get(null));
                    }
                }
            }
            return;
        }
        for (Map.Entry<Field, Object> entry : initial.entrySet()) {
            Object value = entry.getValue();
            // A stored collection, map or StringBuffer is the very object the field held at the
            // first reset and may have been filled since, so it is emptied in place.
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (value instanceof StringBuffer) {
                ((StringBuffer) value).setLength(0);
            }
            // The field is pointed back at its first object or value, which undoes any
            // reassignment.
            entry.getKey().set(null, value);
        }
    }
}
