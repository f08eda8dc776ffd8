/*
 * Shows the user centre menu, where each entry opens a settings screen or logs the user out. Every
 * navigation choice finishes this activity after starting the next one, so it does not stay on the
 * back stack. The back button, the title back button and logout all set the "isreg" preference
 * flag to true. Logout also clears the preferences and records "islogin" as false.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.view.UserCentenView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户中心
 */

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.personal_data)
    private UserCentenView mData;
    @ViewInject(R.id.binding)
    private UserCentenView mBinding;
    @ViewInject(R.id.login_password)
    private UserCentenView mPassword;
    @ViewInject(R.id.login_exit_btn)
    private Button mExit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_usercenter);
        x.view().inject(this);

        mSetting.setVisibility(View.GONE);
        mTitleName.setText("用户中心");
        mBackbtn.setOnClickListener(this);
        mData.setOnClickListener(this);
        mBinding.setOnClickListener(this);
        mPassword.setOnClickListener(this);
        mExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://返回
                // Unlike the system back key, the title back button explicitly starts MainActivity
                // before finishing.
                Intent mainIntent = new Intent(UserCenterActivity.this, MainActivity.class);
                PreferenceUtils.setBoolean(this, "isreg", true);
                startActivity(mainIntent);
                finish();
                break;

            case R.id.personal_data: //进入个人资料界面
                Intent personalDataIntent = new Intent(this, PersonalDataActivity.class);
                startActivity(personalDataIntent);
                // This screen is finished, so backing out of the sub-screen does not return here.
                finish();
                break;

            case R.id.binding:
                Intent bindingIntent = new Intent(this, BindingPhoneActivity.class);
                startActivity(bindingIntent);
                finish();
                break;

            case R.id.login_password:
                Intent changePasswordIntent = new Intent(this, ChangePasswordActivity.class);
                startActivity(changePasswordIntent);
                finish();
                break;

            case R.id.login_exit_btn:
                // The clear must run first, because the two flags written after it would be wiped
                // if the order were reversed.
                PreferenceUtils.clearPreference(UIUtils.getContext());
                //记录登陆的状态
                PreferenceUtils.setBoolean(this, "islogin", false);
                PreferenceUtils.setBoolean(this, "isreg", true);
                finish();
                break;
        }
    }

    // 点击返回监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当用户点击了回退键的时候会给SharedPreference中重新赋值为true
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferenceUtils.setBoolean(this, "isreg", true);
            finish();
        }
        // Returns false for every key. Only the back key is acted on here, and other keys fall
        // through to default handling.
        return false;
    }
}
