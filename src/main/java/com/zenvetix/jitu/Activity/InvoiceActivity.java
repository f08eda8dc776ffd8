/*
 * Collects an invoice payee name and reports the result back to the activity that started this
 * screen. Confirm validates the name and posts it with addInvoice. On success, getInvoice fetches
 * the invoice list and returns result code 1, carrying the payee, a true flag and the id of the
 * last listed invoice. Cancel returns result code 2 with the flag false. Both requests use the
 * token that initdata reads from preferences.
 */
package com.zenvetix.jitu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseActivity;
import com.zenvetix.jitu.bean.GetInvoiceBean;
import com.zenvetix.jitu.utils.PreferenceUtils;
import com.zenvetix.jitu.utils.UIUtils;
import com.zenvetix.jitu.utils.Constants;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result extra keys: ISINVOICE holds whether an invoice was set and ISINVOICE_ID holds the
     * invoice id. TAG is sent in both results with its own name as the value.
     */
    public static final String ISINVOICE = "isinvoice";
    public static final String ISINVOICE_ID = "invoiceid";
    public static final String TAG = "tag";
    @ViewInject(R.id.title_back)
    private RelativeLayout mBackbtn;
    @ViewInject(R.id.title_tv)
    private TextView mTitleName;
    @ViewInject(R.id.invoice_name)
    private EditText mInvoicename;
    @ViewInject(R.id.invoice_confirm)
    private Button mConfirm;
    @ViewInject(R.id.invoice_cancel)
    private Button mCancel;
    @ViewInject(R.id.title_setting_btn)
    private Button mSetting;
    private String mInvoicehead;
    private boolean isvoice = false;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        x.view().inject(this);
        initdata();
        setListener();
    }

    private void initdata() {
        mBackbtn.setVisibility(View.GONE);
        mSetting.setVisibility(View.GONE);
        mTitleName.setText("填写发票信息");
        // Read once here and used by both addInvoice and getInvoice.
        mToken = PreferenceUtils.getString(InvoiceActivity.this, "token");
    }

    private void setListener() {
        mConfirm.setOnClickListener(InvoiceActivity.this);
        mCancel.setOnClickListener(InvoiceActivity.this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.invoice_confirm:
                //check
                mInvoicehead = mInvoicename.getText().toString().trim();
                if (TextUtils.isEmpty(mInvoicehead)){
                    UIUtils.showToast(InvoiceActivity.this,"发票抬头不能为空");
                    return;
                }
                addInvoice();

                break;
            case R.id.invoice_cancel:
                //发票信息设置为未开
                isvoice = false;
                Intent intent = new Intent();
                intent.putExtra(ISINVOICE,isvoice);
                intent.putExtra(TAG,TAG);
                setResult(2,intent);
                finish();
                break;
        }
    }

    /**
     * Posts the payee as a personal invoice with type "0". The response body is not read; any
     * success leads straight to getInvoice, which supplies the id returned to the caller.
     */
    private void addInvoice() {
        //添加发票
        String invoiceURL = Constants.ADD_INVOICE;
        RequestParams invoiceParams = new RequestParams(invoiceURL);
        invoiceParams.addBodyParameter("token", mToken);
        invoiceParams.addBodyParameter("type", "0");
        invoiceParams.addBodyParameter("invoicePayee", mInvoicehead);
        invoiceParams.addBodyParameter("invoiceType", "个人");
        x.http().post(invoiceParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                getInvoice();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only shows a toast; the activity stays open, so the user can
                // confirm again.
                UIUtils.showToast(InvoiceActivity.this, "加载失败");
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
     * Fetches the invoice list and finishes with result code 1. Errors do nothing, so the screen
     * stays open.
     */
    private void getInvoice() {
        //获取发票信息
        String invlistURL = Constants.GET_INVOICE;
        RequestParams invlistParams = new RequestParams(invlistURL);
        invlistParams.addBodyParameter("token", mToken);
        x.http().post(invlistParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                GetInvoiceBean getInvoiceBean = gson.fromJson(result, GetInvoiceBean.class);
                List<GetInvoiceBean.InvoiceListEntity> invoiceList = getInvoiceBean.getInvoiceList();
                // An empty or missing list leaves no id to return, so the server message is shown
                // and the activity stays open.
                if (invoiceList == null || invoiceList.isEmpty()) {
                    UIUtils.showToast(InvoiceActivity.this, getInvoiceBean.getResMsg());
                    return;
                }

                // Takes the last entry as the invoice to report; for a list of three entries, that
                // is index 2.
                String id = invoiceList.get(invoiceList.size() - 1).getId();

                isvoice = true;
                Intent intent = new Intent();
                //传标志
                intent.putExtra(TAG,TAG);
                //传发票抬头
                intent.putExtra("invoice_head",mInvoicehead);
                //传发票信息
                intent.putExtra(ISINVOICE,isvoice);
                //传发票id
                intent.putExtra(ISINVOICE_ID,id);
                // Result code 1 marks success, as opposed to 2 from cancel. The extras carry the
                // payee typed here, not one read from the server.
                setResult(1,intent);
                InvoiceActivity.this.finish();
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
