/*
 * Tests the cart tab of MainActivity, opened with the "iscart" extra, against the server
 * replacement. It covers totals that follow checked rows and quantities, select-all, deletion,
 * checkout, a comma-decimal locale, the empty-cart link home, and buy-now from goods details.
 * Goods reach the cart by posting "Cart/add" straight to the server with the login token, so the
 * cart screen loads them when it starts. Quantity and delete changes are sent to the server
 * asynchronously, so tests poll the server's cart rows with waitUntil rather than asserting at
 * once.
 */
package com.zenvetix.jitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvetix.jitu.Activity.GoodsDetailsActivity;
import com.zenvetix.jitu.Activity.MainActivity;
import com.zenvetix.jitu.Activity.OrdersAffirmActivity;
import com.zenvetix.jitu.fragment.HomeFragment;
import com.zenvetix.jitu.server.ShopServer;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class CartTest extends AppTestCase {

    /**
     * Waits until the total view exists and shows something other than "¥0.0", taken as the sign
     * that the loaded rows have been counted; a cart whose total stays zero would make this time
     * out.
     */
    private static MainActivity cart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("iscart", true);
        MainActivity main = start(MainActivity.class, intent);
        waitUntil(() -> main.findViewById(R.id.tv_sum_money) != null && !text(main, R.id.tv_sum_money).equals("¥0.0"));
        return main;
    }

    /**
     * Waits until every adapter row has a laid-out child, and fetches the row again on each call
     * rather than keeping an earlier view.
     */
    private static View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.ll_cart);
        waitUntil(() -> list.getChildCount() == list.getAdapter().getCount());
        return list.getChildAt(position);
    }

    /**
     * Goods 2 ×1 and goods 4 ×2 total 54.8. Unchecking row 0 leaves 25.0, so row 0 costs 29.8 and
     * row 1 costs 12.5 each. One more of row 1 therefore makes 67.3, and one fewer returns to
     * 54.8.
     */
    @Test
    public void cartRowsChangeTheTotalAndCheckOut() throws Exception {
        login();
        call("Cart/add", "token", token(), "goodsId", "2", "num", "1", "norms", "");
        call("Cart/add", "token", token(), "goodsId", "4", "num", "2", "norms", "");
        MainActivity main = cart();
        assertEquals(2, ((ListView) main.findViewById(R.id.ll_cart)).getAdapter().getCount());
        assertEquals("¥54.8", text(main, R.id.tv_sum_money));

        row(main, 0).findViewById(R.id.btn_cartcheck).performClick();
        assertEquals("¥25.0", text(main, R.id.tv_sum_money));
        row(main, 0).findViewById(R.id.btn_cartcheck).performClick();
        assertEquals("¥54.8", text(main, R.id.tv_sum_money));

        row(main, 1).findViewById(R.id.tv_add_number).performClick();
        assertEquals("3", text(row(main, 1), R.id.et_goodsnumber));
        assertEquals("¥67.3", text(main, R.id.tv_sum_money));
        ShopServer.CartRow saved = server.user(MOBILE).cart.get(1);
        // The screen count changes at once, but the server's number only changes once the request
        // returns, hence the wait.
        waitUntil(() -> saved.number == 3);
        row(main, 1).findViewById(R.id.tv_decrease_number).performClick();
        assertEquals("¥54.8", text(main, R.id.tv_sum_money));
        waitUntil(() -> saved.number == 2);

        // bottoml toggles select-all: the first tap clears every check and the second checks all
        // again.
        click(main, R.id.bottoml);
        assertEquals("¥0.0", text(main, R.id.tv_sum_money));
        click(main, R.id.bottoml);
        assertEquals("¥54.8", text(main, R.id.tv_sum_money));

        // Deleting row 0 leaves the 25.0 row; the server, the total and the list are each awaited,
        // since each updates on its own.
        row(main, 0).findViewById(R.id.iv_collect_rubbish).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> server.user(MOBILE).cart.size() == 1);
        waitUntil(() -> text(main, R.id.tv_sum_money).equals("¥25.0"));
        waitUntil(() -> ((ListView) main.findViewById(R.id.ll_cart)).getAdapter().getCount() == 1);

        // Checkout passes the remaining row's id as "cartid"; a second tap starts another confirm
        // screen with the same id.
        click(main, R.id.tv_acount);
        OrdersAffirmActivity affirm = follow(OrdersAffirmActivity.class);
        waitUntil(() -> text(affirm, R.id.order_qr_sum).equals("￥25.00"));
        assertEquals(1, ((ListView) affirm.findViewById(R.id.ordeinfo_lv)).getAdapter().getCount());
        String cartId = server.user(MOBILE).cart.get(0).id;
        assertEquals(cartId, affirm.getIntent().getStringExtra("cartid"));
        click(main, R.id.tv_acount);
        assertEquals(cartId, nextStarted().getStringExtra("cartid"));
    }

    /** Taps select-all and waits until the cart list it reloads has arrived. */
    private static void selectAll(MainActivity main) {
        // Keeps the adapter's current first item and waits for a different object in its place,
        // showing that the reload has replaced the data; row then waits for the new children.
        ListView list = main.findViewById(R.id.ll_cart);
        Object shown = list.getAdapter().getItem(0);
        click(main, R.id.bottoml);
        waitUntil(() -> list.getAdapter().getItem(0) != shown);
        row(main, 0);
    }

    private static void check(MainActivity main, int position) {
        row(main, position).findViewById(R.id.btn_cartcheck).performClick();
    }

    /**
     * Select-all alternates: from the loaded all-checked state it brings the total to 0.0, and
     * single checks bring back 54.8. Decreasing row 1 to one item gives 42.3, unchecking row 0
     * leaves 12.5, and after deleting row 1 the total is expected to read 29.8.
     */
    @Test
    public void checkStatesAndTheTotalStayTogether() throws Exception {
        login();
        call("Cart/add", "token", token(), "goodsId", "2", "num", "1", "norms", "");
        call("Cart/add", "token", token(), "goodsId", "4", "num", "2", "norms", "");
        MainActivity main = cart();
        selectAll(main);
        assertEquals("¥0.0", text(main, R.id.tv_sum_money));
        check(main, 0);
        check(main, 1);
        assertEquals("¥54.8", text(main, R.id.tv_sum_money));
        click(main, R.id.bottoml);
        assertEquals("¥0.0", text(main, R.id.tv_sum_money));

        selectAll(main);
        assertEquals("¥54.8", text(main, R.id.tv_sum_money));
        row(main, 1).findViewById(R.id.tv_decrease_number).performClick();
        assertEquals("¥42.3", text(main, R.id.tv_sum_money));

        check(main, 0);
        assertEquals("¥12.5", text(main, R.id.tv_sum_money));
        row(main, 1).findViewById(R.id.iv_collect_rubbish).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> server.user(MOBILE).cart.size() == 1);
        waitUntil(() -> text(main, R.id.tv_sum_money).equals("¥29.8"));
    }

    /**
     * Under Locale.GERMANY the total is still expected as "¥25.0" with a point. Adding from an
     * emptied quantity field shows "2", and decreasing from an emptied field sends quantity 1 to
     * the server.
     */
    @Test
    public void commaLocaleAndAnEmptiedQuantityKeepTheCartWorking() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            login();
            call("Cart/add", "token", token(), "goodsId", "4", "num", "2", "norms", "");
            MainActivity main = cart();
            assertEquals("¥25.0", text(main, R.id.tv_sum_money));
            EditText number = row(main, 0).findViewById(R.id.et_goodsnumber);
            number.setText("");
            row(main, 0).findViewById(R.id.tv_add_number).performClick();
            assertEquals("2", number.getText().toString());
            number.setText("");
            check(main, 0);
            row(main, 0).findViewById(R.id.tv_decrease_number).performClick();
            waitUntil(() -> server.user(MOBILE).cart.get(0).number == 1);
        } finally {
            // Locale.setDefault is JVM-wide, so restoring it in finally stops a failure here from
            // changing number formats in later tests.
            Locale.setDefault(locale);
        }
    }

    /**
     * With nothing in the cart, the empty-cart view is shown and its button swaps home_content to
     * HomeFragment; the first wait covers the cart load before that view can be found.
     */
    @Test
    public void emptyCartLeadsHome() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("iscart", true);
        MainActivity main = start(MainActivity.class, intent);
        waitUntil(() -> main.findViewById(R.id.empty_cart) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_cart).getVisibility());
        click(main, R.id.qianggou_btn);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof HomeFragment);
    }

    /**
     * Buy-now on goods 6 with quantity 2 gives "￥178.00", closes the details screen, and stores a
     * cart row flagged buyNow whose id is the "cartid" passed on; the confirm list holds only that
     * item.
     */
    @Test
    public void buyNowConfirmsJustThatItem() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goodid", "6");
        GoodsDetailsActivity details = start(GoodsDetailsActivity.class, intent);
        waitUntil(() -> text(details, R.id.details_goods_name).length() > 0);
        type(details, R.id.goods_details_edt, "2");
        click(details, R.id.goods_details_buy);
        waitUntil(details::isFinishing);
        OrdersAffirmActivity affirm = follow(OrdersAffirmActivity.class);
        waitUntil(() -> text(affirm, R.id.order_qr_sum).length() > 0);
        assertEquals("￥178.00", text(affirm, R.id.order_qr_sum));
        ShopServer.CartRow row = server.user(MOBILE).cart.get(0);
        assertTrue(row.buyNow);
        assertEquals(row.id, affirm.getIntent().getStringExtra("cartid"));
        ListView goods = affirm.findViewById(R.id.ordeinfo_lv);
        assertEquals(1, goods.getAdapter().getCount());
    }
}
