/*
 * Shows an order that is waiting for payment and lets the user pay it by WeChat, Alipay or account
 * balance. The order id and token are read from preferences at startup. The order-detail request
 * fills in the price and receiver fields, then chains the balance request. The price and balance
 * fields that those callbacks set decide whether the balance option can be chosen and what amount
 * Alipay is sent. Submit sends the chosen method to one of three request flows. Only the Alipay
 * flow reports back through mHandler, which routes the user to a success, pending or failure
 * screen.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.AlipayBean;
import com.zenvetix.jitu.bean.Ibean;
import com.zenvetix.jitu.bean.OrderDetailBean;
import com.zenvetix.jitu.bean.OrdersingleBean;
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

public class NowPayActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.pay_now_zfb_ib)
    private ImageButton mZfb;
    @ViewInject(R.id.pay_now_wx_ib)
    private ImageButton mWx;
    @ViewInject(R.id.pay_now_ye_ib)
    private ImageButton mYe;
    @ViewInject(R.id.pay_now_submit)
    private Button mSubmit;
    @ViewInject(R.id.an_price)
    private TextView mPrice;
    @ViewInject(R.id.nowpay_order_num)
    private TextView mOrderSN_tv;
    @ViewInject(R.id.nowpay_order_state)
    private TextView mState;
    @ViewInject(R.id.nowpay_consignee)
    private TextView mConsignee_tv;
    @ViewInject(R.id.nowpay_phone_num)
    private TextView mMobile_tv;
    @ViewInject(R.id.nowpay_localtion)
    private TextView mLocaltion_tv;
    @ViewInject(R.id.nowpay_address)
    private TextView mAddress_tv;
    @ViewInject(R.id.tv_balance)
    private TextView mtv_balance;

    private String mPaytype;//支付方式
    private Boolean mIsclick = false;
    private String mOrderID;//订单id
    private String mToken;
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI api;
    private double price;
    private Gson mGson;
    private double balance;
    /**
     * Created as a field initializer, so it is bound to the thread that builds the activity and
     * receives the Alipay result string posted from the worker thread in payalipay.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw string returned by PayTask.pay so its status code can be read.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // "9000" goes to PaySuccessActivity, "8000" to Orderparticulars, and any other
                    // status, including null, to PayFailActivity; each branch finishes this
                    // activity.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        Toast.makeText(NowPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        intent.setClass(NowPayActivity.this, PaySuccessActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(NowPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            intent.setClass(NowPayActivity.this, Orderparticulars.class);
                            startActivity(intent);
                            finish();
                        } else {
                            //支付失败
                            intent.setClass(NowPayActivity.this, PayFailActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nowpay);
        // Must come after setContentView so the @ViewInject fields resolve; initview and
        // setListener use them right away.
        x.view().inject(this);
        initview();
        setListener();
        // Runs last because setData needs mOrderID, mToken and mGson, which initview sets.
        setData();
    }

    /**
     * Posts the stored order id and token to the order-detail endpoint. A successful reply sets
     * price, which is used by the balance check and the Alipay amount, fills the text views, and
     * only then starts getBalance. Double.parseDouble throws if the returned price is null or not
     * numeric.
     */
    private void setData() {
        String odURL = Constants.ORDER_DETAIL;
        RequestParams odParams = new RequestParams(odURL);
        odParams.addBodyParameter("orderId", mOrderID);
        odParams.addBodyParameter("token", mToken);
        x.http().post(odParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OrderDetailBean orderDetailBean = mGson.fromJson(result, OrderDetailBean.class);
                if (orderDetailBean != null) {
                    price = Double.parseDouble(orderDetailBean.getPrice());
                    mPrice.setText("￥ " + orderDetailBean.getPrice());
                    mOrderSN_tv.setText(orderDetailBean.getOrderSn());
                    mState.setText(orderDetailBean.getStatusName());
                    mConsignee_tv.setText(orderDetailBean.getReceiving().getUsername());
                    mMobile_tv.setText(orderDetailBean.getReceiving().getMobile());
                    mLocaltion_tv.setText(orderDetailBean.getReceiving().getLocaltion());
                    mAddress_tv.setText(orderDetailBean.getReceiving().getAddress());
                    getBalance();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast is shown; price and balance keep their previous values, 0.0 on
                // first load.
                UIUtils.showToast(NowPayActivity.this, "加载失败");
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
     * All five views share the one onClick below, which switches on the view id.
     */
    private void setListener() {
        mBackbtn.setOnClickListener(this);
        mZfb.setOnClickListener(this);
        mWx.setOnClickListener(this);
        mYe.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    private void initview() {
        mSetting.setVisibility(View.GONE);
        mTitleName.setText("立即支付");
        // The api instance is kept for myPayReq, which sends the signed request through it.
        api = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        mGson = new Gson();
        // Both values are read once here and reused by every request this screen makes.
        mOrderID = PreferenceUtils.getString(this, "sborderid");
        mToken = PreferenceUtils.getString(this, "token");
    }

    /**
     * Each payment button shows the tick on itself and the plain image on the other two, then
     * records mPaytype. mIsclick is true only for Alipay or balance, so submit can tell whether to
     * fall back to WeChat.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_now_wx_ib://微信
                mWx.setImageResource(R.mipmap.pay_tick);
                mZfb.setImageResource(R.mipmap.pay_tick2);
                mYe.setImageResource(R.mipmap.pay_tick2);
                mPaytype = "WEIXIN";
                mIsclick = false;
                break;
            case R.id.pay_now_zfb_ib://支付宝
                mWx.setImageResource(R.mipmap.pay_tick2);
                mZfb.setImageResource(R.mipmap.pay_tick);
                mYe.setImageResource(R.mipmap.pay_tick2);
                mPaytype = "ALIPAY";

                mIsclick = true;
                break;
            case R.id.pay_now_ye_ib://账户余额
                // Balance is selectable only when it covers the price. With balance 50.0 and price
                // 80.0 the toast is shown and the earlier selection and tick images stay as they
                // were.
                if (balance >= price) {
                    mWx.setImageResource(R.mipmap.pay_tick2);
                    mZfb.setImageResource(R.mipmap.pay_tick2);
                    mYe.setImageResource(R.mipmap.pay_tick);
                    mPaytype = "ACCOUNT";
                    mIsclick = true;
                } else {
                    UIUtils.showToast(UIUtils.getContext(), "账户余额不足");

                }
                break;
            case R.id.pay_now_submit://提交

                // With no choice made, mPaytype is still null and mIsclick false, so it is set to
                // WEIXIN here; this keeps the String switch in pay() from receiving null.
                if (mIsclick == false) {
                    mPaytype = "WEIXIN";
                }
                pay();
                break;
            case R.id.title_back://返回
                // Opens the order list without finishing this screen, so it stays on the back
                // stack.
                Intent intent = new Intent(this, OrderShowActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Every branch is given the stored mOrderID; an unknown mPaytype does nothing.
     */
    private void pay() {
        switch (mPaytype) {
            case "WEIXIN":
                payweixin(mOrderID);
                break;
            case "ALIPAY":
                payalipay(mOrderID);
                break;
            case "ACCOUNT":
                payaccount(mOrderID);
                break;
            default:
                break;
        }
    }

    //余额支付
    private void payaccount(String orderID) {
        // A reply whose resCode is not "SUCCESS" shows the server's resMsg and keeps the user
        // here. Success opens PaySuccessActivity without finishing this activity, unlike the
        // Alipay handler.
        RequestParams accParams = new RequestParams(Constants.ORDER_ACCOUNTPAY);
        accParams.addBodyParameter("orderId", orderID);
        accParams.addBodyParameter("token", mToken);
        x.http().post(accParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OrdersingleBean payBean = mGson.fromJson(result, OrdersingleBean.class);
                if (!payBean.getResCode().equals("SUCCESS")) {
                    UIUtils.showToast(NowPayActivity.this, payBean.getResMsg());
                    return;
                }
                Intent intent = new Intent(NowPayActivity.this, PaySuccessActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UIUtils.showToast(NowPayActivity.this, "加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //支付宝支付
    private void payalipay(String orderID) {
        String aliPay = Constants.ALIPAY;
        RequestParams aliParams = new RequestParams(aliPay);
        // The amount is the double price turned into text by String.valueOf, so a price of 80 is
        // sent as "80.0".
        aliParams.addBodyParameter("type", "0");//类型 0:支付宝
        aliParams.addBodyParameter("amount", String.valueOf(price));
        aliParams.addBodyParameter("orderId", orderID);
        aliParams.addBodyParameter("token", mToken);
        x.http().post(aliParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The data field of the reply is the order string handed unchanged to the Alipay
                // SDK.
                final AlipayBean alipayBean = mGson.fromJson(result, AlipayBean.class);
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // PayTask.pay runs on this new thread, not the UI thread; its returned
                        // string goes to mHandler tagged SDK_PAY_FLAG.
                        PayTask alipay = new PayTask(NowPayActivity.this);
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
    private void payweixin(String orderID) {
        String wxURL = Constants.WECHATPAY;
        RequestParams wxParams = new RequestParams(wxURL);
        wxParams.addBodyParameter("orderId", mOrderID);
        wxParams.addBodyParameter("token", mToken);
        // tradeType "APP" asks the server for prepay data meant for an in-app WeChat payment.
        wxParams.addBodyParameter("tradeType", "APP");
        x.http().post(wxParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mGson = new Gson();
                WechatPayBean wechatPayBean = mGson.fromJson(result, WechatPayBean.class);
                // The returned entity supplies the merchant id, prepay id, nonce and the encoded
                // key that myPayReq signs with.
                final WechatPayBean.DataEntity wxdata = wechatPayBean.getData();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        myPayReq(wxdata);
                    }
                }).start();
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

    /**
     * Builds and signs the WeChat payment request from the server's prepay data, then sends it
     * through api.
     */
    private void myPayReq(WechatPayBean.DataEntity wxdata) {
        PayReq req = new PayReq();
        // The key is decoded by UIUtils.decode and its first ten characters are dropped; substring
        // throws if the decoded text is shorter than ten.
        String key = UIUtils.decode(wxdata.getKey()).substring(10);
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxdata.getMch_id();
        req.prepayId = wxdata.getPrepay_id();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxdata.getNonce_str();
        // The timestamp is in seconds, so 1234567890123 ms becomes "1234567890".
        req.timeStamp = Long.toString(System.currentTimeMillis() / 1000);
        // The six pairs are added in ascending key order, and the loop below joins them in that
        // same order.
        List<WXpay> signParams = new LinkedList<WXpay>();
        signParams.add(new WXpay("appid", req.appId));
        signParams.add(new WXpay("noncestr", req.nonceStr));
        signParams.add(new WXpay("package", req.packageValue));
        signParams.add(new WXpay("partnerid", req.partnerId));
        signParams.add(new WXpay("prepayid", req.prepayId));
        signParams.add(new WXpay("timestamp", req.timeStamp));
        StringBuffer sb = new StringBuffer();

        // 签名拼接
        for (int i = 0; i < signParams.size(); i++) {
            sb.append(signParams.get(i).getKey());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append('&');
        }
        // Every pair ends with '&', so the string looks like
        // "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=X&timestamp=T&" before
        // "key=" is appended.
        String signL = sb.toString();
        String signTemp = signL + "key=" + key;
        // The MD5 of the signing string becomes req.sign; getBytes uses the platform's default
        // charset.
        String sign = MD5.getMessageDigest(signTemp.getBytes());
        req.sign = sign;


        LogUtils.i("appId" + req.appId + ",partnerId" + req.partnerId + ",prepayId" + req.prepayId + ",packageValue" + req.packageValue
                + ",nonceStr" + req.nonceStr + ",timeStamp" + req.timeStamp + ",sign" + req.sign + ",");
        // Hands the signed request to the WeChat app; the payment outcome is not handled anywhere
        // in this class.
        api.sendReq(req);
    }

    //余额
    private void getBalance() {
        String getBalanceUrl = Constants.I_INDEX;
        RequestParams iparams = new RequestParams(getBalanceUrl);
        iparams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        x.http().post(iparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Ibean ibean = gson.fromJson(result, Ibean.class);
                balance = Double.parseDouble(ibean.getMoney());
                mtv_balance.setText("账户余额支付(¥" + balance + ")");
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
}
