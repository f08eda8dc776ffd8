/*
 * Builds the home page from three server lists: banner pictures, featured booths and recommended
 * goods. The three requests run one after another: the banner reply starts the booth request, and
 * the booth reply starts the recommend request. Only the recommend reply calls
 * updateView(SUCCESS). The success view then hands each list to its holder and adds the holders'
 * views, in order, to one linear layout. If any request fails, a toast is shown and the chain
 * stops there.
 */
package com.zenvetix.jitu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetix.jitu.Activity.SearcheActivity;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseFragment;
import com.zenvetix.jitu.base.LoadingUI;
import com.zenvetix.jitu.bean.BoothListBean;
import com.zenvetix.jitu.bean.HomebannerBean;
import com.zenvetix.jitu.bean.RecommendBean;
import com.zenvetix.jitu.holder.BoothListHolder;
import com.zenvetix.jitu.holder.PicHolder;
import com.zenvetix.jitu.holder.RecommendHolder;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.utils.Constants;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeFragment extends BaseFragment {
    /**
     * Created in the banner callback and reused by the two later callbacks. Those run only after
     * the banner reply, so it is already set when they use it.
     */
    private Gson mGson;//解析器
    private LinearLayout mLinearLayout;
    private TextView mSearch;
    private List<HomebannerBean.BannerListEntity> mPictures;
    private List<BoothListBean.FeatListEntity> mFeatList;
    private List<RecommendBean.GoodsListEntity> mGoodsList;

    @Override
    protected LoadingUI.ResultState onStartLoadData() {
        final String bannerurl = Constants.HOME_BANNER;
        RequestParams bannerparams = new RequestParams(bannerurl);
        x.http().post(bannerparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mGson = new Gson();
                HomebannerBean bean = mGson.fromJson(result, HomebannerBean.class);
                mPictures = bean.getBannerList();
                // Chained here so that the banners are parsed before the next request starts.
                loadBoothList();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The same error handling is used in each step. No later request is started from
                // here, and updateView is not called from this path.
                Toast.makeText(UIUtils.getContext(), "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        // The page stays in its loading state while the three requests run.
        return LoadingUI.ResultState.LOADING;
    }

    @Override
    protected View onInitSuccessView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.layout_home, null);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.home_ll);
        mSearch = (TextView) view.findViewById(R.id.home_search_bt);
        //搜索事件点击
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(), SearcheActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens the search screen from the search bar.
                startActivity(intent);
            }
        });
        //1.创建轮播控件对象
        PicHolder pictureHolder = new PicHolder();
        //2.创建好货精选对象
        BoothListHolder boothListHolder = new BoothListHolder();
        //3.创建精品推荐对象
        RecommendHolder recommendHolder = new RecommendHolder();
        //4.将所有对象加入线性布局
        mLinearLayout.addView(pictureHolder.getRootView());
        mLinearLayout.addView(boothListHolder.getRootView());
        mLinearLayout.addView(recommendHolder.getRootView());
        //5.传递数据
        pictureHolder.setData(mPictures);
        recommendHolder.setData(mGoodsList);
        boothListHolder.setData(mFeatList);
        return view;
    }

    /**
     * 精品推荐网络获取数据
     */
    private void loadRecommend() {
        final String recommendurl = Constants.HOME_RECOMMEND;
        RequestParams recommendparams = new RequestParams(recommendurl);
        x.http().post(recommendparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RecommendBean recommendBean = mGson.fromJson(result, RecommendBean.class);
                mGoodsList = recommendBean.getGoodsList();
                // Last link of the chain. At this point all three lists have been parsed.
                updateView(LoadingUI.ResultState.SUCCESS);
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

            }
        });
    }

    /**
     * 好货精选网络获取数据
     */
    private void loadBoothList() {
        final String bothlisturl = Constants.HOME_FEATS;
        RequestParams fatesparams = new RequestParams(bothlisturl);
        x.http().post(fatesparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BoothListBean boothListBean = mGson.fromJson(result, BoothListBean.class);
                mFeatList = boothListBean.getFeatList();
                // Chained here so that the recommend request starts only after the booth list is
                // parsed.
                loadRecommend();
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

            }
        });
    }

}
