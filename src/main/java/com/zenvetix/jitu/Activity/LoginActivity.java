/*
 * Logs a user in with an account and password, saves the session in preferences, then loads
 * account balances before closing. Submit checks both fields and calls loaddata, which posts the
 * credentials. Only a SUCCESS response saves uid, token and profile fields and starts a second
 * request for money and integral. That second callback decides whether to finish, based on the
 * stored "currentstate". The title back button and the back key also set "isreg", so MainActivity
 * opens on its My tab.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.Ibean;
import com.zenvetix.jitu.bean.LoginBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.utils.Constants;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.login_register_user)
    private TextView mRegister;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.login_phonenum_ed)
    private EditText mNum;
    @ViewInject(R.id.login_phonepsw_ed)
    private EditText mPsw;
    @ViewInject(R.id.login_submit)
    private Button mSubmit;
    private String mLogin_num;
    private String mLogin_psw;
    private Gson mGson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        x.view().inject(this);
        initData();
    }

    private void initData() {
        mTitleName.setText("登陆");
        mSetting.setVisibility(View.GONE);
        mBackbtn.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.login_submit:
                mLogin_num = mNum.getText().toString().trim();
                mLogin_psw = mPsw.getText().toString().trim();
                // The account is checked before the password, so with both empty only the account
                // message appears.
                if (TextUtils.isEmpty(mLogin_num))
                {
                    Toast.makeText(LoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (TextUtils.isEmpty(mLogin_psw))
                    {
                        Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        loaddata();
                    }
                }
                break;
            case R.id.login_register_user:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                // Register replaces this screen rather than stacking on top of it, so backing out
                // of registration does not return here.
                finish();
                break;
            case R.id.title_back:
                // Setting "isreg" makes MainActivity, whose initView runs in onStart, show the My
                // tab and clear the flag when it comes back to the front.
                PreferenceUtils.setBoolean(LoginActivity.this,"isreg",true);
                finish();
                break;
        }
    }

    private void loaddata() {
        //发送请求登陆
        String loginURL = Constants.USER_LOGIN;
        RequestParams loginParams = new RequestParams(loginURL);
        loginParams.addBodyParameter("username", mLogin_num);
        loginParams.addBodyParameter("password", mLogin_psw);
        // Sent with a fixed source of "2" alongside the trimmed username and password.
        loginParams.addBodyParameter("source", "2");
        x.http().post(loginParams, new Callback.CommonCallback<String>() {
            private LoginBean mLoginBean;

            @Override
            public void onSuccess(String result) {
                mGson = new Gson();
                mLoginBean = mGson.fromJson(result, LoginBean.class);
                // Any code other than SUCCESS shows the server message and stores nothing, so a
                // previously saved login is left as it was.
                if (!mLoginBean.getResCode().equals("SUCCESS")) {//登陆失败，不保存登陆状态
                    Toast.makeText(LoginActivity.this, mLoginBean.getResMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                //保存数据
                PreferenceUtils.setString(LoginActivity.this, "uid", mLoginBean.getUid());
                PreferenceUtils.setString(LoginActivity.this, "token", mLoginBean.getToken());
                PreferenceUtils.setString(LoginActivity.this, "aliasname", mLoginBean.getAliasname());
                PreferenceUtils.setString(LoginActivity.this, "accountStatus", mLoginBean.getAccountStatus());
                PreferenceUtils.setString(LoginActivity.this, "mobile", mLoginBean.getMobile());
                PreferenceUtils.setBoolean(LoginActivity.this, "islogin", true);
                String iURL = Constants.I_INDEX;
                RequestParams iParams = new RequestParams(iURL);
                iParams.addBodyParameter("token", mLoginBean.getToken());
                // Balances are loaded with the new token; the activity finishes itself only from
                // this request's success callback.
                x.http().post(iParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mGson = new Gson();
                        Ibean ibean = mGson.fromJson(result, Ibean.class);
                        PreferenceUtils.setString(LoginActivity.this,"money",ibean.getMoney());
                        PreferenceUtils.setString(LoginActivity.this,"integral",ibean.getIntegral());
                        Toast.makeText(LoginActivity.this, mLoginBean.getResMsg(), Toast.LENGTH_SHORT).show();
                        // Read through the app context; defaults to 0 when never set.
                        int state = PreferenceUtils.getInt(UIUtils.getContext(), "currentstate", 0);
                        // The outer callback already returned on failure, so the code is SUCCESS
                        // here and only state picks the branch. A state of 0 sets "isreg" for the
                        // My tab and finishes, 1 finishes without it, and any other value leaves
                        // the screen open.
                        if (mLoginBean.getResCode().equals("SUCCESS")&&state==0) {
                            //标记登陆状态
                            PreferenceUtils.setBoolean(LoginActivity.this, "isreg", true);
                            LoginActivity.this.finish();
                        }else if (mLoginBean.getResCode().equals("SUCCESS")&&state == 1){
                            LoginActivity.this.finish();
                        }

                    }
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
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Covers only the login request. The balance request's onError does nothing,
                // leaving the user logged in but still on this screen.
                Toast.makeText(LoginActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * The back key acts like the title back button. The method returns false for every key,
     * including back after finish has been called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            PreferenceUtils.setBoolean(LoginActivity.this,"isreg",true);
            finish();
        }
        return false;
    }
}
