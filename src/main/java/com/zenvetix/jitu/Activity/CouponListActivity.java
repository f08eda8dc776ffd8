/*
 * Hosts the coupon list: a CouponContentFragment receiving the Intent's token is placed in the
 * container on create. The "unused" tab button rebuilds that fragment and disables itself to mark
 * the current tab. The title back button finishes the screen.
 */
package com.zenvetix.jitu.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.fragment.CouponContentFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CouponListActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG_CONTENT = "content";
    @ViewInject(R.id.btn_coupon_unuse)
    private Button mUnuse;
    @ViewInject(R.id.btn_coupon_used)
    private Button mUsed;
    @ViewInject(R.id.btn_coupon_passtime)
    private Button mPasstime;
    @ViewInject(R.id.title_back)
    private RelativeLayout mTitle_back;
    @ViewInject(R.id.title_setting_btn)
    private Button mTitle_setting_btn;
    @ViewInject(R.id.title_tv)
    private TextView mTitle_tv;
    private Bundle mBundle;
    private FragmentTransaction mTransaction;
    private CouponContentFragment mCcfragment;
    /**
     * Token from the launching Intent; every fragment created here gets it in its arguments.
     */
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mycoupon);
        x.view().inject(this);
        // initView sets mToken, so it has to run before initFragment reads it.
        initView();

        initFragment();


    }

    private void initFragment() {
        mCcfragment = new CouponContentFragment();
        mTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment goes into fl_couponlist_container under TAG_CONTENT, replacing whatever was
        // there.
        mTransaction.replace(R.id.fl_couponlist_container, mCcfragment, TAG_CONTENT);
        mBundle = new Bundle();
        mBundle.putString("token", mToken);
        mCcfragment.setArguments(mBundle);
        mTransaction.commit();
    }

    private void initView() {
        mToken = getIntent().getStringExtra("token");
        mUnuse.setOnClickListener(this);
        mUsed.setOnClickListener(this);
        mPasstime.setOnClickListener(this);
        mTitle_back.setOnClickListener(this);
        mTitle_setting_btn.setVisibility(View.GONE);
        mTitle_tv.setText("我的优惠券");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_coupon_unuse:
                // The pressed tab is disabled so it shows as the current one and can't be clicked
                // again, and the other two are re-enabled.
                mUnuse.setEnabled(false);
                mUsed.setEnabled(true);
                mPasstime.setEnabled(true);
                // A new fragment instance is built each time rather than reusing mCcfragment, and
                // replace drops the previous one from the container.
                mCcfragment = new CouponContentFragment();
                mTransaction = getSupportFragmentManager().beginTransaction();
                mTransaction.replace(R.id.fl_couponlist_container, mCcfragment, TAG_CONTENT);
                mBundle = new Bundle();
                mBundle.putString("token", mToken);
                // setArguments has to come before commit, while the new fragment is not yet
                // attached.
                mCcfragment.setArguments(mBundle);
                mTransaction.commit();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }
}
