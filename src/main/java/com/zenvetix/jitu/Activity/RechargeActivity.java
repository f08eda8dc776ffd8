/*
 * Takes a top-up amount and a payment channel, asks the server to create the payment, and hands it
 * to the Alipay or WeChat SDK. Submit reads the amount, falls back to WeChat unless Alipay was the
 * last choice, and pay() dispatches on mPaytype. The Alipay path runs PayTask on its own thread
 * and passes the raw result to mHandler on the main thread, which picks the success or failure
 * screen. The WeChat path signs a PayReq locally with a key from the server response and sends it
 * to the WeChat app; its outcome is not handled here.
 */
package com.zenvetix.jitu.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.AlipayBean;
import com.zenvetix.jitu.bean.WechatPayBean;
import com.zenvetix.jitu.utils.LogUtils;
import com.zenvetix.jitu.utils.MD5;
import com.zenvetix.jitu.utils.PayResult;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.view.WXpay;
import com.zenvetix.jitu.utils.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.recharge_ed)
    private EditText mRechargeMoney;
    @ViewInject(R.id.recharge_type_wx_ib)
    private ImageButton mWx_ib;
    @ViewInject(R.id.recharge_type_zfb_ib)
    private ImageButton mZfb_ib;
    @ViewInject(R.id.recharge_submit)
    private Button mSubmit;
    /**
     * Tracks whether Alipay was the last channel tapped; when false at submit, mPaytype is forced
     * to "WEIXIN", which also covers a submit with no channel chosen yet.
     */
    private Boolean mIsclick = false;
    private String mToken;
    /**
     * Either "WEIXIN" or "ALIPAY" by the time pay() runs, since submit assigns it whenever
     * mIsclick is false and mIsclick is true only after the Alipay tap set it.
     */
    private String mPaytype;
    /**
     * Sent as the string the user typed, after trimming; only an empty value is rejected.
     */
    private String mAmount;
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recharge);
        x.view().inject(this);
        // The title bar's settings button serves as the history entry point and opens
        // RechargeHistoryActivity.
        mSetting.setText("历史");
        mTitleName.setText("充值");
        mToken = PreferenceUtils.getString(this,"token");
        mGson = new Gson();
        mBackbtn.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mWx_ib.setOnClickListener(this);
        mZfb_ib.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.title_back:
                finish();
                break;
            //确定充值
            case R.id.recharge_submit:
                // Example: input "  50 " becomes "50"; input of only spaces becomes empty and is
                // stopped by the check below.
                mAmount = mRechargeMoney.getText().toString().trim();
                if (!mIsclick){
                    mPaytype = "WEIXIN";
                }
                if (TextUtils.isEmpty(mAmount)) {
                    UIUtils.showToast(this,"充值金额不为空");
                    return;
                } else {
                    pay();
                }

                break;
            //右上角的充值历史按钮
            case R.id.title_setting_btn:
                Intent intent = new Intent(this, RechargeHistoryActivity.class);
                startActivity(intent);
                break;
            //微信充值
            case R.id.recharge_type_wx_ib:
                mWx_ib.setImageResource(R.mipmap.pay_tick);
                mZfb_ib.setImageResource(R.mipmap.pay_tick2);
                mPaytype = "WEIXIN";
                mIsclick = false;
                break;
            //支付宝充值
            case R.id.recharge_type_zfb_ib:
                mWx_ib.setImageResource(R.mipmap.pay_tick2);
                mZfb_ib.setImageResource(R.mipmap.pay_tick);
                mPaytype = "ALIPAY";
                mIsclick = true;
                break;

        }
    }

    //支付方法
    private void pay() {
        switch (mPaytype) {
            case "WEIXIN":
                payweixin();
                break;
            case "ALIPAY":
                payalipay();
                break;
        }
    }

    //支付宝支付
    private void payalipay(){
        // Requests an order string for a top-up ("type" "1", amount, token); the response's data
        // field goes unchanged to the Alipay SDK.
        String aliPay = Constants.ALIPAY;
        RequestParams aliParams = new RequestParams(aliPay);
        aliParams.addBodyParameter("type","1");
        aliParams.addBodyParameter("amount",mAmount);
        aliParams.addBodyParameter("token",mToken);
        x.http().post(aliParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final AlipayBean alipayBean = mGson.fromJson(result, AlipayBean.class);
               // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and its
               // result is passed to mHandler instead of touching views here.
               Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(RechargeActivity.this);
                        String result = alipay.pay(alipayBean.getData());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();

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

    //微信支付
    private void payweixin() {

        // Requests a WeChat prepay order for the APP trade type with an empty openid; the returned
        // data carries the merchant id, prepay id, nonce and an encoded key used for signing.
        String wxURL = Constants.ORDER_WECHATRECHARGE;
        RequestParams wxParams = new RequestParams(wxURL);
        wxParams.addBodyParameter("token", mToken);
        wxParams.addBodyParameter("openid", "");
        wxParams.addBodyParameter("amount", mAmount);
        wxParams.addBodyParameter("tradeType", "APP");
        x.http().post(wxParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mGson = new Gson();
                WechatPayBean wechatPayBean = mGson.fromJson(result, WechatPayBean.class);
                final WechatPayBean.DataEntity wxdata = wechatPayBean.getData();
                // "isrecharge" is set to true as soon as the prepay order arrives, before the
                // WeChat app opens.
                PreferenceUtils.setBoolean(RechargeActivity.this, "isrecharge", true);
                // myPayReq touches no views, so decoding the key and hashing can run on this
                // worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        myPayReq(wxdata);
                    }
                }).start();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UIUtils.showToast(RechargeActivity.this, "充值失败");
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
     * Builds and sends the WeChat PayReq. The signature is an MD5 digest of the six request fields
     * as key=value pairs joined by '&' in ASCII order of their names, followed by "key=" and the
     * decoded key, e.g.
     * "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Y&timestamp=T&key=K".
     */
    private void myPayReq(WechatPayBean.DataEntity wxdata) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
//        注意需要解密得到key
        String key = UIUtils.decode(wxdata.getKey()).substring(10);
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxdata.getMch_id();
        req.prepayId = wxdata.getPrepay_id();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxdata.getNonce_str();
        // Seconds since the epoch as a decimal string, e.g. 5000 ms gives "5".
        req.timeStamp = Long.toString(System.currentTimeMillis() / 1000);
        // The list order sets the order of the signed string, so a new field must go in its
        // alphabetical place.
        List<WXpay> signParams = new LinkedList<WXpay>();
        signParams.add(new WXpay("appid", req.appId));
        signParams.add(new WXpay("noncestr", req.nonceStr));
        signParams.add(new WXpay("package", req.packageValue));
        signParams.add(new WXpay("partnerid", req.partnerId));
        signParams.add(new WXpay("prepayid", req.prepayId));
        signParams.add(new WXpay("timestamp", req.timeStamp));
        //sign计算算法走起
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < signParams.size(); i++) {
            sb.append(signParams.get(i).getKey());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append('&');

        }
        String signL = sb.toString();
        String signTemp = signL + "key=" + key;
        String sign = MD5.getMessageDigest(signTemp.getBytes());
        req.sign = sign;
        LogUtils.i("appId" + req.appId + "," +
                "partnerId" + req.partnerId + "," +
                "prepayId" + req.prepayId + "," +
                "packageValue" + req.packageValue + "," +
                "nonceStr" + req.nonceStr + "," +
                "timeStamp" + req.timeStamp + "," +
                "sign" + req.sign + ",");
        api.sendReq(req);
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Runs on the main thread, so screen changes for the Alipay result happen here; msg.obj is the
     * raw result string, which PayResult parses for its status.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Success finishes this screen, so leaving the success screen does not
                        // come back to the recharge form.
                        intent.setClass(RechargeActivity.this,RechargeSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(RechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            // A pending result also goes to the failure screen and finishes this
                            // one.
                            intent.setClass(RechargeActivity.this,RechargeFailActivity.class);
                            startActivity(intent);
                            finish();

                        } else {
                            // 其他值判断为支付失败
                            intent.setClass(RechargeActivity.this,RechargeFailActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };
}
