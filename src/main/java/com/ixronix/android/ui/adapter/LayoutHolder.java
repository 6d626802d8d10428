/*
 * A holder whose view is inflated from a layout and whose host is bound at construction.
 * onCreateHolder goes through createHolder, which subclasses override to build new instances.
 */
package com.ixronix.android.ui.adapter;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.ActivityHost;

public class LayoutHolder<D> extends BaseViewHolder2<D> {

    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    public LayoutHolder(ActivityHost activity, @LayoutRes int layoutId) {
        // Inflates with no parent, so the layout's root layout_ attributes are dropped.
        this(activity, LayoutInflater.from(activity.getActivity()).inflate(layoutId, null));
    }

    public LayoutHolder(ActivityHost activity, View itemView) {
        super(itemView);
        this.activity = activity;
    }

    public BaseViewHolder2 createHolder(ViewGroup parent) {
        return null;
    }


}
