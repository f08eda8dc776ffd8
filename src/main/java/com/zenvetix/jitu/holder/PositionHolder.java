/*
 * Shows goods as a grid of name, price and photo, and opens the detail screen of a tapped item.
 * initView inflates the layout and lets xUtils inject mGridView. refreshUI stores the list and
 * installs a new adapter, with this holder as the click listener. Both the adapter and onItemClick
 * index the shared mDatas by grid position.
 */
package com.zenvetix.jitu.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetix.jitu.Activity.GoodsDetailsActivity;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseHolder;
import com.zenvetix.jitu.bean.PositionBean;
import com.zenvetix.jitu.utils.UIUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PositionHolder extends BaseHolder<List<PositionBean.GoodsListEntity.GoodsEntity>> implements AdapterView.OnItemClickListener{
    private List<PositionBean.GoodsListEntity.GoodsEntity> mDatas;
    @ViewInject(R.id.position_gv)
    private GridView mGridView;
    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.holder_position, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void refreshUI(List<PositionBean.GoodsListEntity.GoodsEntity> data) {
        // The list is stored before the adapter is set, because the adapter reads mDatas when it
        // asks for its count.
        mDatas = data;
        mGridView.setAdapter(new GridAdapter());
        mGridView.setOnItemClickListener(this);
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas!=null ? mDatas.size():0;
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
                convertView = View.inflate(UIUtils.getContext(), R.layout.gridview_position, null);
                holder = new ViewHolder();
                holder.mName = (TextView) convertView.findViewById(R.id.position_name);
                holder.mPrice = (TextView) convertView.findViewById(R.id.position_price);
                holder.mPhoto = (ImageView) convertView.findViewById(R.id.position_photo);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            PositionBean.GoodsListEntity.GoodsEntity goodsbean = mDatas.get(position);
            // A null entry leaves the row untouched, so a recycled row keeps the previous item's
            // text and image.
            if (goodsbean!=null) {
                holder.mName.setText(goodsbean.getName());
                // The price is shown after a yen sign with no space, so a price of 12.5 shows
                // "￥12.5".
                holder.mPrice.setText("￥" + goodsbean.getPrice());

                // A failed load shows iv_default, and FIT_XY stretches the photo to fill the cell.
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setFailureDrawableId(R.mipmap.iv_default)
                        .setImageScaleType(ImageView.ScaleType.FIT_XY).build();
                x.image().bind(holder.mPhoto, goodsbean.getPhoto(), imageOptions);
            }
            return convertView;
        }
    }
    private class ViewHolder{
        ImageView mPhoto;
        TextView mName,mPrice;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //开启 商品详情 界面
        Intent intent = new Intent(UIUtils.getContext(), GoodsDetailsActivity.class);
        String goodsId = mDatas.get(position).getGoodsId();
        // The detail screen receives the id under the key "goodid".
        intent.putExtra("goodid",goodsId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(intent);

    }
}
