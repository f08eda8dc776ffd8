/*
 * Shows two labels whose texts come from the oa_left and oa_right XML attributes. Only the
 * two-argument constructor inflates view_oa, finds the labels and fills them; after the
 * one-argument constructor both public label fields stay null.
 */
package com.zenvetix.jitu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetix.jitu.R;

public class OrdersAffirmView extends LinearLayout{

    public TextView mTextView1;
    public TextView mTextView2;

    public OrdersAffirmView(Context context) {
        super(context, null);
    }

    /**
     * An unset attribute yields null.
     */
    public OrdersAffirmView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating first attaches view_oa to this layout, so the findViewById calls below can
        // locate both labels.
        View.inflate(context,R.layout.view_oa, this);//加载布局

        mTextView1 = (TextView) findViewById(R.id.view_tv1);//找到控件
        mTextView2 = (TextView) findViewById(R.id.view_tv2);//找到控件


        //读取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.oaview);

        //取出数组中对应的值
        String left = ta.getString(R.styleable.oaview_oa_left);//左侧文字
        String right = ta.getString(R.styleable.oaview_oa_right);//右侧文字

        //回收，节省内存;
        ta.recycle();
        //为控件赋值

        mTextView1.setText(left);//为TextView赋值
        mTextView2.setText(right);


    }


}
