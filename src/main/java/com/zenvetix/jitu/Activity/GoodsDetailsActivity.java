/*
 * Shows one product. On creation it posts the product id from the GOODID extra and the stored
 * token to the detail endpoint, then fills the photo, name, prices, collect icon, HTML description
 * and attribute rows from the parsed reply. A spec picker shows each spec group as a row of
 * tappable values. The chosen values are joined into an id string and matched against the
 * product's spec combinations; the match sets the shown price and the index sent with cart and buy
 * requests. A quantity box with two step buttons keeps the shared field num in step with its text.
 * Cart, buy and cart-icon taps check a login flag read from preferences; without it, they open the
 * login screen instead.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.BuyNowBean;
import com.zenvetix.jitu.bean.CartListBean;
import com.zenvetix.jitu.bean.CartaddBean;
import com.zenvetix.jitu.bean.GoodsDetailsBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.view.FlowLayout;
import com.zenvetix.jitu.view.NoSlidingListView;
import com.zenvetix.jitu.utils.Constants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商品详情界面
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    @ViewInject(R.id.details_goods_photo)
    private ImageView mGoods_photo;
    @ViewInject(R.id.details_goods_name)
    private TextView mGoods_name;
    @ViewInject(R.id.goods_details_vip_price)
    private TextView mGoods_vipprice;
    @ViewInject(R.id.goods_details_market_price)
    private TextView mGoods_marketprice;
    /**
     * Shows the product's HTML description; visible on the details tab and hidden when the
     * parameter tab is chosen.
     */
    @ViewInject(R.id.goods_details_content_wv)
    private WebView mContent_wv;
    /**
     * Lists attribute name/value pairs through MyAdaapter; shown only while the parameter tab is
     * chosen.
     */
    @ViewInject(R.id.goods_details_lv)
    private NoSlidingListView mListView;
    @ViewInject(R.id.details_iv)
    private ImageView mGoods_details;
    @ViewInject(R.id.parameter_iv)
    private ImageView mGoods_parameter;
    @ViewInject(R.id.details_goods_collect_ll)
    private LinearLayout mGoods_collect_ll;
    @ViewInject(R.id.details_goods_collect)
    private ImageView mGoods_collect_iv;
    @ViewInject(R.id.goods_details_carnum_iv)
    private ImageView mCar_num_iv;


    @ViewInject(R.id.goods_details_addcar)
    private Button mAddcar;
    @ViewInject(R.id.goods_details_buy)
    private Button mBuy;
    /**
     * Shows the summed quantity of all cart entries, written by getCartNum.
     */
    @ViewInject(R.id.goods_details_carnum_tv)
    private TextView mCar_num_tv;
    /**
     * Hosts the spec picker rows built by NormsAdapter once the detail reply arrives.
     */
    @ViewInject(R.id.agd_lv)
    private ListView mNoTouch_lv;

    //数量加减的控件
    @ViewInject(R.id.goods_details_addbt)
    private Button mGoods_addbt;
    @ViewInject(R.id.goods_details_subbt)
    private Button mGoods_subbt;
    @ViewInject(R.id.goods_details_edt)
    private EditText mGoods_edt;


    /**
     * False while the details tab is selected and true while the parameter tab is; onClick swaps
     * the tab icons only when this changes.
     */
    private boolean flag = false;

    /**
     * Intent extra key under which callers pass the product id that onCreate reads.
     */
    public static final String GOODID = "goodid";
    //商品id
    private String goods_id;
    /**
     * Login token from preferences, sent with every request here; re-read in onRestart.
     */
    private String mToken;
    //接收网络数据
    private Gson mGson;
    /**
     * Null until the detail request succeeds with a goods object; cart and buy taps do nothing
     * while it is null.
     */
    private GoodsDetailsBean.GoodsBean mGoodsbean;
    /**
     * One entry per spec group, each with a parent name and a list of selectable values; each
     * entry becomes one NormsAdapter row.
     */
    private List<GoodsDetailsBean.GoodsBean.NormsBean.NormsValueBean> mNorms_datas;
    /**
     * Spec combinations, each with a link string compared against the joined selection and its own
     * price; the chosen index is kept in i_position.
     */
    private List<GoodsDetailsBean.GoodsBean.NormsBean.NormsAttrBean> mNorms_attr;

    /**
     * Trimmed quantity text read at submit time and posted as the num body parameter.
     */
    private String mNum;
    /**
     * Current quantity, starting at 1; written by both the step buttons and the text watcher,
     * which keep each other in step.
     */
    int num = 1;
    /**
     * Index into mNorms_attr posted with cart and buy requests; it stays 0 until a selection
     * matches a combination, so the first combination is sent by default.
     */
    int i_position = 0;
    private boolean mIslogin;
    private boolean ischeck = false;

    /**
     * Spec section container, shown only when the product has at least one spec combination.
     */
    @ViewInject(R.id.agd_norms_rl)
    private RelativeLayout mNorms_rl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        // Binds every @ViewInject field; it must run after setContentView and before any of those
        // fields is used below.
        x.view().inject(this);
        mIslogin = PreferenceUtils.getBoolean(this, "islogin", false);

        mGson = new Gson();

        mTitleName.setText("\u5546\u54c1\u8be6\u60c5");
        mSetting.setVisibility(View.GONE);
        // The adapter reads mDatas on each call, so it reports zero rows until setData assigns the
        // attributes.
        mListView.setAdapter(new MyAdaapter());
        //设置加减法
        addsubtract();

        mBackbtn.setOnClickListener(this);
        mGoods_details.setOnClickListener(this);
        mGoods_parameter.setOnClickListener(this);
        mCar_num_iv.setOnClickListener(this);
        mAddcar.setOnClickListener(this);
        mBuy.setOnClickListener(this);
        mGoods_collect_ll.setOnClickListener(this);


        Intent intent = getIntent();
        // Posted below as goods_id, and reused later by addCollect.
        goods_id = intent.getStringExtra(GOODID);

        //获取数据
        String detailURL = Constants.DETAIL_DETAIL;

        mToken = PreferenceUtils.getString(this, "token");
        RequestParams detailparams = new RequestParams(detailURL);
        detailparams.addBodyParameter("goods_id", goods_id);
        detailparams.addBodyParameter("token", mToken);
        // The post is asynchronous; the callbacks run after onCreate returns, so every field
        // filled in onSuccess is unset until then.
        x.http().post(detailparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mGson = new Gson();

                // A reply that parses to null or has no goods object goes to the toast branch.
                GoodsDetailsBean goodsdetaBean = mGson.fromJson(result, GoodsDetailsBean.class);

                if (goodsdetaBean != null && goodsdetaBean.getGoods() != null) {
                    mGoodsbean = goodsdetaBean.getGoods();

                    //规格的数据
                    GoodsDetailsBean.GoodsBean.NormsBean norms = mGoodsbean.getNorms();

                    // The norms object is used without a null check, so a reply with goods must
                    // carry one; the spec section shows only for a non-empty combination list.
                    if (norms.getNorms_attr() != null && norms.getNorms_attr().size() > 0) {
                        mNorms_rl.setVisibility(View.VISIBLE);
                    } else {
                        mNorms_rl.setVisibility(View.GONE);
                    }

                    mNorms_attr = norms.getNorms_attr();
                    mNorms_datas = norms.getNorms_value();

                    // NormsAdapter is attached only here, after both spec lists are assigned,
                    // because its rows and click handlers read them.
                    mNoTouch_lv.setAdapter(new NormsAdapter());


                    setData(mGoodsbean);
                } else {
                    Toast.makeText(GoodsDetailsActivity.this, "\u65e0\u6cd5\u83b7\u53d6\u6570\u636e", Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not the details parsed, so the cart badge refreshes in both
                // cases; it is not reached when the request fails.
                getCartNum();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(GoodsDetailsActivity.this, "\u65e0\u6cd5\u83b7\u53d6\u6570\u636e", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-read on return from another screen, such as the login screen opened by the cart, buy
        // or cart-icon taps, so a new login takes effect without recreating this activity.
        mIslogin = PreferenceUtils.getBoolean(this, "islogin", false);
        mToken = PreferenceUtils.getString(this, "token");
    }


    private void setData(GoodsDetailsBean.GoodsBean goodsbean) {
        // Only the first photo is shown, at its middle size; a failed load falls back to the
        // default image, as does an empty or absent photo list.
        List<GoodsDetailsBean.GoodsBean.PhotoBean> photos = goodsbean.getPhoto();
        //设置图片
        if (photos != null && photos.size() > 0) {
            String middle = photos.get(0).getMiddle();
            ImageOptions options = new ImageOptions.Builder()
                    .setFailureDrawableId(R.mipmap.iv_default)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .build();
            x.image().bind(mGoods_photo, middle, options);
        } else {
            mGoods_photo.setImageResource(R.mipmap.iv_default);
        }

        //浏览器的数据
        if (goodsbean != null) {
            // getContent must be non-null here; its text arrives with HTML entities escaped. The
            // replacements on the next line run &amp; first, so a double-escaped "&amp;lt;"
            // becomes "&lt;" and then "<".
            String htmlData = goodsbean.getContent().toString();
            //还原被转义的HTML标签
            htmlData = htmlData.replaceAll("&amp;", "&").replaceAll("&quot;", "\"").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            //设置WebView适应手机屏幕
            WebSettings webSettings = mContent_wv.getSettings();
            // Wide viewport with overview mode fits the page width to the screen; the zoom
            // settings allow pinch zoom on the description.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            // With a null base URL the string is rendered directly as the page content; nothing is
            // fetched by URL.
            mContent_wv.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        }

        //文本
        mGoods_name.setText(goodsbean.getName());
        // The base price shown here is overwritten when a spec selection matches a combination.
        mGoods_vipprice.setText(goodsbean.getPrice());
        mGoods_marketprice.setText(goodsbean.getMarketPrice());
        // Adds the strike-through flag to the market price's paint.
        mGoods_marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //收藏状态图标
        if (goodsbean.getIsCollect().equals("1")) {
            // Only an isCollect of exactly "1" shows the collected icon; any other value shows the
            // plain one, and a null value would fail the equals call.
            mGoods_collect_iv.setBackgroundResource(R.mipmap.collect2);
        } else {
            mGoods_collect_iv.setBackgroundResource(R.mipmap.collect);
        }


        //属性的数据
        mDatas = goodsbean.getAttr();

    }

    /**
     * Attribute name/value pairs for the parameter tab; null until setData assigns them.
     */
    private List<GoodsDetailsBean.GoodsBean.AttrBean> mDatas;

    /**
     * Renders mDatas as name/value rows, reusing recycled row views through ViewHolder tags.
     */
    private class MyAdaapter extends BaseAdapter {


        @Override
        public int getCount() {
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
            // Inflates a row and caches its two text views once; recycled rows fetch them back
            // from the tag.
            if (convertView == null) {
                convertView = View.inflate(GoodsDetailsActivity.this, R.layout.listview_goodsdetails, null);
                holder = new ViewHolder();
                holder.mName = (TextView) convertView.findViewById(R.id.lv_gd_name);
                holder.mValue = (TextView) convertView.findViewById(R.id.lv_gd_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //设置数据
            if (mDatas != null && mDatas.size() > 0) {
                GoodsDetailsBean.GoodsBean.AttrBean attrBean = mDatas.get(position);
                holder.mName.setText(attrBean.getName());
                holder.mValue.setText(attrBean.getValue());
            }


            return convertView;
        }

    }

    /**
     * Caches one row's name and value views so getView skips findViewById on reuse.
     */
    private class ViewHolder {
        TextView mName;
        TextView mValue;
    }

    /**
     * Handles taps from the views registered in onCreate; the quantity buttons have their own
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_goods_collect_ll:
                addCollect();
                break;
            case R.id.details_iv:
                // Returning to details swaps the icons only if the parameter tab was active; the
                // visibility of both panels is set on every tap.
                if (flag) {
                    mGoods_details.setImageResource(R.mipmap.details_pressed);
                    mGoods_parameter.setImageResource(R.mipmap.parameter_normal);
                    flag = false;
                }
                mContent_wv.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                break;
            case R.id.parameter_iv:
                if (!flag) {
                    mGoods_details.setImageResource(R.mipmap.details_normal);
                    mGoods_parameter.setImageResource(R.mipmap.parameter_pressed);
                    flag = true;
                }
                mContent_wv.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                break;
            case R.id.goods_details_carnum_iv:
                // Without the login flag it stores currentstate 1 and opens the login screen; with
                // it, it opens the main screen with the iscart extra set.
                if (!mIslogin) {
                    UIUtils.showToast(this, "\u8bf7\u5148\u767b\u9646");
                    Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                    PreferenceUtils.setInt(UIUtils.getContext(), "currentstate", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UIUtils.getContext(), MainActivity.class);
                    intent.putExtra("iscart", true);
                    startActivity(intent);
                }

                break;
            case R.id.goods_details_addcar:
                if (!mIslogin) {
                    UIUtils.showToast(this, "\u8bf7\u5148\u767b\u9646");
                    Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                    PreferenceUtils.setInt(UIUtils.getContext(), "currentstate", 1);
                    startActivity(intent);
                } else if (mGoodsbean != null) {
                    cartAdd();
                }

                break;
            case R.id.goods_details_buy:
                if (!mIslogin) {
                    UIUtils.showToast(this, "\u8bf7\u5148\u767b\u9646");
                    Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                    PreferenceUtils.setInt(UIUtils.getContext(), "currentstate", 1);
                    startActivity(intent);
                } else if (mGoodsbean != null) {
                    cartbuynow();
                }

                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * 网络请求配置收藏
     */
    private void addCollect() {
        // Posts the intent's product id to the add endpoint; a SUCCESS code shows the server
        // message and the collected icon.
        String addCollectUrl = Constants.COLLECT_ADD;

        RequestParams params = new RequestParams(addCollectUrl);
        params.addBodyParameter("token", mToken);
        params.addBodyParameter("goodsId", goods_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                GoodsDetailsBean goodsdetaBean2 = gson.fromJson(result, GoodsDetailsBean.class);
                // Any other result code sends a cancel request instead, using the loaded product's
                // id, so this path needs mGoodsbean set. The cancel reply body is not read; any
                // successful response resets the icon.
                if (goodsdetaBean2.getResCode().equals("SUCCESS")) {
                    UIUtils.showToast(UIUtils.getContext(), goodsdetaBean2.getResMsg());
                    mGoods_collect_iv.setBackgroundResource(R.mipmap.collect2);
                } else {
                    //取消收藏
                    String deleteCollectUrl = Constants.COLLECT_CANCEL;

                    RequestParams params = new RequestParams(deleteCollectUrl);
                    params.addBodyParameter("token", mToken);
                    params.addBodyParameter("goodsId", mGoodsbean.getGoods_id());
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            mGoods_collect_iv.setBackgroundResource(R.mipmap.collect);
                            UIUtils.showToast(GoodsDetailsActivity.this, "\u53d6\u6d88\u6536\u85cf");
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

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

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * 加入购物车
     */
    private void cartAdd() {
        // Posts the product id, quantity, token and selected combination link to the cart
        // endpoint.
        String addcartURL = Constants.CART_ADD;
        mNum = mGoods_edt.getText().toString().trim();
        // An empty quantity only shows a toast; nothing is posted.
        if (TextUtils.isEmpty(mNum)) {
            UIUtils.showToast(GoodsDetailsActivity.this, "\u5546\u54c1\u6570\u91cf\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            RequestParams addcartParams = new RequestParams(addcartURL);
            addcartParams.addBodyParameter("goodsId", mGoodsbean.getGoods_id());
            addcartParams.addBodyParameter("num", mNum);
            addcartParams.addBodyParameter("token", mToken);

            // Products without spec combinations send an empty norms value; otherwise the
            // combination at i_position is sent.
            if (mNorms_attr == null || mNorms_attr.size() == 0) {
                addcartParams.addBodyParameter("norms", "");
            } else {
                addcartParams.addBodyParameter("norms", mNorms_attr.get(i_position).getGoods_norms_link());
            }
            x.http().post(addcartParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    mGson = new Gson();
                    CartaddBean cartaddBean = mGson.fromJson(result, CartaddBean.class);

                    // The server message is shown whatever the result code, then the cart badge is
                    // refreshed to include the new entry.
                    UIUtils.showToast(UIUtils.getContext(), cartaddBean.getResMsg());
                    getCartNum();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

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

    /**
     * Cart entries from the last getCartNum reply; replaced wholesale on each reply.
     */
    private List<CartListBean.CartListEntity> list = new ArrayList<CartListBean.CartListEntity>();

    /**
     * 获取购物车数量
     */
    private void getCartNum() {
        // Fetches the whole cart and sums each entry's number field, e.g. entries with numbers "2"
        // and "3" show 5.
        String getCartListUrl = Constants.CART_LIST;

        RequestParams addcartParams = new RequestParams(getCartListUrl);
        addcartParams.addBodyParameter("token", mToken);
        x.http().post(addcartParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mGson = new Gson();
                CartListBean cartListBean = mGson.fromJson(result, CartListBean.class);

                // The reply must carry a cart list and each number must be numeric text; an empty
                // list shows 0.
                list = cartListBean.getCartList();
                int total = 0;
                for (int i = 0; i < list.size(); i++) {
                    total += Integer.parseInt(list.get(i).getNumber());
                }
                mCar_num_tv.setText(total + "");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * 立即购买
     */
    private void cartbuynow() {
        // Same inputs as cartAdd, sent to the buy-now endpoint, which replies with a cart id.
        String url = Constants.CART_BUYNOW;
        mNum = mGoods_edt.getText().toString().trim();

        RequestParams buynowParams = new RequestParams(url);

        // An empty quantity only shows a toast; the prepared params are never posted.
        if (TextUtils.isEmpty(mNum)) {
            UIUtils.showToast(GoodsDetailsActivity.this, "\u5546\u54c1\u6570\u91cf\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            buynowParams.addBodyParameter("goodsId", mGoodsbean.getGoods_id());
            buynowParams.addBodyParameter("num", mNum);
            buynowParams.addBodyParameter("token", mToken);
            // Same norms choice as in cartAdd: empty without combinations, otherwise the one at
            // i_position.
            if (mNorms_attr == null || mNorms_attr.size() == 0) {
                buynowParams.addBodyParameter("norms", "");
            } else {
                buynowParams.addBodyParameter("norms", mNorms_attr.get(i_position).getGoods_norms_link());
            }
            x.http().post(buynowParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mGson = new Gson();

                    BuyNowBean buyNowBean = mGson.fromJson(result, BuyNowBean.class);
                    // The reply's cart id goes to the order confirmation screen; this screen then
                    // finishes, so Back skips it.
                    String cartId = buyNowBean.getCartId();

                    Intent intent = new Intent(GoodsDetailsActivity.this, OrdersAffirmActivity.class);
                    intent.putExtra("cartid", cartId);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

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

    /**
     * 加减法逻辑1：+，-实现好点击切换监听
     */
    private void addsubtract() {
        // 设置tag值，用以标识点击事件
        mGoods_addbt.setTag("-");
        // The add button carries tag "-" and the subtract button "+"; OnButtonClickListener raises
        // num on "-" and lowers it on "+", so these tags and that check must change together.
        mGoods_subbt.setTag("+");

        // 给输入框设置数据(TextWatcher内容变化，等于负责维护输入内容一致)
        // 输入类型：数字
        mGoods_edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Shows the starting num of 1; the watcher is attached after this line, so this setText
        // does not run it.
        mGoods_edt.setText(String.valueOf(num));

        // view监听设置
        setViewListener();
    }

    /**
     * Gives each step button its own listener instance; both write the shared num field.
     */
    private void setViewListener() {
        mGoods_addbt.setOnClickListener(new OnButtonClickListener());
        mGoods_subbt.setOnClickListener(new OnButtonClickListener());
        // 输入框内容变化监听
        mGoods_edt.addTextChangedListener(new OnTextChangeListener());
    }

    /**
     * 添加(+),减少(-)点击监听
     */
    class OnButtonClickListener implements View.OnClickListener {
        /**
         * An empty box resets num and the text to 1 without taking a step.
         */
        public void onClick(View v) {
            String numString = mGoods_edt.getText().toString();
            // 内容判断：EditText不足1时，监控事件默认给1，所以位数不足1必然是""
            if (numString == null || numString.equals("")) {
                num = 1;
                mGoods_edt.setText("1");
            } else {
                if (v.getTag().equals("-")) {
                    // Steps num up and writes it to the box; the check below 1 mirrors the
                    // lowering branch.
                    if (++num < 1) {
                        num--;
                        Toast.makeText(GoodsDetailsActivity.this, "\u8bf7\u8f93\u5165\u4e00\u4e2a\u5927\u4e8e1\u7684\u6570\u5b57", Toast.LENGTH_SHORT).show();
                    } else {
                        // setText runs OnTextChangeListener, which stores the same value and moves
                        // the cursor to the end.
                        mGoods_edt.setText(String.valueOf(num));
                    }
                } else if (v.getTag().equals("+")) {
                    // Steps first, then undoes the step if it went below 1, e.g. at 1 this gives
                    // 0, restores 1 and shows a toast.
                    if (--num < 1) {
                        num++;
                        Toast.makeText(GoodsDetailsActivity.this, "\u8bf7\u8f93\u5165\u4e00\u4e2a\u5927\u4e8e1\u7684\u6570\u5b57", Toast.LENGTH_SHORT).show();
                    } else {
                        mGoods_edt.setText(String.valueOf(num));
                    }
                }
            }
        }
    }

    /**
     * EText的监听变化，纠正和完成内部数据的维护
     */
    class OnTextChangeListener implements TextWatcher {
        /**
         * Runs after every edit, including the setText calls from the step buttons.
         */
        public void afterTextChanged(Editable s) {
            String numString = s.toString();
            if (numString == null || numString.equals("")) {
                // Clearing the box resets num to 1 but leaves the text empty, so a submit then
                // stops at the empty-quantity check.
                num = 1;
            }
            // 内容判断：非无
            else {
                // Reads the typed digits as an int for the range check below.
                int numInt = Integer.parseInt(numString);
                // 内容判断：过小
                if (numInt < 1) {
                    // A value below 1, such as 0, only shows a toast; num keeps its last valid
                    // value while the box keeps the typed text.
                    Toast.makeText(GoodsDetailsActivity.this, "\u8bf7\u8f93\u5165\u4e00\u4e2a\u5927\u4e8e1\u7684\u6570\u5b57", Toast.LENGTH_SHORT).show();
                } else {

                    mGoods_edt.setSelection(mGoods_edt.getText().toString().length());//将光标移至文字末尾
                    // Only values of 1 or more reach num here.
                    num = numInt;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }


    /**
     * 商品规格选择：选中的规格组合决定价格和提交的规格位置
     */

    private class NormsAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // One row per spec group; zero until the detail reply assigns mNorms_datas.
            return mNorms_datas != null ? mNorms_datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mNorms_datas != null ? mNorms_datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NormsHolder holder;
            // Inflates a label plus flow layout once per row view and caches both in the tag.
            if (convertView == null) {
                convertView = View.inflate(GoodsDetailsActivity.this, R.layout.listview_norms, null);
                holder = new NormsHolder();
                holder.mNorms_name = (TextView) convertView.findViewById(R.id.norms_name);
                holder.mFlowLayout = (FlowLayout) convertView.findViewById(R.id.list_flow);
                convertView.setTag(holder);
            } else {
                holder = (NormsHolder) convertView.getTag();
            }

            // Each row is one spec group: its parent name as the label and its values as tappable
            // views in the flow layout.
            GoodsDetailsBean.GoodsBean.NormsBean.NormsValueBean normsValueBean = mNorms_datas.get(position);

            final List<GoodsDetailsBean.GoodsBean.NormsBean.NormsValueBean.valueBean> value = normsValueBean.getValue();

            holder.mNorms_name.setText(normsValueBean.getParent_name());
            // A recycled row still holds the values of the row it showed before.
            holder.mFlowLayout.removeAllViews();

            // A new TextView is made for each value on every bind; the click listener captures the
            // row position and the value index.
            for (int i = 0; i < value.size(); i++) {
                final int index = i;
                final TextView view;
                view = new TextView(UIUtils.getContext());

                view.setText(value.get(i).getNorms_value());
                view.setTextColor(Color.BLACK);
                view.setPadding(5, 5, 5, 5);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(14);
                view.setBackgroundResource(R.drawable.btn_green_selector_rectangle);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // map holds the selected view of each row, keyed by row position, so a tap
                        // first clears that row's previous selection.
                        if (map.containsKey(position)) {
                            map.get(position).setSelected(false);
                        }

                        // The comparator reads myattr_map live, so this TreeMap orders row
                        // positions by their selected value ids, not by position.
                        ValueComparator bvc = new ValueComparator(myattr_map);
                        TreeMap<Integer, Integer> sorted_map = new TreeMap<Integer, Integer>(bvc);
                        //存储规格属性的键和值
                        myattr_map.put(position, Integer.parseInt(value.get(index).getNorms_value_id()));

                        // Copied after the put, so the new choice is included; compare never
                        // returns 0, so rows with equal value ids are both kept.
                        sorted_map.putAll(myattr_map);
                        Set<Integer> keys = sorted_map.keySet();

                        map.put(position, view);
                        map.get(position).setSelected(true);

                        // Joins the selected ids in ascending id order with underscores and drops
                        // the last one, e.g. rows 0→12 and 1→5 give key order [1, 0] and the
                        // string "5_12".
                        StringBuffer sb = new StringBuffer();
                        //键x_x
                        for (Integer key : keys) {
                            String value1 = myattr_map.get(key).toString();
                            sb.append(value1 + "_");
                        }

                        String myNorms_attr = (sb.toString()).substring(0, (sb.toString()).length() - 1);
                        // Every combination is checked; the last one whose link equals the string
                        // sets the shown price and i_position. A partial selection that matches
                        // none leaves both unchanged.
                        for (int j = 0; j < mNorms_attr.size(); j++) {
                            if (myNorms_attr.equals(mNorms_attr.get(j).getGoods_norms_link())) {
                                mGoods_vipprice.setText(mNorms_attr.get(j).getGoods_norms_price());
                                i_position = j;
                            }
                        }
                    }
                });

                holder.mFlowLayout.addView(view);
            }
            return convertView;
        }
    }

    /**
     * Row position to selected value id, one entry per spec row the user has tapped; kept across
     * rebinds of the list.
     */
    private HashMap<Integer, Integer> myattr_map = new HashMap<Integer, Integer>();
    /**
     * Row position to the value view currently marked selected in that row.
     */
    private HashMap<Integer, TextView> map = new HashMap<>();


    /**
     * Caches a spec row's label and flow layout for reuse by NormsAdapter.
     */
    private class NormsHolder {
        TextView mNorms_name;
        FlowLayout mFlowLayout;
    }

    /**
     * Orders keys by the values base holds for them, smaller first; ties also return -1.
     */
    class ValueComparator implements Comparator<Integer> {

        Map<Integer, Integer> base;

        public ValueComparator(Map<Integer, Integer> base) {
            this.base = base;
        }

        // Note: this comparator imposes orderings that are inconsistent with equals.
        @Override
        public int compare(Integer a, Integer b) {
            // base must hold both keys, since their values are unboxed for the comparison.
            if (base.get(a) <= base.get(b)) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}
