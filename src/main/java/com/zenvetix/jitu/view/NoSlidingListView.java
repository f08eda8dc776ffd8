/*
 * A ListView that drops finger drags so it cannot scroll, and that caps its height at the display
 * height when its parent sets no limit. Every constructor leads to the three-argument one, which
 * stores the context that onMeasure uses to reach the window manager.
 */
package com.zenvetix.jitu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ListView;

public class NoSlidingListView extends ListView {

    Context context;

    public NoSlidingListView(Context context) {

        this(context, null);
        this.context=context;

    }

    public NoSlidingListView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
        this.context=context;

    }

    public NoSlidingListView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context=context;

    }

    //忽略滑动事件，使列表不能滚动
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events return false without reaching super, so the list never scrolls; down and up
        // events still pass through.
        if(ev.getAction()==MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        //未限定高度时，最大高度为屏幕的高度

        int screeMeight = display.getHeight();

        // Only UNSPECIFIED is rewritten: with a 1920-pixel display it becomes AT_MOST 1920, so the
        // list may be shorter but never taller; EXACTLY and AT_MOST specs pass unchanged.
        heightMeasureSpec = heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(screeMeight, MeasureSpec.AT_MOST) : heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
