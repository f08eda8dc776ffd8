/*
 * Runs the order confirmation screen. It shows a delivery address, embeds the order info fragment
 * for the cart ids passed in, and gathers delivery, invoice and payment choices from other
 * screens. It then places the order and starts a WeChat, Alipay or balance payment. Delivery and
 * invoice choices come back through onActivityResult, while the address index and payment type are
 * read from shared preferences each time onStart runs. A created order id is stored under
 * "sborderid", and the WeChat and balance flows read it back from there. Alipay instead needs the
 * ClearBean, which only getOrdeData supplies.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.AddresListBean;
import com.zenvetix.jitu.bean.AlipayBean;
import com.zenvetix.jitu.bean.ClearBean;
import com.zenvetix.jitu.bean.OrdersingleBean;
import com.zenvetix.jitu.bean.WechatPayBean;
import com.zenvetix.jitu.fragment.OrdeInfoFragment;
import com.zenvetix.jitu.utils.LogUtils;
import com.zenvetix.jitu.utils.MD5;
import com.zenvetix.jitu.utils.PayResult;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.view.OrdersAffirmView;
import com.zenvetix.jitu.view.WXpay;
import com.zenvetix.jitu.utils.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 确认订单界面
 * */

public class OrdersAffirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The what code that marks an Alipay result message posted from the payment thread to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Tag under which the order info fragment is placed in the order_qr_fram container.
     */
    public static final String TAG_ORDER = "order";
    //订单数据详情
    @ViewInject(R.id.order_qr_sum)
    private TextView mGoodsSum_tv;
    @ViewInject(R.id.order_payprice)
    private TextView mPaysum_tv;
    //收货地址
    @ViewInject(R.id.order_qr_address_rl)
    private RelativeLayout mAddress_rl;
    @ViewInject(R.id.order_qr_address)
    private TextView mAddress_tv;
    @ViewInject(R.id.order_qr_consignee)
    private TextView mAddressname_tv;
    @ViewInject(R.id.order_qr_phone_num)
    private TextView mMobile_tv;
    @ViewInject(R.id.order_qr_localtion)
    private TextView mLocaltion_tv;
    @ViewInject(R.id.order_qr_emptyadd)
    private RelativeLayout mEmptyadd;
    //订单选项控件
    @ViewInject(R.id.order_qr_psfs)
    private OrdersAffirmView mDelivery;
    @ViewInject(R.id.order_qr_yhj)
    private OrdersAffirmView mCoupons;
    @ViewInject(R.id.order_qr_fpxx)
    private OrdersAffirmView mInvoice;
    @ViewInject(R.id.order_qr_zffs)
    private OrdersAffirmView mPayment;
    @ViewInject(R.id.order_qr_message)
    private EditText mMessage_et;
    //门店信息
    @ViewInject(R.id.order_deliver_ll)
    private LinearLayout mDll;
    @ViewInject(R.id.order_deliver_name)
    private TextView mStoresname_tv;
    @ViewInject(R.id.order_deliver_address)
    private TextView mStoresadd_tv;
    @ViewInject(R.id.order_deliver_time)
    private TextView mStorestime_tv;
    //立即支付按钮
    @ViewInject(R.id.order_qr_paynow)
    private Button mPaynow;
    //toobar部分
    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    //传递数据
    public static final String APP="2";
    private String mToken;//用户身份验证
    private String mCartid;//购物车id
    private String lastGoodsID;//上一个购物车id
    private String mShipping_type;//送货方式
    /**
     * Stays null until the invoice screen returns data, and isCheck refuses the order while it is
     * null.
     */
    private String mIsinvoice_Tag;//判断是否填写发票信息
    private boolean mIsinvoice;//是否填写发票信息
    private String mInvoice_head;//发票抬头
    private String mInvoiceID;//发票id
    private String mPaytype;//支付方式
    /**
     * Loaded from the "ispaytype" preference in setPaytype, and isCheck refuses the order while it
     * is false.
     */
    private boolean mIspaytype;//判断是否填写支付方式
    private String mAddressID;// 地址id
    private String mStoresID;//门店ID
    private String mMessage;//留言
    private String mStorestime;//到店自提时间
    /**
     * Set only through getOrdeData, and payalipay reads its pay price as the amount to charge.
     */
    private ClearBean mClearBean;
    private
    Gson mGson;
    private IWXAPI api;
    private String mBalance;
    private String mIntegral;
    /**
     * Request codes for startActivityForResult. Only DELIVER and INVOICE have a case in
     * onActivityResult; after the payment type and address screens, their results are read from
     * preferences in onStart.
     */
    public static final int DELIVER=1;
    public static final int INVOICE=2;
    public static final int PAYTYPE=3;
    public static final int ADDRESS=4;
    /**
     * Index into recaddressList taken from the "arposition" preference.
     */
    private int mPosition;
    /**
     * Starts empty, so the pay button shows the add-address toast until an address request
     * succeeds with at least one entry.
     */
    List<AddresListBean.RecaddressListEntity> recaddressList =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ordersaffirm);
        // Injection must come before setData and setListener, because both use the injected views.
        x.view().inject(this);
        setData();
        setListener();
    }

    @Override
    protected void onStart() {
        // onStart runs on first display and again on each return from another screen. That is why
        // the address and payment type shown here refresh after the address or payment screens
        // close.
        super.onStart();
        //      请求收货地址列表并设置给相应控件
        setAddress();

        setPaytype();//获取页面跳转传回的支付方式
    }

    private void setData() {

        mGson = new Gson();
        mTitleName.setText("订单确认");
        mSetting.setVisibility(View.GONE);
        setFragment();
        // The message is read again in addParams just before the order is sent, so this early
        // value is replaced.
        mMessage=mMessage_et.getText().toString().trim();
        mToken = PreferenceUtils.getString(UIUtils.getContext(), "token");
        mBalance = PreferenceUtils.getString(UIUtils.getContext(), "money");
        mIntegral = PreferenceUtils.getString(UIUtils.getContext(), "integral");
               //微信支付
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Posts the token and shows either the empty-address placeholder or the address at the saved
     * index. It also stores that address id for the order request.
     */
    private void setAddress() {
        String addressURL = Constants.ADDRESS_LIST;
        RequestParams addParams = new RequestParams(addressURL);
        addParams.addBodyParameter("token", mToken);
        x.http().post(addParams, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                mGson = new Gson();
                AddresListBean addresListBean = mGson.fromJson(result, AddresListBean.class);
                recaddressList = addresListBean.getRecaddressList();
                if (recaddressList.size()==0){
                    mEmptyadd.setVisibility(View.VISIBLE);
                    mAddress_rl.setVisibility(View.GONE);
                }else{
                    // Example: a saved index of 3 with a two-entry list goes past the end, so it
                    // falls back to entry 0.
                    mPosition = PreferenceUtils.getInt(OrdersAffirmActivity.this, "arposition", 0);
                    if (mPosition >= recaddressList.size()) {//所选地址已删除
                        mPosition = 0;
                    }
                    mEmptyadd.setVisibility(View.GONE);
                    mAddress_rl.setVisibility(View.VISIBLE);
                    mAddressID = recaddressList.get(mPosition).getId();
                    mAddressname_tv.setText(recaddressList.get(mPosition).getName());
                    mMobile_tv.setText(recaddressList.get(mPosition).getMobile());
                    mLocaltion_tv.setText(recaddressList.get(mPosition).getLocaltion());
                    mAddress_tv.setText(recaddressList.get(mPosition).getAddress());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error only a log line is written, and recaddressList keeps whatever it held
                // before.
                LogUtils.i("失败");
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
     * Reads the "cartid" extra into mCartid, which is sent later as cartIds. The same value goes
     * to the fragment as an argument, set before the transaction commits.
     */
    private void setFragment(){
        OrdeInfoFragment ordeFragment = new OrdeInfoFragment();
        mCartid = getIntent().getStringExtra("cartid");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.order_qr_fram,ordeFragment,TAG_ORDER);
        Bundle bundle = new Bundle();
        bundle.putString("cartid",mCartid);
        ordeFragment.setArguments(bundle);
        transaction.commit();
    }
    /**
     * The label is set only when "ispaytype" is true. Any value other than the three known ones
     * leaves the label as it was.
     */
    private void setPaytype() {
        mPaytype = PreferenceUtils.getString(this, "payType");
        mIspaytype = PreferenceUtils.getBoolean(this, "ispaytype", false);
        if (mIspaytype) {
            if (mPaytype.equals("WEIXIN")) {
                mPayment.mTextView2.setText("微信支付");
            } else if (mPaytype.equals("ALIPAY")) {
                mPayment.mTextView2.setText("支付宝支付");
            } else if (mPaytype.equals("ACCOUNT")) {
                mPayment.mTextView2.setText("余额支付");
            }
        }
    }



    @Override
    protected void onRestart() {
        super.onRestart();
    }



    //      页面跳转返回执行
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent returns early, so backing out of a chooser keeps the earlier choices.
        if (data == null) {//返回键退出，未带回数据
            return;
        }
        switch (requestCode) {
            case DELIVER:
                mShipping_type = data.getStringExtra("shippingType");
                String storesname = data.getStringExtra("storesname");
                mStorestime=data.getStringExtra("storesTime");
                String storesadd = data.getStringExtra("storesaddress");
                mStoresID = data.getStringExtra("storesId");
                setDeliver(storesname, storesadd);

                break;
            case INVOICE:
                // The tag is stored for every invoice result, and this alone is what isCheck
                // tests.
                mIsinvoice_Tag = data.getStringExtra("tag");
                // Result code 1 brings the invoice header, id and flag, and code 2 brings only the
                // flag. Any other code keeps the earlier header and id.
                if (resultCode == 1) {
                    mInvoice_head = data.getStringExtra("invoice_head");
                    mInvoiceID = data.getStringExtra("invoiceid");
                    mIsinvoice = data.getBooleanExtra("isinvoice", false);
                } else if (resultCode == 2) {
                    mIsinvoice = data.getBooleanExtra("isinvoice", false);
                }
                setInvoice();

                break;

            default:
                break;
        }
    }

    /**
     * Shipping type "2" hides the store panel. Type "0" fills and shows the store panel with the
     * name, pickup time and address returned. Any other value changes nothing.
     */
    private void setDeliver(String storesname, String storesadd) {
        if (mShipping_type != null) {
            if (mShipping_type.equals("2")) {
                mDelivery.mTextView2.setText("送货上门");
                mDll.setVisibility(View.GONE);
            } else if (mShipping_type.equals("0")) {
                mDelivery.mTextView2.setText("门店自提");
                mDll.setVisibility(View.VISIBLE);
                mStoresname_tv.setText(storesname);
                mStorestime_tv.setText(mStorestime);
                mStoresadd_tv.setText(storesadd);
            }
        }

    }

    private void setInvoice() {
        // When no invoice is wanted, the fixed no-invoice text replaces the header.
        mInvoice.mTextView2.setText(mIsinvoice?mInvoice_head:"不开发票");
    }

    private void setListener() {
        mAddress_rl.setOnClickListener(this);
        mDelivery.setOnClickListener(this);
        mInvoice.setOnClickListener(this);
        mCoupons.setOnClickListener(this);
        mPayment.setOnClickListener(this);
        mMessage_et.setOnClickListener(this);
        mGoodsSum_tv.setOnClickListener(this);
        mPaysum_tv.setOnClickListener(this);
        mPaynow.setOnClickListener(this);
        mEmptyadd.setOnClickListener(this);
        mBackbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_qr_emptyadd:
                Intent intent6 = new Intent(this, AddressListActivity.class);
                startActivityForResult(intent6, ADDRESS);
                break;
            case R.id.order_qr_address_rl://地址列表点击
                Intent intent5 = new Intent(this, AddressListActivity.class);
                // Only the filled address row sets "isaddress". The empty placeholder opens the
                // same list without setting it.
                PreferenceUtils.setBoolean(this, "isaddress", true);
                startActivityForResult(intent5, ADDRESS);
                break;
            case R.id.order_qr_psfs://配送方式选择
                Intent intent = new Intent();
                intent.setClass(this, DeliverActivity.class);
                startActivityForResult(intent,DELIVER);
                break;
            case R.id.order_qr_fpxx://发票信息选择
                Intent intent2 = new Intent(this, InvoiceActivity.class);
                startActivityForResult(intent2, INVOICE);
                break;
            case R.id.order_qr_zffs://支付方式选择
                Intent intent3 = new Intent(this, PayTypeActivity.class);
                startActivityForResult(intent3, PAYTYPE);
                break;
            case R.id.order_qr_paynow:
                // An order can only be placed once the address request has returned at least one
                // address.
                if (recaddressList.size()==0){
                    UIUtils.showToast(UIUtils.getContext(),"请添加一个收货地址");
                }else{
                    if (isCheck()){
                        //下单请求
                        String orderURL = Constants.ORDER_SINGLE;
                        final RequestParams orderParams = new RequestParams(orderURL);
                        addParams(orderParams);
                        x.http().post(orderParams, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {

                                mGson = new Gson();
                                OrdersingleBean ordersingleBean = mGson.fromJson(result, OrdersingleBean.class);
                                final String orderId = ordersingleBean.getOrderId();
                                // A null order id means the order was not created. The server
                                // message is shown and no payment starts.
                                if (orderId!=null){
                                    PreferenceUtils.setString(OrdersAffirmActivity.this,"sborderid",orderId);
                                } else {
                                    UIUtils.showToast(OrdersAffirmActivity.this, ordersingleBean.getResMsg());
                                    return;
                                }
                                // The payment flow is chosen by the stored payment type string. A
                                // value matching none of the three cases starts no payment.
                                switch (mPaytype) {
                                    case "WEIXIN":
                                        payweixin();
                                        break;

                                    case "ALIPAY":
                                        //請求服务器获取orderInfo
                                        payalipay(orderId);
                                        break;
                                    case "ACCOUNT":
                                        payaccount();
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                UIUtils.showToast(OrdersAffirmActivity.this, "加载失败");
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
                break;
            case R.id.title_back:
                // Back returns to MainActivity with "iscart" set and closes this screen.
                Intent intent7 = new Intent(this,MainActivity.class);
                intent7.putExtra("iscart",true);
                startActivity(intent7);
                finish();
                break;
        }
    }

    /**
     * Charges the stored order to the account balance. Any resCode other than "SUCCESS" shows the
     * server message. On success it opens PaySuccessActivity but leaves this screen open.
     */
    private void payaccount() {
        String orderId = PreferenceUtils.getString(this, "sborderid");
        String yueURL = Constants.ORDER_ACCOUNTPAY;
        RequestParams accParams = new RequestParams(yueURL);
        accParams.addBodyParameter("orderId", orderId);
        accParams.addBodyParameter("token", mToken);
        x.http().post(accParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OrdersingleBean payBean = mGson.fromJson(result, OrdersingleBean.class);
                if (!payBean.getResCode().equals("SUCCESS")) {
                    UIUtils.showToast(OrdersAffirmActivity.this, payBean.getResMsg());
                    return;
                }
                Intent intent = new Intent(OrdersAffirmActivity.this, PaySuccessActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UIUtils.showToast(OrdersAffirmActivity.this, "加载失败");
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
     * Asks the server for Alipay order info with type "0", the pay price from mClearBean, the
     * order id and the token. It then hands that info to the Alipay SDK.
     */
    private void payalipay(String orderId) {
        String aliPay = Constants.ALIPAY;
        RequestParams aliParams = new RequestParams(aliPay);
        aliParams.addBodyParameter("type","0");
        aliParams.addBodyParameter("amount", mClearBean.getPayPrice());
        aliParams.addBodyParameter("orderId",orderId );
        aliParams.addBodyParameter("token",mToken);
        x.http().post(aliParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final AlipayBean alipayBean = mGson.fromJson(result, AlipayBean.class);
                // PayTask.pay blocks until the user finishes paying, so it runs on its own thread.
                // The result is posted to mHandler so that toasts and screen changes happen on the
                // main thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        final String orderInfo = alipayBean.getData();   // 订单信息
                        PayTask alipay = new PayTask(OrdersAffirmActivity.this);
                        String result = alipay.pay(orderInfo);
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

    /**
     * Created as a field while the activity is built on the main thread, so it handles messages
     * there. Each branch finishes this screen after opening the success, order detail or failure
     * screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(OrdersAffirmActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        intent.setClass(OrdersAffirmActivity.this,PaySuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）

                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrdersAffirmActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            intent.setClass(OrdersAffirmActivity.this,Orderparticulars.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            intent.setClass(OrdersAffirmActivity.this,PayFailActivity.class);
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


    /**
     * Requests WeChat prepay data for the stored order with trade type "APP". It then builds and
     * sends the payment request on a new thread.
     */
    private void payweixin() {
        String wxURL = Constants.WECHATPAY;
        RequestParams wxParams = new RequestParams(wxURL);
        String orderId = PreferenceUtils.getString(this, "sborderid");
        wxParams.addBodyParameter("orderId", orderId);
        wxParams.addBodyParameter("token", mToken);
        wxParams.addBodyParameter("tradeType", "APP");
        x.http().post(wxParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mGson = new Gson();
                WechatPayBean wechatPayBean = mGson.fromJson(result, WechatPayBean.class);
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
     * Fills a PayReq from the prepay data and signs it. The six fields are joined as key=value
     * pairs in this fixed order, each followed by '&', then "key=" and the key are appended and
     * the string is MD5 hashed. Example:
     * "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=R&timestamp=T&key=K".
     */
    private void myPayReq(WechatPayBean.DataEntity wxdata) {
        PayReq req = new PayReq();

        // The key is the decoded server value with its first ten characters removed.
        String key = UIUtils.decode(wxdata.getKey()).substring(10);
        req.appId			= "YOUR_WECHAT_APP_ID";
        req.partnerId		= wxdata.getMch_id();
        req.prepayId		= wxdata.getPrepay_id();
        req.packageValue	="Sign=WXPay";
        req.nonceStr		= wxdata.getNonce_str();
        // The timestamp is in whole seconds. It is taken once, so the same value is both sent and
        // signed.
        req.timeStamp		= Long.toString(System.currentTimeMillis() / 1000);

        // The list is built from the req fields after they are set, so the signature covers
        // exactly the values sent.
        List<WXpay> signParams = new LinkedList<WXpay>();
        signParams.add(new WXpay("appid", req.appId));
        signParams.add(new WXpay("noncestr", req.nonceStr));
        signParams.add(new WXpay("package", req.packageValue));
        signParams.add(new WXpay("partnerid", req.partnerId));
        signParams.add(new WXpay("prepayid", req.prepayId));
        signParams.add(new WXpay("timestamp", req.timeStamp));


        StringBuffer sb = new StringBuffer();
        int i;
        for (i = 0; i < signParams.size(); i++) {
            sb.append(signParams.get(i).getKey());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append('&');
        }
        String signL = sb.toString();
        String signTemp	= signL + "key=" + key;
        String sign =  MD5.getMessageDigest(signTemp.getBytes());
        req.sign = sign;

        LogUtils.i("appId"+req.appId+",partnerId"+req.partnerId+",prepayId"+req.prepayId+",packageValue"+req.packageValue+",nonceStr"+req.nonceStr+",timeStamp"+req.timeStamp+",sign"+req.sign+","
        );
        api.sendReq(req);
    }
    /**
     * Reads the message field again so the latest text is sent. Fields never chosen, such as
     * storesId for home delivery or the invoice fields with no invoice, are passed as they stand.
     */
    private void addParams(RequestParams orderParams) {
        mMessage=mMessage_et.getText().toString().trim();
        orderParams.addBodyParameter("shippingType",mShipping_type );
        orderParams.addBodyParameter("addressId", mAddressID);
        orderParams.addBodyParameter("storesId", mStoresID);
        orderParams.addBodyParameter("invoiceId", mInvoiceID);
        orderParams.addBodyParameter("invoicePayee", mInvoice_head);
        orderParams.addBodyParameter("cartIds", mCartid);
        orderParams.addBodyParameter("payType", mPaytype);
        orderParams.addBodyParameter("source", APP);
        orderParams.addBodyParameter("postscript", mMessage);
        orderParams.addBodyParameter("token", mToken);
        orderParams.addBodyParameter("storesTime",mStorestime);
    }

    /**
     * Public entry through which the order price data arrives. A null bean leaves the price texts
     * as they were but clears mClearBean.
     */
    public void getOrdeData(ClearBean clearBean) {
        mClearBean = clearBean;
        if (mClearBean != null) {
            mPaysum_tv.setText("￥"+mClearBean.getPayPrice());
            mGoodsSum_tv.setText("￥"+mClearBean.getGoodsPrice());
        }
    }

    /**
     * Checks delivery, invoice and payment type in that order. Only the first missing choice is
     * reported, and it returns true only when all three are set.
     */
    private boolean isCheck() {
        boolean check=false;
        if (mShipping_type==null){
            UIUtils.showToast(OrdersAffirmActivity.this,"请选择配送方式");
        }else if (mIsinvoice_Tag==null){
            Toast.makeText(this, "请写发票信息", Toast.LENGTH_SHORT).show();
        }else if(!mIspaytype){
            Toast.makeText(this,"请选择支付方式",Toast.LENGTH_SHORT).show();
        }else{
            check=true;
        }
        return check;
    }


}
