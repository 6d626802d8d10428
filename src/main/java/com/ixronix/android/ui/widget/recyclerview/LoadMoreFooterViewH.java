/*
 * Footer variant that inflates footer_irecyclerview_load_more_h and, once the base setup is done,
 * stacks the loading icon above its text and uses the loading_h message string.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixronix.lib.res.R;

public class LoadMoreFooterViewH extends LoadMoreFooterView {
    public LoadMoreFooterViewH(Context context) {
        super(context);
    }

    public LoadMoreFooterViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreFooterViewH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.getTvMessage().setText(R.string.xlistview_footer_hint_loading_h);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.footer_irecyclerview_load_more_h;
    }
}
