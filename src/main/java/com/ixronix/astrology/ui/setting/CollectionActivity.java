/*
 * Lists the user's saved collection entries, with one CollectionHolder row per CollectionInfo, and
 * lets a row be deleted after confirmation. The list refreshes in every onResume, so coming back
 * to this screen reloads it. A row's delete request opens a dialog: confirming removes the item
 * from the adapter and then asks CollectionPresenter to delete it, while the negative button only
 * dismisses the dialog.
 */
package com.ixronix.astrology.ui.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.ixronix.android.app.BaseListActivity;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.setting.CollectionInfo;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CollectionPresenter.class)
public class CollectionActivity extends BaseListActivity<CollectionPresenter, List<CollectionInfo>> implements CollectionHolder.OnDeleteListener {

    @Override
    public void initLoadMore() {
        // Rows for CollectionInfo items are drawn by CollectionHolder, which reports delete taps
        // back through OnDeleteListener.
        adapter.register(CollectionInfo.class, new CollectionHolder());
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        // The title is set after super.onCreate, once the base class has made the toolbar
        // available.
        toolbar.setTitle(R.string.collection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRefresh();
    }

    @Override
    public void onDelete(CollectionHolder holder) {
        confirmDelete(holder.getData());
    }

    private void confirmDelete(final CollectionInfo data) {
        // The dialog is cancelable, so tapping outside or pressing back closes it without deleting
        // anything.
        new AlertDialog.Builder(getActivity()).setCancelable(true).setMessage(R.string.confirm_delete_collection).setNegativeButton(R.string.wrong_click, CollectionActivity::dismissDialog).setPositiveButton(R.string.confirm, (dialog, which) -> deleteCollection(data, dialog, which)).create().show();
    }

    /**
     * It is static with the OnClickListener signature, so it can be passed as a method reference
     * for the negative button.
     */
    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The row leaves the adapter before the presenter is asked to delete it, so the list changes
     * at once whatever the outcome of deleteCollection2.
     */
    final void deleteCollection(final CollectionInfo data, DialogInterface dialog, int which) {
        adapter.remove(data);
        getPresenter().deleteCollection2(data);
    }

}
