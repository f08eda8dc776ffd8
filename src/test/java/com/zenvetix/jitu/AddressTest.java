/*
 * Exercises the address screens under Robolectric, end to end. It covers listing the logged-in
 * user's addresses and adding one by picking province, city and district from server-filled
 * dialogs. It also covers checking each form field in turn, editing, deleting, and the
 * order-address screen's add link. Each test except the order-address one logs in first, drives
 * the activities through the shared helpers, then checks both the screen text and the server's
 * stored address list for that user. Area dialogs fill asynchronously, so picks go through
 * pickWhenLoaded, and the update screen is used only once its three area labels have left the
 * "请选择" placeholder.
 */
package com.zenvetix.jitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvetix.jitu.Activity.AddAddressActivity;
import com.zenvetix.jitu.Activity.AddressListActivity;
import com.zenvetix.jitu.Activity.AddressUpdateActivity;
import com.zenvetix.jitu.Activity.OrderAddressActivity;
import com.zenvetix.jitu.server.ShopServer;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends AppTestCase {

    /**
     * Waits until the adapter has rows and the list has laid out a child view for each one, so
     * getChildAt works for any row index; an empty address list makes this time out.
     */
    private static ListView addresses(AddressListActivity activity) {
        ListView list = activity.findViewById(R.id.lv_addresslist);
        waitUntil(() -> list.getAdapter().getCount() > 0 && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /** Waits for the picker to offer the server's items. */
    private static void pickWhenLoaded(Activity activity, int picker, int which) {
        // Each pass opens a fresh dialog, dismisses it at once and reads its item count, retrying
        // until the server's area list holds more than which entries; for example, which 1 needs
        // at least two cities.
        waitUntil(() -> {
            click(activity, picker);
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            return ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount() > which;
        });
        // Only once the items are present is the real pick made, opening the dialog once more and
        // clicking item which.
        pick(activity, picker, which);
    }

    /**
     * Expects two rows; tapping a row leaves the list screen open, while the row's edit icon
     * passes fields such as "Gname" and "GcityId" as extras to the update screen.
     */
    @Test
    public void addressListShowsRowsAndLeadsToEditAndAdd() {
        login();
        AddressListActivity activity = start(AddressListActivity.class);
        ListView list = addresses(activity);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三", text(list.getChildAt(0), R.id.tv_item_name));
        assertEquals("江西省赣州市章贡区", text(list.getChildAt(1), R.id.tv_item_location));
        clickItem(list, 1);
        assertFalse(activity.isFinishing());

        list.getChildAt(1).findViewById(R.id.iv_item_update).performClick();
        AddressUpdateActivity update = follow(AddressUpdateActivity.class);
        assertEquals("李四", update.getIntent().getStringExtra("Gname"));
        assertEquals("202", update.getIntent().getStringExtra("GcityId"));
        click(activity, R.id.tv_addaddress);
        follow(AddAddressActivity.class);
    }

    /**
     * Picks province 0, city 1 and district 0, then expects the new record appended as the third
     * entry, with the three names joined into localtion and the default flag moved to it from the
     * first entry.
     */
    @Test
    public void addAddressPicksTheAreaAndSaves() {
        login();
        AddAddressActivity activity = start(AddAddressActivity.class);
        pickWhenLoaded(activity, R.id.ll_province, 0);
        assertEquals("广东省", text(activity, R.id.tv_province_address));
        pickWhenLoaded(activity, R.id.ll_city, 1);
        assertEquals("深圳市", text(activity, R.id.tv_city_address));
        pickWhenLoaded(activity, R.id.ll_district, 0);
        assertEquals("南山区", text(activity, R.id.tv_county_address));
        type(activity, R.id.et_receiver, "王五");
        type(activity, R.id.et_phonenumber, "13700137000");
        type(activity, R.id.et_detailaddress, "科技园1栋");
        click(activity, R.id.iv_defaultaddress);
        click(activity, R.id.tv_saveaddress);
        waitForToast("添加成功");
        assertTrue(activity.isFinishing());
        List<ShopServer.Address> saved = server.user(MOBILE).addresses;
        assertEquals(3, saved.size());
        assertEquals("广东省深圳市南山区", saved.get(2).localtion);
        assertTrue(saved.get(2).isDefault);
        assertFalse(saved.get(0).isDefault);
    }

    /**
     * Each step fills one more field and expects the save toast for the next missing one, so the
     * step order follows the order in which the form checks its fields.
     */
    @Test
    public void addAddressChecksEachField() {
        login();
        AddAddressActivity activity = start(AddAddressActivity.class);
        String[][] steps = {
                {"请填写收货人", null}, {"请填写手机号码", "王五"}, {"电话号码填写有误", "1370013700"},
                {"请选择省名", "13700137000"}, {"请选择市名", "province"}, {"请选择区名", "city"},
                {"请填写详细地址", "county"}};
        // step[1] is that step's input: null types nothing, the marker words trigger area picks,
        // and any other value is a phone number; the ten-digit "1370013700" is rejected before the
        // eleven-digit one passes.
        for (String[] step : steps) {
            if ("王五".equals(step[1])) {
                type(activity, R.id.et_receiver, step[1]);
            } else if ("province".equals(step[1])) {
                pickWhenLoaded(activity, R.id.ll_province, 1);
            } else if ("city".equals(step[1])) {
                pickWhenLoaded(activity, R.id.ll_city, 0);
            } else if ("county".equals(step[1])) {
                pickWhenLoaded(activity, R.id.ll_district, 0);
            } else if (step[1] != null) {
                type(activity, R.id.et_phonenumber, step[1]);
            }
            click(activity, R.id.tv_saveaddress);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
        }
        // With every field set, re-picking the province resets the city label, so saving fails
        // again with the city prompt and the server still holds only two addresses.
        type(activity, R.id.et_detailaddress, "科技园1栋");
        pickWhenLoaded(activity, R.id.ll_province, 0);
        assertEquals("请选择", text(activity, R.id.tv_city_address));
        click(activity, R.id.tv_saveaddress);
        assertEquals("请选择市名", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.user(MOBILE).addresses.size());
    }

    /**
     * Row 1 is the second address in the list.
     */
    private AddressUpdateActivity update() {
        return update(1);
    }

    /**
     * Opens the list, taps the edit icon on the given row, follows to the update screen and waits
     * until province, city and district all show names rather than "请选择".
     */
    private AddressUpdateActivity update(int row) {
        AddressListActivity list = start(AddressListActivity.class);
        addresses(list).getChildAt(row).findViewById(R.id.iv_item_update).performClick();
        AddressUpdateActivity activity = follow(AddressUpdateActivity.class);
        waitUntil(() -> IntStream.of(R.id.tv_province_address, R.id.tv_city_address, R.id.tv_county_address)
                .noneMatch(label -> text(activity, label).equals("请选择")));
        return activity;
    }

    /**
     * Edits the second address's receiver and default flag and checks that the stored county code
     * "20201" survives. It then reopens row 1 and deletes it, expecting the edited address to be
     * the one left.
     */
    @Test
    public void updateOrDeleteAnAddress() {
        login();
        AddressUpdateActivity activity = update();
        assertEquals("章贡区", text(activity, R.id.tv_county_address));
        assertEquals("江西省", text(activity, R.id.tv_province_address));
        assertEquals("赣州市", text(activity, R.id.tv_city_address));
        type(activity, R.id.et_receiver, "李四四");
        click(activity, R.id.iv_defaultaddress);
        click(activity, R.id.tv_saveaddress);
        waitForToast("修改成功");
        ShopServer.Address changed = server.user(MOBILE).addresses.get(1);
        assertEquals("李四四", changed.name);
        assertEquals("20201", changed.county);
        assertTrue(changed.isDefault);

        AddressUpdateActivity delete = update();
        click(delete, R.id.title_setting_btn);
        // On this dialog the negative button is the one that confirms the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("删除成功");
        assertEquals(1, server.user(MOBILE).addresses.size());
        assertEquals("李四四", server.user(MOBILE).addresses.get(0).name);
    }

    /**
     * Re-picking the province on the update screen clears the city, so saving gives "请选择城市", a
     * different wording from the add screen's. Re-picking after city and district clears it again.
     * A nine-digit phone is then refused, and the stored province code stays "2" since no save
     * went through.
     */
    @Test
    public void updateAddressChecksTheRepickedAreaAndThePhone() {
        login();
        AddressUpdateActivity activity = update();
        pickWhenLoaded(activity, R.id.ll_province, 0);
        assertEquals("请选择", text(activity, R.id.tv_city_address));
        click(activity, R.id.tv_saveaddress);
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        pickWhenLoaded(activity, R.id.ll_city, 0);
        pickWhenLoaded(activity, R.id.ll_district, 0);
        pickWhenLoaded(activity, R.id.ll_province, 0);
        click(activity, R.id.tv_saveaddress);
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phonenumber, "139001390");
        click(activity, R.id.tv_saveaddress);
        assertEquals("电话号码填写有误", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server.user(MOBILE).addresses.get(1).provice);
    }

    /**
     * The first address is expected to be the default, shown by the pay_tick image. Changing only
     * the district keeps city "101" and gives county "10102"; changing the city leads to county
     * "10201" and the joined location.
     */
    @Test
    public void updateAddressKeepsTheStoredLevelsAboveThePickedOne() {
        login();
        ShopServer.Address saved = server.user(MOBILE).addresses.get(0);
        AddressUpdateActivity district = update(0);
        ImageView isDefault = district.findViewById(R.id.iv_defaultaddress);
        assertEquals(R.mipmap.pay_tick, shadowOf(isDefault.getDrawable()).getCreatedFromResId());
        pickWhenLoaded(district, R.id.ll_district, 1);
        click(district, R.id.tv_saveaddress);
        waitForToast("修改成功");
        assertEquals("101", saved.city);
        assertEquals("10102", saved.county);

        AddressUpdateActivity city = update(0);
        pickWhenLoaded(city, R.id.ll_city, 1);
        // The district dialog can still list the old city's districts, so the loop reopens it
        // until its first item is the new city's "南山区".
        waitUntil(() -> {
            click(city, R.id.ll_district);
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            return "南山区".equals(ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        });
        pick(city, R.id.ll_district, 0);
        click(city, R.id.tv_saveaddress);
        waitUntil(() -> "10201".equals(saved.county));
        assertEquals("广东省深圳市南山区", saved.localtion);
    }

    /**
     * Needs no login; it only checks that the add link starts AddAddressActivity.
     */
    @Test
    public void orderAddressScreenAddsAnAddress() {
        OrderAddressActivity activity = start(OrderAddressActivity.class);
        click(activity, R.id.tv_addaddress);
        follow(AddAddressActivity.class);
    }
}
