/*
 * Places a subclass's layout inside the card of the base prompt layout and wires the close icon to
 * dismiss. BaseDialogFragment builds the base view first; the content from getContentLayout is
 * then inflated and added to the card view.
 */
package com.ixronix.android.ui.dialog;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.core.R;

public abstract class CardDialogFragment extends BaseDialogFragment {

    protected CardView       cardView;
    protected ImageView      closeButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the base layout and sets contentView, which the findView calls below search.
        super.onCreateView(inflater, container, savedInstanceState);
        cardView    = findView(R.id.cardview);
        closeButton = findView(R.id.iv_close);
        View content = inflateContent(inflater);
        if (content!= null && cardView != null) {
            cardView.addView(content);
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        return contentView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prompt_base;
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    protected abstract int getContentLayout();

    protected View inflateContent(LayoutInflater inflater) {
        if (getContentLayout() > 0) {
            // Inflated with no parent, so the root's XML layout params are dropped when it is
            // added to the card.
            return inflater.inflate(getContentLayout(), null);
        } else {
            return null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving showsDialog as false makes a restored instance take BaseDialogFragment's
        // non-dialog branches instead of rebuilding the dialog.
        setShowsDialog(false);
        super.onSaveInstanceState(outState);
    }
}
