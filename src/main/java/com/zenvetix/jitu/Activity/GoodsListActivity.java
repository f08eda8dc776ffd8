/*
 * Shows a goods list for the category, feature or keyword passed in the launching Intent, and lets
 * the user re-sort it by total sales, price or date. onCreate must call initView before
 * initFragment, because initView copies the Intent extras into fields that initFragment then packs
 * into the arguments of a GoodsContentFragment placed in goods_list_container. Each sort click
 * that changes the order builds a new fragment with the same filters and the new "order" value,
 * and replaces the old one. mOrder records the current order, so a repeated click on the active
 * sort does nothing.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.fragment.GoodsContentFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.goods_list_title_back)
    private ImageView mTitle_back;
    @ViewInject(R.id.goods_list_search_ed)
    private EditText  mTitle_search;
    @ViewInject(R.id.goods_list_totalsales)
    private Button mTotalsales;
    @ViewInject(R.id.goods_list_price)
    private Button mPrice;
    @ViewInject(R.id.goods_list_winsdate)
    private Button mWinsdate;
    /**
     * Tag given to the goods fragment in goods_list_container; every replace below reuses it.
     */
    public static final String TAG_CONTENT = "content";
    private GoodsContentFragment mGcfragment;
    private FragmentTransaction mTransaction;
    private Bundle mBundle;
    private String mFeat;
    private String mCat_id;
    private String mKey;
    /**
     * Current sort in "field|desc" form. It stays null until initFragment sets it, and onClick
     * calls equals on it.
     */
    private String mOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        // Fills the @ViewInject fields; initView uses them, so this must come first.
        x.view().inject(this);

        initView();
        initFragment();
    }
    /**
     * Builds the first list from the filters read in initView, with a default order of total
     * sales, descending.
     */
    private void initFragment() {
        mGcfragment = new GoodsContentFragment();
        mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.replace(R.id.goods_list_container,mGcfragment,TAG_CONTENT);
        mBundle = new Bundle();
        //设置接口参数
        mBundle.putString("feat", mFeat);
        mBundle.putString("cat_id", mCat_id);
        mBundle.putString("key", mKey);
        // The starting order. Because it equals the totalsales value, a first click on the total
        // sales button leaves the list as it is.
        mOrder = "totalsales|desc";
        mBundle.putString("order", mOrder);
        GoodsContentFragment contentFragment = mGcfragment;
        mGcfragment.setArguments(mBundle);
        mTransaction.commit();
    }

    /**
     * A missing extra gives null from getStringExtra, and that null is passed on as the fragment
     * argument.
     */
    private void initView() {
        Intent intent = getIntent();
        //获取数据
        mFeat = intent.getStringExtra("feat");
        mCat_id = intent.getStringExtra("cat_id");
        mKey = intent.getStringExtra("key");
        //设置监听
        mTotalsales.setOnClickListener(this);
        mPrice.setOnClickListener(this);
        mWinsdate.setOnClickListener(this);
        mTitle_back.setOnClickListener(this);
        mTitle_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.goods_list_title_back:
                finish();
                break;
            // Tapping the search field opens the search screen instead of editing here; this
            // activity is not finished, so it stays underneath.
            case R.id.goods_list_search_ed:
                //启动搜索页
                Intent intent = new Intent(GoodsListActivity.this, SearcheActivity.class);
                startActivity(intent);
                break;
            case R.id.goods_list_totalsales:
                // Reloads only when the order changes. For example, after price was chosen mOrder
                // is "price|desc", so this branch runs, sets totalsales and replaces the fragment.
                if (!mOrder.equals("totalsales|desc")) {
                    // Disabling the active sort button and enabling the other two marks the
                    // current choice; each sort case repeats this pattern.
                    mTotalsales.setEnabled(false);//按钮禁用
                    mWinsdate.setEnabled(true);
                    mPrice.setEnabled(true);
                    mOrder = "totalsales|desc";//修改参数
                    /**
                     * 设置不同条件下的显示数据
                     */
                    mGcfragment = new GoodsContentFragment();
                    mTransaction = getSupportFragmentManager().beginTransaction();
                    mTransaction.replace(R.id.goods_list_container, mGcfragment, TAG_CONTENT);
                    mBundle = new Bundle();
                    mBundle.putString("feat", mFeat);
                    mBundle.putString("cat_id", mCat_id);
                    mBundle.putString("key", mKey);
                    mBundle.putString("order", mOrder);
                    GoodsContentFragment contentFragment = mGcfragment;
                    mGcfragment.setArguments(mBundle);
                    mTransaction.commit();
                }
                break;
            case R.id.goods_list_price:
                // Switches to price descending, using the same rebuild as above with "price|desc".
                if (!mOrder.equals("price|desc")) {
                    mTotalsales.setEnabled(true);
                    mWinsdate.setEnabled(true);
                    mPrice.setEnabled(false);
                    mOrder = "price|desc";
                    /**
                     * 设置不同条件下的显示数据
                     */
                    mGcfragment = new GoodsContentFragment();
                    mTransaction = getSupportFragmentManager().beginTransaction();
                    mTransaction.replace(R.id.goods_list_container, mGcfragment, TAG_CONTENT);
                    mBundle = new Bundle();
                    mBundle.putString("feat", mFeat);
                    mBundle.putString("cat_id", mCat_id);
                    mBundle.putString("key", mKey);
                    mBundle.putString("order", mOrder);
                    GoodsContentFragment contentFragment = mGcfragment;
                    mGcfragment.setArguments(mBundle);
                    mTransaction.commit();
                }
                break;
            case R.id.goods_list_winsdate:
                // Switches to date descending with "winsdate|desc"; another click while this sort
                // is active does nothing.
                if (!mOrder.equals("winsdate|desc")) {
                    mTotalsales.setEnabled(true);
                    mWinsdate.setEnabled(false);
                    mPrice.setEnabled(true);
                    mOrder = "winsdate|desc";
                    /**
                     * 设置不同条件下的显示数据
                     */
                    mGcfragment = new GoodsContentFragment();
                    mTransaction = getSupportFragmentManager().beginTransaction();
                    mTransaction.replace(R.id.goods_list_container, mGcfragment, TAG_CONTENT);
                    mBundle = new Bundle();
                    mBundle.putString("feat", mFeat);
                    mBundle.putString("cat_id", mCat_id);
                    mBundle.putString("key", mKey);
                    mBundle.putString("order", mOrder);
                    GoodsContentFragment contentFragment = mGcfragment;
                    mGcfragment.setArguments(mBundle);
                    mTransaction.commit();
                }
                break;
        }
    }
}
