/*
 * Shows recommended goods as a list of photos and opens the detail screen of a tapped item.
 * initView inflates the layout and lets xUtils inject the list view. refreshUI installs a new
 * adapter and click listener only when the given list has entries. onItemClick uses the tapped
 * position to read the goods id from mdatas.
 */
package com.zenvetix.jitu.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvetix.jitu.Activity.GoodsDetailsActivity;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseHolder;
import com.zenvetix.jitu.bean.RecommendBean;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.view.NoSlidingListView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RecommendHolder extends BaseHolder<List<RecommendBean.GoodsListEntity>> implements AdapterView.OnItemClickListener{
    private List<RecommendBean.GoodsListEntity> mdatas;
    @ViewInject(R.id.holder_rec_lv)
    private NoSlidingListView mListView;
    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.holder_recommend, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void refreshUI(List<RecommendBean.GoodsListEntity> data) {
        // A null or empty list changes nothing, so the view keeps its previous adapter and data.
        if (data!=null&&data.size()>0) {
            mdatas = data;
            mListView.setAdapter(new RecommendAdapter());
            mListView.setOnItemClickListener(this);
        }
    }
    private class RecommendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mdatas!=null?mdatas.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mdatas!=null?mdatas.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView==null) {
                // Each row shows only the goods photo; there is no text.
                convertView = View.inflate(UIUtils.getContext(), R.layout.inclub_holder_rec, null);
                holder = new ViewHolder();
                holder.mPhoto = (ImageView) convertView.findViewById(R.id.recommend_photo);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
               RecommendBean.GoodsListEntity goodsbean= mdatas.get(position);

                // A failed image load shows iv_default instead of an empty view.
                ImageOptions imageOptions = new ImageOptions.Builder().setFailureDrawableId(R.mipmap.iv_default).build();
                x.image().bind(holder.mPhoto,goodsbean.getPhoto(),imageOptions);

            return convertView;
        }
    }
    private class ViewHolder{
        ImageView mPhoto;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //开启 商品详情 界面
        Intent intent = new Intent(UIUtils.getContext(), GoodsDetailsActivity.class);
        // The detail screen receives the id under the key "goodid", and NEW_TASK is set because
        // the start uses the context UIUtils returns.
        String goodsId = mdatas.get(position).getGoodsId();
        intent.putExtra("goodid",goodsId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(intent);
    }
}
