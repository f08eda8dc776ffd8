/*
 * Tests for screens that work on orders that already exist: the tabbed order list, order details,
 * pay-now and its pay methods. Each test logs in and reaches an order through the sborderid
 * preference or a list tab. It then checks the text and buttons the screen shows, and checks the
 * fake server's orders and balance after an action. Confirmation dialogs are answered through
 * confirm(), and a shadow pay task lets the test choose the Alipay result.
 */
package com.zenvetix.jitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvetix.jitu.Activity.NowPayActivity;
import com.zenvetix.jitu.Activity.OrderShowActivity;
import com.zenvetix.jitu.Activity.Orderparticulars;
import com.zenvetix.jitu.Activity.PayFailActivity;
import com.zenvetix.jitu.Activity.PaySuccessActivity;
import com.zenvetix.jitu.Activity.RechargeActivity;
import com.zenvetix.jitu.Activity.RechargeSuccessActivity;
import com.zenvetix.jitu.Activity.ReturnGoodsActivity;
import com.zenvetix.jitu.server.ShopServer;
import com.zenvetix.jitu.utils.PreferenceUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The very tall screen lets every row of the five-order list be laid out, because list() waits for
 * child views as well as adapter items, and a ListView only builds views for rows that fit.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class OrdersTest extends AppTestCase {

    /**
     * Returns the first order with that status, or null when none has it.
     */
    private ShopServer.Order order(String status) {
        for (ShopServer.Order o : server.user(MOBILE).orders) {
            if (o.status.equals(status)) {
                return o;
            }
        }
        return null;
    }

    private static OrderShowActivity orders(int tab) {
        // The list screen reads the tab to open from an extra keyed "1". Tab 1 lists all five
        // orders.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderShowActivity.class).putExtra("1", tab);
        return start(OrderShowActivity.class, intent);
    }

    private static ListView list(OrderShowActivity activity, int count) {
        ListView list = activity.findViewById(R.id.lv_orderlist);
        // Waits until the adapter exists and both its count and the number of built row views
        // equal count, so getChildAt(i) is safe afterwards.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count);
        return list;
    }

    /** Opens a tab and waits for its one order. */
    private static void tab(OrderShowActivity activity, int tab, String status) {
        activity.findViewById(tab).performClick();
        // Each status tab is expected to show exactly one order, whose status text must match.
        waitUntil(() -> text(list(activity, 1).getChildAt(0), R.id.tv_order_type).equals(status));
    }

    private static void confirm() {
        // In these dialogs the negative button carries out the action, as the later status and
        // deleted checks show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void ordersListByTabWithTheirButtons() {
        login();
        OrderShowActivity activity = orders(1);
        ListView list = list(activity, 5);
        View unpaid = list.getChildAt(0);
        assertEquals(ShopServer.UNPAID, text(unpaid, R.id.tv_order_type));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.rl_notpaid).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.rl_notdelevered).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(4).findViewById(R.id.rl_canceled).getVisibility());

        View finished = list.getChildAt(3);
        // The finished order has three goods but shows only two until the expand text is clicked.
        // The text then changes to the collapse wording.
        assertEquals("共3件商品，", text(finished, R.id.tv_order_goodsnumber));
        ListView goods = finished.findViewById(R.id.lv_goodslist);
        assertEquals(2, goods.getAdapter().getCount());
        finished.findViewById(R.id.tv_other_goods).performClick();
        assertEquals(3, goods.getAdapter().getCount());
        assertEquals("点击收回", text(finished, R.id.tv_other_goods));

        unpaid.findViewById(R.id.tv_pay).performClick();
        follow(NowPayActivity.class);
        // Paying and opening details both hand the order on through the sborderid preference,
        // which holds the id of the order that was tapped.
        assertEquals(order(ShopServer.UNPAID).id, PreferenceUtils.getString(null, "sborderid"));

        clickItem(list, 2);
        follow(Orderparticulars.class);
        assertEquals(order(ShopServer.UNRECEIVED).id, PreferenceUtils.getString(null, "sborderid"));

        for (int received = 2; received <= 3; received++) {
            // Each received order's row is rebuilt from the unpaid row's view, so recycling must
            // hide the unpaid and cancelled buttons again.
            View reused = list.getAdapter().getView(received, unpaid, list);
            assertEquals(View.GONE, reused.findViewById(R.id.rl_notpaid).getVisibility());
            assertEquals(View.GONE, reused.findViewById(R.id.rl_canceled).getVisibility());
        }

        list.getChildAt(4).findViewById(R.id.tv_deleteorder).performClick();
        confirm();
        waitUntil(() -> list(activity, 4) != null);
        // Deleting the cancelled order marks it deleted on the server and removes it from the
        // list, leaving four rows.
        assertTrue(server.user(MOBILE).orders.get(4).deleted);

        tab(activity, R.id.tv_finished, ShopServer.FINISHED);
        tab(activity, R.id.tv_nodelevered, ShopServer.UNDELIVERED);
        tab(activity, R.id.tv_noreceived, ShopServer.UNRECEIVED);

        tab(activity, R.id.tv_nopaid, ShopServer.UNPAID);
        list(activity, 1).getChildAt(0).findViewById(R.id.tv_cancelorder).performClick();
        confirm();
        waitUntil(() -> activity.findViewById(R.id.ll_empty_order).getVisibility() == View.VISIBLE);
        // Cancelling the only unpaid order empties that tab, so the empty view shows and the first
        // order becomes cancelled.
        assertEquals(ShopServer.CANCELLED, server.user(MOBILE).orders.get(0).status);
    }

    private Orderparticulars details(String status) {
        // Orderparticulars takes the order to show from the sborderid preference.
        PreferenceUtils.setString(null, "sborderid", order(status).id);
        Orderparticulars activity = start(Orderparticulars.class);
        waitUntil(() -> text(activity, R.id.aop_order_state).length() > 0);
        return activity;
    }

    @Test
    public void orderDetailsPayCancelAndReturn() {
        login();
        Orderparticulars unpaid = details(ShopServer.UNPAID);
        assertEquals("张三", text(unpaid, R.id.aop_consignee));
        assertEquals("￥ 29.80", text(unpaid, R.id.aop_price));
        assertEquals("不开发票", text(unpaid, R.id.aop_invoice));
        // The unpaid order is delivered to the door from a store, while the undelivered one is a
        // pickup with its store named.
        assertEquals("由积土天河店送货上门", text(unpaid, R.id.aop_order_peisong));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.aop_btn_ll).getVisibility());
        click(unpaid, R.id.aop_pay);
        follow(NowPayActivity.class);
        click(unpaid, R.id.aop_cancel);
        confirm();
        waitForToast("订单已取消");
        waitUntil(() -> text(unpaid, R.id.aop_order_state).equals(ShopServer.CANCELLED));
        assertEquals(View.GONE, unpaid.findViewById(R.id.aop_btn_ll).getVisibility());

        Orderparticulars pickup = details(ShopServer.UNDELIVERED);
        assertEquals("门店自提", text(pickup, R.id.aop_order_peisong));
        assertEquals("配送门店: 积土天河店", text(pickup, R.id.aop_stores_name));

        Orderparticulars finished = details(ShopServer.FINISHED);
        ListView goods = finished.findViewById(R.id.aop_lv);
        waitUntil(() -> goods.getChildCount() == 3);
        // The third goods item is marked refunded and has no return button. The first item's
        // return opens ReturnGoodsActivity and stores its recId in the recId preference.
        assertEquals(View.VISIBLE, goods.getChildAt(2).findViewById(R.id.tv_isrefund).getVisibility());
        assertEquals(View.GONE, goods.getChildAt(2).findViewById(R.id.order_xq_return).getVisibility());
        goods.getChildAt(0).findViewById(R.id.order_xq_return).performClick();
        follow(ReturnGoodsActivity.class);
        assertEquals(order(ShopServer.FINISHED).goods.get(0).recId, PreferenceUtils.getString(null, "recId"));
    }

    private NowPayActivity payNow() {
        PreferenceUtils.setString(null, "sborderid", order(ShopServer.UNPAID).id);
        NowPayActivity activity = start(NowPayActivity.class);
        // The balance text is filled only once the account loads, so its prefix marks the screen
        // as ready.
        waitUntil(() -> text(activity, R.id.tv_balance).startsWith("账户余额支付(¥"));
        return activity;
    }

    @Test
    public void payNowShowsTheOrderAndPaysByEachWay() {
        login();
        NowPayActivity activity = payNow();
        assertEquals("￥ 29.80", text(activity, R.id.an_price));
        assertEquals(ShopServer.UNPAID, text(activity, R.id.nowpay_order_state));
        assertEquals("张三", text(activity, R.id.nowpay_consignee));
        assertEquals("账户余额支付(¥500.0)", text(activity, R.id.tv_balance));

        ShadowLog.clear();
        // Submitting before picking a method sends a WeChat request, so WeChat is the default.
        click(activity, R.id.pay_now_submit);
        waitUntil(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());

        click(activity, R.id.pay_now_zfb_ib);
        click(activity, R.id.pay_now_submit);
        follow(PayFailActivity.class);

        click(activity, R.id.pay_now_ye_ib);
        click(activity, R.id.pay_now_submit);
        follow(PaySuccessActivity.class);
        assertEquals(ShopServer.UNDELIVERED, server.user(MOBILE).orders.get(0).status);
        // Paying by balance takes the 29.80 price off the 500.0 balance: 500.00 − 29.80 = 470.20.
        assertEquals(new BigDecimal("470.20"), server.user(MOBILE).money);
    }

    @Test
    @Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void alipayResultDecidesTheNextScreen() {
        login();
        // Each Alipay status is paired with the toast it should produce and, through next, the
        // screen that should follow. In both cases the pay-now screen finishes.
        String[][] results = {{"9000", "支付成功"}, {"8000", "支付结果确认中"}};
        Class<?>[] next = {PaySuccessActivity.class, Orderparticulars.class};
        for (int i = 0; i < results.length; i++) {
            ShadowPayTask.status = results[i][0];
            NowPayActivity activity = payNow();
            click(activity, R.id.pay_now_zfb_ib);
            click(activity, R.id.pay_now_submit);
            // asSubclass turns the Class<?> into the activity type that follow() accepts.
            follow(next[i].asSubclass(android.app.Activity.class));
            assertEquals(results[i][1], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
        // The status is set back to "9000" because the loop left it at the last status. A recharge
        // of 50 paid this way must reach the recharge success screen.
        ShadowPayTask.status = "9000";
        RechargeActivity recharge = start(RechargeActivity.class);
        type(recharge, R.id.recharge_ed, "50");
        click(recharge, R.id.recharge_type_zfb_ib);
        click(recharge, R.id.recharge_submit);
        follow(RechargeSuccessActivity.class);
    }

    @Test
    public void wechatSignIsTheMd5OfTheParametersAndTheDecodedKey() throws Exception {
        login();
        NowPayActivity activity = payNow();
        ShadowLog.clear();
        click(activity, R.id.pay_now_wx_ib);
        click(activity, R.id.pay_now_submit);
        waitUntil(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
        // Pulls the partner id, prepay id, nonce, timestamp and sign out of the logged request, in
        // that order, as groups 1 to 5.
        Matcher sent = Pattern.compile("partnerId=(\\S+) prepayId=(\\S+) package=Sign=WXPay nonceStr=(\\S+) timeStamp=(\\S+) sign=(\\S+),")
                .matcher(ShadowLog.getLogsForTag("WXAPI").get(0).msg);
        assertTrue(sent.find());
        // The parameters are joined as key=value pairs in alphabetical order, with the key
        // appended last.
        String signed = "appid=YOUR_WECHAT_APP_ID&noncestr=" + sent.group(3) + "&package=Sign=WXPay&partnerid=" + sent.group(1)
                + "&prepayid=" + sent.group(2) + "&timestamp=" + sent.group(4) + "&key=jitu0merchant0api0key0for0signing";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, …) reads the digest as a positive number, and %032X pads it to 32
        // uppercase hex digits, so leading zero bytes still match the sent sign.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), sent.group(5));
    }

    @Test
    public void payNowRefusesBalanceBelowThePrice() {
        login();
        server.user(MOBILE).money = new BigDecimal("20.00");
        NowPayActivity activity = payNow();
        click(activity, R.id.pay_now_ye_ib);
        // With 20.00 against a 29.80 price, the refusal toast appears as soon as the balance
        // method is picked, before any submit.
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
    }
}
