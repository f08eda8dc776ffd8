/*
 * Sees every touch before the support layout does, noting where a press starts and, on release,
 * deciding whether it was an upward drag at the list's end; mLoading is shared with callers
 * through setLoading.
 */
package com.zenvetix.jitu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * The support SwipeRefreshLayout that also loads more: pulling its list up past the last row
 * calls OnLoadListener.onLoad, once, until setLoading(false).
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {
    private final int mTouchSlop;
    private OnLoadListener mOnLoadListener;
    private boolean mLoading;
    private float mDownY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public void setColor(int color1, int color2, int color3, int color4) {
        setColorSchemeResources(color1, color2, color3, color4);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Upward travel is down minus up: a press at y 800 released at 700 travels 100 px
                // and triggers if that exceeds the touch slop; mLoading is set before onLoad so a
                // listener may clear it at once.
                if (mDownY - ev.getRawY() > mTouchSlop && !mLoading && mOnLoadListener != null && isAtLastRow()) {
                    mLoading = true;
                    mOnLoadListener.onLoad();
                }
                break;
        }
        // Every event still reaches the support layout, so pull-to-refresh keeps working alongside
        // load-more.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtLastRow() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                AbsListView list = (AbsListView) child;
                // Only the first direct AbsListView child is checked; it is at its end when its
                // last visible position is the adapter's final index, and a null adapter or no
                // list child means no load.
                return list.getAdapter() != null && list.getLastVisiblePosition() == list.getAdapter().getCount() - 1;
            }
        }
        return false;
    }
}
