/*
 * Shows the user's saved delivery addresses and links to adding and editing them. Each onStart
 * posts the stored token to the address-list endpoint and installs a fresh adapter, so coming back
 * from the add or edit screen reloads the data; the response replaces mdatas and refreshes the
 * adapter. Tapping a row records its index in mPosition, which decides where the tick is drawn,
 * and when the "isaddress" preference is true the index is saved as "arposition" and the screen
 * closes. Each row's edit icon opens AddressUpdateActivity with that address's fields as extras.
 */
package com.zenvetix.jitu.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.zenvetix.jitu.bean.AddresListBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddressListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
    @ViewInject(R.id.title_back)
    private RelativeLayout mtitle_back;
    @ViewInject(R.id.title_setting_btn)
    private Button mtitle_setting_btn;
    @ViewInject(R.id.title_tv)
    private TextView mtitle_tv;
    @ViewInject(R.id.tv_addaddress)
    private TextView mtv_addaddress;
    @ViewInject(R.id.lv_addresslist)
    private ListView mlistView;
    private MyAdapter mAdapter;
    /**
     * Replaced by the list-request callback; the adapter reads this field on every call, so it
     * sees the new reference.
     */
    private List<AddresListBean.RecaddressListEntity> mdatas = new ArrayList<>();
    /**
     * Index of the row that shows the tick; it starts at 0, so the first row is ticked before any
     * tap.
     */
    private int mPosition;
    public static final String POSITION = "position";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_address_list);
        x.view().inject(this);
        initView();
    }


    private void initView() {
        mtitle_back.setOnClickListener(this);
        mtitle_setting_btn.setVisibility(View.GONE);
        mtitle_tv.setText("收货地址");
        mtv_addaddress.setOnClickListener(this);
        mlistView.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request starts before the adapter is created, and its callback calls
        // notifyDataSetChanged on mAdapter, which is assigned on the next line.
        getAddressList();
        // A new adapter on each onStart makes the list view rebuild its rows from the current
        // mdatas.
        mAdapter = new MyAdapter();
        mlistView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                PreferenceUtils.setBoolean(this,"isreg",true);
                finish();
                break;
            case R.id.tv_addaddress:
                Intent intent = new Intent(this,AddAddressActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With "isaddress" false (its default) a tap only updates mPosition without a redraw, so
        // the tick moves at the next refresh.
        boolean isaddress = PreferenceUtils.getBoolean(this,"isaddress",false);
        mPosition = position;
        if (isaddress){
            mAdapter.notifyDataSetChanged();
            // Stores the tapped index under "arposition" before closing.
            PreferenceUtils.setInt(this,"arposition",mPosition);
            finish();
        }
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Gson leaves a list field null when the response lacks it, so the count falls back to
            // 0 instead of failing.
            return mdatas != null ? mdatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mdatas != null ? mdatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holderView = null;
            // Inflates and looks up the child views only for a new row; a recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.listview_addressitem, null);
                holderView = new HolderView();
                holderView.mtv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                holderView.mtv_item_phone = (TextView) convertView.findViewById(R.id.tv_item_phone);
                holderView.mtv_item_location = (TextView) convertView.findViewById(R.id.tv_item_location);
                holderView.mtv_item_address = (TextView) convertView.findViewById(R.id.tv_item_address);
                holderView.miv_item_update = (ImageView) convertView.findViewById(R.id.iv_item_update);
                holderView.miv_item_tick = (ImageView) convertView.findViewById(R.id.addresslist_iv);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            final AddresListBean.RecaddressListEntity data = mdatas.get(position);
            holderView.mtv_item_name.setText(data.getName());
            holderView.mtv_item_phone.setText(data.getMobile());
            holderView.mtv_item_location.setText(data.getLocaltion());
            holderView.mtv_item_address.setText(data.getAddress());
            // Rows other than mPosition get the transparent color as background, which clears a
            // tick left over from a recycled row.
            holderView.miv_item_tick.setBackgroundResource(position == mPosition ? R.mipmap.tick : R.color.transparent);
            holderView.miv_item_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddressListActivity.this,AddressUpdateActivity.class);
                    intent.putExtra("GprovinceId",data.getProvice());
                    intent.putExtra("GcityId",data.getCity());
                    intent.putExtra("GcountyId",data.getCounty());
                    // The row index is sent as a string, and "Glocation" carries the detail
                    // address, not the location text.
                    intent.putExtra("position",position+"");
                    intent.putExtra("addressId",data.getId());
                    intent.putExtra("defaultFlag",data.getIsDefault());
                    intent.putExtra("Gname",data.getName());
                    intent.putExtra("Gphone",data.getMobile());
                    intent.putExtra("Glocation",data.getAddress());
                    startActivity(intent);
                }
            });
            // The first row is drawn orange with white text. The else branch resets the colors
            // because a recycled view may have been row 0 before.
            if (position == 0) {
                convertView.setBackgroundColor(Color.rgb(0xff,0x80,0x00));
                holderView.mtv_item_name.setTextColor(Color.WHITE);
                holderView.mtv_item_phone.setTextColor(Color.WHITE);
                holderView.mtv_item_location.setTextColor(Color.WHITE);
                holderView.mtv_item_address.setTextColor(Color.WHITE);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holderView.mtv_item_name.setTextColor(Color.BLACK);
                holderView.mtv_item_phone.setTextColor(Color.BLACK);
                holderView.mtv_item_location.setTextColor(Color.BLACK);
                holderView.mtv_item_address.setTextColor(Color.BLACK);
            }
            return convertView;
        }
    }
    private class HolderView {
        TextView mtv_item_name;
        TextView mtv_item_phone;
        TextView mtv_item_location;
        TextView mtv_item_address;
        ImageView miv_item_update;
        ImageView miv_item_tick;
    }

    /**
     * 获取用户地址列表
     */
    private void getAddressList() {
        String getAddressListUrl = Constants.ADDRESS_LIST;
        RequestParams addressListParams = new RequestParams(getAddressListUrl);
        addressListParams.addBodyParameter("token",PreferenceUtils.getString(UIUtils.getContext(),"token"));
        x.http().post(addressListParams, new Callback.CommonCallback<String>() {
            //回调成功
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                AddresListBean addresListbean = gson.fromJson(result, AddresListBean.class);
                // Replaces mdatas with the server list and redraws; a failed request leaves the
                // previous list on screen.
                mdatas = addresListbean.getRecaddressList();
                mAdapter.notifyDataSetChanged();
            }
            //回调失败
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {}
            //回调取消
            @Override
            public void onCancelled(CancelledException cex) {}
            //回调完成
            @Override
            public void onFinished() {}
        });
    }
}
