/*
 * Shows the sub-categories of one top-level category in a grid and opens the goods list of a
 * tapped sub-category. Nothing is loaded from the network: onStartLoadData reports SUCCESS at
 * once. onInitSuccessView reads the category index and the whole ClassifyBean from the fragment
 * arguments, picks that category and binds its child list. Tapping a cell starts GoodsListActivity
 * with the child's cat id.
 */
package com.zenvetix.jitu.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetix.jitu.Activity.GoodsListActivity;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseFragment;
import com.zenvetix.jitu.base.LoadingUI;
import com.zenvetix.jitu.bean.ClassifyBean;
import com.zenvetix.jitu.utils.UIUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TypeChildFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    public static final String TAG = "TypeChildFragment";
    /**
     * INT and JSON are the argument keys the creator must fill: an int index and a Serializable
     * ClassifyBean.
     */
    public static final String INT = "int";
    public static final String JSON = "json";
    private GridView mGridView;
    private List<ClassifyBean.CatsEntity.ChildEntity> mDatas;
    private GridAdapter mGridAdapter;
    private int mPosition;

    @Override
    protected LoadingUI.ResultState onStartLoadData() {
        return LoadingUI.ResultState.SUCCESS;
    }



    @Override
    protected View onInitSuccessView() {

        View view = View.inflate(UIUtils.getContext(), R.layout.fragment_typechild, null);
        mGridView = (GridView) view.findViewById(R.id.typechild_gv);


        // The index must lie within getCats(), otherwise get(mPosition) throws
        // IndexOutOfBoundsException.
        mPosition = getArguments().getInt(INT);
        ClassifyBean classifyBean = (ClassifyBean) getArguments().getSerializable(JSON);

        ClassifyBean.CatsEntity cartbean = classifyBean.getCats().get(mPosition);
        // mDatas is shared by the adapter and onItemClick; the grid position equals the list
        // index.
        mDatas = cartbean.getChild();
        mGridAdapter = new GridAdapter();
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(this);

        return view;
    }
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas!=null?mDatas.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mDatas!=null?mDatas.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.gridview_typechild, null);
                holder = new ViewHolder();
                holder.mTv = (TextView) convertView.findViewById(R.id.child_gv_tv);
                holder.mIv = (ImageView) convertView.findViewById(R.id.child_gv_iv);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
             ClassifyBean.CatsEntity.ChildEntity childBean = mDatas.get(position);
             holder.mTv.setText(childBean.getName());

            // A failed image load falls back to the launcher icon, and a successful one fades in.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setFailureDrawableId(R.mipmap.ic_launcher)
                    .setFadeIn(true).build();
             x.image().bind(holder.mIv,childBean.getPhoto(),imageOptions);
            return convertView;
        }
    }

    private class ViewHolder{
        TextView mTv;
        ImageView mIv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is used directly as the index into mDatas.
        String catId = mDatas.get(position).getCatId();

        Intent intent = new Intent(UIUtils.getContext(), GoodsListActivity.class);
        intent.putExtra("cat_id", catId);
        // NEW_TASK is set because the activity is started from the context UIUtils returns instead
        // of the fragment's activity, and Android requires the flag when that context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(intent);

    }
}
