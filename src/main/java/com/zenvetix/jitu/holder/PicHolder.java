/*
 * Feeds a list of banner entries to a ViewPager: refreshUI stores the list and sets a fresh
 * PicAdapter, whose pages each load one entry's photo into a new ImageView through xUtils.
 */
package com.zenvetix.jitu.holder;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseHolder;
import com.zenvetix.jitu.bean.HomebannerBean;
import com.zenvetix.jitu.utils.UIUtils;

import java.util.List;

import org.xutils.x;

/**
 * Banner pager: one page per banner photo.
 */
public class PicHolder extends BaseHolder<List<HomebannerBean.BannerListEntity>> {
    /**
     * These fields have no initializers because BaseHolder's constructor calls initView before
     * this class's field initializers run; an initializer here would overwrite the pager found
     * there.
     */
    private ViewPager mViewPager;
    private List<HomebannerBean.BannerListEntity> mDatas;

    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.holder_pic, null);
        mViewPager = (ViewPager) view.findViewById(R.id.pic_vp);
        return view;
    }

    @Override
    protected void refreshUI(List<HomebannerBean.BannerListEntity> data) {
        mDatas = data;
        // A new adapter on every call makes the pager rebuild all pages from mDatas; a null list
        // gives a count of zero and an empty pager.
        mViewPager.setAdapter(new PicAdapter());
    }

    private class PicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity test works because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(UIUtils.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            x.image().bind(imageView, mDatas.get(position).getPhoto());
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
