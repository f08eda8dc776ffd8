/*
 * Shows the user's refund requests in a list and lets them open or cancel one. Each time the
 * screen starts, getRefundInfo posts the saved token to the refund-list endpoint, parses the reply
 * with Gson into mdatas and attaches a fresh RefundAdapter, which binds one row per entry. Tapping
 * a row opens CheckRefundActivity with that entry's refundId. Tapping a row's cancel text posts to
 * the cancel endpoint and, on success, reloads the list. mdatas is the shared state that the
 * adapter, the item click handler and the reload all read.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.RefundGoodsBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RefundinfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;

    @ViewInject(R.id.title_tv)
    private TextView mTitleName;

    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;

    @ViewInject(R.id.lv_refound_goods)
    private ListView mlistView;

    private RefundAdapter mAdapter;

    /**
     * Replaced as a whole on each successful load rather than filled in place; it starts empty and
     * no adapter is set until the first reply, so the list shows nothing before then.
     */
    private List<RefundGoodsBean.DataEntity> mdatas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundinfo);
        x.view().inject(this);
        initView();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here instead of in onCreate refreshes the list whenever the activity becomes
        // visible again, for example after returning from CheckRefundActivity.
        getRefundInfo();
    }

    /**
     * Hides the unused title-bar button, sets the title and routes the back button and row taps to
     * this activity's handlers.
     */
    private void initView() {
        mSetting.setVisibility(View.GONE);
        mTitleName.setText("申请退款/退货");
        mBackbtn.setOnClickListener(this);
        mlistView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into mdatas, the same list the current adapter binds its
        // rows from.
        String refundId = mdatas.get(position).getRefundId();
        Intent intent=new Intent(UIUtils.getContext(),CheckRefundActivity.class);
        intent.putExtra("refundId",refundId);
        // The start goes through the context from UIUtils rather than this activity; NEW_TASK lets
        // Android start it even when that context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(intent);

    }

    /**
     * Asks for the first page of 10 entries only; there is no paging beyond it.
     */
    private void getRefundInfo() {
        String getRefundInfoUrl = Constants.REFUND_LIST;
        RequestParams refundParams = new RequestParams(getRefundInfoUrl);
        refundParams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        refundParams.addBodyParameter("currentPage","1");
        refundParams.addBodyParameter("count","10");

        x.http().post(refundParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                RefundGoodsBean refundInfoBean = gson.fromJson(result, RefundGoodsBean.class);
                // A new adapter is built on each reply so the ListView binds from the newly
                // assigned mdatas instead of the list it held before.
                mdatas = refundInfoBean.getData();
                mAdapter = new RefundAdapter();
                mlistView.setAdapter(mAdapter);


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
     * Called from a row's cancel text with that row's refundId. The reply is parsed as
     * RefundGoodsBean, but only its result code and message are read.
     */
    private void cancelRefund(String refundId) {
        String cancelRefundUrl = Constants.REFUND_CANCEL;
        RequestParams cancelRefundParams = new RequestParams(cancelRefundUrl);
        cancelRefundParams.addBodyParameter("refundId", refundId);
        cancelRefundParams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        x.http().post(cancelRefundParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RefundGoodsBean cancelBean = new Gson().fromJson(result, RefundGoodsBean.class);
                // Any resCode other than "SUCCESS" shows the server's message and leaves the list
                // as it is.
                if (!cancelBean.getResCode().equals("SUCCESS")) {
                    UIUtils.showToast(UIUtils.getContext(), cancelBean.getResMsg());
                    return;
                }
                UIUtils.showToast(UIUtils.getContext(),"取消退款成功");
                // Reloading replaces mdatas and the adapter, so the cancelled entry is shown with
                // whatever state the server now reports.
                getRefundInfo();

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
     * Holds one row's child views in that row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class HolderView {
        TextView mtv_refund_number;
        TextView mtv_refund_status;
        ImageView miv_refund_photo;
        TextView mtv_refund_name;
        TextView mtv_refund_price;
        TextView mtv_deal_num;
        TextView mtv_refund_num;
        RelativeLayout mrl_cancel;
        TextView mtv_cancel_refund;
    }

    private class RefundAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns the number of loaded entries, which is zero before anything has been parsed.
            return mdatas.size() == 0 ? 0 : mdatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mdatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HolderView holder;
            // A null convertView means a new row: inflate it and build its holder; otherwise reuse
            // the holder stored in the tag.
            if (convertView == null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.listview_refoundinfo_item, null);

                holder = new HolderView();
                holder.mtv_refund_number = (TextView) convertView.findViewById(R.id.tv_refund_number);
                holder.mtv_refund_status = (TextView) convertView.findViewById(R.id.tv_refund_status);
                holder.miv_refund_photo = (ImageView) convertView.findViewById(R.id.iv_refund_photo);
                holder.mtv_refund_name = (TextView) convertView.findViewById(R.id.tv_refund_name);
                holder.mtv_refund_price = (TextView) convertView.findViewById(R.id.tv_refund_price);
                holder.mtv_deal_num = (TextView) convertView.findViewById(R.id.tv_deal_num);
                holder.mtv_refund_num = (TextView) convertView.findViewById(R.id.tv_refund_num);
                holder.mtv_cancel_refund = (TextView) convertView.findViewById(R.id.tv_cancel_refund);
                holder.mrl_cancel = (RelativeLayout) convertView.findViewById(R.id.rl_cancel);

                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            final RefundGoodsBean.DataEntity data = mdatas.get(position);
            holder.mtv_refund_number.setText(data.getRefundSn());
            holder.mtv_refund_status.setText(data.getRefundStatus());

            x.image().bind(holder.miv_refund_photo, data.getPhoto());
            holder.mtv_refund_name.setText(data.getName());
            // The price text and both ¥-prefixed amounts all show getRefundMoney; a value of
            // "25.00" appears as "25.00", "¥25.00" and "¥25.00".
            holder.mtv_refund_price.setText(data.getRefundMoney());
            holder.mtv_refund_num.setText("¥" + data.getRefundMoney());
            holder.mtv_deal_num.setText("¥" + data.getRefundMoney());

            // Rows whose status is one of these two final states get no cancel area.
            if (data.getRefundStatus().equals("已取消")||data.getRefundStatus().equals("已退款")){
                holder.mrl_cancel.setVisibility(View.GONE);
            } else {
                // recycled rows may still have the cancel area hidden
                holder.mrl_cancel.setVisibility(View.VISIBLE);
            }

            // The listener is set on every bind, not only on inflate, so a recycled row cancels
            // the refund it now shows rather than the one it first showed.
            holder.mtv_cancel_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelRefund(data.getRefundId());
                }
            });


            return convertView;
        }
    }


}
