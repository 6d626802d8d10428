/*
 * Reminder dialog for an upcoming astrology order. It shows the order's user with auth info and a
 * line holding the appointment time formatted as hh:mm. showDialog does nothing for a null order;
 * otherwise it stores the order in arguments. onCreate reads the order back and dismisses when it
 * is absent. initContent styles the views, makes the single button close the dialog and fills in
 * the content.
 */
package com.ixronix.astrology.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.ui.dialog.BaseDialogFragment;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.common.DrawableFactory;
import com.ixronix.common.TextFormats;
import com.ixronix.common.UserViews;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderRemindDialog extends BaseDialogFragment {
    private AstrologyOrder order;
    private LinearLayout contentLayout;
    private TextView nameText;
    private TextView introText;
    private TextView showButton;
    private CircleImageView avatarView;
    private TextView remindText;

    public static void showDialog(FragmentManager manager, AstrologyOrder order) {
        if (order != null) {
            OrderRemindDialog dialog = new OrderRemindDialog();
            dialog.setArguments(IntentBuilder.create().setData1(order).toBundle());
            dialog.show(manager, "MatchSuccessDialog");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from arguments so the order survives recreation of the fragment.
        order = (AstrologyOrder) IntentBuilder.fromBundle(getArguments()).data1;
        if (order == null) {
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_order_remind;
    }

    @Override
    protected void initContent() {
        contentLayout = (LinearLayout) findView(R.id.l_content);
        nameText = (TextView) findView(R.id.tv_name);
        introText = (TextView) findView(R.id.tv_intro);
        remindText = (TextView) findView(R.id.remind_tv);
        showButton = (TextView) findView(R.id.btn_show);
        avatarView = (CircleImageView) findView(R.id.iv_avatar);

        contentLayout.setBackground(DrawableFactory.translucentWhite(4, 1.0F));
        showButton.setBackground(DrawableFactory.blueGradient(18));

        // The button only closes the dialog; it leads nowhere else.
        showButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });

        bindContent();
    }

    private void bindContent() {
        // Avatar, name and intro come from the order's user with its auth info, not birth info.
        UserViews.bindUserAuthInfo(order.getUser(), avatarView, nameText, introText);

        // The preordain time is formatted with the pattern hh:mm and placed into the
        // appointment_order_remind string.
        remindText.setText(getString(R.string.appointment_order_remind, TextFormats.formatTime(order.getPreordain_time(), "hh:mm")));
    }
}
