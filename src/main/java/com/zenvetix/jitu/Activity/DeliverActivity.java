/*
 * Lets the user choose how an order is delivered and sends that choice back to the calling screen.
 * The two option tabs toggle between a store panel (shipping type "2") and the other panel (type
 * "0"). The store list is fetched from the server with the stored token and shown in a ListView
 * with a tick on the selected row. A dialog offers today plus the next six days as pickup dates.
 * On submit, the shipping type, the selected store's id, name and address if loaded, and the
 * chosen date go back through setResult with RESULT_OK.
 */
package com.zenvetix.jitu.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.GetStoresBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DeliverActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.deliver_visit)
    private TextView mVisit;
    @ViewInject(R.id.deliver_invite)
    private TextView mInvite;
    @ViewInject(R.id.deliver_time)
    private Button mTime_btn;
    @ViewInject(R.id.title_setting_btn)
    private Button mTitle_setting_btn;
    @ViewInject(R.id.title_tv)
    private TextView mTitle_tv;
    @ViewInject(R.id.deliver_sumbit)
    private Button mSumbit;
    @ViewInject(R.id.title_back)
    private RelativeLayout mTitle_back;
    @ViewInject(R.id.deliver_lv)
    private ListView mListView;
    @ViewInject(R.id.deliver_visit_ll)
    private LinearLayout mLinear_visit;
    @ViewInject(R.id.deliver_invite_ll)
    private LinearLayout mLinear_invite;


    /**
     * Formats dates as yyyy-MM-dd, both for the initial button text and for the dialog items.
     */
    private SimpleDateFormat mSdf;
    /**
     * Selected pickup date string; initdata sets it to today, and the dialog replaces it.
     */
    private String mStorestime;
    /**
     * Index of the selected store row; the default 0 ticks the first store, and getView compares
     * each row against it.
     */
    private int mPosition;
    private MyAdapter mAdapter;
    @ViewInject(R.id.stores_lv_iv)
    private List<GetStoresBean.StoresEntity> mDatas;
    /**
     * Sent as the shippingType extra: "2" when the visit tab is chosen, "0" for the invite tab.
     * The default matches the visit tab.
     */
    private String mShippingType = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver);
        x.view().inject(this);
        getStores();
        initdata();
        setListener();
    }

    private void setListener() {
        mVisit.setOnClickListener(this);
        mInvite.setOnClickListener(this);
        mTime_btn.setOnClickListener(this);
        mSumbit.setOnClickListener(this);
    }

    private void initdata() {
        mSdf = new SimpleDateFormat("yyyy-MM-dd");
        // SimpleDateFormat.format accepts a Number and treats it as epoch milliseconds, so this
        // yields today's date in the device time zone.
        mStorestime = mSdf.format(System.currentTimeMillis());
        mTime_btn.setText(mStorestime);
        mTitle_setting_btn.setVisibility(View.GONE);
        mTitle_tv.setText("配送方式");
        mTitle_back.setVisibility(View.GONE);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored; notifyDataSetChanged redraws the rows so the tick
                // moves to the tapped store.
                mPosition = position;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deliver_visit:
                mVisit.setBackgroundResource(R.drawable.deliver_btn_pressed);
                mVisit.setTextColor(getResources().getColor(R.color.orange));
                mInvite.setBackgroundResource(R.drawable.deliver_btn_normal);
                mInvite.setTextColor(getResources().getColor(R.color.black));
                mLinear_visit.setVisibility(View.VISIBLE);
                mLinear_invite.setVisibility(View.GONE);
                // The visit tab highlights itself, shows the store panel and switches the result
                // type to "2"; the invite branch below mirrors it with type "0".
                mShippingType = "2";
                break;
            case R.id.deliver_invite:
                mInvite.setBackgroundResource(R.drawable.deliver_btn_pressed);
                mInvite.setTextColor(getResources().getColor(R.color.orange));
                mVisit.setBackgroundResource(R.drawable.deliver_btn_normal);
                mVisit.setTextColor(getResources().getColor(R.color.black));
                mLinear_visit.setVisibility(View.GONE);
                mLinear_invite.setVisibility(View.VISIBLE);
                mShippingType = "0";
                break;
            case R.id.deliver_time:
                AlertDialog.Builder builder = new AlertDialog.Builder(DeliverActivity.this);
                builder.setTitle("选择自提时间");
                List<String> time = new ArrayList<String>();
                // Builds seven entries from a fresh Calendar shifted by i days: i=0 is today and
                // i=6 is six days later.
                for (int i = 0; i < 7; i++) {
                    String mWay = null;
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, i);
                    mWay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
                    if ("1".equals(mWay) || "2".equals(mWay) || "3".equals(mWay) || "4".equals(mWay) || "5".equals(mWay) || "6".equals(mWay) || !"7".equals(mWay)) {

                    }
                    mSdf = new SimpleDateFormat("yyyy-MM-dd");
                    String t = mSdf.format(calendar.getTime());
                    time.add(t);
                }
                // The list is copied into a final array so the click listener below can index it
                // with the tapped position.
                final String[] times = new String[time.size()];
                time.toArray(times);
                builder.setItems(times, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index, so it picks the matching date string
                        // for both the field and the button label.
                        mStorestime = times[which];
                        mTime_btn.setText(mStorestime);
                    }
                });
                builder.show();
                break;
            case R.id.deliver_sumbit:
                // The date is only required for the invite type "0"; for type "2" submit continues
                // without this check.
                if (mStorestime == null && mShippingType.equals("0")) {
                    UIUtils.showToast(UIUtils.getContext(), "请选择提货日期");
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("shippingType", mShippingType);
                // The store extras are sent only once the store list has loaded with a row at
                // mPosition. Before onSuccess, mDatas is null.
                if (mDatas != null && mDatas.size() > mPosition) {
                    intent.putExtra("storesId", mDatas.get(mPosition).getStoresId());
                    intent.putExtra("storesname", mDatas.get(mPosition).getName());
                    intent.putExtra("storesaddress", mDatas.get(mPosition).getAddress());
                }
                intent.putExtra("storesTime", mStorestime);
                // The caller receives these extras in onActivityResult with RESULT_OK; this screen
                // then closes.
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    private void getStores() {
        // The token comes from preferences and is the only body parameter sent for the store list.
        final String token = PreferenceUtils.getString(this, "token");
        String stroesURL = Constants.GET_STORES;
        RequestParams stroesParams = new RequestParams(stroesURL);
        stroesParams.addBodyParameter("token", token);
        x.http().post(stroesParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                GetStoresBean getStoresBean = gson.fromJson(result, GetStoresBean.class);
                // The list reference is replaced, but mPosition is kept, so the previously
                // selected index stays ticked if it exists in the new list.
                mDatas = getStoresBean.getStores();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UIUtils.showToast(DeliverActivity.this, "加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returning 0 while mDatas is null keeps the ListView empty before the stores arrive,
            // so getView is not called with a null list.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once, and their child views are cached in a ViewHolder tag that
            // recycled rows reuse.
            if (convertView == null) {
                convertView = View.inflate(DeliverActivity.this, R.layout.listview_stores, null);
                holder = new ViewHolder();
                holder.mTick = (ImageView) convertView.findViewById(R.id.stores_lv_iv);
                holder.mName = (TextView) convertView.findViewById(R.id.stores_lv_tv);
                holder.mAddress = (TextView) convertView.findViewById(R.id.stores_lv_tv2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GetStoresBean.StoresEntity storesBean = mDatas.get(position);
            holder.mName.setText(storesBean.getName());
            // The location and address are joined with one space into the second line of the row.
            holder.mAddress.setText(storesBean.getLocaltion() + " " + storesBean.getAddress());
            // Every row sets its background, so a recycled row that showed the tick gets the
            // transparent one unless it is the selected position.
            holder.mTick.setBackgroundResource(position == mPosition ? R.mipmap.tick : R.color.transparent);
            return convertView;
        }
    }

    /**
     * Caches a store row's tick image and two text views so getView skips findViewById on recycled
     * rows.
     */
    private class ViewHolder {
        ImageView mTick;
        TextView mName;
        TextView mAddress;
    }
}
