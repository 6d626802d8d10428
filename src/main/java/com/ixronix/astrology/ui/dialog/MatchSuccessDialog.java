/*
 * Dialog shown after a match. It displays the matched user's birth info, a button that opens
 * AstrologerWaitingCallActivity for that user, and a close button. showDialog packs the user and
 * the current time into arguments. onCreate reads the user back, dismissing when it is absent and
 * otherwise starting the shared call countdown. initContent looks up and styles the views, binds
 * the user and registers on the default EventBus, and the dialog dismisses itself when a CallEvent
 * reports connecting or in call.
 */
package com.ixronix.astrology.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.ui.dialog.BaseDialogFragment;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.call.AstrologerWaitingCallActivity;
import com.ixronix.astrology.ui.call.CallCountdownManager;
import com.ixronix.common.DrawableBuilder;
import com.ixronix.common.DrawableFactory;
import com.ixronix.common.UserViews;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchSuccessDialog extends BaseDialogFragment {
    private User user;
    private LinearLayout contentLayout;
    private TextView nameText;
    private TextView introText;
    private TextView showButton;
    private CircleImageView avatarView;
    private ImageView closeView;

    public static void showDialog(FragmentManager manager, User user) {
        MatchSuccessDialog dialog = new MatchSuccessDialog();
        // Data goes into the arguments bundle, so it survives recreation and is read back in
        // onCreate.
        dialog.setArguments(IntentBuilder.create().setLong1(System.currentTimeMillis())
                .setData1(user).toBundle());
        dialog.show(manager, "MatchSuccessDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (User) IntentBuilder.fromBundle(getArguments()).data1;
        if (user == null) {
            dismiss();
        } else {
            // The countdown starts on every onCreate that finds a user, including after the dialog
            // is recreated.
            CallCountdownManager.getInstance().startCountdown();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_match_success;
    }

    @Override
    protected void initContent() {
        contentLayout = (LinearLayout) findView(R.id.l_content);
        nameText = (TextView) findView(R.id.tv_name);
        introText = (TextView) findView(R.id.tv_intro);
        showButton = (TextView) findView(R.id.btn_show);
        avatarView = (CircleImageView) findView(R.id.iv_avatar);
        closeView = (ImageView) findView(R.id.iv_close);

        contentLayout.setBackground(DrawableFactory.translucentWhite(4, 1.0F));
        showButton.setBackground(DrawableFactory.blueGradient(18));
        closeView.setBackground(DrawableBuilder.create()
                .cornerRadius(16.0F)
                .colors(new int[]{-3092272})
                .ripple(0x3a000000));

        showButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The user is passed on to the waiting screen before this dialog closes.
                Navigator.startWithOptions(getActivity(), AstrologerWaitingCallActivity.class,
                        IntentBuilder.create().setData1(user));
                dismiss();
            }
        });
        closeView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
        // Binds avatar, name and intro from the user's birth info.
        bindBirthInfo();
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
    }

    private void bindBirthInfo() {
        UserViews.bindUserBirthInfo(user, avatarView, nameText, introText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvent event) {
        // Only connecting and in-call states close the dialog; every other state is ignored.
        if (event == null) return;
        switch (event.state) {
            case onConnecting:
            case onCall:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
