/*
 * A view holder that adds DecorationHelper.ExtentProvider to BaseViewHolder2, reporting the shared
 * DecorationHelper.dividerSize as its extent and zero for spacing and value; subclasses can
 * override any of the three.
 */
package com.ixronix.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.DecorationHelper;

public class BaseViewHolder<DATA> extends BaseViewHolder2<DATA> implements DecorationHelper.ExtentProvider {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder() {
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }

    @Override
    public int extent() {
        return DecorationHelper.dividerSize;
    }

    @Override
    public int spacing() {
        return 0;
    }

    @Override
    public int value() {
        return 0;
    }
}
