/*
 * Drives the refund screens under Robolectric against the in-memory shop server and checks both
 * what the screens show and what the server state becomes. Each test logs in first. The helpers
 * read goods from the logged-in user's fourth order straight out of the server objects.
 * returnGoods opens the return screen on the first of those goods and waits until it has loaded.
 */
package com.zenvetix.jitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvetix.jitu.Activity.CheckRefundActivity;
import com.zenvetix.jitu.Activity.RefundinfoActivity;
import com.zenvetix.jitu.Activity.ReturnGoodsActivity;
import com.zenvetix.jitu.server.ShopServer;
import com.zenvetix.jitu.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RefundTest extends AppTestCase {

    /**
     * Reads the server's live objects, so values read after a request show what that request
     * changed; index 3 is the user's fourth order.
     */
    private ShopServer.OrderGoods finishedGoods(int item) {
        return server.user(MOBILE).orders.get(3).goods.get(item);
    }

    private ReturnGoodsActivity returnGoods() {
        // Written before the activity starts so that the screen opens on the first item of that
        // order.
        PreferenceUtils.setString(null, "recId", finishedGoods(0).recId);
        ReturnGoodsActivity activity = start(ReturnGoodsActivity.class);
        // The goods details arrive asynchronously; an empty name means they are not loaded yet.
        waitUntil(() -> text(activity, R.id.arg_goods_name).length() > 0);
        return activity;
    }

    @Test
    public void returnGoodsSubmitsARefund() {
        login();
        ReturnGoodsActivity activity = returnGoods();
        assertEquals("赣南脐橙", text(activity, R.id.arg_goods_name));
        assertEquals("x2", text(activity, R.id.arg_goods_number));
        assertEquals("￥ 45.90", text(activity, R.id.arg_goods_price));
        type(activity, R.id.et_return_nums, "1");
        pick(activity, R.id.tv_reason_return, 1);
        assertEquals("商品质量问题", text(activity, R.id.tv_reason_return));
        click(activity, R.id.btn_submit_return);
        // Submitting starts RefundinfoActivity, and the success toast is awaited only after
        // following it.
        follow(RefundinfoActivity.class);
        waitForToast("请求退款成功");
        ShopServer.Refund refund = finishedGoods(0).refunds.get(0);
        assertEquals(1, refund.number);
        // The refund keeps "2", sent for the second choice in the list, and not the label shown on
        // screen.
        assertEquals("2", refund.reason);
        assertTrue(finishedGoods(0).refunding);

        // Only one is left to return: the server refuses a second request for two.
        type(activity, R.id.et_return_nums, "2");
        click(activity, R.id.btn_submit_return);
        waitForToast("退货数量或原因有误");
        // A refused request must not start another screen.
        assertEquals(null, nextStarted());
        assertEquals(1, finishedGoods(0).refunds.size());
    }

    @Test
    public void returnGoodsChecksNumberAndReason() {
        login();
        ReturnGoodsActivity activity = returnGoods();
        // Each submit fails on the first broken rule in turn: an empty number, then 3 against the
        // 2 bought, then a valid 2 with no reason chosen.
        type(activity, R.id.et_return_nums, "");
        click(activity, R.id.btn_submit_return);
        assertEquals("请输入退货数量", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_return_nums, "3");
        click(activity, R.id.btn_submit_return);
        assertEquals("退货数量超过了购买数量", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_return_nums, "2");
        click(activity, R.id.btn_submit_return);
        assertEquals("请选择退货理由", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
        // None of these submits creates a refund on the server.
        assertTrue(finishedGoods(0).refunds.isEmpty());
    }

    @Test
    public void refundsAreListedCancelledAndOpened() {
        login();
        RefundinfoActivity activity = start(RefundinfoActivity.class);
        ListView list = activity.findViewById(R.id.lv_refound_goods);
        // The adapter is set once the list loads; exactly one row is expected, the refund already
        // on the third goods of that order.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("抽纸 24包", text(row, R.id.tv_refund_name));
        assertEquals("待审核", text(row, R.id.tv_refund_status));
        assertEquals("¥35.90", text(row, R.id.tv_refund_num));

        row.findViewById(R.id.tv_cancel_refund).performClick();
        waitForToast("取消退款成功");
        waitUntil(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_refund_status).equals("已取消"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.rl_cancel).getVisibility());
        // 6 is the cancelled code, shown as "已取消" in the list and as "取消退款" on the detail screen.
        assertEquals(6, finishedGoods(2).refunds.get(0).status);

        clickItem(list, 0);
        Intent intent = nextStarted();
        // Robolectric only records the started intent, so the test checks its "refundId" extra and
        // then starts CheckRefundActivity itself with it.
        assertEquals(finishedGoods(2).refunds.get(0).id, intent.getStringExtra("refundId"));
        CheckRefundActivity check = start(CheckRefundActivity.class, intent);
        waitUntil(() -> text(check, R.id.tv_refundinfo_status).length() > 0);
        assertEquals("取消退款", text(check, R.id.tv_refundinfo_status));
        assertEquals("买家取消了退款申请", text(check, R.id.tv_refundinfo_statusc1));
        // After the cancel the refund has two actions, submit and cancel, so only the second
        // timeline line shows.
        assertEquals(View.VISIBLE, check.findViewById(R.id.line2).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.line3).getVisibility());
    }

    @Test
    public void checkRefundNamesEveryStatusCodeAndShowsTheTimeline() {
        login();
        ShopServer.Refund refund = finishedGoods(2).refunds.get(0);
        // Indexed by code + 1, so code -1 gives labels[0] and code 6 gives labels[7] "取消退款"; codes
        // 1 and 5 share "待退款".
        String[] labels = {"审核未通过", "待审核", "待退款", "退款中", "已退款", "退款失败", "待退款", "取消退款"};
        for (int code = -1; code <= 6; code++) {
            // The status is set directly on the server's refund, and a new screen is started each
            // pass so that it loads the new value.
            refund.status = code;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckRefundActivity.class).putExtra("refundId", refund.id);
            CheckRefundActivity check = start(CheckRefundActivity.class, intent);
            waitUntil(() -> text(check, R.id.tv_refundinfo_status).length() > 0);
            assertEquals(labels[code + 1], text(check, R.id.tv_refundinfo_status));
            assertEquals(View.GONE, check.findViewById(R.id.line2).getVisibility());
        }
        // Two more copies of the first action make three, which shows both the second and the
        // third timeline lines.
        refund.actions.add(refund.actions.get(0));
        refund.actions.add(refund.actions.get(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckRefundActivity.class).putExtra("refundId", refund.id);
        CheckRefundActivity check = start(CheckRefundActivity.class, intent);
        waitUntil(() -> text(check, R.id.tv_refundinfo_statusc3).length() > 0);
        assertEquals(View.VISIBLE, check.findViewById(R.id.line2).getVisibility());
        assertEquals(View.VISIBLE, check.findViewById(R.id.line3).getVisibility());
    }
}
