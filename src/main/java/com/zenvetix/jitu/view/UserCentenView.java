/*
 * A row with a left label, a right label and an image, each filled from the uc_left, uc_right and
 * uc_img XML attributes. Only the two-argument constructor inflates view_usercenter and fills the
 * three views; the one-argument constructor leaves them null. The fields are private with no
 * setters, so the content is fixed once inflated.
 */
package com.zenvetix.jitu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetix.jitu.R;

public class UserCentenView extends LinearLayout {
    private TextView mLtv;
    private TextView mRtv;
    private ImageView mImageView;

    public UserCentenView(Context context) {
        super(context, null);
    }

    public UserCentenView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context,R.layout.view_usercenter, this);//加载布局
        mLtv = (TextView) findViewById(R.id.view_uc_ltv);//找到控件
        mRtv = (TextView) findViewById(R.id.view_uc_rtv);//找到控件
        mImageView = (ImageView) findViewById(R.id.view_uc_iv);//找到控件

        //读取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Usercenten);

        //取出数组中对应的值
        String ltext = ta.getString(R.styleable.Usercenten_uc_left);//左侧文字
        String rtext = ta.getString(R.styleable.Usercenten_uc_right);//右侧文字
        // An unset uc_img yields null, which leaves the ImageView with no image.
        Drawable img = ta.getDrawable(R.styleable.Usercenten_uc_img);//图片
        //回收，节省内存;
        ta.recycle();
        //为控件赋值
        mLtv.setText(ltext);//为TextView赋值
        mRtv.setText(rtext);//为TextView赋值
        mImageView.setImageDrawable(img);//为ImageView赋值

    }
}
