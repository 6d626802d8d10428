/*
 * Shows one astrology order as a list row from one of two viewpoints: the augur's (getIs_augur()
 * == 1) or the customer's. setData stores the order and calls bindOrder. bindOrder fills in the
 * other party's header and the detail and summary rows. It then picks by status which remark,
 * comment, duration and time views to show, and finally sets up the two buttons by role and
 * status. Clicks open dialogs or other screens, or call the order API. After a cancel or a remark
 * succeeds, the order is fetched again and rebound into this row.
 */
package com.ixronix.astrology.ui.order.holder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.permission.PermissionManager;
import com.ixronix.android.ui.adapter.AdapterProvider;
import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.android.util.DateUtils;
import com.ixronix.android.util.DrawableUtils;
import com.ixronix.android.util.StorageUtils;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.IUserApi;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.manager.ServerTimeManager;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.model.MSystem;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.model.order.Comment;
import com.ixronix.astrology.model.order.OrderDetail;
import com.ixronix.astrology.model.order.RespAstrologyOrder;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.appointment.AppointmentActivity;
import com.ixronix.astrology.ui.appointment.EvaluateActivity;
import com.ixronix.astrology.ui.order.PlaybackActivity;
import com.ixronix.common.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class OrderHolder extends BaseViewHolder2<AstrologyOrder> {

    /**
     * These fields are filled by ButterKnife.bind in the ViewGroup constructor. An instance built
     * with the empty constructor keeps them all null.
     */
    @BindView(R.id.avatar_iv)
    CircleImageView     mAvatarIv;
    @BindView(R.id.name_tv)
    TextView            mNameTv;
    @BindView(R.id.intro_tv)
    TextView            mIntroTv;
    @BindView(R.id.status_tv)
    TextView            mStatusTv;
    @BindView(R.id.order_no_tv)
    TextView            mOrderNoTv;
    @BindView(R.id.order_time_tv)
    TextView            mOrderTimeTv;
    @BindView(R.id.duration_tv)
    TextView            mDurationTv;
    @BindView(R.id.left_time_tv)
    TextView            mLeftTimeTv;
    @BindView(R.id.details_container)
    LinearLayout        mDetailsContainer;
    @BindView(R.id.summary_container)
    LinearLayout        mSummaryContainer;
    @BindView(R.id.leave_msg_tv)
    TextView            mLeaveMsgTv;
    @BindView(R.id.leave_msg_layout)
    LinearLayout        mLeaveMsgLayout;
    @BindView(R.id.comment_title_tv)
    TextView            mCommentTitleTv;
    @BindView(R.id.comment_tv)
    TextView            mCommentTv;
    @BindView(R.id.rt_score)
    RatingBar           mRtScore;
    @BindView(R.id.comment_layout)
    RelativeLayout      mCommentLayout;
    @BindView(R.id.btn1)
    TextView            mBtn1;
    @BindView(R.id.btn2)
    TextView            mBtn2;
    @BindView(R.id.btn_layout)
    LinearLayout        mBtnLayout;
    @BindView(R.id.doted_line)
    View                mDotedLine;
    @BindView(R.id.user_intro_tv)
    TextView            mUserIntroTv;

    /**
     * Works as a factory. It may be called on any instance, including one made with the empty
     * constructor, and returns a newly inflated row.
     */
    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent) {
        return newHolder(parent);
    }

    /**
     * Builds no itemView and binds no fields. On such an instance only onCreateHolder and
     * newHolder can be used without hitting null views.
     */
    public OrderHolder() {
    }

    /**
     * super inflates item_order into itemView, and only then can ButterKnife find the annotated
     * views inside it. That is why the bind must come after the super call.
     */
    public OrderHolder(ViewGroup parent) {
        super(parent, R.layout.item_order);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void setData(AstrologyOrder item) {
        // The order must be stored before bindOrder runs, because the helpers and click listeners
        // read it back through getData() instead of taking it as a parameter.
        super.setData(item);
        bindOrder(item);
    }

    private void bindOrder(final AstrologyOrder order) {
        // When the viewer is the augur, the row describes the customer (order.getUser()).
        // Otherwise it describes the augur.
        final boolean isAugur = order.getIs_augur() == 1;

        final User target = isAugur ? order.getUser() : order.getAugur();
        ImageLoader.load2(activity.getActivity(), mAvatarIv, target.getAvatar());
        // The avatar click passes the other party to Navigator.startAugur. When the augur is
        // viewing, that party is the customer.
        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startAugur(activity.getActivity(), target);
            }
        });
        mNameTv.setText(target.getName());
        // The customer is described in mUserIntroTv by age, gender word and constellation. The
        // augur is described in mIntroTv by auth_text, which is blank when augur_info is null.
        // Exactly one of the two views is visible after this block.
        if (isAugur) {
            mIntroTv.setVisibility(View.GONE);
            mUserIntroTv.setVisibility(View.VISIBLE);
            String info = String
                    .format(getString2(R.string._age_gender_constellation_, target.age,
                            getStringById(target.getGender() == IUserApi.Gender.man ?
                                    R.string.man : R.string.woman), target.constellation));
            mUserIntroTv.setText(info);
        } else {
            mIntroTv.setVisibility(View.VISIBLE);
            mUserIntroTv.setVisibility(View.GONE);
            mIntroTv.setText(target.augur_info == null ? "" : target.augur_info.auth_text);
        }

        // The label and the trade number are joined with a single space.
        mOrderNoTv.setText(getStringById(R.string.order_no) + " " + order.getTrade_no());

        // Reset on every bind so that a previous bind's state does not carry over. Only
        // addDetails, called with hasLine true, can make the line visible again.
        mDotedLine.setVisibility(View.GONE);
        // Only when both lists are non-empty does the details block get the dotted separator
        // (hasLine true). Any non-empty list shown with hasLine false gets its own thin divider
        // instead. A container whose list is empty is cleared, but its visibility is left as it
        // was.
        if (CollectionUtils.isNotEmpty(order.getDetails())
                && CollectionUtils.isNotEmpty(order.getSummary())) {

            addDetails(order.getDetails(), mDetailsContainer, true);
            addDetails(order.getSummary(), mSummaryContainer, false);

        } else if (CollectionUtils.isNotEmpty(order.getDetails())) {

            addDetails(order.getDetails(), mDetailsContainer, false);
            mSummaryContainer.removeAllViews();

        } else if (CollectionUtils.isNotEmpty(order.getSummary())) {

            addDetails(order.getSummary(), mSummaryContainer, false);
            mDetailsContainer.removeAllViews();

        } else {
            mDetailsContainer.removeAllViews();
            mSummaryContainer.removeAllViews();
        }

        // status: 1 booked, 2 calling, 3 paused, 4 awaiting comment, 5 finished, 6 closed
        if (!isAugur) {
            switch (order.getStatus()) {
                case 1:
                    mStatusTv.setText(R.string.already_made_an_oppointmen);

                    mStatusTv.setTextColor(Color.GREEN);
                    showLeaveMsg(order.getUser_remark());

                    hideComment();
                    showDurationRange();
                    hideTimes();
                    break;
                case 2:
                    mStatusTv.setText(R.string.calling);

                    mStatusTv.setTextColor(Color.GREEN);
                    showLeaveMsg(order.getUser_remark());

                    hideComment();
                    hideButtons();
                    showDurationRange();
                    hideTimes();
                    break;
                case 3:
                    mStatusTv.setText(R.string.pause_call);

                    mStatusTv.setTextColor(Color.GREEN);
                    showLeaveMsg(order.getUser_remark());

                    hideComment();
                    hideButtons();
                    showDurationRange();
                    hideTimes();
                    break;

                case 4:
                    mStatusTv.setText(R.string.wait_for_comment);

                    mStatusTv.setTextColor(Color.GREEN);
                    hideLeaveMsg();

                    hideComment();
                    showDuration();
                    showOrderTime();
                    showLeftTime();
                    break;
                case 5:
                    mStatusTv.setText(R.string.finished);

                    mStatusTv.setTextColor(Color.GRAY);
                    hideLeaveMsg();

                    showComment(order.getComment());
                    showDuration();
                    showOrderTime();
                    showLeftTime();

                    break;
                case 6:
                    mStatusTv.setText(R.string.closed);

                    mStatusTv.setTextColor(Color.GRAY);
                    hideLeaveMsg();

                    hideComment();
                    // A closed order of sub type 1 shows the actual call length. Any other sub
                    // type shows the booked start-to-end range instead.
                    if (getData().getSub_type() == 1) {
                        showDuration();
                    } else {
                        showDurationRange();
                    }
                    showOrderTime();
                    showLeftTime();
                    break;
            }

        } else {
            // Augur view: the same rules as the customer branch, except that status 4 is labelled
            // finished in gray rather than awaiting comment in green.
            switch (order.getStatus()) {
                case 1:
                    mStatusTv.setText(R.string.already_made_an_oppointmen);

                    mStatusTv.setTextColor(Color.GREEN);
                    showLeaveMsg(order.getUser_remark());

                    hideComment();
                    showDurationRange();
                    hideTimes();
                    break;
                case 2:
                    mStatusTv.setText(R.string.calling);
                    mStatusTv.setTextColor(Color.GREEN);

                    showLeaveMsg(order.getUser_remark());

                    hideComment();
                    hideButtons();
                    showDurationRange();
                    hideTimes();
                    break;
                case 4:
                    mStatusTv.setText(R.string.finished);

                    mStatusTv.setTextColor(Color.GRAY);
                    hideLeaveMsg();

                    hideComment();
                    showDuration();
                    showOrderTime();
                    showLeftTime();
                    break;
                case 5:
                    mStatusTv.setText(R.string.finished);

                    mStatusTv.setTextColor(Color.GRAY);
                    hideLeaveMsg();

                    showComment(order.getComment());
                    showDuration();
                    showOrderTime();
                    showLeftTime();

                    break;
                case 6:
                    mStatusTv.setText(R.string.closed);

                    mStatusTv.setTextColor(Color.GRAY);
                    hideLeaveMsg();

                    hideComment();
                    if (getData().getSub_type() == 1) {
                        showDuration();
                    } else {
                        showDurationRange();
                    }
                    showOrderTime();
                    showLeftTime();
                    break;
            }

        }

        // Buttons are bound after the status views. So when a status-specific button method calls
        // showButtons, it decides the final visibility of the button bar.
        if (isAugur) {
            bindAugurButtons();
        } else {
            bindUserButtons();
        }

    }

    /**
     * Augur buttons by status: 1 offers the astrolabe and cancel; 2 hides the bar; 4 and 5 offer
     * the astrolabe and playback; 6 offers only customer service. mBtn2's visibility is set in
     * every case that shows the bar, because case 6 hides it and a later bind must make it visible
     * again.
     */
    private void bindAugurButtons() {
        switch (getData().getStatus()) {
            case 1:
                showButtons();

                mBtn1.setText(R.string.check_out_astrolabe);
                mBtn1.setTextColor(Color.WHITE);
                mBtn1.setBackground(purpleGradient());
                mBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkAstrolabe();
                    }
                });
                mBtn2.setVisibility(View.VISIBLE);
                mBtn2.setText(R.string.cancel_order);
                mBtn2.setTextColor(Color.WHITE);
                mBtn2.setBackground(grayBackground());
                mBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel confirmation fills the order's punish amount into the message
                        // template. OK dismisses the dialog and then cancels; Cancel only
                        // dismisses.
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity2()).setTitle(R.string.confirm_cancel_order)
                                .setMessage(
                                      String.format(getStringById(R.string.augur_cancel_order_charge_hint),
                                        getData().getPunish_amount()))
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        cancelOrder();
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();

                        alertDialog.show();

                    }
                });
                break;
            case 2:
                hideButtons();
                break;
            case 4:
            case 5:
                showButtons();
                mBtn1.setText(R.string.check_out_astrolabe);
                // Here the astrolabe button uses the blue-green background with purple text,
                // unlike status 1, where it has white text on purple.
                mBtn1.setTextColor(activity.getResources2().getColor(R.color.astrology_purple));
                mBtn1.setBackground(blueGradient());
                mBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkAstrolabe();
                    }
                });
                mBtn2.setVisibility(View.VISIBLE);
                mBtn2.setText(R.string.playback_record);
                mBtn2.setTextColor(activity.getResources2().getColor(R.color.white));
                mBtn2.setBackground(purpleGradient());
                mBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playRecord();
                    }
                });
                break;
            case 6:
                showButtons();
                mBtn1.setText(R.string.custom_service);
                mBtn1.setTextColor(Color.WHITE);
                mBtn1.setBackground(purpleGradient());
                mBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callCustomService();
                    }
                });
                mBtn2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Customer buttons by status: 1 offers add or edit remark and cancel; 2 hides the bar; 4
     * offers evaluate and playback; 5 offers book again and playback; 6 offers book again and
     * customer service. This method never sets mBtn2's visibility.
     */
    private void bindUserButtons() {
        switch (getData().getStatus()) {
            case 1:
                showButtons();
                // Computed at bind time and captured by the listener, so the dialog title always
                // matches the button label shown for this bind.
                final boolean remarkExists = !TextUtils.isEmpty(getData().getUser_remark());
                mBtn1.setText(remarkExists ? R.string.edit_remark : R.string.add_remark);
                mBtn1.setTextColor(Color.WHITE);
                mBtn1.setBackground(purpleGradient());

                mBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh dialog layout is inflated on each click. Its content field is
                        // read only when OK is pressed, and whatever text it holds, even empty, is
                        // submitted.
                        final View view = inflate2(R.layout.dialog_edit_remark);
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity2()).setTitle(
                                remarkExists ? R.string.edit_remark : R.string.add_remark)
                                .setView(view)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        EditText editText = (EditText) view.findViewById(R.id.content);
                                        submitRemark(editText.getText().toString());

                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();

                        alertDialog.show();
                    }
                });

                mBtn2.setText(R.string.cancel_order);
                mBtn2.setTextColor(Color.WHITE);
                mBtn2.setBackground(grayBackground());
                mBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String message = "";
                        // cancelling within 30 minutes of the last update is free
                        if (ServerTimeManager.currentServerTimeSeconds() - getData().getUpdate_time() < 30 * 60) {
                            message = getStringById(R.string.cancel_order_in_thirty_munite);
                        } else {
                            // The rate is multiplied by 100 and turned into a string, so 0.5
                            // becomes "50.0". The percent sign is passed as a separate format
                            // argument.
                            message = String
                                    .format(getStringById(R.string.cancel_order_punish_percent), String.valueOf(getData().getPunish_rate()*100),"%");
                        }

                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity2()).setTitle(R.string.confirm_cancel_order)
                                .setMessage(message)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        cancelOrder();
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();

                        alertDialog.show();

                    }
                });
                break;
            case 2:
                hideButtons();
                break;
            case 4:
                showButtons();
                mBtn1.setText(R.string.evaluate);
                mBtn1.setTextColor(activity.getResources2().getColor(R.color.astrology_purple));
                mBtn1.setBackground(blueGradient());
                mBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evaluate();
                    }
                });
                mBtn2.setText(R.string.playback_record);
                mBtn2.setTextColor(activity.getResources2().getColor(R.color.white));
                mBtn2.setBackground(purpleGradient());
                mBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playRecord();
                    }
                });
                break;
            case 5:
                showButtons();
                mBtn1.setText(R.string.make_an_appointment_again);
                mBtn1.setTextColor(activity.getResources2().getColor(R.color.astrology_purple));
                mBtn1.setBackground(blueGradient());
                mBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeAppointmentAgain();
                    }
                });
                mBtn2.setText(R.string.playback_record);
                mBtn2.setTextColor(activity.getResources2().getColor(R.color.white));
                mBtn2.setBackground(purpleGradient());
                mBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playRecord();
                    }
                });

                break;
            case 6:
                showButtons();
                mBtn1.setText(R.string.make_an_appointment_again);
                mBtn1.setTextColor(activity.getResources2().getColor(R.color.astrology_purple));
                mBtn1.setBackground(blueGradient());
                mBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeAppointmentAgain();
                    }
                });
                mBtn2.setText(R.string.custom_service);
                mBtn2.setTextColor(activity.getResources2().getColor(R.color.white));
                mBtn2.setBackground(purpleGradient());
                mBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callCustomService();
                    }
                });
                break;
        }

    }

    private void evaluate() {
        // Hands the whole current order to the evaluation screen.
        Navigator
                .startWithOptions(activity.getActivity(), EvaluateActivity.class,IntentBuilder.create().setData1(getData()));
    }

    private void makeAppointmentAgain() {
        // Opens a new booking with the same augur as this order.
        Navigator
                .startWithOptions(activity.getActivity(), AppointmentActivity.class,IntentBuilder.create().setData1(getData().getAugur()));
    }

    private void playRecord() {
        // Playback is refused while a call is active, so recording and playback never run
        // together.
        if( CallManager.getInstance().isActiveState()){
            ToastHelper.show(activity.getActivity(),R.string.can_not_play_record_during_calling);
            return;
        }

        // Recordings are looked up in a folder keyed by trade number. Playback opens only if that
        // folder lists at least one entry. A missing folder (listFiles returns null) and an empty
        // folder both show the not-found toast.
        String path = StorageUtils.getAudioDir(getData().getTrade_no());
        File file = new File(path);
        if (file.listFiles() != null && file.listFiles().length > 0) {
            Navigator
                    .startWithOptions(activity.getActivity(), PlaybackActivity.class,IntentBuilder.create().setData1(getData()));
        } else {
            ToastHelper.show(getActivity2(), R.string.record_file_not_exist);
        }

    }

    private void checkAstrolabe() {
        // Always opens the customer's astrolabe by user id; only the augur's buttons call this.
        Navigator.startAstrolabe(activity.getActivity(), getData().getUser().getId());
    }

    private void callPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("" + phone));
        activity.startActivity(intent);
    }

    public void callCustomService() {
        // The service number comes from the MSystem settings. If the settings or the number are
        // missing, the grant callback does nothing, and denial does nothing either.
        PermissionManager.requestPermissionsInOrder(getActivity2(), 0, new String[]{
        }, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted(String permission) {
                MSystem setting = MSystem.getSystemSetting();
                if (setting != null && !TextUtils.isEmpty(setting.service_telephone)) {
                    callPhone(setting.service_telephone);
                }
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    private void cancelOrder() {
        // On success the order is fetched again so the row shows its new status and buttons. On an
        // API error, super handles the exception first, then the failure toast appears.
        ApiOrder.getInstance().orderCancel(String.valueOf(getData().getTrade_no()))
                .subscribe(new ApiSubscriber<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ToastHelper.show(activity.getActivity(), R.string.cancel_order_success);
                        refreshOrder();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        ToastHelper.show(activity.getActivity(), R.string.cancel_order_failed);
                    }
                });
    }

    private void refreshOrder() {
        // Fetches the order again by the stored order's trade number. Nothing happens unless the
        // hosting activity is an AdapterProvider.
        ApiOrder.getInstance().getOrder(data.getTrade_no()).subscribe(new ApiSubscriber<RespAstrologyOrder>() {
            @Override
            public void onSuccess(RespAstrologyOrder respAstrologyOrder) {
                if(activity instanceof AdapterProvider){
                    // replace the stale item in the adapter with the reloaded one, in the viewer's role
                    respAstrologyOrder.getResult().setIs_augur(data.getIs_augur());
                    ListAdapter listAdapter = ((AdapterProvider) activity).getAdapter2();
                    // The old index is read before removal so the fresh order takes the same
                    // position; for example, an item at index 3 is removed and the new one is
                    // inserted at 3.
                    int i = listAdapter.getData().indexOf(data);
                    listAdapter.getData().remove(data);
                    listAdapter.getData().add(i,respAstrologyOrder.getResult());
                    // Rebinds this row at once from the fetched order, which also replaces what
                    // getData() returns.
                    setData(respAstrologyOrder.getResult());
                }
            }
        });
    }

    private void submitRemark(String remark) {
        // Sends the remark for this trade number. On success it fetches the order again, so the
        // leave-message text and the add or edit label update.
        ApiOrder.getInstance().remark(String.valueOf(getData().getTrade_no()), remark)
                .subscribe(new ApiSubscriber<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ToastHelper.show(activity.getActivity(), R.string.success);
                        refreshOrder();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        ToastHelper.show(activity.getActivity(), R.string.failed);
                    }
                });
    }

    private void hideTimes() {
        mOrderTimeTv.setVisibility(View.GONE);
        mLeftTimeTv.setVisibility(View.GONE);
    }

    private void showOrderTime() {
        // Shows the last update time only when it is positive. A zero or negative time hides the
        // view and clears its text.
        if (getData().getUpdate_time() > 0) {
            mOrderTimeTv.setVisibility(View.VISIBLE);
            mOrderTimeTv.setText(DateUtils.formatDateHourMinute(String.valueOf(getData().getUpdate_time())));
        } else {
            mOrderTimeTv.setVisibility(View.GONE);
            mOrderTimeTv.setText("");
        }
        // Closed orders of sub type 2 always hide the order time, overriding the branch above.
        if (getData().getStatus() == 6 && getData().getSub_type() == 2) {
            mOrderTimeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Loaded once, when the class is initialised, from the application resources.
     * showDurationRange reads it starting from Monday.
     */
    static String[] weekdays;

    static {
        weekdays = AppContext.getInstance().getResources().getStringArray(R.array.weekdays_name);
    }

    private void showLeftTime() {

        // A non-empty order remark is shown in the left-time view for both roles. Without one, the
        // augur's view is hidden.
        if (getData().getIs_augur() == 1) {
            if (!TextUtils.isEmpty(getData().getRemark())) {
                mLeftTimeTv.setVisibility(View.VISIBLE);
                mLeftTimeTv.setText(getData().getRemark());
            } else {
                mLeftTimeTv.setVisibility(View.GONE);
            }

        } else {
            if (!TextUtils.isEmpty(getData().getRemark())) {
                mLeftTimeTv.setVisibility(View.VISIBLE);
                mLeftTimeTv.setText(getData().getRemark());
            } else {
                mLeftTimeTv.setVisibility(View.VISIBLE);

                // Both values are treated as seconds, and integer division gives whole minutes.
                // Example: 1800 paid and 650 used leave 1150 seconds, shown as 19.
                int total = getData().getPay_durations();
                int used = getData().getDurations();
                int left = total - used;

                mLeftTimeTv.setText(String.format(getStringById(R.string.left_munites), left / 60));
            }

        }

    }

    private Drawable purpleGradient() {
        // A purple left-to-right gradient for the main actions. The 36 dp value is converted to
        // pixels before it is passed in.
        return DrawableUtils.createGradientDrawable(ViewUtils.dpToPx(36),
                activity.getResources2().getColor(R.color.text_color_purple),
                activity.getResources2().getColor(R.color.astrology_purple),
                GradientDrawable.Orientation.LEFT_RIGHT);
    }

    private Drawable blueGradient() {
        // A blue-to-green gradient, always paired with purple text by its callers.
        return DrawableUtils.createGradientDrawable(ViewUtils.dpToPx(36),
                activity.getResources2().getColor(R.color.btn_blue),
                activity.getResources2().getColor(R.color.btn_green),
                GradientDrawable.Orientation.LEFT_RIGHT);
    }

    private Drawable grayBackground() {
        // A solid rounded background used only for the cancel buttons.
        return DrawableUtils
                .createSolidRoundDrawable(ViewUtils.dpToPx(36), activity.getResources2().getColor(R.color.btg_global_black_content));
    }

    private void showLeaveMsg(String msg) {
        // A null or empty remark hides the whole block instead of showing a blank label.
        if (!TextUtils.isEmpty(msg)) {
            mLeaveMsgLayout.setVisibility(View.VISIBLE);
            mLeaveMsgTv.setText(msg);
        } else {
            mLeaveMsgLayout.setVisibility(View.GONE);
        }
    }

    private void hideLeaveMsg() {
        mLeaveMsgLayout.setVisibility(View.GONE);
    }

    private void showComment(Comment comment) {

        // A null comment hides the block. Otherwise the remark text is shown, and the star value,
        // cut down to an int, becomes the rating bar's number of stars.
        if (comment != null) {
            mCommentLayout.setVisibility(View.VISIBLE);
            mCommentTv.setText(comment.getRemark());
            mRtScore.setNumStars((int) comment.getStar());
        } else {
            mCommentLayout.setVisibility(View.GONE);
        }

    }

    private void hideComment() {
        mCommentLayout.setVisibility(View.GONE);

    }

    private void hideButtons() {
        mBtnLayout.setVisibility(View.GONE);
    }

    private void showButtons() {
        mBtnLayout.setVisibility(View.VISIBLE);
    }

    private void addDetails(ArrayList<OrderDetail> details, LinearLayout container, boolean hasLine) {
        // The container is rebuilt from scratch on each call, so rows from an earlier bind never
        // pile up.
        container.removeAllViews();
        if (CollectionUtils.isNotEmpty(details)) {
            container.setVisibility(View.VISIBLE);
            for (int i = 0; i < details.size(); i++) {
                OrderDetail detail = details.get(i);
                View view = inflateItem(R.layout.item_order_detail, container);
                // Each row is inserted at its list index, so the rows keep the order of the
                // details list. A value is red when highlighted is 1 and black otherwise.
                container.addView(view, i);

                TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
                TextView valueTv = (TextView) view.findViewById(R.id.value_tv);
                nameTv.setText(detail.getName());
                valueTv.setText(detail.getValue());
                valueTv.setTextColor(detail.getHighlighted() == 1 ? Color.RED : Color.BLACK);
            }
            // While the status is 2, no separator is added. Otherwise hasLine turns on the shared
            // dotted line, and without hasLine a 0.6 dp line is added under the rows with 16 dp
            // side margins and a 5 dp top margin.
            if (hasLine && getData().getStatus() !=2) {
                mDotedLine.setVisibility(View.VISIBLE);
            }else if (getData().getStatus() !=2){
                View view = new View(getActivity2());
                view.setBackgroundColor(activity.getResources2().getColor(R.color.line));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(0.6f));
                layoutParams.setMargins(ViewUtils.dpToPx(16),ViewUtils.dpToPx(5),ViewUtils.dpToPx(16),0);
                container.addView(view,layoutParams);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void showDurationRange() {

        // The booked slot runs from preordain_time for pay_durations seconds. Both ends are in
        // seconds and are turned into milliseconds for the date fields.
        long s = getData().getPreordain_time();
        long e = getData().getPreordain_time() + getData().getPay_durations();
        int[] date = DateUtils.toDateFields(s * 1000);
        DateUtils.toDateFields(e * 1000);

        StringBuffer stringBuffer = new StringBuffer();
        //  5月26日 周二 11:00~12:00
        // day of week: Sunday is 1, the weekday array starts at Monday
        stringBuffer.append(String.format(getStringById(R.string.month_date), date[1] + 1, date[2]))
                .append(" ")
                .append(date[6] == 1 ? weekdays[6] : weekdays[date[6] - 2])
                .append(" ")
                .append(DateUtils.formatTime(String.valueOf(s)))
                .append("~")
                .append(DateUtils.formatTime(String.valueOf(e)));
        mDurationTv.setText(stringBuffer.toString());
    }

    private void showDuration() {

        // The template is chosen by role, and the elapsed seconds are shown as whole minutes; for
        // example, 125 shows as 2.
        mDurationTv.setText(String.format(getStringById((getData().getIs_augur() == 1) ?
                        R.string.service_duration_param : R.string.call_duration_param),
                getData().getDuration() / 60));

    }

    /**
     * Each call inflates a new row and binds its views.
     */
    public BaseViewHolder2 newHolder(final ViewGroup parent) {
        return new OrderHolder(parent);
    }


}
