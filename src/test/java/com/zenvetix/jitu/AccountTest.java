/*
 * Drives account screens under Robolectric against the server AppTestCase provides: each test
 * types and clicks through an activity, then checks toasts, saved preferences, the server's
 * records and which activity was started next. Tests expect the server's user under MOBILE to hold
 * a 500.00 balance.
 */
package com.zenvetix.jitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvetix.jitu.Activity.AddressListActivity;
import com.zenvetix.jitu.Activity.BindingPhoneActivity;
import com.zenvetix.jitu.Activity.ChangePasswordActivity;
import com.zenvetix.jitu.Activity.CollectListActivity;
import com.zenvetix.jitu.Activity.CouponListActivity;
import com.zenvetix.jitu.Activity.LoginActivity;
import com.zenvetix.jitu.Activity.MainActivity;
import com.zenvetix.jitu.Activity.OrderShowActivity;
import com.zenvetix.jitu.Activity.PersonalDataActivity;
import com.zenvetix.jitu.Activity.RechargeActivity;
import com.zenvetix.jitu.Activity.RechargeFailActivity;
import com.zenvetix.jitu.Activity.RechargeHistoryActivity;
import com.zenvetix.jitu.Activity.RefundinfoActivity;
import com.zenvetix.jitu.Activity.RegisterActivity;
import com.zenvetix.jitu.Activity.UserCenterActivity;
import com.zenvetix.jitu.utils.PreferenceUtils;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {

    @Test
    public void couponsListAndLoadMore() {
        login();
        CouponListActivity activity = start(CouponListActivity.class);
        waitUntil(() -> activity.findViewById(R.id.lv_show_list) != null);
        ListView list = activity.findViewById(R.id.lv_show_list);
        // The first page holds ten rows; rendering row 0 without a convert view checks the label
        // the adapter puts in tv_coupon_design.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("满100减5元", text(list.getAdapter().getView(0, null, list), R.id.tv_coupon_design));
        // Expects twelve coupons in all: the first pull-up appends two rows; on the second the
        // count is already 12, so its wait passes at once and the last-page toast confirms that
        // paging ended.
        for (int i = 0; i < 2; i++) {
            pullUp(activity, list);
            waitUntil(() -> list.getAdapter().getCount() == 12);
        }
        waitForToast("已经是最后一页了");
    }

    @Test
    public void rechargeChecksTheAmountAndPaysThroughTheStandIns() {
        login();
        RechargeActivity activity = start(RechargeActivity.class);
        // An empty amount is rejected with a toast that is already showing right after the click.
        click(activity, R.id.recharge_submit);
        assertEquals("充值金额不为空", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.recharge_ed, "100");
        // Clearing the log first makes the wait below see only the WXAPI entry from this payment.
        ShadowLog.clear();
        click(activity, R.id.recharge_submit);
        waitUntil(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
        // A WeChat payment sets isrecharge and leaves a server recharge record with payType
        // WEIXIN.
        assertTrue(PreferenceUtils.getBoolean(null, "isrecharge"));
        assertEquals("WEIXIN", server.user(MOBILE).recharges.get(0).payType);

        // Paying again with the Alipay button opens RechargeFailActivity; the server records the
        // second recharge of 100, yet the balance stays 500.00.
        click(activity, R.id.recharge_type_zfb_ib);
        click(activity, R.id.recharge_submit);
        follow(RechargeFailActivity.class);
        assertEquals(new BigDecimal("100"), server.user(MOBILE).recharges.get(1).amount);
        assertEquals(new BigDecimal("500.00"), server.user(MOBILE).money);

        click(activity, R.id.title_setting_btn);
        follow(RechargeHistoryActivity.class);
    }

    @Test
    public void loginChecksFieldsAndStoresTheSession() {
        LoginActivity activity = start(LoginActivity.class);
        // An empty account is reported before an empty password; a wrong password shows the
        // server's error toast, keeps the screen open and leaves islogin false.
        click(activity, R.id.login_submit);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.login_phonenum_ed, MOBILE);
        click(activity, R.id.login_submit);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.login_phonepsw_ed, "wrong1");
        click(activity, R.id.login_submit);
        waitForToast("用户名或密码错误");
        assertFalse(activity.isFinishing());
        assertFalse(PreferenceUtils.getBoolean(null, "islogin"));

        // A correct login finishes the screen and saves mobile, the balance text 500.00, a token
        // and isreg true.
        type(activity, R.id.login_phonepsw_ed, PASSWORD);
        click(activity, R.id.login_submit);
        waitForToast("登陆成功");
        assertTrue(activity.isFinishing());
        assertEquals(MOBILE, PreferenceUtils.getString(null, "mobile"));
        assertEquals("500.00", PreferenceUtils.getString(null, "money"));
        assertTrue(PreferenceUtils.getString(null, "token") != null);
        assertTrue(PreferenceUtils.getBoolean(null, "isreg"));

        // isreg is cleared first so the assertion proves that title_back itself sets it true
        // again.
        LoginActivity back = start(LoginActivity.class);
        PreferenceUtils.setBoolean(null, "isreg", false);
        click(back, R.id.title_back);
        assertTrue(back.isFinishing());
        assertTrue(PreferenceUtils.getBoolean(null, "isreg"));
    }

    @Test
    public void registerSendsAndVerifiesTheCodeThenShowsMyTab() {
        RegisterActivity activity = start(RegisterActivity.class);
        // A five-digit number is refused with a toast right after the click.
        type(activity, R.id.ed_phonenumber, "12345");
        click(activity, R.id.register_security_code);
        assertEquals("请输入有效的手机号码", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.ed_phonenumber, "13612345678");
        click(activity, R.id.register_security_code);
        waitForToast("验证码已发送");
        type(activity, R.id.ed_phonepsw, "secret9");
        // server.smsCode reads the code the server issued for that number, so the test can type
        // the right one.
        type(activity, R.id.register_code, server.smsCode("13612345678"));
        click(activity, R.id.register_finish);
        // Finishing opens MainActivity and closes the register screen; the server now holds the
        // user and the My tab shows my_login.
        MainActivity main = follow(MainActivity.class);
        waitForToast("注册成功");
        assertTrue(activity.isFinishing());
        assertTrue(server.user("13612345678") != null);
        waitUntil(() -> main.findViewById(R.id.my_login) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_login).getVisibility());
    }

    @Test
    public void registerChecksPhonePasswordAndCode() {
        RegisterActivity activity = start(RegisterActivity.class);
        // Each row is expected toast, phone, password, code; submitted in order, the rows walk the
        // checks from empty phone through a rejected number, empty password, a five-character
        // password and an empty code.
        String[][] steps = {
                {"手机号码不能为空", "", "", ""}, {"手机号码不存在", "12612345678", "", ""},
                {"手机密码不能为空", "13612345678", "", ""}, {"密码不能少于6位", "13612345678", "12345", ""},
                {"验证码不能为空", "13612345678", "123456", ""}};
        for (String[] step : steps) {
            type(activity, R.id.ed_phonenumber, step[1]);
            type(activity, R.id.ed_phonepsw, step[2]);
            type(activity, R.id.register_code, step[3]);
            click(activity, R.id.register_finish);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
        }
        click(activity, R.id.register_security_code);
        waitForToast("验证码已发送");
        // Picks a code sure to differ from the issued one: 111111 when the server sent 000000,
        // otherwise 000000; the phone field still holds 13612345678 from the last row.
        type(activity, R.id.register_code, "000000".equals(server.smsCode("13612345678")) ? "111111" : "000000");
        click(activity, R.id.register_finish);
        waitForToast("验证码错误");
        // A wrong code creates no user and starts no activity.
        assertNull(server.user("13612345678"));
        assertNull(nextStarted());

        // Registering the existing MOBILE gets a code but is refused as already registered, opens
        // nothing and stores no login.
        type(activity, R.id.ed_phonenumber, MOBILE);
        click(activity, R.id.register_security_code);
        waitUntil(() -> server.smsCode(MOBILE) != null);
        type(activity, R.id.register_code, server.smsCode(MOBILE));
        click(activity, R.id.register_finish);
        waitForToast("该手机号已注册");
        assertNull(nextStarted());
        assertFalse(PreferenceUtils.getBoolean(null, "islogin"));
    }

    @Test
    public void myTabShowsTheUserAndOpensEachEntry() {
        // As a guest the My tab shows my_not_login and hides the title setting button.
        MainActivity guest = start(MainActivity.class);
        guest.findViewById(R.id.content_rb_my).performClick();
        waitUntil(() -> guest.findViewById(R.id.my_not_login) != null);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.my_not_login).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.title_setting_btn).getVisibility());

        login();
        PreferenceUtils.setBoolean(null, "isreg", true);
        MainActivity main = start(MainActivity.class);
        // The balance button must show 500.00 before the logged-in panel, alias and mobile are
        // checked.
        waitUntil(() -> main.findViewById(R.id.my_balance_btn) != null
                && text(main, R.id.my_balance_btn).equals("账户余额支付(500.00)"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_login).getVisibility());
        assertEquals("积土用户", text(main, R.id.user_aliasname));
        assertEquals(MOBILE, text(main, R.id.user_mobile));

        // Each pair is a view id and the activity its click must start next, compared by component
        // class name.
        Object[][] entries = {
                {R.id.user_image, PersonalDataActivity.class}, {R.id.title_setting_btn, UserCenterActivity.class},
                {R.id.my_balance_btn, RechargeActivity.class}, {R.id.register_btn, RegisterActivity.class},
                {R.id.login_btn, LoginActivity.class}, {R.id.view_coupon, CouponListActivity.class},
                {R.id.view_collect, CollectListActivity.class}, {R.id.view_address_manage, AddressListActivity.class},
                {R.id.my_refund_btn, RefundinfoActivity.class}};
        for (Object[] entry : entries) {
            click(main, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), nextStarted().getComponent().getClassName());
        }
        // The three order entries all open OrderShowActivity and differ only in the int extra
        // under key "1": 1, 2 and 3.
        int[][] orderTabs = {{R.id.view_allindent, 1}, {R.id.my_paymen_btn, 2}, {R.id.my_take_over_btn, 3}};
        for (int[] tab : orderTabs) {
            click(main, tab[0]);
            Intent orders = nextStarted();
            assertEquals(OrderShowActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(tab[1], orders.getIntExtra("1", 0));
        }
        click(main, R.id.my_haohuobi);
        assertEquals("暂未开放,敬请期待", ShadowToast.getTextOfLatestToast());
        click(main, R.id.view_history);
        assertEquals("工程狮在加班开通中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userCenterOpensItsScreensAndLogsOut() {
        login();
        // Each entry opens its screen; every later entry is clicked on a freshly started
        // UserCenterActivity.
        UserCenterActivity center = start(UserCenterActivity.class);
        click(center, R.id.personal_data);
        follow(PersonalDataActivity.class);
        click(start(UserCenterActivity.class), R.id.binding);
        follow(BindingPhoneActivity.class);
        click(start(UserCenterActivity.class), R.id.login_password);
        follow(ChangePasswordActivity.class);

        UserCenterActivity exit = start(UserCenterActivity.class);
        // Logging out finishes the screen, removes the token and leaves islogin false.
        click(exit, R.id.login_exit_btn);
        assertTrue(exit.isFinishing());
        assertNull(PreferenceUtils.getString(null, "token"));
        assertFalse(PreferenceUtils.getBoolean(null, "islogin"));
    }

    @Test
    public void wechatRefreshBroadcastRegistersTheApp() {
        ShadowLog.clear();
        // Sending the refresh action must lead to a WXAPI log whose first entry begins with
        // registerApp and the app id.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        waitUntil(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.startsWith("registerApp YOUR_WECHAT_APP_ID"));
    }
}
