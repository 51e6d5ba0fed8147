/*
 * Tests the message centre and the notices shown at start-up, checked against the test server's
 * notice list for shop B0001, which serverNotices reads as noticeNo to state. The first test opens
 * the centre from the main screen, checks row order and read marking, opens an order notice's
 * detail and clears all notices. The second checks that after sign-in one notice shows as a dialog
 * and is marked at the server, and another is posted as a notification whose intent opens the
 * centre.
 */
package com.belvonia.mall.shopping;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.home.notice.Act_Notice;
import com.belvonia.mall.ui.main.MainAct;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the message centre, and the newest notices MainAct shows as a dialog or a notification. */
public class J11NoticeTest extends ShoppingTest {

    /** noticeNo -> state of the shop's notices still listed at the server. */
    private static Map<String, String> serverNotices() {
        // LinkedHashMap keeps the server's order, and a notice deleted at the server simply drops
        // out of the map.
        Map<String, String> states = new LinkedHashMap<>();
        for (JsonElement e : serverData("supplyandroid/findNotice.do", "sendType", "1", "receiveNo", "B0001").getAsJsonArray()) {
            JsonObject n = e.getAsJsonObject();
            states.put(n.get("noticeNo").getAsString(), n.get("state").getAsString());
        }
        return states;
    }

    @Test
    public void messageCentreListsReadsOpensOrdersAndClears() {
        MainAct main = signIn();
        main.findViewById(R.id.rl_message).performClick();
        Act_Notice notice = next(Act_Notice.class);
        RecyclerView list = notice.findViewById(R.id.rcv_notice);
        // The wait ends once all five of the shop's notices are bound.
        waitFor("the notices", () -> list.getAdapter().getItemCount() == 5);
        // newest first
        String[] titles = {"停送通知", "物流提醒", "饮料满减活动", "五一配送安排", "订单发货通知"};
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], text(row(list, i), R.id.tv_messageTitle));
        // Only the newest row's time is pinned.
        assertEquals("2024-04-28 08:00:00", text(row(list, 0), R.id.tv_messageTime));
        // shown is read
        waitFor("the notices read at the server", () -> !serverNotices().containsValue("1"));

        // the order notice shows its order and opens it
        View order = row(list, 4);
        // The oldest row, index 4, is the order notice: it shows its order number and a visible
        // detail link.
        assertEquals("YH202403150001", text(order, R.id.tv_yhSheetNo));
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_seeDetail).getVisibility());
        order.findViewById(R.id.rl_seeDetail).performClick();
        Intent open = nextIntent();
        assertEquals(Act_OrderDetail.class.getName(), open.getComponent().getClassName());
        // The order number reaches Act_OrderDetail inside the nested "bundle" extras, under
        // "orderNo".
        assertEquals("YH202403150001", open.getBundleExtra("bundle").getString("orderNo"));

        // The top-right action asks before clearing. Confirming empties the server's list and
        // hides both the list and the action.
        notice.findViewById(R.id.ll_topRight).performClick();
        assertEquals("确定清空全部消息？", dialogText());
        clickDialog("确定");
        waitFor("the notices cleared", () -> list.getVisibility() == View.GONE);
        assertTrue(serverNotices().isEmpty());
        assertEquals(View.GONE, notice.findViewById(R.id.tv_topRight).getVisibility());
    }

    @Test
    public void newestNoticesShowAsDialogAndNotificationThatOpensTheCentre() {
        signIn();
        // the pop-up way notice ("0") is shown once and marked read
        waitFor("the notice dialog", () -> "停送通知".equals(dialogText()));
        // The server holds state "3" for N0005 once the dialog has shown it.
        waitFor("the notice read", () -> "3".equals(serverNotices().get("N0005")));
        clickDialog("我知道了");

        // the notification way notice ("1") is posted; tapping it opens the message centre
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted during start-up, so the test waits for the first one.
        waitFor("the notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("物流提醒", shadowOf(n).getContentTitle().toString());
        // The intent saved in the notification's PendingIntent is what a tap would send.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Act_Notice.class.getName(), tap.getComponent().getClassName());
        // The centre is started with that intent. Its row 1 shows the notified title, in the same
        // newest-first order as the other test.
        Act_Notice centre = show(Act_Notice.class, tap);
        RecyclerView list = centre.findViewById(R.id.rcv_notice);
        waitFor("the notices", () -> list.getAdapter().getItemCount() == 5);
        assertEquals("物流提醒", text(row(list, 1), R.id.tv_messageTitle));
    }
}
