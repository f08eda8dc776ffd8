/*
 * Shows the user's orders in a list with five status tabs, fetching each tab's orders from the
 * server and drawing buttons that fit each order's status. onCreate reads which tab to open from
 * the launching intent, and onStart fetches it. A tab click calls setSelected and then one of five
 * fetch methods that differ only in the "type" body parameter. Each fetch replaces listDatas and
 * installs a new OrderListAdapter, whose rows build goods adapters from the goodsListDatas field
 * set just before them. Cancel and delete post to their own endpoints, then fetch a list again so
 * the screen shows the change.
 */
package com.zenvetix.jitu.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.OrderListBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The activity is itself the click listener for the tabs, the title back area and the shopping
 * button, and onClick tells them apart by view id.
 */
public class OrderShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Picks the tab onStart opens: 1 for all orders, 2 for the nopaid tab, 3 for the noreceived
     * tab, and any other value fetches nothing. It is read from the "1" intent extra and reset to
     * 1 when an order is opened.
     */
    private int flag;
    @ViewInject(R.id.title_back)
    private RelativeLayout mtitle_back;
    @ViewInject(R.id.title_tv)
    private TextView mtitle_tv;
    @ViewInject(R.id.title_setting_btn)
    private Button mtitle_setting_btn;
    @ViewInject(R.id.tv_all_order)
    private TextView mtv_all_order;
    @ViewInject(R.id.tv_nopaid)
    private TextView mtv_nopaid;
    @ViewInject(R.id.tv_nodelevered)
    private TextView mtv_nodelevered;
    @ViewInject(R.id.tv_noreceived)
    private TextView mtv_noreceived;
    @ViewInject(R.id.tv_finished)
    private TextView mtv_finished;
    @ViewInject(R.id.ll_empty_order)
    private LinearLayout mll_empty_order;
    @ViewInject(R.id.qianggou_btn)
    private Button mbtn_shopping;
    @ViewInject(R.id.lv_orderlist)
    private ListView mOrderList;
    /**
     * Holds the orders of the tab last loaded. Each fetch's onSuccess swaps in the list from the
     * response, and both the row adapter and the item click index into it by position.
     */
    private List<OrderListBean.OrderListEntity> listDatas = new ArrayList<OrderListBean.OrderListEntity>();
    /**
     * Holds the goods of the order whose row is being bound. getView sets it just before creating
     * the goods adapters, because they copy it when they are constructed.
     */
    private List<OrderListBean.OrderListEntity.GoodsEntity> goodsListDatas = new ArrayList<OrderListBean.OrderListEntity.GoodsEntity>();
    private OrderListAdapter mOrderListAdapter;
    /**
     * True after the nopaid tab is clicked and false after the all-orders tab is clicked.
     * orderCancel reads it to refetch the same tab.
     */
    boolean onPay = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderslist);
        // Must run after setContentView, because the injected views are found in the inflated
        // layout, and before initView, which uses them.
        x.view().inject(this);
        // The extra key is "1" and the default is 1, so a launch without the extra opens all
        // orders.
        flag = getIntent().getIntExtra("1", 1);
        initView();
    }


    @Override
    protected void onStart() {
        super.onStart();
        switch (flag) {
            case 1:
                getAllOrderList();
                setSelected(R.id.tv_all_order);
                break;
            // This tab is styled directly instead of through setSelected, so the other tabs keep
            // whatever colors they already have.
            case 2:
                getNoPaidOrderList();
                //设置未支付列表样式
                mtv_nopaid.setTextColor(Color.WHITE);
                mtv_nopaid.setBackgroundColor(Color.parseColor("#f88b00"));
                break;
            case 3:
                getNoReceivedList();
                //设置未收取列表样式
                mtv_noreceived.setTextColor(Color.WHITE);
                mtv_noreceived.setBackgroundColor(Color.parseColor("#f88b00"));
                break;
            default:
                break;
        }
    }

    /**
     * Sets the title text, hides the settings button and routes every clickable view to this
     * activity's onClick.
     */
    private void initView() {
        mtitle_back.setOnClickListener(this);
        mtitle_tv.setText("我的订单");
        mtitle_setting_btn.setVisibility(View.GONE);
        mtv_all_order.setOnClickListener(this);
        mtv_nopaid.setOnClickListener(this);
        mtv_nodelevered.setOnClickListener(this);
        mtv_noreceived.setOnClickListener(this);
        mtv_finished.setOnClickListener(this);
        mbtn_shopping.setOnClickListener(this);

        // Opening an order uses listDatas at the tapped position, so that list must match the rows
        // the current adapter shows.
        mOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderShowActivity.this, Orderparticulars.class);
                // The order id goes into preferences under "sborderid" rather than into an intent
                // extra; the pay button passes NowPayActivity its id the same way.
                PreferenceUtils.setString(OrderShowActivity.this,"sborderid",listDatas.get(position).getId());
                // Setting flag to 1 makes onStart reload all orders and highlight that tab when
                // the user comes back from the detail screen.
                flag = 1;
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab case highlights its tab first and then starts an asynchronous fetch, so the
        // list itself changes only when the response arrives.
        switch (v.getId()) {
            case R.id.tv_all_order:
                setSelected(R.id.tv_all_order);
                // Only the all-orders and nopaid tabs change onPay; the other three tabs leave it
                // as it was.
                onPay = false;
                getAllOrderList();
                break;
            case R.id.tv_nopaid:
                setSelected(R.id.tv_nopaid);
                onPay = true;
                getNoPaidOrderList();
                break;
            case R.id.tv_nodelevered:
                setSelected(R.id.tv_nodelevered);
                getNoDeleveredList();
                break;
            case R.id.tv_noreceived:
                setSelected(R.id.tv_noreceived);
                getNoReceivedList();
                break;
            case R.id.tv_finished:
                setSelected(R.id.tv_finished);
                getFinishedList();
                break;
            case R.id.qianggou_btn:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.title_back:
                Intent intent2 = new Intent(this, MainActivity.class);
                // Stores "isreg" as true in preferences before going to MainActivity.
                PreferenceUtils.setBoolean(this, "isreg", true);
                startActivity(intent2);
            default:
                break;
        }


    }

    /**
     * Highlights one tab with white text on #f88b00 and paints the other four black on white. For
     * example, with R.id.tv_finished, index 2 matches and indexes 0, 1, 3 and 4 are reset. An id
     * that is not one of the five resets all five.
     */
    private void setSelected(int id) {
        int[] statusId = {R.id.tv_all_order, R.id.tv_nopaid, R.id.tv_finished, R.id.tv_noreceived, R.id.tv_nodelevered};
        // Looked up once, outside the loop, because only the matching index uses it.
        TextView tvSelected = (TextView) findViewById(id);
        for (int i = 0; i < statusId.length; i++) {
            if (statusId[i] == id) {
                tvSelected.setTextColor(Color.WHITE);
                tvSelected.setBackgroundColor(Color.parseColor("#f88b00"));
            } else {
                TextView tvOthers = (TextView) findViewById(statusId[i]);
                tvOthers.setTextColor(Color.BLACK);
                tvOthers.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Fetches the all-orders tab by posting the token, "type" 0, page 0 and count 10 to
     * ORDER_LIST. The other four fetch methods repeat this body with a different type value.
     */
    private void getAllOrderList() {
        String getOrderListUrl = Constants.ORDER_LIST;
        RequestParams getOrderListParams = new RequestParams(getOrderListUrl);
        // The token is read from preferences on every call rather than kept in a field.
        getOrderListParams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        getOrderListParams.addBodyParameter("type", "0");
        getOrderListParams.addBodyParameter("currentPage", "0");
        getOrderListParams.addBodyParameter("count", "10");
        x.http().post(getOrderListParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                OrderListBean orderListBean = gson.fromJson(result, OrderListBean.class);
                if (orderListBean.getOrderList() == null) {//出错时没有订单列表
                    UIUtils.showToast(UIUtils.getContext(), orderListBean.getResMsg());
                    return;
                }
                // Replaces the list the field points to. Adapters read listDatas through the
                // activity, so any adapter sees the new list.
                listDatas = orderListBean.getOrderList();
                // Zero orders hides the list and shows the empty-order layout, and otherwise the
                // reverse, so exactly one of the two is visible after each successful fetch.
                if (listDatas.size() == 0) {
                    mOrderList.setVisibility(View.GONE);
                    mll_empty_order.setVisibility(View.VISIBLE);
                } else {
                    mll_empty_order.setVisibility(View.GONE);
                    mOrderList.setVisibility(View.VISIBLE);
                }
                // A new adapter for each response makes the ListView rebuild every row from
                // listDatas.
                mOrderListAdapter = new OrderListAdapter();
                mOrderList.setAdapter(mOrderListAdapter);
                mOrderList.deferNotifyDataSetChanged();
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
     * Sends the same request as getAllOrderList with "type" 1. The nopaid tab uses it, and so does
     * onStart when flag is 2.
     */
    private void getNoPaidOrderList() {
        String getOrderListUrl = Constants.ORDER_LIST;
        RequestParams getOrderListParams = new RequestParams(getOrderListUrl);
        getOrderListParams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        getOrderListParams.addBodyParameter("type", "1");
        getOrderListParams.addBodyParameter("currentPage", "0");
        getOrderListParams.addBodyParameter("count", "10");
        x.http().post(getOrderListParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                OrderListBean orderListBean = gson.fromJson(result, OrderListBean.class);
                if (orderListBean.getOrderList() == null) {//出错时没有订单列表
                    UIUtils.showToast(UIUtils.getContext(), orderListBean.getResMsg());
                    return;
                }
                listDatas = orderListBean.getOrderList();
                if (listDatas.size() == 0) {
                    mOrderList.setVisibility(View.GONE);
                    mll_empty_order.setVisibility(View.VISIBLE);
                } else {
                    mll_empty_order.setVisibility(View.GONE);
                    mOrderList.setVisibility(View.VISIBLE);
                }
                // Unlike the other fetches, no deferNotifyDataSetChanged follows, and setAdapter
                // alone lays out the rows.
                mOrderListAdapter = new OrderListAdapter();
                mOrderList.setAdapter(mOrderListAdapter);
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
     * Sends the same request with "type" 5 and is used only by the nodelevered tab.
     */
    private void getNoDeleveredList() {
        String getOrderListUrl = Constants.ORDER_LIST;
        RequestParams getOrderListParams = new RequestParams(getOrderListUrl);
        getOrderListParams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        getOrderListParams.addBodyParameter("type", "5");
        getOrderListParams.addBodyParameter("currentPage", "0");
        getOrderListParams.addBodyParameter("count", "10");
        x.http().post(getOrderListParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                OrderListBean orderListBean = gson.fromJson(result, OrderListBean.class);
                if (orderListBean.getOrderList() == null) {//出错时没有订单列表
                    UIUtils.showToast(UIUtils.getContext(), orderListBean.getResMsg());
                    return;
                }
                listDatas = orderListBean.getOrderList();
                if (listDatas.size() == 0) {
                    mOrderList.setVisibility(View.GONE);
                    mll_empty_order.setVisibility(View.VISIBLE);
                } else {
                    mll_empty_order.setVisibility(View.GONE);
                    mOrderList.setVisibility(View.VISIBLE);
                }
                mOrderListAdapter = new OrderListAdapter();
                mOrderList.setAdapter(mOrderListAdapter);
                mOrderList.deferNotifyDataSetChanged();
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
     * Sends the same request with "type" 2. The noreceived tab uses it, and so does onStart when
     * flag is 3.
     */
    private void getNoReceivedList() {
        String getOrderListUrl = Constants.ORDER_LIST;
        RequestParams getOrderListParams = new RequestParams(getOrderListUrl);
        getOrderListParams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        getOrderListParams.addBodyParameter("type", "2");
        getOrderListParams.addBodyParameter("currentPage", "0");
        getOrderListParams.addBodyParameter("count", "10");
        x.http().post(getOrderListParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                OrderListBean orderListBean = gson.fromJson(result, OrderListBean.class);
                if (orderListBean.getOrderList() == null) {//出错时没有订单列表
                    UIUtils.showToast(UIUtils.getContext(), orderListBean.getResMsg());
                    return;
                }
                listDatas = orderListBean.getOrderList();
                if (listDatas.size() == 0) {
                    mOrderList.setVisibility(View.GONE);
                    mll_empty_order.setVisibility(View.VISIBLE);
                } else {
                    mll_empty_order.setVisibility(View.GONE);
                    mOrderList.setVisibility(View.VISIBLE);
                }
                mOrderListAdapter = new OrderListAdapter();
                mOrderList.setAdapter(mOrderListAdapter);
                mOrderList.deferNotifyDataSetChanged();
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
     * Sends the same request with "type" 3 and is used only by the finished tab.
     */
    private void getFinishedList() {
        String getOrderListUrl = Constants.ORDER_LIST;
        RequestParams getOrderListParams = new RequestParams(getOrderListUrl);
        getOrderListParams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        getOrderListParams.addBodyParameter("type", "3");
        getOrderListParams.addBodyParameter("currentPage", "0");
        getOrderListParams.addBodyParameter("count", "10");
        x.http().post(getOrderListParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                OrderListBean orderListBean = gson.fromJson(result, OrderListBean.class);
                if (orderListBean.getOrderList() == null) {//出错时没有订单列表
                    UIUtils.showToast(UIUtils.getContext(), orderListBean.getResMsg());
                    return;
                }
                listDatas = orderListBean.getOrderList();
                if (listDatas.size() == 0) {
                    mOrderList.setVisibility(View.GONE);
                    mll_empty_order.setVisibility(View.VISIBLE);
                } else {
                    mll_empty_order.setVisibility(View.GONE);
                    mOrderList.setVisibility(View.VISIBLE);
                }
                mOrderListAdapter = new OrderListAdapter();
                mOrderList.setAdapter(mOrderListAdapter);
                mOrderList.deferNotifyDataSetChanged();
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
     * Caches one order row's child views in the row's tag, so a recycled row skips the
     * findViewById lookups. It also carries the row's expand state.
     */
    private class HolderView {
        TextView mOrderNumber;
        TextView mOrderType;
        TextView mOrderGoodsNumber;
        TextView mOrderGoodsAcount;
        ListView mGoodsListView;
        TextView mOther_goods;
        /**
         * Belongs to the row view that owns this holder and is flipped by that row's more-goods
         * button.
         */
        boolean isExpand = false;

        /**
         * The row has three button bars, and getView shows at most one of them, chosen by the
         * order's status label.
         */
        RelativeLayout mrl_notpaid;
        TextView mtv_pay;
        TextView mtv_cancelorder;

        RelativeLayout mrl_notdelevered;
        TextView mtv_wuliu;

        RelativeLayout mrl_canceled;
        TextView mtv_deleteorder;
    }

    /**
     * Binds one order per row: its number, status, goods count, paid price, a nested goods list
     * and the buttons for its status.
     */
    public class OrderListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when listDatas is null. The fetches assign a list only after checking that
            // getOrderList() is not null.
            return listDatas != null ? listDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listDatas != null ? listDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HolderView holder;

            // Must come before the two adapters below are created, because each copies the
            // goodsListDatas field in its initializer and so stays tied to this position's goods.
            goodsListDatas = listDatas.get(position).getGoods();
            // Locals, so that this row's expand button keeps this row's adapters.
            final GoodsListAdapter goodsListAdapter = new GoodsListAdapter();
            final GoodsListAdapter2 goodsListAdapter2 = new GoodsListAdapter2();
            // A null convertView means a fresh row, so it is inflated, its children are looked up
            // once and the holder is stored in its tag. A recycled row reuses its holder, which is
            // why every field below is set again.
            if (convertView == null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.listview_orderitem, null);
                holder = new HolderView();
                holder.mOrderNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
                holder.mOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
                holder.mOrderGoodsNumber = (TextView) convertView.findViewById(R.id.tv_order_goodsnumber);
                holder.mOrderGoodsAcount = (TextView) convertView.findViewById(R.id.tv_order_goodsacount);
                holder.mGoodsListView = (ListView) convertView.findViewById(R.id.lv_goodslist);
                holder.mOther_goods = (TextView) convertView.findViewById(R.id.tv_other_goods);

                holder.mrl_notpaid = (RelativeLayout) convertView.findViewById(R.id.rl_notpaid);
                holder.mtv_cancelorder = (TextView) convertView.findViewById(R.id.tv_cancelorder);
                holder.mtv_pay = (TextView) convertView.findViewById(R.id.tv_pay);

                holder.mrl_notdelevered = (RelativeLayout) convertView.findViewById(R.id.rl_notdelevered);
                holder.mtv_wuliu = (TextView) convertView.findViewById(R.id.tv_wuliu);

                holder.mrl_canceled = (RelativeLayout) convertView.findViewById(R.id.rl_canceled);
                holder.mtv_deleteorder = (TextView) convertView.findViewById(R.id.tv_deleteorder);

                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            final OrderListBean.OrderListEntity data = listDatas.get(position);
            holder.mOrderNumber.setText(data.getOrderSn());
            holder.mOrderType.setText(data.getStatusName());
            // Counts all the goods in the order. For example, an order with 5 goods shows 共5件商品，
            // even though the collapsed list shows only two.
            holder.mOrderGoodsNumber.setText("共" + listDatas.get(position).getGoods().size() + "件商品，");
            holder.mOrderGoodsAcount.setText("实付：¥" + data.getPrice());
            // Each bind starts collapsed, with GoodsListAdapter showing at most two goods.
            holder.mGoodsListView.setAdapter(goodsListAdapter);
            holder.mGoodsListView.setClickable(false);
            holder.mGoodsListView.setPressed(false);
            // The nested list is made non-clickable, not pressed and disabled, so it takes no item
            // taps of its own.
            holder.mGoodsListView.setEnabled(false);
            // The expand button appears only when some goods are hidden: 3 or more goods show it,
            // and 2 or fewer hide it.
            if (goodsListDatas.size() > 2) {
                holder.mOther_goods.setVisibility(View.VISIBLE);
            } else {
                holder.mOther_goods.setVisibility(View.GONE);
            }
            // A final copy of the holder for the listener below. For an order with 5 goods, the
            // first click sets GoodsListAdapter2 with all 5 and the label 点击收回, and the second
            // click returns to 2 with the expand label.
            final HolderView view = holder;
            holder.mOther_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.isExpand = !view.isExpand;
                    if (view.isExpand) {
                        view.mGoodsListView.setAdapter(goodsListAdapter2);
                        view.mOther_goods.setText("点击收回");
                    } else {
                        view.mGoodsListView.setAdapter(goodsListAdapter);
                        view.mOther_goods.setText("点击展开其他商品");
                    }
                }
            });
            // A reused row starts with no button bar; only the statuses below show one.
            holder.mrl_notpaid.setVisibility(View.GONE);
            holder.mrl_notdelevered.setVisibility(View.GONE);
            holder.mrl_canceled.setVisibility(View.GONE);
            // Matches the status on the text just set from getStatusName. A label that matches
            // none of the four literals leaves all three bars hidden.
            if (holder.mOrderType.getText().equals("待发货")) {
                //设置商家发货部分样式,显示物流按钮部分
                holder.mrl_notdelevered.setVisibility(View.VISIBLE);

                holder.mrl_notpaid.setVisibility(View.GONE);
                holder.mrl_canceled.setVisibility(View.GONE);

                // Listeners are set again on every bind, replacing the one left by the row's
                // previous order. This logistics button only shows a toast.
                holder.mtv_wuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIUtils.showToast(UIUtils.getContext(), "查看物流");
                    }
                });
            }

            if (holder.mOrderType.getText().equals("待付款")) {
                //设置未支付订单样式，显示取消订单和立刻付款按钮部分
                holder.mrl_notdelevered.setVisibility(View.GONE);

                holder.mrl_notpaid.setVisibility(View.VISIBLE);
                holder.mrl_canceled.setVisibility(View.GONE);

                // Asks for confirmation first. Only the button labelled 确定, wired as the negative
                // button, calls orderCancel; the 取消 button has no listener and only closes the
                // dialog.
                holder.mtv_cancelorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog upAlertDialog = new AlertDialog.Builder(OrderShowActivity.this).setMessage("确定取消订单？")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // data is this row's order, declared final, so the dialog
                                        // callback uses the order the row showed when it was
                                        // bound.
                                        orderCancel(data.getId());
                                    }
                                }).setPositiveButton("取消", null)
                                .show();
                    }
                });

                // Passes the order id through "sborderid" in preferences, as the item click does,
                // before opening NowPayActivity.
                holder.mtv_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderShowActivity.this,NowPayActivity.class);
                        PreferenceUtils.setString(OrderShowActivity.this,"sborderid",data.getId());
                        startActivity(intent);
                    }
                });
            }

            //已取消
            if (holder.mOrderType.getText().equals("已取消")) {
                holder.mrl_notdelevered.setVisibility(View.GONE);

                holder.mrl_notpaid.setVisibility(View.GONE);
                holder.mrl_canceled.setVisibility(View.VISIBLE);
                // Delete is confirmed the same way, and the id comes from data, captured when the
                // row was bound.
                holder.mtv_deleteorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog downAlertDialog = new AlertDialog.Builder(OrderShowActivity.this).setMessage("确定删除？")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        orderDelete(data.getId());
                                    }
                                }).setPositiveButton("取消", null)
                                .show();
                    }
                });
            }

            //已退货
            if (holder.mOrderType.getText().equals("已退货")) {
                // Orders labelled 已退货 get the same delete bar and handler as those labelled 已取消.
                holder.mrl_notdelevered.setVisibility(View.GONE);

                holder.mrl_notpaid.setVisibility(View.GONE);
                holder.mrl_canceled.setVisibility(View.VISIBLE);

                holder.mtv_deleteorder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog downAlertDialog = new AlertDialog.Builder(OrderShowActivity.this).setMessage("确定删除？")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        orderDelete(data.getId());
                                    }
                                }).setPositiveButton("取消", null)
                                .show();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Lists goods for the collapsed row: at most the first two goods of the order captured when
     * the adapter was constructed.
     */
    public class GoodsListAdapter extends BaseAdapter {
        // The goods of the order this adapter was made for; the activity's field moves on to the next row.
        private List<OrderListBean.OrderListEntity.GoodsEntity> goodsListDatas = OrderShowActivity.this.goodsListDatas;

        @Override
        public int getCount() {
            if (goodsListDatas == null) {
                return 0;
            }
            // Caps the count at two: 5 goods give 2 and 1 gives 1, while a null list gives 0
            // above.
            return goodsListDatas.size() <= 2 ? goodsListDatas.size() : 2;
        }

        @Override
        public Object getItem(int position) {
            // Positions come from getCount, so they stay within the first two items.
            return goodsListDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds the image, the name, the price with ¥ and the quantity with x. All four are set on
         * every call because rows are reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView2 holder;
            if (convertView == null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.listview_ordergoodsitem, null);
                holder = new HolderView2();
                holder.mOrderGoodsPic = (ImageView) convertView.findViewById(R.id.iv_ordergoods_picture);
                holder.mOrderGoodsName = (TextView) convertView.findViewById(R.id.tv_ordergoods_name);
                holder.mOrderGoodsPrice = (TextView) convertView.findViewById(R.id.tv_ordergoods_price);
                holder.mOrderGoodsNumber = (TextView) convertView.findViewById(R.id.tv_ordergoods_number);
                convertView.setTag(holder);
            } else {
                holder = (HolderView2) convertView.getTag();
            }
            x.image().bind(holder.mOrderGoodsPic, goodsListDatas.get(position).getPhoto());
            holder.mOrderGoodsName.setText(goodsListDatas.get(position).getName());
            holder.mOrderGoodsPrice.setText("¥" + goodsListDatas.get(position).getPrice());
            holder.mOrderGoodsNumber.setText("x" + goodsListDatas.get(position).getNumber());
            return convertView;
        }
    }

    /**
     * Holds the child views of one goods row. Both goods adapters share it because they inflate
     * the same layout.
     */
    private class HolderView2 {
        ImageView mOrderGoodsPic;
        TextView mOrderGoodsName;
        TextView mOrderGoodsPrice;
        TextView mOrderGoodsNumber;
    }

    /**
     * Lists every goods item in the order and is swapped in when the row is expanded.
     */
    public class GoodsListAdapter2 extends BaseAdapter {
        // The goods of the order this adapter was made for; the activity's field moves on to the next row.
        private List<OrderListBean.OrderListEntity.GoodsEntity> goodsListDatas = OrderShowActivity.this.goodsListDatas;

        @Override
        public int getCount() {
            // Has no cap, so 5 goods give 5.
            return goodsListDatas == null ? 0 : goodsListDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsListDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView2 holder;
            if (convertView == null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.listview_ordergoodsitem, null);
                holder = new HolderView2();
                holder.mOrderGoodsPic = (ImageView) convertView.findViewById(R.id.iv_ordergoods_picture);
                holder.mOrderGoodsName = (TextView) convertView.findViewById(R.id.tv_ordergoods_name);
                holder.mOrderGoodsPrice = (TextView) convertView.findViewById(R.id.tv_ordergoods_price);
                holder.mOrderGoodsNumber = (TextView) convertView.findViewById(R.id.tv_ordergoods_number);
                convertView.setTag(holder);
            } else {
                holder = (HolderView2) convertView.getTag();
            }
            x.image().bind(holder.mOrderGoodsPic, goodsListDatas.get(position).getPhoto());
            holder.mOrderGoodsName.setText(goodsListDatas.get(position).getName());
            holder.mOrderGoodsPrice.setText("¥" + goodsListDatas.get(position).getPrice());
            holder.mOrderGoodsNumber.setText("x" + goodsListDatas.get(position).getNumber());
            return convertView;
        }
    }

    /**
     * Posts the order id and token to ORDER_CANCEL. On success it refetches the tab that onPay
     * records: the nopaid list, or all orders with that tab highlighted.
     */
    private void orderCancel(String orderId) {
        String orderCancelUrl = Constants.ORDER_CANCEL;
        RequestParams orderCancelParams = new RequestParams(orderCancelUrl);
        orderCancelParams.addBodyParameter("orderId", orderId);
        orderCancelParams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        x.http().post(orderCancelParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (onPay) {
                    getNoPaidOrderList();
                } else {
                    setSelected(R.id.tv_all_order);
                    getAllOrderList();
                }
                // Runs right after the refetch starts, before its response, so it reattaches
                // whichever adapter is in place at that moment; the refetch's own onSuccess
                // installs a new one later.
                mOrderList.setAdapter(mOrderListAdapter);
            }

            // A failed cancel leaves the list unchanged and shows no message.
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
     * Posts the order id and token to ORDER_DELETE. On success it returns to the all-orders tab,
     * whichever tab was showing before.
     */
    private void orderDelete(String orderId) {
        String orderDeleteUrl = Constants.ORDER_DELETE;
        RequestParams orderCancelParams = new RequestParams(orderDeleteUrl);
        orderCancelParams.addBodyParameter("orderId", orderId);
        orderCancelParams.addBodyParameter("token", PreferenceUtils.getString(UIUtils.getContext(), "token"));
        x.http().post(orderCancelParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                setSelected(R.id.tv_all_order);
                getAllOrderList();
                // As in orderCancel, this reattaches the current adapter before the new list
                // arrives.
                mOrderList.setAdapter(mOrderListAdapter);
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
