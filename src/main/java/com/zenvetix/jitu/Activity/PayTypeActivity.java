/*
 * Lets the user pick WeChat, Alipay or account balance as the payment method and hands the choice
 * back through preferences, not an activity result. Each image button marks itself with pay_tick
 * and the other two with pay_tick2, and stores "WEIXIN", "ALIPAY" or "ACCOUNT" under "payType".
 * Submit makes sure a value is stored, sets "ispaytype" to true and finishes.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.utils.PreferenceUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PayTypeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.pay_type_wx_ib)
    private ImageButton mWx;
    @ViewInject(R.id.pay_type_zfb_ib)
    private ImageButton mZfb;
    @ViewInject(R.id.pay_type_ye_ib)
    private ImageButton mYe;
    @ViewInject(R.id.pay_type_submit)
    private Button mSubmit;
    /**
     * True only after Alipay or balance was picked last; false at start and after WeChat, which
     * are the cases where submit writes "WEIXIN" itself.
     */
    private Boolean mIsclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytype);
        x.view().inject(this);
        initdata();
    }

    private void initdata() {
        mIsclick = false;
        mTitleName.setText("支付方式");
        mSetting.setVisibility(View.GONE);
        mBackbtn.setVisibility(View.GONE);
        mZfb.setOnClickListener(this);
        mWx.setOnClickListener(this);
        mYe.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.pay_type_wx_ib:
                mWx.setImageResource(R.mipmap.pay_tick);
                mZfb.setImageResource(R.mipmap.pay_tick2);
                mYe.setImageResource(R.mipmap.pay_tick2);
                PreferenceUtils.setString(this,"payType","WEIXIN");
                // WeChat leaves the flag false because submit would store the same "WEIXIN" value
                // anyway.
                mIsclick = false;
                break;
            case R.id.pay_type_zfb_ib:
                mWx.setImageResource(R.mipmap.pay_tick2);
                mZfb.setImageResource(R.mipmap.pay_tick);
                mYe.setImageResource(R.mipmap.pay_tick2);
                PreferenceUtils.setString(this,"payType","ALIPAY");
                mIsclick = true;
                break;
            case R.id.pay_type_ye_ib:
                mWx.setImageResource(R.mipmap.pay_tick2);
                mZfb.setImageResource(R.mipmap.pay_tick2);
                mYe.setImageResource(R.mipmap.pay_tick);
                PreferenceUtils.setString(this,"payType","ACCOUNT");
                mIsclick = true;
                break;
            case R.id.pay_type_submit:
                // Covers a submit with no choice made: nothing was written in this screen, so
                // WeChat becomes the default. After an Alipay or balance pick the stored value is
                // left as is.
                if (!mIsclick){
                    PreferenceUtils.setString(this,"payType","WEIXIN");
                }
                PreferenceUtils.setBoolean(this,"ispaytype",true);
                finish();
                break;

        }
    }

}
