/*
 * Only inflates a fixed seckill layout; refreshUI ignores the data it is given, so nothing in that
 * layout is ever filled in.
 */
package com.zenvetix.jitu.holder;

import android.view.View;

import com.zenvetix.jitu.R;
import com.zenvetix.jitu.base.BaseHolder;
import com.zenvetix.jitu.utils.UIUtils;

public class SeckillHolder extends BaseHolder {
    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.holder_seckill, null);
        return view;
    }
     @Override
    protected void refreshUI(Object data) { }
}
