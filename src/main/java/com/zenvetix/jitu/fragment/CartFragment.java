/*
 * Shows the user's shopping cart as a list fetched from the server, lets the user check rows,
 * change quantities and delete entries, and opens the order confirmation screen. Loading starts in
 * onStartLoadData through networkLoad, whose callback stores the list in mdatas and calls
 * updateView with SUCCESS. onInitSuccessView reads mdatas, so it depends on that load having
 * finished. The adapter and its click handlers share three fields: sumMoney (the total), i (the
 * number of checked rows) and isAllchecked. Each change to them rewrites the total text directly.
 * Quantity changes and deletions are also posted to the server, and a deletion triggers a full
 * reload.
 */
package com.zenvetix.jitu.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvetix.jitu.Activity.OrdersAffirmActivity;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseFragment;
import com.zenvetix.jitu.base.LoadingUI;
import com.zenvetix.jitu.bean.CartListBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.view.NoSlidingListView;
import com.zenvetix.jitu.utils.Constants;

import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the click listener itself so the empty-cart button, the select-all bar and the settle
 * button share one onClick switch.
 */
public class CartFragment extends BaseFragment implements View.OnClickListener{
    private RelativeLayout mBackbtn;
    private TextView mTitleName;
    private Button mSetting;
    /**
     * Read once when the fragment is created; networkLoad, getMoney, queryCart and doDeleteCart
     * post this value, while updateGoodsNumber reads the preference again on every call.
     */
    String token = PreferenceUtils.getString(UIUtils.getContext(), "token");
    /**
     * Null until networkLoad or queryCart gets a response; the adapter checks for null in getCount
     * and getItem, but onInitSuccessView, onClick and Acount call size() on it directly.
     */
    private List<CartListBean.CartListEntity> mdatas;
    private NoSlidingListView mListView;
    /**
     * One adapter instance is kept for the fragment's life, so notifyDataSetChanged after each
     * reload refreshes the same list.
     */
    private MyAdapter myAdapter = new MyAdapter();
    private RelativeLayout mCart_rl;
    private TextView mSumMoney;
    /**
     * Running total for checked rows. Row handlers add or subtract goods price times quantity,
     * while getMoney and the select-all branch rebuild it by summing each cart entry's own price
     * field.
     */
    private double sumMoney;
    private TextView mTv_acount;
    private ImageView miv_isallchecked;
    /**
     * Count of rows currently checked; the check handler compares it with mdatas.size() to restore
     * the select-all state, and networkLoad's callback resets it.
     */
    int i = 0 ;
    private LinearLayout mbottoml ;
    /**
     * True while every row should be drawn checked; getView reads it on each bind, so flipping it
     * and notifying the adapter redraws all rows in that state.
     */
    private boolean isAllchecked = true;
    private LinearLayout mEmptycart_ll;
    private Button mEmptycart;
    private ScrollView mScrollView;

    @Override
    protected LoadingUI.ResultState onStartLoadData() {
        // The request is asynchronous, so LOADING is returned here and the success state is
        // requested later from the callback.
        networkLoad();
        return LoadingUI.ResultState.LOADING;
    }

    @Override
    protected View onInitSuccessView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.layout_cart, null);
        mBackbtn = (RelativeLayout) view.findViewById(R.id.title_back);
        mTitleName = (TextView) view.findViewById(R.id.title_tv);
        mSetting = (Button) view.findViewById(R.id.title_setting_btn);
        mBackbtn.setVisibility(View.GONE);
        mSetting.setVisibility(View.GONE);
        mTitleName.setText("购物车");
        mEmptycart_ll = (LinearLayout) view.findViewById(R.id.empty_cart);
        mScrollView = (ScrollView) view.findViewById(R.id.cart_sv);
        mCart_rl = (RelativeLayout) view.findViewById(R.id.cart_rl);//下单父布局
        mSumMoney = (TextView) view.findViewById(R.id.tv_sum_money);//总金额
        mbottoml = (LinearLayout) view.findViewById(R.id.bottoml);//选择全部父布局
        mbottoml.setOnClickListener(this);
        miv_isallchecked = (ImageView) view.findViewById(R.id.iv_isallchecked);//是否全选
        mTv_acount = (TextView) view.findViewById(R.id.tv_acount);//结算
        mEmptycart = (Button) view.findViewById(R.id.qianggou_btn);//闪抢按钮
        mEmptycart.setOnClickListener(this);
        // mdatas is dereferenced without a null check, so this view must only be built after
        // networkLoad has stored a list.
        if(mdatas.size()==0){//空购物车下
            mCart_rl.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            mEmptycart_ll.setVisibility(View.VISIBLE);
        }else {//购物车不为空
            mScrollView.setVisibility(View.VISIBLE);
            mEmptycart_ll.setVisibility(View.GONE);
            mTv_acount.setOnClickListener(this);
            // Issues its own list request and fills the total when it answers; the list already in
            // mdatas is not used for that sum.
            getMoney();
            mListView = (NoSlidingListView) view.findViewById(R.id.ll_cart);
            mListView.setAdapter(myAdapter);
        }
        return view;
    }

    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mdatas != null ? mdatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mdatas != null ? mdatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.listview_cartitem, null);
                holder = new ViewHolder();
                holder.mCollectName = (TextView) convertView.findViewById(R.id.tv_collect_name);
                holder.mCollectPrice = (TextView) convertView.findViewById(R.id.tv_collect_price);
                holder.mCollectPhoto = (ImageView) convertView.findViewById(R.id.iv_collect_photo);
                holder.mCollectDelete = (ImageView) convertView.findViewById(R.id.iv_collect_rubbish);
                holder.mTv_add_number = (TextView) convertView.findViewById(R.id.tv_add_number);//增加购物车件数
                holder.mTv_decrease_number = (TextView) convertView.findViewById(R.id.tv_decrease_number);//减小
                holder.mGoodsNumber = (EditText) convertView.findViewById(R.id.et_goodsnumber);//goods的数量
                holder.mBtn_check = (Button) convertView.findViewById(R.id.btn_cartcheck);//是否被选中的button
                if(isAllchecked){
                    holder.checked = true;
                }else {
                    holder.checked = false;
                }
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Name, price and photo come from the nested goods entry, while the cart id and
            // quantity come from the cart entry itself.
            final CartListBean.CartListEntity.GoodsEntity data = mdatas.get(position).getGoods();
            final CartListBean.CartListEntity data2 = mdatas.get(position);
            holder.mCollectName.setText(data.getName());
            final String cartId = data2.getId();
            holder.mCollectPrice.setText("¥" + data.getPrice());
            //使用xutils框架，绑定网络图片
            x.image().bind(holder.mCollectPhoto, data.getPhoto());
            holder.mGoodsNumber.setText(data2.getNumber());
            // Each bind resets the row's check state from isAllchecked, so a single row's toggle
            // lasts only until that row is bound again.
            if(isAllchecked){
                holder.mBtn_check.setBackgroundResource(R.mipmap.cartselect);
                holder.checked = true;
            }else {
                holder.mBtn_check.setBackgroundResource(R.mipmap.defaultbutton);
                holder.checked = false;
            }
            // Parsed once per bind and captured by the quantity and check handlers; a price string
            // that is not a number makes parseDouble throw here.
            final double singlePrice = Double.parseDouble(data.getPrice());//单价
            // Snapshot of the total when this row was bound.
            final double moneySumGet = sumMoney;
            // The listeners below are set again on every bind, so they always act on the row most
            // recently bound to this recycled view.
            final ViewHolder holder1 = holder;
            holder.mCollectDelete.setOnClickListener(new View.OnClickListener() {//删除
                double temp;

                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getActivity()).setMessage("确定删除？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only a checked row is counted in the total, so only then is
                                    // price times quantity passed for subtraction; for example,
                                    // price 12.5 with quantity 2 sends 25.
                                    if(!holder1.checked){//没有选中
                                        temp = 0;
                                        doDeleteCart(cartId,temp,holder1.checked);
                                    }else {//选中的状态下
                                        double d = Double.parseDouble(data.getPrice())
                                                * number(holder1);
                                        temp = d;
                                        doDeleteCart(cartId,temp,holder1.checked);
                                    }
                                }
                            }).setPositiveButton("取消", null)
                            .show();
                }
            });

            //增加goods数量事件
            holder.mTv_add_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //1.拿到其中数量的值
                    int i = number(holder1)+1;
                    String num = String.valueOf(i);//服务器修改用
                    holder1.mGoodsNumber.setText(""+i);
                    // The total moves only for a checked row, by one unit price per click; for
                    // example, 40.0 plus 12.5 shows ¥52.5.
                    if(holder1.checked){
                        sumMoney = sumMoney + singlePrice;
                        // Rounds to two decimals by formatting and then parsing back. For example,
                        // 0.1 + 0.2 = 0.30000000000000004 becomes "0.30", which parses to 0.3 and
                        // shows as "¥0.3". Locale.US writes the '.' that parseDouble reads.
                        String s = String.format(Locale.US, "%.2f", sumMoney);
                        double d = Double.parseDouble(s);
                        mSumMoney.setText("¥" + d);
                    }
                    // The new count is posted with no handling of the reply, so the screen keeps
                    // the local value whatever the server answers.
                    updateGoodsNumber(data2.getId(),num);
                }
            });

            //减小goods的数量事件
            holder.mTv_decrease_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nowNumber = number(holder1);
                    // Quantity never drops below 1; at 1 the click changes nothing locally but
                    // still posts the unchanged count.
                    if(nowNumber>1){
                        nowNumber = number(holder1)-1;
                        holder1.mGoodsNumber.setText(""+nowNumber);
                        if(holder1.checked){
                            // Keeps the total from going negative when it is already smaller than
                            // one unit price.
                            if(sumMoney>=singlePrice){
                                sumMoney = sumMoney-singlePrice;
                            }
                            String s = String.format(Locale.US, "%.2f", sumMoney);
                            double d = Double.parseDouble(s);
                            mSumMoney.setText("¥" + d);
                        }
                    }
                    String num = String.valueOf(nowNumber);//服务器修改用
                    updateGoodsNumber(data2.getId(),num);
                }
            });

            //checkButton点击事件
            holder.mBtn_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped first so temp and the branch below describe the new
                    // state; temp uses the current quantity, for example 3 × 4.5 = 13.5 added or
                    // removed.
                    holder1.checked =  !holder1.checked;
                    //加减钱数
                    double temp = singlePrice * number(holder1);
                    if(!holder1.checked){//判断当前选择是否选中,默认全选中，这里是不选中了
                        i = i-1;
                        isAllchecked = false;
                        miv_isallchecked.setImageResource(R.mipmap.defaultbutton);
                        holder1.mBtn_check.setBackgroundResource(R.mipmap.defaultbutton);
                        sumMoney = sumMoney - temp;
                        String s = String.format(Locale.US, "%.2f", sumMoney);
                        double d = Double.parseDouble(s);
                        mSumMoney.setText("¥" + d);
                    }else {//选中前是不选中的状态
                        i = i+1;
                        holder1.mBtn_check.setBackgroundResource(R.mipmap.cartselect);
                        sumMoney = sumMoney + temp;
                        String s = String.format(Locale.US, "%.2f", sumMoney);
                        double d = Double.parseDouble(s);
                        mSumMoney.setText("¥" + d);
                    }

                    // Restores the select-all icon once the count reaches the list size; for
                    // example, three rows with one unchecked give i = 2, and checking that row
                    // again brings i to 3.
                    if(i==mdatas.size()){
                        miv_isallchecked.setImageResource(R.mipmap.cartselect);
                        isAllchecked = true;
                    }
                    if(holder1.checked){
                        sb.append(data.getId());
                        sb.append(",");
                    }
                }
            });

            return convertView;
        }
    }

    // An emptied quantity field counts as 1, the smallest quantity.
    private int number(ViewHolder holder) {
        String text = holder.mGoodsNumber.getText().toString();
        // Text that is neither empty nor a whole number makes parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(text) ? 1 : Integer.parseInt(text);
    }

    private class ViewHolder{
        TextView mCollectName,//收藏夹子向名字
                mCollectPrice;//价格
        ImageView mCollectPhoto,//收藏Item的照片
                mCollectDelete;//收藏Item的删除
        TextView mTv_add_number,//增加goods的数量
                 mTv_decrease_number;//减少goods的数量
        EditText mGoodsNumber;//goods的数量
        Button mBtn_check;//判断是否被选
        /**
         * Starts true to match the all-checked default; getView overwrites it on every bind.
         */
        boolean checked = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.qianggou_btn://跳到首页
                // Swaps the home fragment into the activity's content container and checks the
                // home radio button so the bottom tab matches the page shown.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.home_content, new HomeFragment());
                ft.commit();
                RadioButton rb = (RadioButton) getActivity().findViewById(R.id.content_rb_home);
                rb.setChecked(true);
                break;
            case R.id.bottoml:
                if (!isAllchecked){//当前没有被选中（默认全选）
                    miv_isallchecked.setImageResource(R.mipmap.cartselect);
                    // networkLoad answers after isAllchecked is flipped at the end of this case,
                    // so the reload binds every row checked and sets i to the list size.
                    networkLoad();
                    // This local Double hides the field; the field is assigned explicitly through
                    // this.sumMoney below.
                    Double sumMoney = 0.0;
                    for (int i =0 ;i<mdatas.size(); i++){
                        // Sums each cart entry's price field, not the goods price times quantity
                        // that the row handlers use.
                        sumMoney = sumMoney + Double.parseDouble(mdatas.get(i).getPrice());
                    }
                    String s = String.format(Locale.US, "%.2f", sumMoney);
                    double d = Double.parseDouble(s);
                    this.sumMoney = sumMoney;
                    mSumMoney.setText("¥" + d);
                }else {//当前被选中的，点击后成为不选中的工作
                    miv_isallchecked.setImageResource(R.mipmap.defaultbutton);
                    // The reload answers after the flip at the end of this case, so its rows are
                    // bound unchecked and i is set to 0.
                    networkLoad();
                    //重新加载
                    updateView(LoadingUI.ResultState.SUCCESS);
                    myAdapter.notifyDataSetChanged();
                    // Reset at once so the total reads zero without waiting for the reload.
                    sumMoney = 0;
                    i=0;
                    mSumMoney.setText("¥" + 0.0);
                }
                isAllchecked = !isAllchecked;
                break;
            case R.id.tv_acount://跳转到订单确认页面
                Intent intent = new Intent(getActivity(), OrdersAffirmActivity.class);
                // Acount puts the cartid extra on this intent before the activity starts.
                Acount(intent);
                intent.putExtras(intent);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获得网络数据
     */
    public void networkLoad() {
        String getCollectUrl = Constants.CART_LIST;
        RequestParams couponListParams = new RequestParams(getCollectUrl);
        couponListParams.addBodyParameter("token", token);
        // On error a toast says so; mdatas keeps its previous value, which is null
        // before the first successful load.
        x.http().post(couponListParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CartListBean cartListBean = gson.fromJson(result, CartListBean.class);
                mdatas = cartListBean.getCartList();
                updateView(LoadingUI.ResultState.SUCCESS);
                myAdapter.notifyDataSetChanged();
                // Rows are bound checked only while isAllchecked is set, so i counts them.
                i = isAllchecked ? mdatas.size() : 0;
                // Only switches to the empty layout; a non-empty result leaves the visibility of
                // the three containers as it was.
                if(mdatas.size()==0){//空购物车下
                    mCart_rl.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.GONE);
                    mEmptycart_ll.setVisibility(View.VISIBLE);
                }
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
     * 判断是否计算金额
     */
    public void getMoney() {
        String getCollectUrl = Constants.CART_LIST;
        RequestParams couponListParams = new RequestParams(getCollectUrl);
        couponListParams.addBodyParameter("token", token);
        x.http().post(couponListParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CartListBean cartListBean = gson.fromJson(result, CartListBean.class);
                // This local list hides the field, so the response only drives the total and the
                // empty layout and leaves mdatas unchanged.
                List<CartListBean.CartListEntity> mdatas = cartListBean.getCartList();
                if(mdatas.size()==0){//空购物车下
                    // The empty case writes fixed two-decimal text, whereas the other branch
                    // prints the parsed double, so a total of 15 shows as ¥15.0.
                    mSumMoney.setText("¥0.00");
                    mCart_rl.setVisibility(View.GONE);
                    mEmptycart_ll.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                }else {
                    sumMoney = 0.0;
                    for (int i = 0; i < mdatas.size(); i++) {
                        CartListBean.CartListEntity data = mdatas.get(i);
                        // For example, prices 10.5 and 3.25 sum to 13.75, shown as ¥13.75.
                        sumMoney = sumMoney + Double.parseDouble(data.getPrice());
                    }
                    String s = String.format(Locale.US, "%.2f", sumMoney);
                    double d = Double.parseDouble(s);
                    mSumMoney.setText("¥" + d);
                }
                updateView(LoadingUI.ResultState.SUCCESS);

            }

            // A failed request leaves the previous total on screen with no message.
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
     * Shared buffer. The check handler appends goods ids to it; Acount clears it and appends cart
     * ids.
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Rebuilds sb from every cart entry, checked or not; for example, ids 5 and 7 give "5,7," and
     * the extra becomes "5,7". The settle button gets its listener only when onInitSuccessView
     * sees a non-empty list.
     */
    private void Acount(Intent intent){
        sb.setLength(0);
        for (int i  = 0 ; i < mdatas.size(); i++){
            sb.append(mdatas.get(i).getId());
            sb.append(",");
        }
        intent.putExtra("cartid", sb.toString().substring(0,sb.toString().length()-1));
    }

    /**
     * 购物车删除
     */
    private void doDeleteCart(String goodsId,final double s, boolean isChecked) {
        // Callers pass the row's cart id, which is posted as cartId, and the amount to take off
        // the total in s.
        String deleteCollectUrl = Constants.CART_DELETE;
        RequestParams params = new RequestParams(deleteCollectUrl);
        params.addBodyParameter("token", token);
        params.addBodyParameter("cartId", goodsId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Reloads the list. The total is adjusted locally here, then recomputed from the
                // reload by getMoney, since every row shows checked again.
                networkLoad();
                getMoney();
                sumMoney = sumMoney - s;
                String sum = String.format(Locale.US, "%.2f", sumMoney);
                double d = Double.parseDouble(sum);
                mSumMoney.setText("¥" + d);
                // Set before the reload answers so networkLoad binds every row checked and sets i
                // to the list size, matching the icon set next.
                isAllchecked = true;
                miv_isallchecked.setImageResource(R.mipmap.cartselect);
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
        // Runs right after the request is sent, not after the server answers.
        updateView(LoadingUI.ResultState.SUCCESS);
    }

    /**
     * 查询购物车
     */
    private void queryCart(){
        // Only replaces mdatas; it neither notifies the adapter nor updates the view, so the
        // caller has to refresh the screen itself.
        String getCollectUrl = Constants.CART_LIST;
        RequestParams couponListParams = new RequestParams(getCollectUrl);
        couponListParams.addBodyParameter("token", token);
        x.http().post(couponListParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CartListBean cartListBean = gson.fromJson(result, CartListBean.class);
                mdatas = cartListBean.getCartList();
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
     * 更新Item
     */
    private void updateGoodsNumber(String cartId, String num) {
        String url = Constants.CART_UPDATE;
        RequestParams params = new RequestParams(url);
        // Reads the token from preferences on each call instead of using the token field.
        params.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        params.addBodyParameter("cartId", cartId);
        params.addBodyParameter("num", num);
        // All callbacks are empty, so failures are silent and the local quantity and total stay as
        // edited.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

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
