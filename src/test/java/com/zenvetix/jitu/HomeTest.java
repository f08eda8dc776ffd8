/*
 * Robolectric tests for the main screen, run against the fake shop server that AppTestCase
 * provides. They check that the four bottom tabs swap the fragment in the home_content container
 * and keep the chosen tab after the activity restarts. They also check that home-page items open
 * the right screen with the right extras, that the gift entry needs a login, and that the classify
 * tab's category list replaces its child grid. The helpers shown() and tab() read the current
 * fragment and press a tab button.
 */
package com.zenvetix.jitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zenvetix.jitu.Activity.GoodsDetailsActivity;
import com.zenvetix.jitu.Activity.GoodsListActivity;
import com.zenvetix.jitu.Activity.MainActivity;
import com.zenvetix.jitu.Activity.RechargeActivity;
import com.zenvetix.jitu.Activity.SearcheActivity;
import com.zenvetix.jitu.fragment.CartFragment;
import com.zenvetix.jitu.fragment.ClassifyFragment;
import com.zenvetix.jitu.fragment.HomeFragment;
import com.zenvetix.jitu.fragment.MyFragment;
import com.zenvetix.jitu.fragment.TypeChildFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestCase {

    /**
     * Returns whatever fragment currently fills the home_content container, so a check sees the
     * tab's actual content rather than which radio button is checked.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    /**
     * Presses the tab by clicking its RadioButton, which fires the activity's own click handling
     * just as a user tap would.
     */
    private static void tab(MainActivity main, int id) {
        ((RadioButton) main.findViewById(id)).performClick();
    }

    @Test
    public void startShowsHomeAndTheTabsSwitch() {
        // setup() runs create, start and resume, so the activity starts on its default tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(((RadioButton) main.findViewById(R.id.content_rb_home)).isChecked());
        assertTrue(shown(main) instanceof HomeFragment);

        tab(main, R.id.content_rb_classify);
        // The fragment swap is checked with waitUntil instead of right after the click, so the
        // check does not depend on the swap happening synchronously.
        waitUntil(() -> shown(main) instanceof ClassifyFragment);
        // Coming back from another screen keeps the tab.
        controller.pause().stop().restart().resume();
        waitUntil(() -> true);
        // After a stop and restart the same activity instance must still show the classify
        // fragment and have the classify button checked, instead of dropping back to home.
        assertTrue(shown(main) instanceof ClassifyFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.content_rb_classify)).isChecked());
        tab(main, R.id.content_rb_cart);
        waitUntil(() -> shown(main) instanceof CartFragment);
        tab(main, R.id.content_rb_my);
        waitUntil(() -> shown(main) instanceof MyFragment);
        tab(main, R.id.content_rb_home);
        waitUntil(() -> shown(main) instanceof HomeFragment);
    }

    /**
     * Starts the main activity and waits until home_ll holds three children, which marks the home
     * page as filled from the server before any of its lists are read.
     */
    private static MainActivity home() {
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> main.findViewById(R.id.home_ll) != null
                && ((LinearLayout) main.findViewById(R.id.home_ll)).getChildCount() == 3);
        return main;
    }

    @Test
    public void homeShowsTheServersPagesAndLeadsOn() {
        MainActivity main = home();
        // Three pages in the picture pager, three featured items and three recommended goods are
        // the counts the fake server supplies.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pic_vp)).getAdapter().getCount());
        GridView feats = main.findViewById(R.id.booth_gv);
        assertEquals(3, feats.getAdapter().getCount());
        // The item at position 1 is expected to open the goods list with feat "2", so the extra
        // comes from the item's data, not from its position.
        clickItem(feats, 1);
        assertEquals("2", follow(GoodsListActivity.class).getIntent().getStringExtra("feat"));

        ListView recommended = main.findViewById(R.id.holder_rec_lv);
        assertEquals(3, recommended.getAdapter().getCount());
        clickItem(recommended, 1);
        // Likewise the recommended item at position 1 carries goods id "4" to the details screen.
        assertEquals("4", follow(GoodsDetailsActivity.class).getIntent().getStringExtra("goodid"));

        click(main, R.id.home_search_bt);
        follow(SearcheActivity.class);

        click(main, R.id.booth_gift);
        // Without a login the gift entry only shows a toast, and nextStarted() returning null
        // proves that no activity was launched.
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void giftLeadsToRechargeOnceLoggedIn() {
        // Logging in before the activity starts is what lets the gift entry open the recharge
        // screen.
        login();
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.content_rb_home);
        waitUntil(() -> main.findViewById(R.id.booth_gift) != null);
        click(main, R.id.booth_gift);
        follow(RechargeActivity.class);
    }

    @Test
    public void categoriesShowTheirChildrenAndLeadToTheirGoods() {
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.content_rb_classify);
        // The classify tab's child grid arrives later than the tab switch, so the test waits for
        // the view to exist before reading the category list next to it.
        waitUntil(() -> main.findViewById(R.id.typechild_gv) != null);
        ListView cats = main.findViewById(R.id.cart_listview);
        assertEquals(3, cats.getAdapter().getCount());
        GridView children = main.findViewById(R.id.typechild_gv);
        // The first category is shown by default, and it has two children.
        assertEquals(2, children.getAdapter().getCount());

        clickItem(cats, 2);
        // Picking another category swaps in a fresh grid view, so the wait compares against the
        // old reference and not against null.
        waitUntil(() -> main.findViewById(R.id.typechild_gv) != children);
        GridView others = main.findViewById(R.id.typechild_gv);
        assertEquals(1, others.getAdapter().getCount());
        clickItem(others, 0);
        Intent list = nextStarted();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        // The child at position 0 of the third category hands cat_id "31" to the goods list.
        assertEquals("31", list.getStringExtra("cat_id"));

        // The category page belongs to the classify tab and leaves with it.
        tab(main, R.id.content_rb_home);
        waitUntil(() -> shown(main) instanceof HomeFragment);
        // After going back to home no TypeChildFragment is left in the fragment manager, so the
        // category page is removed along with the classify tab.
        assertFalse(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TypeChildFragment));
    }
}
