/*
 * Tests browsing goods: the goods list with its sort buttons and pull-up paging, filtering by
 * category and keyword, and search with history. It also covers the details screen's norms, price,
 * attributes and quantity stepper, adding to the cart with or without login, missing goods, and
 * favourites. List tests open GoodsListActivity with one extra, "feat", "cat_id" or "key", and
 * read names from the adapter's GoodsListBean.DataEntity items. Details tests open
 * GoodsDetailsActivity with "goodid" and wait for the name text before touching anything else.
 * Server-side effects are checked on the logged-in user's cart and collects.
 */
package com.zenvetix.jitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zenvetix.jitu.Activity.CollectListActivity;
import com.zenvetix.jitu.Activity.GoodsDetailsActivity;
import com.zenvetix.jitu.Activity.GoodsListActivity;
import com.zenvetix.jitu.Activity.LoginActivity;
import com.zenvetix.jitu.Activity.MainActivity;
import com.zenvetix.jitu.Activity.SearcheActivity;
import com.zenvetix.jitu.bean.GoodsListBean;
import com.zenvetix.jitu.fragment.CartFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsTest extends AppTestCase {

    /**
     * Waits only until the list view can be found; each test asserts or waits on the row count
     * itself.
     */
    private static GoodsListActivity list(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra(extra, value);
        GoodsListActivity activity = start(GoodsListActivity.class, intent);
        waitUntil(() -> rows(activity) != null);
        return activity;
    }

    /**
     * Looked up by id on every call because sorting puts a different ListView in place, so a
     * reference kept from before a sort goes stale.
     */
    private static ListView rows(GoodsListActivity activity) {
        return activity.findViewById(R.id.goods_list_listview);
    }

    private static String name(ListView list, int position) {
        return ((GoodsListBean.DataEntity) list.getAdapter().getItem(position)).getName();
    }

    /**
     * The first page holds 10 rows; one pull-up appends the last 2 for 12, and a further pull-up
     * only shows the last-page toast.
     */
    @Test
    public void goodsListSortsLoadsMoreAndOpensDetails() {
        GoodsListActivity activity = list("feat", "1");
        ListView list = rows(activity);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("抽纸 24包", name(list, 0));

        pullUp(activity, rows(activity));
        waitUntil(() -> rows(activity).getAdapter().getCount() == 12);
        pullUp(activity, rows(activity));
        waitForToast("已经是最后一页了");

        // The price sort puts "泰国香米 10kg" first and disables its own button; the date sort puts
        // "湿巾 10包" first, and its second row opens goods "9".
        click(activity, R.id.goods_list_price);
        // Requiring a ListView instance other than the paged one shows that the sort rebuilt the
        // list rather than reordering the old rows.
        waitUntil(() -> rows(activity) != null && rows(activity) != list && rows(activity).getAdapter().getCount() > 0);
        assertEquals("泰国香米 10kg", name(rows(activity), 0));
        assertFalse(activity.findViewById(R.id.goods_list_price).isEnabled());
        click(activity, R.id.goods_list_winsdate);
        waitUntil(() -> rows(activity) != null && rows(activity).getAdapter().getCount() > 0
                && name(rows(activity), 0).equals("湿巾 10包"));

        clickItem(rows(activity), 1);
        assertEquals("9", follow(GoodsDetailsActivity.class).getIntent().getStringExtra("goodid"));
    }

    /**
     * Category "11" holds 3 goods, and keyword "米" matches 2, with "五常大米 5kg" first.
     */
    @Test
    public void goodsListFiltersByCategoryAndKeyword() {
        assertEquals(3, rows(list("cat_id", "11")).getAdapter().getCount());
        ListView rice = rows(list("key", "米"));
        assertEquals(2, rice.getAdapter().getCount());
        assertEquals("五常大米 5kg", name(rice, 0));
    }

    /**
     * Submitting the query opens the list with "key" and records it; tapping the single history
     * row opens the list with the same key.
     */
    @Test
    public void searchOpensTheListAndKeepsHistory() {
        SearcheActivity search = start(SearcheActivity.class);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("大米", true);
        assertEquals("大米", follow(GoodsListActivity.class).getIntent().getStringExtra("key"));
        ListView history = search.findViewById(R.id.search_lv);
        assertEquals(1, history.getAdapter().getCount());
        clickItem(history, 0);
        assertEquals("大米", follow(GoodsListActivity.class).getIntent().getStringExtra("key"));
    }

    /**
     * A non-empty name shows the goods reply has arrived; an id the server lacks would time out
     * here, which is why the missing-goods test waits for its toast instead.
     */
    private static GoodsDetailsActivity details(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goodid", id);
        GoodsDetailsActivity activity = start(GoodsDetailsActivity.class, intent);
        waitUntil(() -> text(activity, R.id.details_goods_name).length() > 0);
        return activity;
    }

    /** Taps a norm value in the norms list: group row, then value. */
    private static void chooseNorm(GoodsDetailsActivity activity, int group, int value) {
        // Waits until each norm group has a laid-out row before reaching into that row's flow of
        // value views, where value is the child index to tap.
        ListView norms = activity.findViewById(R.id.agd_lv);
        waitUntil(() -> norms.getChildCount() == norms.getAdapter().getCount());
        ViewGroup flow = norms.getChildAt(group).findViewById(R.id.list_flow);
        assertTrue(flow.getChildAt(value).performClick());
    }

    /**
     * Goods 1 shows 39.90 with market price 49.90; the parameter icon swaps the web content for a
     * two-row attribute list, and the details icon swaps back.
     */
    @Test
    public void detailsShowTheGoodsNormsPriceAndQuantity() {
        GoodsDetailsActivity activity = details("1");
        assertEquals("赣南脐橙", text(activity, R.id.details_goods_name));
        assertEquals("39.90", text(activity, R.id.goods_details_vip_price));
        assertEquals("49.90", text(activity, R.id.goods_details_market_price));
        WebView content = activity.findViewById(R.id.goods_details_content_wv);
        // The description is loaded as data with a base URL, so its text is read from the shadow
        // WebView's last such load.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("果肉饱满"));

        click(activity, R.id.parameter_iv);
        ListView attrs = activity.findViewById(R.id.goods_details_lv);
        assertEquals(View.VISIBLE, attrs.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(2, attrs.getAdapter().getCount());
        waitUntil(() -> attrs.getChildCount() == 2);
        assertEquals("产地", text(attrs.getChildAt(0), R.id.lv_gd_name));
        click(activity, R.id.details_iv);
        assertEquals(View.VISIBLE, content.getVisibility());

        // Choosing the second value in both groups gives 75.90 and marks "礼盒" selected. The
        // stepper goes 1, 2, 1, and a further decrease stays at 1 with a toast asking for a number
        // greater than 1.
        chooseNorm(activity, 0, 1);
        chooseNorm(activity, 1, 1);
        assertEquals("75.90", text(activity, R.id.goods_details_vip_price));
        ListView norms = activity.findViewById(R.id.agd_lv);
        assertEquals("包装", text(norms.getChildAt(1), R.id.norms_name));
        ViewGroup packing = norms.getChildAt(1).findViewById(R.id.list_flow);
        assertEquals(2, ((ViewGroup) norms.getChildAt(0).findViewById(R.id.list_flow)).getChildCount());
        assertEquals(2, packing.getChildCount());
        assertEquals("礼盒", ((TextView) packing.getChildAt(1)).getText().toString());
        assertTrue(packing.getChildAt(1).isSelected());

        click(activity, R.id.goods_details_addbt);
        assertEquals("2", text(activity, R.id.goods_details_edt));
        click(activity, R.id.goods_details_subbt);
        click(activity, R.id.goods_details_subbt);
        assertEquals("1", text(activity, R.id.goods_details_edt));
        assertEquals("请输入一个大于1的数字", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Goods "99" is unknown to the server, so the screen shows "无法获取数据" and both the add and buy
     * taps leave the cart empty.
     */
    @Test
    public void missingGoodsSaysSoAndCannotBeBought() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goodid", "99");
        GoodsDetailsActivity activity = start(GoodsDetailsActivity.class, intent);
        waitForToast("无法获取数据");
        click(activity, R.id.goods_details_addcar);
        click(activity, R.id.goods_details_buy);
        assertTrue(server.user(MOBILE).cart.isEmpty());
    }

    /**
     * An add made before any choice stores norms "7_12". The choices then move the shown price
     * through 39.90, 45.90 and 75.90, and the second add stores "8_13" at 75.90.
     */
    @Test
    public void chosenNormsGoToTheCartWithTheirPrice() {
        login();
        GoodsDetailsActivity activity = details("1");
        click(activity, R.id.goods_details_addcar);
        waitForToast("加入购物车成功");
        chooseNorm(activity, 1, 1);
        assertEquals("39.90", text(activity, R.id.goods_details_vip_price));
        chooseNorm(activity, 0, 0);
        assertEquals("45.90", text(activity, R.id.goods_details_vip_price));
        chooseNorm(activity, 0, 1);
        assertEquals("75.90", text(activity, R.id.goods_details_vip_price));
        click(activity, R.id.goods_details_addcar);
        waitUntil(() -> server.user(MOBILE).cart.size() == 2);
        assertEquals("7_12", server.user(MOBILE).cart.get(0).norms);
        assertEquals("8_13", server.user(MOBILE).cart.get(1).norms);
        assertEquals("75.90", server.user(MOBILE).cart.get(1).price.toPlainString());
    }

    /**
     * Collecting goods 3 switches on, then off, with the server's collects following. Two ids
     * added directly to the server then fill the favourites list, where row 1 opens goods "4" and
     * deleting row 0 removes "2".
     */
    @Test
    public void favouritesAreCollectedListedAndRemoved() {
        login();
        GoodsDetailsActivity activity = details("3");
        click(activity, R.id.details_goods_collect_ll);
        waitForToast("收藏成功");
        assertTrue(server.user(MOBILE).collects.contains("3"));
        click(activity, R.id.details_goods_collect_ll);
        waitForToast("取消收藏");
        assertFalse(server.user(MOBILE).collects.contains("3"));

        server.user(MOBILE).collects.add("2");
        server.user(MOBILE).collects.add("4");
        CollectListActivity favourites = start(CollectListActivity.class);
        waitUntil(() -> favourites.findViewById(R.id.lv_show_list) != null);
        ListView list = favourites.findViewById(R.id.lv_show_list);
        assertEquals(2, list.getAdapter().getCount());
        clickItem(list, 1);
        assertEquals("4", follow(GoodsDetailsActivity.class).getIntent().getStringExtra("goodid"));

        // The row view is built straight from the adapter rather than taken from the list's
        // children, and its delete icon is tapped there.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_collect_rubbish).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("删除成功");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertFalse(server.user(MOBILE).collects.contains("2"));
    }

    /**
     * A guest tapping add gets the login toast and is sent to LoginActivity. After login, adding 3
     * sets the cart badge and the server row to 3, and the cart icon opens MainActivity showing
     * CartFragment.
     */
    @Test
    public void addToCartAsksForLoginThenCountsTheCart() {
        GoodsDetailsActivity guest = details("2");
        click(guest, R.id.goods_details_addcar);
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        follow(LoginActivity.class);

        login();
        GoodsDetailsActivity activity = details("2");
        type(activity, R.id.goods_details_edt, "3");
        click(activity, R.id.goods_details_addcar);
        waitForToast("加入购物车成功");
        waitUntil(() -> text(activity, R.id.goods_details_carnum_tv).equals("3"));
        assertEquals(3, server.user(MOBILE).cart.get(0).number);

        click(activity, R.id.goods_details_carnum_iv);
        MainActivity main = follow(MainActivity.class);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.home_content);
        assertTrue(shown instanceof CartFragment);
    }
}
