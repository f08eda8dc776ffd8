/*
 * Shows a grid of feature entries plus a separate gift entry. initView inflates the layout and
 * lets xUtils fill the @ViewInject fields. refreshUI stores the list in mdatas, which both the
 * adapter and the click listener read, and installs a new adapter each time. Tapping a cell opens
 * GoodsListActivity with the entry's feat value. Tapping the gift entry opens RechargeActivity
 * only when a login token is stored.
 */
package com.zenvetix.jitu.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetix.jitu.Activity.GoodsListActivity;
import com.zenvetix.jitu.Activity.RechargeActivity;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseHolder;
import com.zenvetix.jitu.bean.BoothListBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BoothListHolder extends BaseHolder<List<BoothListBean.FeatListEntity>> {
    private List<BoothListBean.FeatListEntity> mdatas;
    @ViewInject(R.id.booth_gv)
    private GridView mGridView;
    @ViewInject(R.id.booth_gift)
    private LinearLayout mGift;
    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.holder_boothlist, null);
        // Fills mGridView and mGift from the inflated view; both fields are null before this call,
        // so the click listener can only be set after it.
        x.view().inject(this, view);
        mGift.setOnClickListener(new GiftListener());
        return view;
    }

    @Override
    protected void refreshUI(List<BoothListBean.FeatListEntity> data) {
        // Each refresh replaces the list and builds a new adapter, so the grid re-reads the new
        // data from its first row.
        mdatas = data;
        mGridView.setAdapter(new BoothAdapter());
        //数据adapter 的跳转
        mGridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //获取跳转界面所需要的参数
                        String feat = mdatas.get(position).getFeat();

                        Intent intent = new Intent(UIUtils.getContext(), GoodsListActivity.class);
                        intent.putExtra("feat",feat);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UIUtils.getContext().startActivity(intent);

                    }
                }
        );

    }
    private class GiftListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // 判断用户是否 处于登陆状态
            String token = PreferenceUtils.getString(UIUtils.getContext(), "token");
            // Only a missing token counts as logged out; any stored token value leads on to the
            // recharge screen.
            if (token==null) {
                UIUtils.showToast(UIUtils.getContext(), "请先登陆");
            }else{
                 Intent intent=new Intent(UIUtils.getContext(), RechargeActivity.class);
                // NEW_TASK is needed because the start uses the context UIUtils returns, not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(intent);
            }
        }
    }
    /**
     * Reads the outer mdatas field live instead of copying it.
     */
    private class BoothAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mdatas!=null? mdatas.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mdatas!=null? mdatas.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            if (convertView==null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.linear_fates, null);
                holder = new ViewHolder();
                holder.mTv = (TextView) convertView.findViewById(R.id.booth_gv_tv);
                holder.mIv = (ImageView) convertView.findViewById(R.id.booth_gv_iv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }


               BoothListBean.FeatListEntity featbean = mdatas.get(position);

               holder.mTv.setText(featbean.getFeatName());
                // FIT_XY stretches the image to fill the cell without keeping its aspect ratio.
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.FIT_XY).build();
               x.image().bind(holder.mIv,featbean.getPhoto(),imageOptions);

            return convertView;
        }
    }
    private class ViewHolder{
        TextView mTv;
        ImageView mIv;
    }

}
