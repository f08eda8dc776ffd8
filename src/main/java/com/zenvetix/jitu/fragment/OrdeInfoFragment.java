/*
 * Sends the cart id and the stored login token to the checkout endpoint, parses the JSON reply
 * into a ClearBean and hands the whole bean to the hosting OrdersAffirmActivity. It also keeps the
 * bean's goods list for the row adapter and reports SUCCESS through updateView. onStartLoadData
 * returns LOADING at once because the reply only arrives later in the callback. The adapter reads
 * the shared mDatas field, so it shows zero rows until the callback has stored a list.
 */
package com.zenvetix.jitu.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetix.jitu.Activity.OrdersAffirmActivity;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseFragment;
import com.zenvetix.jitu.base.LoadingUI;
import com.zenvetix.jitu.bean.ClearBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.view.NoSlidingListView;
import com.zenvetix.jitu.utils.Constants;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrdeInfoFragment extends BaseFragment {
    private NoSlidingListView mListView;
    private List<ClearBean.GoodsListEntity> mDatas;

    @Override
    protected LoadingUI.ResultState onStartLoadData() {
        String token = PreferenceUtils.getString(UIUtils.getContext(), "token");
        String clearURL = Constants.CART_GOSHOPPING;
        RequestParams clearParams = new RequestParams(clearURL);
        // getArguments() must be non-null, so the fragment has to be created with a Bundle that
        // carries "cartid"; without one this line throws a NullPointerException.
        String cartid = getArguments().getString("cartid");
        clearParams.addBodyParameter("cartId",cartid);
        clearParams.addBodyParameter("token", token);
        // The xUtils post returns immediately and the result comes back through one of the
        // callback methods below.
        x.http().post(clearParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ClearBean clearBean = gson.fromJson(result, ClearBean.class);
                ((OrdersAffirmActivity)getActivity()).getOrdeData(clearBean);
                // mDatas is replaced only here; the adapter reads this field on every count and
                // getView call.
                mDatas=clearBean.getGoodsList();
                LoadingUI.ResultState resultState=LoadingUI.ResultState.SUCCESS;
                // Reports the finished load to the base fragment; only the success path calls it.
                updateView(resultState);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast is shown here; updateView is not called, so the state stays the
                // LOADING value that was returned.
                Toast.makeText(UIUtils.getContext(), "连接失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(CancelledException cex) { }
            @Override
            public void onFinished() { }
        });
        // LOADING is returned because the request is still in flight.
        return LoadingUI.ResultState.LOADING;
    }


    @Override
    protected View onInitSuccessView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.fragment_ordeinfo, null);
        mListView = (NoSlidingListView) view.findViewById(R.id.ordeinfo_lv);
        mListView.setAdapter(new MyAdapter());
        return view;
    }

    /**
     * Row adapter over the shared mDatas field; getCount returns 0 while the list is null, so no
     * row is requested before data exists.
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mDatas!=null?mDatas.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mDatas!=null ? mDatas.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.listview_ddqr, null);
                holder = new ViewHolder();
                holder.mCount = (TextView) convertView.findViewById(R.id.order_qr_goods_number);
                holder.mName = (TextView) convertView.findViewById(R.id.order_qr_goods_name);
                holder.mPrice = (TextView) convertView.findViewById(R.id.order_qr_goods_price);
                holder.mNorms = (TextView) convertView.findViewById(R.id.order_qr_goods_norms);
                holder.mPhoto = (ImageView) convertView.findViewById(R.id.order_qr_goods_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getView is only asked for positions below getCount, so mDatas is non-null here.
            ClearBean.GoodsListEntity goodsListBean = mDatas.get(position);
            holder.mName.setText(goodsListBean.getGoods().getName());
            // The quantity is prefixed with "x", so a number of 2 shows "x2".
            holder.mCount.setText("x"+goodsListBean.getNumber());
            holder.mPrice.setText("￥ "+goodsListBean.getPrice());
            x.image().bind(holder.mPhoto,goodsListBean.getGoods().getPhoto());

            List<ClearBean.GoodsListEntity.GoodsEntity.NormsListEntity> normsList = goodsListBean.getGoods().getNormsList();
            // Builds one "name:value;" pair per spec entry, so Color/Red and Size/L give
            // "Color:Red;Size:L;" with a trailing semicolon.
            StringBuffer sb = new StringBuffer();
            // Goods without specs show no norms text.
            if (normsList!=null&&normsList.size()>0) {
                for (int i = 0; i < normsList.size(); i++) {
                    sb.append(normsList.get(i).getName());
                    sb.append(":");
                    sb.append(normsList.get(i).getValue());
                    sb.append(";");
                }
                holder.mNorms.setText(sb.toString());
            } else {
                // The text is cleared explicitly because a recycled row may still hold the
                // previous item's spec text.
                holder.mNorms.setText("");
            }
            return convertView;
        }
    }
    /**
     * Caches the row's child views on the row through setTag, so recycled rows skip findViewById.
     */
    private class ViewHolder{
        TextView mName,mPrice,mNorms,mCount;
        ImageView mPhoto;
    }
}
