/*
 * Shows one filtered, growable list of goods and opens a goods detail screen when a row is tapped.
 * onStartLoadData sets count to 10 and calls networkLoad, which posts the filters from the
 * fragment arguments together with count. Each reply replaces mdatas and mLastPage, switches the
 * loading UI to success and redraws MyAdapter, which binds rows through ViewHolder. Load-more
 * raises count by 10 and posts the same request again, until the server reports "0" as the last
 * page. Pull-to-refresh only hides its spinner.
 */
package com.zenvetix.jitu.fragment;

import android.content.Intent;
import android.graphics.Paint;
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
import com.zenvetix.jitu.bean.GoodsListBean;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.view.SwipeRefreshLayout;
import com.zenvetix.jitu.utils.Constants;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GoodsContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {
    private ListView mListView;
    public static final String ORDER = "order";
    /**
     * Replaced as a whole by each successful reply, never appended to; stays null until the first
     * reply, and MyAdapter shows zero rows until then.
     */
    private List<GoodsListBean.DataEntity> mdatas;
    private MyAdapter myAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Size of the list to request: 10 on first load, then 10 more per load-more, so 10, 20, 30 and
     * so on.
     */
    private Integer count;
    /**
     * Copied from each reply; onLoad treats the value "0" as the last page, so a reply must arrive
     * before the first load-more.
     */
    private String mLastPage;

    @Override
    protected LoadingUI.ResultState onStartLoadData() {
        // Reset to 10 so a fresh load asks for only the first ten items. Returning LOADING keeps
        // the loading UI shown until the reply callback calls updateView.
        count = 10;
        networkLoad();
        return LoadingUI.ResultState.LOADING;
    }


    @Override
    protected View onInitSuccessView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.fragment_content, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //取listview对象
        mListView = (ListView) view.findViewById(R.id.goods_list_listview);
        //给listview添加适配器
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
        //给listview添加每一条点击事件
        mListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onRefresh() {
        // Sends no request, so the list is left unchanged.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        if (mLastPage.equals("0")) {
            Toast.makeText(UIUtils.getContext(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setLoading(false);
        } else {
            // Each load-more asks for page 1 again with a larger count, so the reply holds every
            // item so far. After two load-mores the request carries count 30.
            count += 10;
            networkLoad();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mdatas directly, the same list the adapter draws its rows from.
        String goodsId = mdatas.get(position).getGoodsId();
        Intent intent = new Intent(UIUtils.getContext(), GoodsDetailsActivity.class);
        //向商品详情页面传递商品id
        intent.putExtra("goodid", goodsId);
        // This flag lets startActivity work when the context passed in is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(intent);
    }

    /**
     * 设置适配器
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            ViewHolder holder;
            // Inflates and looks up the row's views only for a new row; a recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.listview_goodslist, null);
                holder = new ViewHolder();
                holder.mName = (TextView) convertView.findViewById(R.id.goods_list_lv_name);
                holder.mPrice = (TextView) convertView.findViewById(R.id.goods_list_lv_price);
                holder.marketPrice = (TextView) convertView.findViewById(R.id.goods_list_lv_marketPrice);
                holder.mPhoto = (ImageView) convertView.findViewById(R.id.goods_list_lv_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodsListBean.DataEntity data = mdatas.get(position);
            holder.mName.setText(data.getName());
            // Every field is set on every bind because recycled rows still show old data. A price
            // of 99 is shown as "￥ 99".
            holder.mPrice.setText("￥ " + data.getPrice());
            holder.marketPrice.setText("￥ " + data.getMarketPrice());
            // Draws the market price struck through.
            holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            new ImageOptions.Builder()
                    .setFailureDrawableId(R.mipmap.loading2)//请求失败显示图片
                    .setImageScaleType(ImageView.ScaleType.FIT_XY).build();
            // xUtils loads the photo URL into the recycled ImageView asynchronously.
            x.image().bind(holder.mPhoto, data.getPhoto());
            return convertView;
        }
    }

    private class ViewHolder {
        TextView mName;
        TextView mPrice;
        TextView marketPrice;
        ImageView mPhoto;
    }

    public void networkLoad() {
        String goodslistURL = Constants.LIST_GOODSLIST;
        // The arguments are read on every request, so the fragment must be created with a bundle
        // holding feat, order, cat_id and key.
        final RequestParams goodslistparams = new RequestParams(goodslistURL);
        String feat = getArguments().getString("feat");
        String order = getArguments().getString("order");
        String cat_id = getArguments().getString("cat_id");
        String key = getArguments().getString("key");
        goodslistparams.addBodyParameter("cat_id", cat_id);
        goodslistparams.addBodyParameter("feat", feat);
        goodslistparams.addBodyParameter("order", order);
        // Always page 1; paging is done by raising count instead.
        goodslistparams.addBodyParameter("currentPage", "1");
        goodslistparams.addBodyParameter("key", key);
        goodslistparams.addBodyParameter("count", count.toString());
        x.http().post(goodslistparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                GoodsListBean goodsListBean = gson.fromJson(result, GoodsListBean.class);
                mdatas = goodsListBean.getData();
                mLastPage = goodsListBean.getLastPage();
                // The loading UI is switched to success before the adapter is told to redraw with
                // the new list.
                updateView(LoadingUI.ResultState.SUCCESS);
                //刷新页面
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
                // Runs after success, error or cancel, so the load-more footer is cleared in each
                // case.
                mSwipeRefreshLayout.setLoading(false);
            }
        });
    }

}
