/*
 * Registers a new account with a phone number, a password and an SMS code. The code button checks
 * the number's format and asks the server to text a code. The finish button validates all inputs
 * locally, then posts the number and code to the verify endpoint, and only when that reply is
 * "SUCCESS" does it call submitRegisterData to post the account. A successful registration stores
 * the token, uid, credentials and the login and registration flags in preferences, then opens
 * MainActivity and closes this screen. The four input strings live in fields that are captured at
 * each click and read later by the asynchronous callbacks.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.RegisterBean;
import com.zenvetix.jitu.bean.SendSMSBean;
import com.zenvetix.jitu.bean.VerifySMSBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";

    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;

    @ViewInject(R.id.title_tv)
    private TextView mTitleName;

    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;

    @ViewInject(R.id.ed_phonenumber)
    private EditText mRegistere_num;   //用戶手機號碼

    @ViewInject(R.id.ed_phonepsw)
    private EditText mRegistere_psw;  //用戶手機密碼

    @ViewInject(R.id.register_security_code)
    private Button mSecurity_code;  //獲取驗證碼

    @ViewInject(R.id.register_code)
    private EditText mRegister_code;   //用戶手機驗證碼

    @ViewInject(R.id.register_finish)
    private Button mSubmit;        //完成注冊

    @ViewInject(R.id.ed_invite_code)
    private EditText mInvite_code;    //邀請碼

    private VerifySMSBean mVerifySMSBean;
    private Gson mGson;

    /**
     * Refreshed from the inputs at the start of every onClick and read by submitRegisterData after
     * the verify reply arrives, so they hold the values from the most recent click.
     */
    private String mNumber;
    private String mPsw;
    private String mRscode;
    private String mInvite_code1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);
        x.view().inject(this);

        //初始化控件和設置標題顯示
        mSetting.setVisibility(View.GONE);
        mTitleName.setText("免费注册");
        mBackbtn.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mSecurity_code.setOnClickListener(this);

        mGson = new Gson();
    }


    @Override
    public void onClick(View v) {
        // The inputs are read before the switch so every button, including the code button, sees
        // the current text; trimming means "  123456 " counts as six characters.
        mNumber = mRegistere_num.getText().toString().trim();
        mPsw = mRegistere_psw.getText().toString().trim();
        mRscode = mRegister_code.getText().toString().trim();
        mInvite_code1 = mInvite_code.getText().toString().trim();
        switch (v.getId()){
            case R.id.title_back:
                // Sets the isreg flag to true before closing, the same flag a successful
                // registration sets.
                PreferenceUtils.setBoolean(RegisterActivity.this,"isreg",true);
                finish();
                break;

            case R.id.register_finish: //完成注冊

                // Checks run in the order number, password, code; the first failure shows its
                // message and returns without sending any request.
                if(TextUtils.isEmpty(mNumber)){
                    Toast.makeText(RegisterActivity.this,"手机号码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }else if(!isPhoneNumberValid(mNumber)){
                    Toast.makeText(RegisterActivity.this,"手机号码不存在",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mPsw)){
                    Toast.makeText(RegisterActivity.this,"手机密码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }else if(mPsw.length()<6){
                    Toast.makeText(RegisterActivity.this,"密码不能少于6位",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mRscode)){
                    Toast.makeText(RegisterActivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }else {

                    //驗證手機驗證碼是否正確
                    String verifyURL = Constants.MESSAGE_VERIFYSMS;
                    RequestParams verifyparams = new RequestParams(verifyURL);
                    // type "1" matches the type sent by the code request below.
                    verifyparams.addBodyParameter("type","1");
                    verifyparams.addBodyParameter("mobile",mNumber);
                    verifyparams.addBodyParameter("code",mRscode);
                    x.http().post(verifyparams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            //將獲得的數據解析到VerifySMSBean中
                            mGson = new Gson();
                            mVerifySMSBean = mGson.fromJson(result,VerifySMSBean.class);
                            // Registration is submitted only after the server accepts the code;
                            // any other resCode shows the server's message and stops.
                            if (mVerifySMSBean.getResCode().equals("SUCCESS")){
                                submitRegisterData();
                            }else {
                                Toast.makeText(RegisterActivity.this,mVerifySMSBean.getResMsg(),Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Toast.makeText(RegisterActivity.this,"连接失败",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });


                }
                break;

            case R.id.register_security_code:  //獲取驗證碼
                // Only the phone format is checked here, so the password and code fields may still
                // be empty when a code is requested.
                if(isPhoneNumberValid(mNumber)){

                    String sendURL = Constants.MESSAGE_SENDSMS;
                    RequestParams sendparams = new RequestParams(sendURL);
                    sendparams.addBodyParameter("type","1");  //注冊類型type
                    sendparams.addBodyParameter("mobile",mNumber);
                    x.http().post(sendparams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d(TAG,"加载成功");
                            mGson = new Gson();
                            //將獲得的數據解析到mSmsBean中
                            SendSMSBean mSmsBean = mGson.fromJson(result,SendSMSBean.class);
                            // Whatever resCode comes back, the server's message is shown; resCode
                            // itself is only logged.
                            String resCode = mSmsBean.getResCode();
                            Toast.makeText(RegisterActivity.this,mSmsBean.getResMsg(),Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "验证结果"+resCode);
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

                }else{
                    Toast.makeText(RegisterActivity.this,"请输入有效的手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }

    }

    private boolean checkCode() {

        return false;
    }

    /**
     * Matches the whole string as 11 digits: a leading 1, a second digit from 3 to 9, then nine
     * more digits.
     */
    private boolean isPhoneNumberValid(String phoneNumber){
        boolean isValid = false;
        String expression = "^[1](([3-9])[0-9])[0-9]{8}$";
        CharSequence inputStr = phoneNumber;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if(matcher.matches()){
            isValid = true;
        }
        return isValid;
    }
    private boolean isSecuritycode(){

        return false;
    }
    /**
     * Uses the fields captured at the latest click rather than reading the inputs again, and sends
     * the verified code once more along with the username and password.
     */
    private void submitRegisterData(){
        String submitURL = Constants.USER_REGISTER;
        RequestParams submitparams = new RequestParams(submitURL);
        submitparams.addBodyParameter("username",mNumber);
        submitparams.addBodyParameter("password",mPsw);
        submitparams.addBodyParameter("type","1");
        submitparams.addBodyParameter("code",mRscode); //驗證碼
        submitparams.addBodyParameter("source","2");
        // The invite code is added only when the user typed one, so an empty field sends no
        // invite_code parameter.
        if(!TextUtils.isEmpty(mInvite_code1)){
            submitparams.addBodyParameter("invite_code",mInvite_code1);//邀請的人的邀請碼
        }
        x.http().post(submitparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mGson = new Gson();
                RegisterBean registerBean = mGson.fromJson(result,RegisterBean.class);
                // On failure nothing is written to preferences, so the stored login state stays as
                // it was.
                if (!registerBean.getResCode().equals("SUCCESS")){//注册失败，不保存登陆状态
                    Toast.makeText(RegisterActivity.this,registerBean.getResMsg(),Toast.LENGTH_SHORT).show();
                    return;
                }
                // token and uid come from the server reply; the stored username is the phone
                // number and the password is the trimmed input.
                PreferenceUtils.setString(RegisterActivity.this,"token",registerBean.getToken());
                PreferenceUtils.setString(RegisterActivity.this,"uid",registerBean.getUid());

                PreferenceUtils.setBoolean(RegisterActivity.this,"islogin",true);//將登陸狀態保存為已經登陸
                PreferenceUtils.setString(RegisterActivity.this,"username",mNumber);
                PreferenceUtils.setString(RegisterActivity.this,"password",mPsw);

                PreferenceUtils.setBoolean(RegisterActivity.this,"isreg",true);//將注冊狀態保存為已經注冊過一次
                // MainActivity also receives isreg as an extra, and finish removes this screen
                // from the back stack so Back does not return to it.
                Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
                intent.putExtra("isreg",true);
                startActivity(intent);
                finish();
                Toast.makeText(RegisterActivity.this,registerBean.getResMsg(),Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(RegisterActivity.this,"连接失败",Toast.LENGTH_SHORT).show();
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
