package com.ixronix.astrology.ui.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.astrology.api.account.AugurLevel;

/**
 * One row of the level list: the level's name, checked when the host (a LevelListCallback) says
 * it is the selected one.
 */
public class LevelHolder extends BaseViewHolder2<AugurLevel> {

    public LevelHolder() {
    }

    public LevelHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void setData(AugurLevel level) {
        super.setData(level);
        CheckedTextView text = (CheckedTextView) itemView.findViewById(android.R.id.text1);
        text.setText(level.name);
        text.setChecked(activity != null && activity.getActivity() instanceof LevelListCallback
                && ((LevelListCallback) activity.getActivity()).isSelected(level));
    }
}
