package com.zenvetix.jitu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetix.jitu.R;

public class ButtonView extends LinearLayout{
    private TextView mTextView;
    public ButtonView(Context context) {
        super(context, null);
    }

    /**
     * Only this constructor inflates the layout and sets the title. An unset attribute yields null.
     */
    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context,R.layout.view_rl_btn, this);//加载布局
        mTextView=(TextView) findViewById(R.id.view_tv);//找到控件
        //读取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.myview);
        //取出数组中对应的值
        String title = ta.getString(R.styleable.myview_btn_title);//取出第一个自定义属性的值
        //回收，节省内存;
        ta.recycle();
        //为控件赋值
        mTextView.setText(title);//为TextView赋值
    }
}
