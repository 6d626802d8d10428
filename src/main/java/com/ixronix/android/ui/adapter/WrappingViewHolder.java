/*
 * Uses another holder's item view as its own and passes bindActivity, setData and recycle on to
 * that holder after handling them itself, so both stay in step.
 */
package com.ixronix.android.ui.adapter;

import com.ixronix.android.app.ActivityHost;

/**
 * 用于包装另一个ItemHolder
 */
public class WrappingViewHolder<Data> extends BaseViewHolder2<Data> {

    protected BaseViewHolder2 wrapped;

    public WrappingViewHolder(BaseViewHolder2 itemHolder) {
        super(itemHolder.itemView);
        this.wrapped = itemHolder;
    }

    @Override
    public void bindActivity(ActivityHost activity) {
        super.bindActivity(activity);
        wrapped.bindActivity(activity);
    }

    @Override
    public void setData(Data baseData) {
        super.setData(baseData);
        wrapped.setData(baseData);
    }

    @Override
    public void recycle() {
        super.recycle();
        wrapped.recycle();
    }
}
