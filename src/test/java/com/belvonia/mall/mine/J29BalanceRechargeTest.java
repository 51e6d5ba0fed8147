/*
 * Checks the balance screen and its flows, and recharging through the recharge screen. The first
 * test picks a package and pays with Alipay, which fails here, so the balance stays. It then reads
 * the order number from the presenter and marks that order paid at the test server, after which
 * the credited amount shows. The second test covers the refusals: no amount chosen, an amount
 * below the minimum, and WeChat Pay without WeChat.
 */
package com.belvonia.mall.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.ui.mine.balance.Act_Balance;
import com.belvonia.mall.ui.mine.recharge.Act_Recharge;
import com.belvonia.mall.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J29: the balance and its flows; a recharge counts only once the server records its payment. */
public class J29BalanceRechargeTest extends MineTest {
    @Test
    public void alipayRechargeCountsOncePaid() throws Exception {
        Act_Balance balance = open(R.id.tv_balance, Act_Balance.class);
        waitFor("the balance", () -> text(balance, R.id.tv_balanceMoney).equals("500.0"));
        RecyclerView flows = balance.findViewById(R.id.rcv_balanceDetail);
        waitFor("the flows", () -> flows.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, flows.getVisibility());
        // Row 0 is the newest flow, a debit of 235.8.
        assertEquals("-235.8", text(row(flows, 0), R.id.tv_busiamt));
        assertEquals("2024-03-15 10:20:30", text(row(flows, 0), R.id.tv_createDate));

        click(balance.findViewById(R.id.tv_recharge));
        Act_Recharge recharge = next(Act_Recharge.class);
        assertEquals("500", text(recharge, R.id.tv_balance));
        RecyclerView options = recharge.findViewById(R.id.rcy_recharge);
        // the entered amount, the server's two packages, the footer
        waitFor("the packages", () -> options.getAdapter().getItemCount() == 4);
        // Row 1 is the first server package: it credits 1050 and costs ¥1000, and its label
        // appends the shop's recharge name from the common settings.
        View pack = row(options, 1);
        assertEquals("1050" + Constant.getCommonSetting().getRechargeName(), text(pack, R.id.tv_rechargeMoney));
        assertEquals("￥1000", text(pack, R.id.tv_needMoney));
        click(pack.findViewById(R.id.ll_recharge));
        click(recharge.findViewById(R.id.tv_zfb));
        // no Alipay here: the payment fails and the balance stays
        waitFor("the pay result", () -> "支付失败".equals(message()));
        assertEquals("500", text(recharge, R.id.tv_balance));

        // orderInfoV2 is private, so reflection reads the Alipay order string from the presenter.
        Field f = recharge.presenter.getClass().getDeclaredField("orderInfoV2");
        f.setAccessible(true);
        // Takes the trade number after out_trade_no, e.g. "out_trade_no=CZ123&..." gives "CZ123";
        // only a CZ prefix followed by digits matches.
        Matcher no = Pattern.compile("out_trade_no=(CZ\\d+)").matcher((String) f.get(recharge.presenter));
        assertTrue(no.find());
        server.markPaid(no.group(1));
        Act_Balance after = open(R.id.tv_balance, Act_Balance.class);
        // 500 plus the 1050 credited gives 1550, although only 1000 was paid.
        waitFor("the new balance", () -> text(after, R.id.tv_balanceMoney).equals("1550.0"));
        RecyclerView flows2 = after.findViewById(R.id.rcv_balanceDetail);
        waitFor("the flows", () -> flows2.getAdapter().getItemCount() == 3);
        // The recharge becomes the newest of three flows.
        assertEquals("+1050.0", text(row(flows2, 0), R.id.tv_busiamt));
    }

    @Test
    public void rechargeRefusals() {
        Act_Balance balance = open(R.id.tv_balance, Act_Balance.class);
        waitFor("the balance", () -> text(balance, R.id.tv_balanceMoney).equals("500.0"));
        click(balance.findViewById(R.id.tv_recharge));
        Act_Recharge recharge = next(Act_Recharge.class);
        RecyclerView options = recharge.findViewById(R.id.rcy_recharge);
        waitFor("the packages", () -> options.getAdapter().getItemCount() == 4);
        // WeChat needs an amount picked
        click(recharge.findViewById(R.id.tv_wx));
        assertTrue(ShadowToast.showedToast("请选择充值金额"));
        // and so does Alipay
        ShadowToast.reset();
        click(recharge.findViewById(R.id.tv_zfb));
        assertTrue(ShadowToast.showedToast("请选择充值金额"));
        // an entered amount below the shop's minimum is refused by the server
        click(row(options, 0).findViewById(R.id.ll_recharge));
        input("50");
        assertEquals("￥50", text(row(options, 0), R.id.tv_needMoney));
        click(recharge.findViewById(R.id.tv_zfb));
        // 50 is below the 100 minimum, so the refusal arrives asynchronously from the server.
        waitFor("the refusal", () -> ShadowToast.showedToast("充值金额不能低于100元"));
        // WeChat Pay without WeChat installed: the payment page says it failed
        click(row(options, 2).findViewById(R.id.ll_recharge));
        click(recharge.findViewById(R.id.tv_wx));
        WXPayEntryActivity pay = next(WXPayEntryActivity.class);
        assertEquals("¥2000.0", text(pay, R.id.tv_realPayAmt));
        waitFor("the failure", () -> text(pay, R.id.tv_loadDetail).equals("支付失败，点击返回充值界面"));
        assertTrue(ShadowToast.showedToast("没有安装微信"));
    }
}
