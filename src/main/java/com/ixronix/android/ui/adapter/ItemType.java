/*
 * Describes one kind of row by a layout id and a name. It creates plain BaseViewHolder2 instances
 * for that layout and registers itself as each holder's callback. When the holder calls
 * dispatchBind, the subclass's bind fills in the row. typeOf asks the listener, which must be set
 * first, which type a data item belongs to.
 */
package com.ixronix.android.ui.adapter;

import android.view.ViewGroup;

public abstract class ItemType<DATA> implements ListAdapter.ItemTypeFactory {

    /**
     * Holds only the most recently created holder; earlier ones are not tracked.
     */
    protected BaseViewHolder2 holder;
    protected String name;
    protected int layoutId;

    protected ListAdapter.ItemTypeListener listener;

    public ItemType(int layoutId, Class cls) {
        this.layoutId = layoutId;
        name = cls.getName();
    }

    public ItemType(int layoutId, String name) {
        this.layoutId = layoutId;
        this.name = name;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getName() {
        return name;
    }

    public void setListener(ListAdapter.ItemTypeListener listener) {
        this.listener = listener;
    }

    /**
     * STEP1.
     */
    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent) {
        holder = new BaseViewHolder2(parent, layoutId);
        holder.setCallback(this);
        return holder;
    }

    /**
     * STEP2.
     */
    public int typeOf(DATA o) {
        return listener.getType(o);
    }

    public abstract void bind(BaseViewHolder2<DATA> holder, DATA baseData);
}
