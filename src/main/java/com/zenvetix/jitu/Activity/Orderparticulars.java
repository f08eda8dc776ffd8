/*
 * Shows the full detail of one order. initview reads the order id and token from preferences, and
 * setData posts them to the order-detail endpoint. setData then parses the JSON reply with Gson
 * and fills the header, delivery, invoice and price views, plus the goods list through MyAdapter.
 * The status name is kept in mStatus and decides two things: whether the pay/cancel row shows, and
 * whether each goods row offers a return button. Cancelling posts a cancel request and then calls
 * setData again, so the screen redraws with the new status. initview must run before setData,
 * because the request and the parse use the id, token and Gson it sets.
 */
package com.zenvetix.jitu.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.CancelOrderBean;
import com.zenvetix.jitu.bean.OrderDetailBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.view.NoSlidingListView;
import com.zenvetix.jitu.utils.Constants;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Orderparticulars extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.aop_peisong_ll)
    private LinearLayout mDelivery_ll;
    @ViewInject(R.id.aop_btn_ll)
    private LinearLayout mBtn_ll;
    @ViewInject(R.id.aop_pay)
    private Button mPay;
    @ViewInject(R.id.aop_cancel)
    private Button mCancel;

    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.aop_order_time)
    private TextView mOrder_time;
    @ViewInject(R.id.aop_order_id)
    private TextView mOrderSN_tv;
    @ViewInject(R.id.aop_order_state)
    private TextView mState;
    @ViewInject(R.id.aop_consignee)
    private TextView mConsignee_tv;
    @ViewInject(R.id.aop_phone_num)
    private TextView mMobile_tv;
    @ViewInject(R.id.aop_localtion)
    private TextView mLocaltion_tv;
    @ViewInject(R.id.aop_ar)
    private TextView mAddress_tv;
    @ViewInject(R.id.aop_order_peisong)
    private TextView mDelivery_tv;
    @ViewInject(R.id.aop_invoice)
    private TextView mInvoice;
    @ViewInject(R.id.aop_price)
    private TextView mPricel;
    @ViewInject(R.id.aop_couponPrice)
    private TextView mCouponprice;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.aop_stores_name)
    private TextView mStoresName;
    @ViewInject(R.id.aop_stores_address)
    private TextView mStoresAddress;
    @ViewInject(R.id.aop_stores_time)
    private TextView mStoresTime;
    /**
     * 订单明细列表控件
     */
    @ViewInject(R.id.aop_lv)
    private NoSlidingListView mListView;


    /**
     * Holds the views of one goods row so a recycled row does not need findViewById again; getView
     * stores it as the row's tag.
     */
    protected class ViewHolder {
        TextView mCount;
        TextView mName;
        TextView mPrice;
        TextView mNorms;
        ImageView mPhoto;
        TextView mIsRefund;
        Button mReturn;
    }

    /**
     * Stays null until the detail reply arrives, which is why the adapter methods check it for
     * null.
     */
    private List<OrderDetailBean.GoodsEntity> mDatas;
    private Gson mGson;
    private String mOrderID;
    private String mToken;
    /**
     * Status name from the last detail reply; both the button row in setData and every row in
     * MyAdapter compare against it.
     */
    private String mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_particulars);
        // Injection has to come first because initview and setListener use the annotated view
        // fields, which are null before inject runs.
        x.view().inject(this);
        initview();
        setListener();
        setData();

    }

    /**
     * Loads the order detail asynchronously; views are only filled inside onSuccess, so the screen
     * shows the layout defaults until the reply comes back.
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
                // A null result from Gson leaves every view untouched; a reply without a receiving
                // or stores object would fail on the getters below.
                if (orderDetailBean != null) {
                    mOrderSN_tv.setText("订单号:" + orderDetailBean.getOrderSn());
                    mStatus = orderDetailBean.getStatusName();
                    mState.setText(mStatus);
                    mConsignee_tv.setText(orderDetailBean.getReceiving().getUsername());
                    mMobile_tv.setText(orderDetailBean.getReceiving().getMobile());
                    mLocaltion_tv.setText(orderDetailBean.getReceiving().getLocaltion());
                    mAddress_tv.setText(orderDetailBean.getReceiving().getAddress());
                    mDatas = orderDetailBean.getGoods();
                    // A fresh adapter is attached on each load, so the reload after a cancel
                    // rebinds the list with the new goods and status.
                    mListView.setAdapter(new MyAdapter());
                    OrderDetailBean.StoresEntity stores = orderDetailBean.getStores();
                    // Shipping type "0" means store pickup: the store block is shown with the
                    // store's name, location, address, phone and pickup time; any value other than
                    // "0" or "1" hides the block and names the store as the home deliverer.
                    if (orderDetailBean.getShippingType().equals("0")) {
                        mDelivery_ll.setVisibility(View.VISIBLE);
                        mDelivery_tv.setText("门店自提");
                        mStoresName.setText("配送门店: " + stores.getName());
                        mStoresAddress.setText("配送地址: " + stores.getLocaltion() + stores.getAddress() + "(联系电话 : " + stores.getMobile() + " )");
                        mStoresTime.setText("自提时间: " + stores.getTime());
                    } else if (orderDetailBean.getShippingType().equals("1")) {
                    } else {
                        mDelivery_ll.setVisibility(View.GONE);
                        mDelivery_tv.setText("由" + stores.getName() + "送货上门");
                    }
                    // The invoice text changes only when an invoice object exists and needsInvoice
                    // is "1" (the payee is shown) or "0"; any other value leaves the text as it
                    // was.
                    if (orderDetailBean.getInvoice() != null) {
                        if (orderDetailBean.getNeedsInvoice().equals("1")) {
                            mInvoice.setText(orderDetailBean.getInvoice().getInvoicePayee());
                        } else if (orderDetailBean.getNeedsInvoice().equals("0")) {
                            mInvoice.setText("不开发票");
                        }
                    }
                    mCouponprice.setText("￥ " + orderDetailBean.getCouponPrice());
                    mPricel.setText("￥ " + orderDetailBean.getPrice());
                    mOrder_time.setText(orderDetailBean.getAddTime());

                    // Only the awaiting-payment status shows the pay/cancel row and attaches
                    // CancelListener; every other status hides the row, even though the pay
                    // button's click listener from setListener stays attached.
                    if (mStatus.equals("待付款")) {
                        mBtn_ll.setVisibility(View.VISIBLE);
                        mCancel.setOnClickListener(new CancelListener());
                    } else {
                        mBtn_ll.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures only show a toast; the views keep whatever they held
                // before.
                UIUtils.showToast(Orderparticulars.this, "加载失败");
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
     * Back and pay go through this activity's onClick; the cancel button gets its listener later
     * in setData, and only when the order awaits payment.
     */
    private void setListener() {
        mBackbtn.setOnClickListener(this);
        mPay.setOnClickListener(this);
    }

    private void initview() {
        mTitleName.setText("订单详情");
        mSetting.setVisibility(View.GONE);
        mGson = new Gson();
        // The order id is passed between screens through the "sborderid" preference key, not
        // through Intent extras.
        mOrderID = PreferenceUtils.getString(this, "sborderid");
        mToken = PreferenceUtils.getString(this, "token");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Opens the order list screen with startActivity; this activity is not finished
                // here.
                Intent intent2 = new Intent(Orderparticulars.this, OrderShowActivity.class);
                startActivity(intent2);
                break;
            case R.id.aop_pay:
                Intent intent = new Intent(Orderparticulars.this, NowPayActivity.class);
                // Writes the id back under the same key just before NowPayActivity starts, so the
                // payment screen reads this order.
                PreferenceUtils.setString(this, "sborderid", mOrderID);
                startActivity(intent);
                break;
        }

    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows until the detail reply has set mDatas.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDatas != null ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the row and its tagged ViewHolder when the list passes in a recycled view;
            // otherwise it inflates the row layout and caches its child views.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(Orderparticulars.this, R.layout.listview_order_particulars, null);

                holder = new ViewHolder();

                holder.mCount = (TextView) convertView.findViewById(R.id.order_xq_goods_number);
                holder.mName = (TextView) convertView.findViewById(R.id.order_xq_goods_name);
                holder.mPrice = (TextView) convertView.findViewById(R.id.order_xq_goods_price);
                holder.mNorms = (TextView) convertView.findViewById(R.id.order_xq_goods_norms);
                holder.mPhoto = (ImageView) convertView.findViewById(R.id.order_xq_goods_photo);
                holder.mReturn = (Button) convertView.findViewById(R.id.order_xq_return);
                holder.mIsRefund = (TextView) convertView.findViewById(R.id.tv_isrefund);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // mDatas is non-null here, because getCount returns 0 while it is null and no rows are
            // asked for.
            final OrderDetailBean.GoodsEntity goodsEntity = mDatas.get(position);
            holder.mName.setText(goodsEntity.getName());
            holder.mCount.setText("x" + goodsEntity.getNumber());
            holder.mPrice.setText("￥ " + goodsEntity.getPrice());
            x.image().bind(holder.mPhoto, goodsEntity.getPhoto());
            List<OrderDetailBean.GoodsEntity.NormsListEntity> normsList = goodsEntity.getNormsList();
            // Joins the specs as name:value pairs, each followed by a semicolon; for example specs
            // (color, red) and (size, L) give "color:red;size:L;". An empty or null list clears
            // the text so a recycled row does not keep old specs.
            StringBuffer sb = new StringBuffer();
            if (normsList != null && normsList.size() > 0) {
                for (int i = 0; i < normsList.size(); i++) {
                    sb.append(normsList.get(i).getName());
                    sb.append(":");
                    sb.append(normsList.get(i).getValue());
                    sb.append(";");
                }
                holder.mNorms.setText(sb.toString());
            } else {
                holder.mNorms.setText("");
            }
            // Returns are offered only when the status is awaiting shipment or completed; inside
            // that case, isRefund "1" swaps the button for the refunded label.
            if (mStatus.equals("待发货") || mStatus.equals("已完成")) {
                holder.mReturn.setVisibility(View.VISIBLE);
                if (goodsEntity.getIsRefund().equals("1")) {
                    holder.mReturn.setVisibility(View.GONE);
                    holder.mIsRefund.setVisibility(View.VISIBLE);
                } else {
                    holder.mReturn.setVisibility(View.VISIBLE);
                    holder.mIsRefund.setVisibility(View.GONE);
                }
                // The listener is set again on every bind so a recycled row opens the return
                // screen for its current item; the item's recId goes through the "recId"
                // preference for ReturnGoodsActivity.
                holder.mReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Orderparticulars.this, ReturnGoodsActivity.class);
                        PreferenceUtils.setString(Orderparticulars.this, "recId", goodsEntity.getRecId());
                        startActivity(intent);
                    }
                });
            } else {
                // For every other status only the button is hidden; the refunded label keeps its
                // last visibility.
                holder.mReturn.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Attached to the cancel button only while the order awaits payment; it asks for confirmation
     * before sending the cancel request.
     */
    private class CancelListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Orderparticulars.this);
            // The button labelled confirm is set as the negative button and is the one that calls
            // cancelOrder; the button labelled cancel has no listener, so it only closes the
            // dialog.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Orderparticulars.this)
                    .setMessage("确定取消订单？")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOrder();
                        }
                    }).setPositiveButton("取消", null);
            alertDialog.show();
        }

        /**
         * Posts the same order id and token that the detail request uses, to the cancel endpoint.
         */
        private void cancelOrder() {
            String cancelURL = Constants.ORDER_CANCEL;
            RequestParams cancelParams = new RequestParams(cancelURL);
            cancelParams.addBodyParameter("orderId", mOrderID);
            cancelParams.addBodyParameter("token", mToken);
            x.http().post(cancelParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The server message is shown whether the cancel worked or not; setData
                    // reloads the detail so the status, buttons and return options match the
                    // server.
                    CancelOrderBean cancelOrderBean = mGson.fromJson(result, CancelOrderBean.class);
                    setData();
                    UIUtils.showToast(Orderparticulars.this, cancelOrderBean.getResMsg());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed cancel request leaves the order as it was and only shows a toast.
                    UIUtils.showToast(Orderparticulars.this, "加载失败");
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
}
