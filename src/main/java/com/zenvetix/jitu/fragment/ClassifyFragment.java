/*
 * Shows a category list beside a child pane for the selected category. onStartLoadData posts to
 * the categories endpoint, and the success callback parses the JSON into mClassifyBean and mDatas
 * before reporting SUCCESS through updateView. onInitSuccessView then binds CartAdapter to those
 * entries and places a TypeChildFragment built from the selected position and the whole bean. Each
 * later row tap swaps in a fresh child fragment. The tap also moves mPosition, which CartAdapter
 * reads to highlight the chosen row.
 */
package com.zenvetix.jitu.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseFragment;
import com.zenvetix.jitu.base.LoadingUI;
import com.zenvetix.jitu.bean.ClassifyBean;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.utils.Constants;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ClassifyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG ="ClassifyFragment" ;
    private RelativeLayout mBackbtn;
    private TextView mTitleName;
    private Button mSetting;
    private ListView mlistview;
    private ClassifyBean mClassifyBean;
    private List<ClassifyBean.CatsEntity> mDatas;
    /**
     * Row that CartAdapter highlights and that is passed to the child fragment; it starts at 0, so
     * the first category is shown initially.
     */
    private int mPosition;
    /**
     * Row whose child fragment is on screen, used to ignore taps on the row already shown.
     */
    private int mCurrentposition;
    private CartAdapter mAdapter;
    private TypeChildFragment mFragment;

    @Override
    protected LoadingUI.ResultState onStartLoadData() {
        String url=Constants.GETCATS;
        RequestParams httpparams =new RequestParams(url);
        x.http().post(httpparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG,"加载成功");
                // The parse must run before updateView so mDatas and mClassifyBean are set when
                // the success view is built from them.
                AnalysisJson(result);
                updateView(LoadingUI.ResultState.SUCCESS);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(UIUtils.getContext(),"连接失败",Toast.LENGTH_SHORT).show();
                Log.d(TAG,"加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        return LoadingUI.ResultState.LOADING;
    }


    /**
     * Keeps both the full bean, for the child fragment's arguments, and its cats list, which the
     * adapter counts and reads.
     */
    private void AnalysisJson(String result) {
        Gson gson =new Gson();
        mClassifyBean = gson.fromJson(result, ClassifyBean.class);
        mDatas = mClassifyBean.getCats();
    }

    @Override
    protected View onInitSuccessView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.layout_classify, null);

        mlistview =(ListView) view.findViewById(R.id.cart_listview);

        //标题布局的初始化
        mBackbtn = (RelativeLayout) view.findViewById(R.id.title_back);
        mTitleName = (TextView) view.findViewById(R.id.title_tv);
        mSetting =(Button) view.findViewById(R.id.title_setting_btn);
        mBackbtn.setVisibility(View.GONE);
        mSetting.setVisibility(View.GONE);
        mTitleName.setText("我的分类");

        //初始化adapter
        Log.d(TAG, mDatas+"mDatas");
        mAdapter =new CartAdapter();
        mlistview.setAdapter(mAdapter);
        // Single choice mode matches the one-highlighted-row styling done in getView.
        mlistview.setChoiceMode(mlistview.CHOICE_MODE_SINGLE);

        //设置点击事件
        mlistview.setOnItemClickListener(this);

        //显示子界面
        mFragment =new TypeChildFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, mFragment);
        Bundle bundle =new Bundle();
        bundle.putInt("int",mPosition);
        bundle.putSerializable("json",mClassifyBean);
        mFragment.setArguments(bundle);
        fragmentTransaction.commit();

        return view;
    }

    //设置条目的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mCurrentposition starts at 0, so a tap on row 0 before any other tap is ignored; tapping
        // row 2 instead sets mPosition to 2, repaints the list and replaces the child with
        // arguments int=2.
        if (mCurrentposition!=position){
            mPosition =position;
            mAdapter.notifyDataSetChanged();
            mFragment =new TypeChildFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, mFragment);
            Bundle bundle =new Bundle();
            // With no parsed bean the arguments bundle stays empty.
            if (mClassifyBean!=null){
                bundle.putInt("int",position);
                bundle.putSerializable("json",mClassifyBean);
            }
            mFragment.setArguments(bundle);
            fragmentTransaction.commit();
            // Recorded only after the commit, so a repeated tap on the same row does not rebuild
            // the child.
            mCurrentposition=position;
        }

    }

    //自定义adapter
    private class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until the first successful load fills mDatas.
            return mDatas!=null ?mDatas.size():0;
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
            ViewHolder holder =null;
            if (convertView ==null){
                convertView =View.inflate(UIUtils.getContext(), R.layout.listview_classify,null);
                holder =new ViewHolder();
                holder.mTypeName =(TextView) convertView.findViewById(R.id.item_name);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }

            ClassifyBean.CatsEntity catsbean = mDatas.get(position);
            holder.mTypeName.setText(catsbean.getName());
            // Both branches set colours because recycled rows keep the colours of whatever row
            // they last showed.
            if (position==mPosition){
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
                holder.mTypeName.setTextColor(getResources().getColor(R.color.orange));
            }else{
                convertView.setBackgroundColor(getResources().getColor(R.color.gray));
                holder.mTypeName.setTextColor(getResources().getColor(R.color.black));
            }
            return convertView;
        }

    }

    private class ViewHolder {
        TextView mTypeName ;
    }


}
