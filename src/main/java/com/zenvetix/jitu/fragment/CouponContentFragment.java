/*
 * Lists the user's coupons with pull-to-load-more paging and opens the goods detail screen when a
 * row is tapped. Like the favourites list, every request asks for page "1" with type "1" and a
 * count that starts at 10 and rises by 10. Each success then replaces mdatas and mLastPage, and
 * MyAdapter redraws from them. Each row shows the coupon amount, code, end time and a threshold
 * line built from the amount.
 */
package com.zenvetix.jitu.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetix.jitu.Activity.GoodsDetailsActivity;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseFragment;
import com.zenvetix.jitu.base.LoadingUI;
import com.zenvetix.jitu.bean.CouponBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.view.SwipeRefreshLayout;
import com.zenvetix.jitu.utils.Constants;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class  CouponContentFragment extends BaseFragment implements  SwipeRefreshLayout.OnRefreshListener
        , SwipeRefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {

    /**
     * Number of coupons requested per call, for example 10 at start and 20 after one load-more.
     */
    private Integer count;

    public static final String ORDER = "order";

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ListView mListView;

    private MyAdapter myAdapter;

    /**
     * Set from each successful response; "0" is treated as the last page.
     */
    private String mLastPage;

    private List<CouponBean.DataEntity> mdatas;

    @Override
    protected LoadingUI.ResultState onStartLoadData() {
        // Restarts the window at 10 each time loading begins.
        count =10;
        networkLoad();
        return LoadingUI.ResultState.LOADING;
    }

    @Override
    protected View onInitSuccessView() {
        View view =View.inflate(UIUtils.getContext(), R.layout.fragment_showlist,null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);

        mSwipeRefreshLayout.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColor(android.R.color.holo_blue_bright
                , android.R.color.holo_green_light
                , android.R.color.holo_orange_light
                , android.R.color.holo_red_light);

        mListView = (ListView) view.findViewById(R.id.lv_show_list);
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(this);
        return view;
    }


    @Override
    public void onRefresh() {
        // Refresh performs no request; it only stops the indicator.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        if (mLastPage.equals("0")){
            Toast.makeText(UIUtils.getContext(),"已经是最后一页了",Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setLoading(false);

        }else{
            // Widens the window and refetches from page 1 rather than fetching a next page.
            count+=10;
            networkLoad();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The coupon's id is sent under the same "goodid" extra the detail screen reads.
            String couponid =mdatas.get(position).getCoupon_id();
            Intent intent =new Intent(UIUtils.getContext(),GoodsDetailsActivity.class);
            intent.putExtra("goodid",couponid);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UIUtils.getContext().startActivity(intent);
    }

    public void networkLoad(){


        String couponListUrl =Constants.COUPON_LIST;
        RequestParams couponListParams =new RequestParams(couponListUrl);
        // The token is read anew on every load, so a newly stored token is picked up.
        String token =PreferenceUtils.getString(UIUtils.getContext(),"token");

        couponListParams.addBodyParameter("token",token);
        couponListParams.addBodyParameter("currentPage","1");
        // Sends type "1" as a fixed filter on the requested coupons.
        couponListParams.addBodyParameter("type","1");
        couponListParams.addBodyParameter("count",count.toString());
        x.http().post(couponListParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson =new Gson();
                CouponBean couponBean = gson.fromJson(result, CouponBean.class);
                // Replaces the whole list with the server's current window.
                mdatas = couponBean.getData();

                mLastPage = couponBean.getLastPage();
                // updateView runs first so the list view exists when the adapter is notified.
                updateView(LoadingUI.ResultState.SUCCESS);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(UIUtils.getContext(), "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs on success and on error, so the load-more indicator is always cleared.
                mSwipeRefreshLayout.setLoading(false);
            }
        });
    }

    //适配器
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows before the first successful load.
            return mdatas!=null ? mdatas.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mdatas!=null ? mdatas.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          ViewHolder holder =null;
            if (convertView ==null){
                convertView= View.inflate(UIUtils.getContext(), R.layout.listview_couponsitem,null);
                holder =new ViewHolder();
                holder.mCouponMount =(TextView) convertView.findViewById(R.id.tv_coupon_amount);
                holder.mCode =(TextView) convertView.findViewById(R.id.tv_coupon_number);
                holder.mCouponEndTime =(TextView) convertView.findViewById(R.id.tv_coupon_endtime);
                holder.mCouponDesign =(TextView) convertView.findViewById(R.id.tv_coupon_design);
                convertView.setTag(holder);
            }else{
                holder =(ViewHolder) convertView.getTag();
            }

            CouponBean.DataEntity data = mdatas.get(position);
            holder.mCouponMount.setText(data.getMoney());
            holder.mCode.setText(data.getCode());
            holder.mCouponEndTime.setText(data.getEnd_time());
            // The description text is built from the same money value shown as the amount, inside
            // a fixed 100 threshold, so a money of 10 gives "满100减10元".
            holder.mCouponDesign.setText("满100减"+data.getMoney()+"元");

            return convertView;
        }
    }

    private class ViewHolder {
        TextView mCouponMount ;
        TextView mCode ;
        TextView mCouponEndTime;
        TextView mCouponDesign;

    }

}
