/*
 * Shows a bottom-sheet dialog with a list of caller-supplied items. Each row is drawn by a view
 * holder that comes from an item-type factory. A tapped row first dismisses the dialog and is then
 * passed to an optional click listener. The factory and items are read only when initViews builds
 * the list, so both must be set before then; create sets them both.
 */
package com.ixronix.astrology.ui.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.android.ui.dialog.BottomSheetDialog;
import com.ixronix.astrology.R;

import java.util.ArrayList;

public class BottomSheetListDialog extends BottomSheetDialog {
    public void setViewFactory(ListAdapter.ItemTypeFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    ListAdapter.ItemTypeFactory viewFactory;

    ListView     listView;
    OptionAdapter adapter;

    public void setItems(ArrayList items) {
        this.items = items;
    }

    ArrayList items;

    /**
     * Stores the factory and items only in fields. They reach the list when initViews copies them
     * into the adapter, so calling setItems after the list is built does not change what it shows.
     */
    public static BottomSheetListDialog create(Context context, ListAdapter.ItemTypeFactory viewFactory,
                                               ArrayList items) {
        BottomSheetListDialog dialog = new BottomSheetListDialog(context);
        dialog.setViewFactory(viewFactory);
        dialog.setItems(items);
        return dialog;
    }

    protected BottomSheetListDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(layoutResId);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_bottom_sheet;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new OptionAdapter<>(activity);
        adapter.setViewFactory(viewFactory);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the caller's listener runs. The position the
                // listener receives indexes the items in the order they were added.
                dismiss();
                if (null != itemClickListener3) {
                    itemClickListener3.onItemClick(parent, view, position, id);
                }
            }
        });
        // With null items the list stays empty. Otherwise every element is added to the adapter
        // once.
        if (null != items) {
            adapter.addAll(items);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener3;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener3 = listener;
    }

    /**
     * The layout passed to super is not used for rows, because getView always returns a holder
     * view from the factory. viewFactory must be set before the list first asks for a row.
     */
    public static class OptionAdapter<T> extends ArrayAdapter<T> {
        ListAdapter.ItemTypeFactory viewFactory;


        public void setViewFactory(ListAdapter.ItemTypeFactory viewFactory) {
            this.viewFactory = viewFactory;
        }

        public OptionAdapter(@NonNull Context context) {
            super(context, R.layout.item_payment_method);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is created on every call and convertView is ignored, so rows are never
            // recycled.
            BaseViewHolder2 holder = viewFactory.onCreateHolder(parent);
            holder.setData(getItem(position));
            return holder.getView();
        }
    }
}
