/*
 * Provides a search screen that keeps the text submitted during this session as a tappable history
 * list and opens the goods list for a query. The query listener stores the latest typed text. On
 * submit, that text is appended to the list, the adapter is refreshed and GoodsListActivity is
 * started with the text under the extra "key". Tapping a history row starts the same activity with
 * the stored text. The history is only an in-memory list, so it exists only as long as this
 * activity instance.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearcheActivity extends BaseActivity implements View.OnClickListener, SearchView.OnQueryTextListener {

    @ViewInject(R.id.searche_back)
    private ImageView mTitleback;
    @ViewInject(R.id.search_view)
    private SearchView mSearch_view;
    @ViewInject(R.id.search_lv)
    private ListView mListView;
    /**
     * Submitted search texts, with the newest last. This list is the adapter's only data source.
     */
    private List<String> mDatas;
    /**
     * Latest text reported by onQueryTextChange. Submit records and sends this value, not its
     * query argument.
     */
    private String mText;
    @ViewInject(R.id.search_ll)
    private LinearLayout mFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searche);
        x.view().inject(this);

        mDatas = new ArrayList<String>();

        mSearch_view.setOnQueryTextListener(this);
        //显示提交按钮
        mSearch_view.setSubmitButtonEnabled(true);
        //设置提示
        mSearch_view.setQueryHint("搜索积土商品");
        //默认展开输入框
        mSearch_view.setIconifiedByDefault(false);
        mTitleback.setOnClickListener(this);
        mListView.setAdapter(new MyAdapter());

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position matches the list index, because the adapter reads mDatas by the
                // same position.
                String history = mDatas.get(position);
                Intent intent = new Intent(SearcheActivity.this, GoodsListActivity.class);
                intent.putExtra("key", history);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.searche_back:

                finish();
                break;

        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning true marks the text change as handled, so SearchView does no suggestion work
        // of its own.
        mText = newText;
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        //向数据源中添加数据
        mDatas.add(mText);
        ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("key", mText);
        startActivity(intent);
        // Returning true tells SearchView the submit has been handled, so it does not fire its
        // default search intent.
        return true;
    }

    /**
     * 将焦点设置在搜索面板上，避免SearchView自动获取焦点
     */
    @Override
    protected void onResume() {
        super.onResume();
        mFocus.setFocusable(true);
        mFocus.setFocusableInTouchMode(true);
        mFocus.requestFocus();
    }

    /**
     * 适配器
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With a null list the adapter reports zero rows instead of throwing.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDatas != null ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when there is no recycled row. The ViewHolder stored in the tag lets
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(SearcheActivity.this, R.layout.listview_searche, null);
                holder = new ViewHolder();
                holder.mHistory = (TextView) convertView.findViewById(R.id.searche_history);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mDatas != null && mDatas.size() > 0) {
                String history = mDatas.get(position);
                holder.mHistory.setText(history);
            }

            return convertView;
        }
    }

    private class ViewHolder {
        TextView mHistory;
    }
}
