/*
 * Builds the "my" page: user info, a logged-in or logged-out layout, and entry buttons that open
 * account, order and address screens. onStartLoadData returns SUCCESS at once, so
 * onInitSuccessView finds the views, fills them from saved preferences and sets this fragment as
 * the click listener for each button. Login state is taken from the "islogin" flag and the "token"
 * preference. The account balance is fetched from the server in the background, and the balance
 * button's text is updated when the reply arrives. onClick dispatches on the view id to start an
 * activity or show a toast.
 */
package com.zenvetix.jitu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvetix.jitu.Activity.AddressListActivity;
import com.zenvetix.jitu.Activity.CollectListActivity;
import com.zenvetix.jitu.Activity.CouponListActivity;
import com.zenvetix.jitu.Activity.LoginActivity;
import com.zenvetix.jitu.Activity.OrderShowActivity;
import com.zenvetix.jitu.Activity.PersonalDataActivity;
import com.zenvetix.jitu.Activity.RechargeActivity;
import com.zenvetix.jitu.Activity.RefundinfoActivity;
import com.zenvetix.jitu.Activity.RegisterActivity;
import com.zenvetix.jitu.Activity.UserCenterActivity;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseFragment;
import com.zenvetix.jitu.base.LoadingUI;
import com.zenvetix.jitu.bean.Ibean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.view.ButtonView;
import com.zenvetix.jitu.utils.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTitleName;
    private RelativeLayout mBackbtn;
    private CircleImageView mUserImage;//用户头像
    private TextView mAliasname;//昵称
    private TextView mMobile;//手机号
    private Button mSetting;//设置
    private Button mBalance;//账户余额
    private Button mRegister;//注册
    private Button mLogin;//登陆
    private ButtonView mView_coupon;//优惠券
    private ButtonView mView_collect;//收藏列表
    private ButtonView mView_address_manage;//地址管理
    private ButtonView mAll_indent;
    private ButtonView mHistory;//我的足迹
    private ButtonView mShit;//我的晒图
    private Button mNotPaid;//未付款
    private Button mNotReceived;//未收货
    private Button my_refund_btn;//申请退款(申请)
    private RelativeLayout mLogin_rl;//布局
    private RelativeLayout mNot_login_rl;//布局
    private Button mHaohuobi;//我的豪货币
    /**
     * Read once when the fragment object is created. initView uses this stored value, while
     * initData reads the flag again.
     */
    private boolean mIslogin = PreferenceUtils.getBoolean(getActivity(), "islogin", false);


    @Override
    protected LoadingUI.ResultState onStartLoadData() {

        // No data to wait for, so the view is built at once; the balance is fetched later from
        // initData.
        return LoadingUI.ResultState.SUCCESS;
    }

    @Override
    protected View onInitSuccessView() {
        View view = View.inflate(getActivity(), R.layout.layout_my, null);
        // initView must run first, because initData writes into the views it finds.
        initView(view);
        initData();
        //设置按钮(设置按钮)
        mSetting.setOnClickListener(this);
        //头像
        mUserImage.setOnClickListener(this);
        //账户余额支付按钮
        mBalance.setOnClickListener(this);
        //注册按钮
        mRegister.setOnClickListener(this);
        //登陆按钮
        mLogin.setOnClickListener(this);
        //优惠券
        mView_coupon.setOnClickListener(this);
        //收藏列表
        mView_collect.setOnClickListener(this);
        //地址管理
        mView_address_manage.setOnClickListener(this);
        //未付款
        mNotPaid.setOnClickListener(this);
        //收货
        mNotReceived.setOnClickListener(this);
        //申请退款(申请)
        my_refund_btn.setOnClickListener(this);
        //全部(所有订单)
        mAll_indent.setOnClickListener(this);
        //我的豪货币
        mHaohuobi.setOnClickListener(this);
        //我的足迹
        mHistory.setOnClickListener(this);
        //我的晒图
        mShit.setOnClickListener(this);


        return view;
    }


    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        //1返回按钮
        mBackbtn = (RelativeLayout) view.findViewById(R.id.title_back);
        //2标题
        mTitleName = (TextView) view.findViewById(R.id.title_tv);
        //3设置按钮
        mSetting = (Button) view.findViewById(R.id.title_setting_btn);
        //登陆后出现设置按钮
        if (mIslogin) {
            // The setting button only follows the value stored at creation, not the preference
            // read again in initData.
            mSetting.setVisibility(View.VISIBLE);
        } else {
            mSetting.setVisibility(View.GONE);

        }
        //4圆形图片
        mUserImage = (CircleImageView) view.findViewById(R.id.user_image);

        //5.账户余额支付按钮
        mBalance = (Button) view.findViewById(R.id.my_balance_btn);
        //6.注册按钮
        mRegister = (Button) view.findViewById(R.id.register_btn);
        //7，8.登陆和未登陆布局
        mLogin_rl = (RelativeLayout) view.findViewById(R.id.my_login);
        // initData shows exactly one of these two layouts, depending on login state.
        mNot_login_rl = (RelativeLayout) view.findViewById(R.id.my_not_login);
        //9.登陆按钮
        mLogin = (Button) view.findViewById(R.id.login_btn);
        //10.优惠券
        mView_coupon = (ButtonView) view.findViewById(R.id.view_coupon);
        //11.收藏列表
        mView_collect = (ButtonView) view.findViewById(R.id.view_collect);
        //12.地址管理
        mView_address_manage = (ButtonView) view.findViewById(R.id.view_address_manage);
        //13.昵称
        mAliasname = (TextView) view.findViewById(R.id.user_aliasname);
        //14.手机号
        mMobile = (TextView) view.findViewById(R.id.user_mobile);
        //15.未付款
        mNotPaid = (Button) view.findViewById(R.id.my_paymen_btn);
        //16.未收货
        mNotReceived = (Button) view.findViewById(R.id.my_take_over_btn);
        //16.申请退款(申请)
        my_refund_btn = (Button) view.findViewById(R.id.my_refund_btn);
        //17.全部
        mAll_indent = (ButtonView) view.findViewById(R.id.view_allindent);
        //18.我的豪货币
        mHaohuobi = (Button) view.findViewById(R.id.my_haohuobi);
        //19.我的足迹
        mHistory = (ButtonView) view.findViewById(R.id.view_history);
        //20.我的晒图
        mShit = (ButtonView) view.findViewById(R.id.view_shits);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Nickname and mobile come from saved preferences, not from the server.
        String aliasname = PreferenceUtils.getString(UIUtils.getContext(), "aliasname");
        String mobile = PreferenceUtils.getString(UIUtils.getContext(), "mobile");
        // The request is asynchronous. The lines below fill the other views before the balance
        // text is replaced.
        getBalance();
        mAliasname.setText(aliasname);
        mMobile.setText(mobile);
        // On this page the title bar shows no back button and has a fixed title.
        mBackbtn.setVisibility(View.GONE);
        mTitleName.setText("我的积土");
        //判断用户是否登陆
        String token = PreferenceUtils.getString(UIUtils.getContext(), "token");
        boolean islogin = PreferenceUtils.getBoolean(UIUtils.getContext(), "islogin");
        // The logged-in layout is shown only when the flag is true and a token is stored. A true
        // flag with no token counts as logged out.
        if (islogin && token != null) {
            mNot_login_rl.setVisibility(View.GONE);
            mLogin_rl.setVisibility(View.VISIBLE);
        } else {
            mNot_login_rl.setVisibility(View.VISIBLE);
            mLogin_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            //头像点击
            case R.id.user_image:
                Intent intent2 = new Intent(getActivity(), PersonalDataActivity.class);
                // Passes isMy=true to the personal data screen.
                intent2.putExtra("isMy", true);
                startActivity(intent2);
                break;
            //设置按钮
            case R.id.title_setting_btn:
                Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                startActivity(intent);
                break;
            //账户余额支付按钮(充值)
            case R.id.my_balance_btn:
                Intent intent3 = new Intent(getActivity(), RechargeActivity.class);
                startActivity(intent3);
                break;
            //注册按钮
            case R.id.register_btn:
                Intent intent4 = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent4);
                break;
            //登陆按钮
            case R.id.login_btn:
                //跳转到登陆界面
                Intent intent5 = new Intent(getActivity(), LoginActivity.class);
                // The "currentstate" preference is set to 0 before the login screen starts.
                // Anything that reads it then sees 0 for a login begun from here.
                PreferenceUtils.setInt(UIUtils.getContext(), "currentstate", 0);
                startActivity(intent5);
                break;
            //优惠券跳转
            case R.id.view_coupon:
                Intent intent6 = new Intent(getActivity(), CouponListActivity.class);
                startActivity(intent6);
                break;
            //收藏列表跳转
            case R.id.view_collect:
                Intent intent7 = new Intent(getActivity(), CollectListActivity.class);
                startActivity(intent7);
                break;
            //地址管理
            case R.id.view_address_manage:
                // The "isaddress" preference is set to false before the address list opens.
                PreferenceUtils.setBoolean(UIUtils.getContext(), "isaddress", false);
                Intent intent8 = new Intent(getActivity(), AddressListActivity.class);
                startActivity(intent8);
                break;

            //未付款跳转
            case R.id.my_paymen_btn:
                Intent intent9 = new Intent(getActivity(), OrderShowActivity.class);
                // The extra with key "1" selects the order list: 2 for unpaid here, 3 for the
                // receive button, 1 for all orders.
                intent9.putExtra("1", 2);
                startActivity(intent9);
                break;
            //收货跳转
            case R.id.my_take_over_btn:
                Intent intent10 = new Intent(getActivity(), OrderShowActivity.class);
                intent10.putExtra("1", 3);
                startActivity(intent10);
                break;
            //申请退款(申请)跳转
            case R.id.my_refund_btn:
                Intent intent11 = new Intent(getActivity(), RefundinfoActivity.class);
                startActivity(intent11);
                break;
            //全部跳转
            case R.id.view_allindent:
                Intent intent12 = new Intent(getActivity(), OrderShowActivity.class);
                intent12.putExtra("1", 1);
                startActivity(intent12);
                break;
            //我的豪货币跳转
            case R.id.my_haohuobi:
                // Shows a toast only; no screen opens.
                UIUtils.showToast(UIUtils.getContext(), "暂未开放,敬请期待");
                break;
            //我的足迹跳转
            case R.id.view_history:
                UIUtils.showToast(UIUtils.getContext(), "工程狮在加班开通中");
                break;
            //我的晒图跳转
            case R.id.view_shits:
                UIUtils.showToast(UIUtils.getContext(), "工程狮在加班开通中");
                break;
        }

    }

    /**
     * 获取账户余额
     */
    private void getBalance() {
        String getBalanceUrl = Constants.I_INDEX;
        RequestParams iparams = new RequestParams(getBalanceUrl);
        // The stored token is posted with the request.
        iparams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        x.http().post(iparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Ibean ibean = gson.fromJson(result, Ibean.class);
                // A reply with money 12.5 shows "账户余额支付(12.5)".
                mBalance.setText("账户余额支付" + "(" + ibean.getMoney() + ")");
            }

            // Errors are ignored, so the balance button keeps the text from the layout.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
