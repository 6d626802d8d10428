/*
 * Shows a string array as a tappable list in an AlertDialog. showList puts the items in the
 * arguments, keeps the click listener in a field and adds the fragment; onCreate reads the items
 * back and onCreateDialog hands both to the builder.
 */
package com.ixronix.android.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

public class ListDialogFragment extends DialogFragment {

    private String[]                         items;

    private DialogInterface.OnClickListener itemClickListener;

    @Override
    public void show(FragmentManager manager, String tag) {
        // Uses commitAllowingStateLoss so showing works even after state is saved.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, as showList does; a fragment built without them fails here.
        items = getArguments().getStringArray("EXTRA_DATA1");
    }

    public DialogInterface.OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(DialogInterface.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, itemClickListener);
        final AlertDialog     alertDialog   = builder.create();
        final ListView listView = alertDialog.getListView();
        if (null != listView) {
            // Spacing between rows, in pixels.
            listView.setDividerHeight(10);
        }
        return alertDialog;
    }

    public static ListDialogFragment showList(FragmentManager fragmentManager, String[] items,
            DialogInterface.OnClickListener listener) {
        final Bundle             args = new Bundle();
        args.putStringArray("EXTRA_DATA1", items);
        ListDialogFragment fragment = new ListDialogFragment();
        fragment.setArguments(args);
        fragment.setItemClickListener(listener);
        // The hash code gives each instance its own tag, so several lists can be shown at once.
        fragment.show(fragmentManager, ListDialogFragment.class.getSimpleName() + fragment.hashCode
                ());
        return fragment;
    }
}
