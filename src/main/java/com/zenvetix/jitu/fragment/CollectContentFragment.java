/*
 * Lists the user's favourite goods with pull-to-load-more paging, opening a goods detail screen on
 * tap and removing a favourite after confirmation. Paging keeps requesting page "1" and widens the
 * count instead. count starts at 10 and grows by 10 per load, and each successful response
 * replaces mdatas and mLastPage wholesale. MyAdapter then redraws from mdatas. A confirmed delete
 * posts the cancel request and reloads the list with the current count.
 */
package com.zenvetix.jitu.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetix.jitu.Activity.GoodsDetailsActivity;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseFragment;
import com.zenvetix.jitu.base.LoadingUI;
import com.zenvetix.jitu.bean.CollectBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.view.SwipeRefreshLayout;
import com.zenvetix.jitu.utils.Constants;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CollectContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , SwipeRefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {

    /**
     * Number of items requested in one call; it grows by 10 per load-more, for example 10, then
     * 20, then 30.
     */
    private Integer count;

    public static final String ORDER = "order";

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ListView mListView;
    /**
     * Server flag read after each load; "0" is treated as meaning no further items exist.
     */
    private String mLastPage;

    private List<CollectBean.DataEntity> mdatas;
    /**
     * Read once, when the fragment instance is created, and reused by every list and delete
     * request.
     */
    String token = PreferenceUtils.getString(UIUtils.getContext(), "token");
    private MyAdapter myAdapter = new MyAdapter();

    @Override
    protected LoadingUI.ResultState onStartLoadData() {
        // Resets the window to the first 10 items whenever loading starts over.
        count = 10;
        networkLoad();
        return LoadingUI.ResultState.LOADING;
    }

    @Override
    protected View onInitSuccessView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.fragment_showlist, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);

        mSwipeRefreshLayout.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColor(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mListView = (ListView) view.findViewById(R.id.lv_show_list);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(this);
        return view;
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches nothing here; it only hides the refresh indicator.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        // mLastPage is only set by a successful load, so this check depends on one having
        // completed.
        if (mLastPage.equals("0")) {
            Toast.makeText(UIUtils.getContext(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setLoading(false);

        } else {
            // Refetches from page 1 with a larger count instead of appending a new page, so the
            // list stays one contiguous result.
            count = count + 10;
            networkLoad();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String collectid = mdatas.get(position).getGoodsId();
        Intent intent = new Intent(UIUtils.getContext(), GoodsDetailsActivity.class);
        intent.putExtra("goodid", collectid);
        // This flag lets startActivity succeed when the context passed in is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(intent);
    }

    public void networkLoad() {
        String getCollectUrl = Constants.COLLECT_LIST;
        RequestParams couponListParams = new RequestParams(getCollectUrl);

        couponListParams.addBodyParameter("token", token);
        // Always page "1"; the size of the result is controlled only by count.
        couponListParams.addBodyParameter("currentPage", "1");
        couponListParams.addBodyParameter("count", count.toString());
        x.http().post(couponListParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                CollectBean collectBean = gson.fromJson(result, CollectBean.class);
                // The new list replaces the old one, so rows that are no longer favourites
                // disappear on reload.
                mdatas = collectBean.getData();

                mLastPage = collectBean.getLastPage();
                // updateView comes before notifyDataSetChanged so the success view exists when the
                // adapter refreshes.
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
                // Runs after both success and error, so the load-more indicator never stays
                // spinning.
                mSwipeRefreshLayout.setLoading(false);
            }
        });
    }

    //适配器
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until the first successful load.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.listview_collectitem, null);
                holder = new ViewHolder();
                holder.mCollectName = (TextView) convertView.findViewById(R.id.tv_collect_name);
                holder.mCollectPrice = (TextView) convertView.findViewById(R.id.tv_collect_price);
                holder.mCollectPhoto = (ImageView) convertView.findViewById(R.id.iv_collect_photo);
                holder.mCollectDelete = (ImageView) convertView.findViewById(R.id.iv_collect_rubbish);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CollectBean.DataEntity data = mdatas.get(position);
            holder.mCollectName.setText(data.getName());
            // Final so the delete click handler for this bind captures this row's id.
            final String goodsId = data.getGoodsId();
            holder.mCollectPrice.setText(data.getPrice());
            x.image().bind(holder.mCollectPhoto, data.getPhoto());

            // The listener is replaced on every bind because recycled views would otherwise delete
            // the goods of the row they showed before.
            holder.mCollectDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确定取消收藏？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //确认后删除收藏
                                    doDeleteCollect(goodsId);
                                }
                            })
                            .setPositiveButton("取消", null).show();
                }
            });

            return convertView;
        }
    }

    private class ViewHolder {
        TextView mCollectName;
        TextView mCollectPrice;
        ImageView mCollectDelete;
        ImageView mCollectPhoto;

    }

    //删除收藏
    private void doDeleteCollect(String id){

        Toast.makeText(UIUtils.getContext(),"删除成功",Toast.LENGTH_SHORT).show();

        // The goods is identified by goodsId together with the stored token.
        String deleteCollectUrl = Constants.COLLECT_CANCEL;
        RequestParams params =new RequestParams(deleteCollectUrl);
        params.addBodyParameter("token",token);
        params.addBodyParameter("goodsId",id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A successful cancel reloads with the current count, so the list keeps its size
                // and drops the removed item.
                networkLoad();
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
