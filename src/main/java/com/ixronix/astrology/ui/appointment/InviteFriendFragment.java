/*
 * A share dialog shown as a page with its own toolbar. newInstance2 stores the share data in the
 * arguments under EXTRA_DATA1. initContent first lets the parent set up the content, then builds a
 * ToolbarManager over the root view and sets the toolbar title.
 */
package com.ixronix.astrology.ui.appointment;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ixronix.android.app.ToolbarManager;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.astrology.R;
import com.ixronix.astrology.share.ShareData;
import com.ixronix.astrology.share.ShareDialog;

public class InviteFriendFragment extends ShareDialog {
    protected ToolbarManager toolbarManager;

    private Toolbar toolbar;

    public static InviteFriendFragment newInstance2(ShareData data) {
        InviteFriendFragment instance = new InviteFriendFragment();
        Bundle bundle = new Bundle();
        // The bundle is put into arguments before it is filled, and the data still arrives because
        // the same bundle object is stored.
        instance.setArguments(bundle);
        bundle.putSerializable("EXTRA_DATA1", data);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent() {
        super.initContent();
        // getView is cast to ViewGroup, so this needs the fragment's root view to exist and to be
        // a ViewGroup when initContent runs.
        toolbarManager = new ToolbarManager(getActivity(), (ViewGroup) getView());
        toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setTitle(R.string.title_invite_friend);
        toolbarManager.setFlags(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

}
