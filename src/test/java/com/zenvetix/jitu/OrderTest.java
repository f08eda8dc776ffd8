/*
 * Tests that walk through order confirmation. confirm() puts goods in the cart on the fake server
 * and opens OrdersAffirmActivity for that cart entry. The delivery, invoice and pay-type helpers
 * then run each child screen, and for delivery and invoice they hand the child's result back by
 * hand. Each test presses pay and then checks the screen that follows and the order that placed()
 * reads from the server: its fields, its status and the user's balance. The controller and affirm
 * fields are only set by confirm(), so every test calls it first.
 */
package com.zenvetix.jitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zenvetix.jitu.Activity.AddressListActivity;
import com.zenvetix.jitu.Activity.DeliverActivity;
import com.zenvetix.jitu.Activity.InvoiceActivity;
import com.zenvetix.jitu.Activity.MainActivity;
import com.zenvetix.jitu.Activity.NowPayActivity;
import com.zenvetix.jitu.Activity.Orderparticulars;
import com.zenvetix.jitu.Activity.OrdersAffirmActivity;
import com.zenvetix.jitu.Activity.PayFailActivity;
import com.zenvetix.jitu.Activity.PaySuccessActivity;
import com.zenvetix.jitu.Activity.PayTypeActivity;
import com.zenvetix.jitu.server.ShopServer;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.view.OrdersAffirmView;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTestCase {
    /**
     * Kept so that back() can run the confirmation through its stop and restart lifecycle.
     */
    private ActivityController<OrdersAffirmActivity> controller;
    private OrdersAffirmActivity affirm;

    /** Puts goods 2 in the cart and opens the order confirmation for it, as checkout does. */
    private void confirm() throws Exception {
        login();
        // Adds two of goods 2 through the server's Cart/add call, so the totals checked later are
        // for quantity 2.
        call("Cart/add", "token", token(), "goodsId", "2", "num", "2", "norms", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersAffirmActivity.class)
                .putExtra("cartid", server.user(MOBILE).cart.get(0).id);
        controller = Robolectric.buildActivity(OrdersAffirmActivity.class, intent).setup();
        affirm = controller.get();
        // Waits for both the consignee and the total to be filled in, because they load separately
        // and some tests read both.
        waitUntil(() -> text(affirm, R.id.order_qr_consignee).length() > 0 && text(affirm, R.id.order_qr_sum).length() > 0);
    }

    /** Comes back to the confirmation from a screen it started. */
    private void back() {
        // Runs the confirmation through pause, stop, restart and resume as if a started screen had
        // closed. Idling the main looper then lets any work posted during the resume finish before
        // the next check.
        controller.pause().stop().restart().resume();
        shadowOf(affirm.getMainLooper()).idle();
    }

    private String right(int id) {
        // OrdersAffirmView rows show their current choice in mTextView2, the right-hand text.
        return ((OrdersAffirmView) affirm.findViewById(id)).mTextView2.getText().toString();
    }

    private void deliver(boolean pickup) {
        click(affirm, R.id.order_qr_psfs);
        // The request intent is taken from what the confirmation launched, so the child sees
        // exactly the extras it was given.
        Intent request = nextStarted();
        DeliverActivity deliver = start(DeliverActivity.class, request);
        ListView stores = deliver.findViewById(R.id.deliver_lv);
        // The two stores load asynchronously, so the list is waited on before any click.
        waitUntil(() -> stores.getAdapter().getCount() == 2);
        if (pickup) {
            click(deliver, R.id.deliver_invite);
            clickItem(stores, 1);
            // The pickup path chooses pickup, the store at position 1 and the third time slot.
            // Without it the submit returns the default delivery.
            pick(deliver, R.id.deliver_time, 2);
        }
        click(deliver, R.id.deliver_sumbit);
        // Activities built separately in Robolectric do not pass results to each other, so the
        // child's result code and intent are delivered by hand to the confirmation's
        // onActivityResult.
        shadowOf(affirm).receiveResult(request, shadowOf(deliver).getResultCode(), shadowOf(deliver).getResultIntent());
    }

    private void invoice(String title) {
        click(affirm, R.id.order_qr_fpxx);
        Intent request = nextStarted();
        InvoiceActivity invoice = start(InvoiceActivity.class, request);
        // A null title means choosing no invoice through the cancel button. A title is typed and
        // confirmed, and the test then waits for the invoice screen to finish, so its result is
        // set before it is delivered.
        if (title == null) {
            click(invoice, R.id.invoice_cancel);
        } else {
            type(invoice, R.id.invoice_name, title);
            click(invoice, R.id.invoice_confirm);
            waitUntil(invoice::isFinishing);
        }
        shadowOf(affirm).receiveResult(request, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
    }

    private void payType(int button) {
        click(affirm, R.id.order_qr_zffs);
        PayTypeActivity payType = follow(PayTypeActivity.class);
        click(payType, button);
        click(payType, R.id.pay_type_submit);
        // The pay type has no result delivered by hand. The confirmation picks it up when it
        // resumes through back().
        back();
    }

    private ShopServer.Order placed() {
        ShopServer.User user = server.user(MOBILE);
        // The newest order of the user is the one the confirmation just placed.
        return user.orders.get(user.orders.size() - 1);
    }

    @Test
    public void confirmationChecksChoicesAndPlacesTheOrder() throws Exception {
        confirm();
        // The total and the amount to pay both cover two units of the goods.
        assertEquals("￥59.60", text(affirm, R.id.order_qr_sum));
        assertEquals("￥59.60", text(affirm, R.id.order_payprice));
        assertEquals("张三", text(affirm, R.id.order_qr_consignee));
        assertEquals(1, ((ListView) affirm.findViewById(R.id.ordeinfo_lv)).getAdapter().getCount());

        click(affirm, R.id.order_qr_address_rl);
        AddressListActivity addresses = follow(AddressListActivity.class);
        ListView list = addresses.findViewById(R.id.lv_addresslist);
        // Two addresses load, and picking the second closes the list at once. The new consignee
        // shows up only after the confirmation resumes.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        clickItem(list, 1);
        assertTrue(addresses.isFinishing());
        back();
        waitUntil(() -> text(affirm, R.id.order_qr_consignee).equals("李四"));

        click(affirm, R.id.order_qr_paynow);
        // Pay is refused in a fixed order: delivery first, then invoice, then pay type. Each toast
        // is checked just before that choice is made.
        assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());
        deliver(true);
        assertEquals("门店自提", right(R.id.order_qr_psfs));
        assertEquals("积土南山店", text(affirm, R.id.order_deliver_name));
        click(affirm, R.id.order_qr_paynow);
        assertEquals("请写发票信息", ShadowToast.getTextOfLatestToast());
        invoice("张三个人");
        assertEquals("张三个人", right(R.id.order_qr_fpxx));
        click(affirm, R.id.order_qr_paynow);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        payType(R.id.pay_type_ye_ib);
        assertEquals("余额支付", right(R.id.order_qr_zffs));
        type(affirm, R.id.order_qr_message, "请尽快发货");

        click(affirm, R.id.order_qr_paynow);
        follow(PaySuccessActivity.class);
        ShopServer.Order order = placed();
        // Pickup is stored as shipping type "0", along with the chosen store and the time shown on
        // screen. The invoice title, the message, the second address and the balance pay type
        // reach the order too.
        assertEquals("0", order.shippingType);
        assertEquals("积土南山店", order.store.get("name"));
        assertEquals(text(affirm, R.id.order_deliver_time), order.storesTime);
        assertEquals("张三个人", order.invoicePayee);
        assertEquals("请尽快发货", order.postscript);
        assertEquals("李四", order.address.name);
        assertEquals("ACCOUNT", order.payType);
        // Placing the order empties the cart.
        assertTrue(server.user(MOBILE).cart.isEmpty());
    }

    @Test
    public void backingOutOfDeliveryOrInvoiceKeepsTheConfirmation() throws Exception {
        confirm();
        click(affirm, R.id.order_qr_psfs);
        Intent request = nextStarted();
        DeliverActivity deliver = start(DeliverActivity.class, request);
        deliver.onBackPressed();
        // Each back press still sends whatever result the child set. The test then checks that pay
        // is still refused for missing delivery.
        shadowOf(affirm).receiveResult(request, shadowOf(deliver).getResultCode(), shadowOf(deliver).getResultIntent());
        click(affirm, R.id.order_qr_fpxx);
        request = nextStarted();
        InvoiceActivity invoice = start(InvoiceActivity.class, request);
        invoice.onBackPressed();
        shadowOf(affirm).receiveResult(request, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        click(affirm, R.id.order_qr_paynow);
        assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deliverySubmittedBeforeTheStoresLoadStillAnswers() throws Exception {
        confirm();
        click(affirm, R.id.order_qr_psfs);
        Intent request = nextStarted();
        // Only create() runs, so the store list has not loaded when submit is pressed. The result
        // must still pick home delivery.
        DeliverActivity deliver = Robolectric.buildActivity(DeliverActivity.class, request).create().get();
        click(deliver, R.id.deliver_sumbit);
        shadowOf(affirm).receiveResult(request, shadowOf(deliver).getResultCode(), shadowOf(deliver).getResultIntent());
        assertEquals("送货上门", right(R.id.order_qr_psfs));
    }

    @Test
    public void refusedBalancePaymentShowsWhyAndStays() throws Exception {
        confirm();
        deliver(false);
        invoice(null);
        payType(R.id.pay_type_ye_ib);
        // The balance is lowered only after the choices are made. The order has already been
        // placed by the time pay is refused, so it exists and stays unpaid, and no screen opens.
        server.user(MOBILE).money = new BigDecimal("1.00");
        click(affirm, R.id.order_qr_paynow);
        waitForToast("余额不足");
        assertNull(nextStarted());
        assertEquals(ShopServer.UNPAID, placed().status);
    }

    @Test
    public void balancePaymentPaysAndShowsTheAddress() throws Exception {
        // A position left from an address since deleted falls back to the first address.
        PreferenceUtils.setInt(null, "arposition", 5);
        confirm();
        deliver(false);
        invoice(null);
        // Cancelling the invoice screen shows the no-invoice text on the row.
        assertEquals("不开发票", right(R.id.order_qr_fpxx));
        payType(R.id.pay_type_ye_ib);
        click(affirm, R.id.order_qr_paynow);
        PaySuccessActivity success = follow(PaySuccessActivity.class);
        assertEquals(ShopServer.UNDELIVERED, placed().status);
        // The balance drops by the 59.60 total: 500.00 − 59.60 = 440.40.
        assertEquals(new BigDecimal("440.40"), server.user(MOBILE).money);
        waitUntil(() -> text(success, R.id.pay_success_consignee).equals("张三"));
        assertEquals("体育西路1号", text(success, R.id.pay_success_ar));

        // Both buttons on the success screen lead on: one to the order details, the other back to
        // the main activity.
        click(success, R.id.pay_sc_look);
        follow(Orderparticulars.class);
        click(success, R.id.pay_sc_backhome);
        follow(MainActivity.class);
    }

    @Test
    public void alipayStandInLeavesTheOrderUnpaid() throws Exception {
        confirm();
        deliver(false);
        invoice(null);
        payType(R.id.pay_type_zfb_ib);
        click(affirm, R.id.order_qr_paynow);
        // With Alipay chosen the pay-fail screen follows and the order stays unpaid. Paying again
        // from there opens the pay-now screen.
        PayFailActivity fail = follow(PayFailActivity.class);
        assertEquals(ShopServer.UNPAID, placed().status);
        click(fail, R.id.pay_fail_again);
        follow(NowPayActivity.class);
    }

    @Test
    public void wechatPayHandsASignedRequestToTheStandIn() throws Exception {
        confirm();
        deliver(false);
        invoice(null);
        payType(R.id.pay_type_wx_ib);
        // Logs are cleared so the first WXAPI entry is the request sent for this order.
        ShadowLog.clear();
        click(affirm, R.id.order_qr_paynow);
        waitUntil(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
        String sent = ShadowLog.getLogsForTag("WXAPI").get(0).msg;
        // The logged request must carry the app id, partner id, a prepay id starting with wx and a
        // 32-digit uppercase hex signature. Nothing reports back a payment, so the order stays
        // unpaid.
        assertTrue(sent, sent.matches("sendReq appId=YOUR_WECHAT_APP_ID partnerId=1230000109 prepayId=wx\\w+ .* sign=[0-9A-F]{32}, .*"));
        assertEquals(ShopServer.UNPAID, placed().status);
    }
}
