/*
 * Shows one saved augur in a list: avatar, name, intro text, a delete control and two buttons, the
 * second styled by the augur's work status. setData fills the views from a CollectionInfo, and
 * onClick sends taps to the augur page, the appointment screen, a delete callback or a booking
 * request. Deletion is handed to the hosting activity, which receives this holder if it
 * implemented OnDeleteListener when bindActivity ran. Booking calls the confirm API and opens
 * payment when the response names an augur. Both setData and onClick rely on the view fields
 * having been bound.
 */
package com.ixronix.astrology.ui.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.util.DrawableUtils;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.appointment.ApiBook;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.setting.CollectionInfo;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.appointment.AppointmentActivity;
import com.ixronix.astrology.ui.appointment.PaymentActivity;
import com.ixronix.common.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 收藏列表
 */
public class CollectionHolder extends BaseViewHolder2<CollectionInfo> {

    @BindView(R.id.avatar_iv)
    CircleImageView mAvatarIv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.intro_tv)
    TextView mIntroTv;
    @BindView(R.id.delete)
    TextView mDelete;
    @BindView(R.id.btn1)
    Button mBtn1;
    @BindView(R.id.btn2)
    Button mBtn2;
    /**
     * Null unless bindActivity received a host implementing OnDeleteListener; delete taps are
     * ignored while it is null.
     */
    private OnDeleteListener listener;

    public CollectionHolder() {
    }
    public CollectionHolder(final ViewGroup parent, final int layoutRes) {
        super(inflateItem(layoutRes, parent));
    }

    @Override
    public BaseViewHolder2 onCreateHolder(final ViewGroup parent) {
        // Returns a new holder on every call rather than this one, so each row gets its own item
        // view and bound fields.
        return new CollectionHolder(parent, R.layout.item_collection);
    }

    /**
     * The augur's user id, which identifies the row when an augur is picked from the list.
     */
    public int getKey() {
        return data.getUser().getId();
    }

    @Override
    public void setData(final CollectionInfo data) {
        super.setData(data);
        // btn1's background is reset on every setData, while btn2's look is chosen from the work
        // status below.
        mBtn1.setBackgroundResource(R.drawable.btn_appointment_rounded);
        ImageLoader.load2(activity.getActivity(), mAvatarIv, data.getUser().getAvatar());
        mNameTv.setText(data.getUser().getName());
        // When augur_info is null the intro text is cleared.
        if (data.getUser().augur_info != null) {
            mIntroTv.setText(data.getUser().augur_info.auth_text);
        } else {
            mIntroTv.setText("");
        }
        updateStatusButton(data.getWork_status());
    }

    // 更新状态按钮
    // 1：占卜状态  2：忙碌状态 3：离线状态
    private void updateStatusButton(final int work_status) {
        // Each known status replaces btn2's background, text color and label together. Any other
        // value falls into the empty default, so btn2 keeps whatever styling an earlier setData
        // call on this holder gave it. Example: status 2 gives the gradient background, the
        // text_color_purple_30p color and the busy label.
        switch (work_status) {
        case 1:
            mBtn2.setBackground(createGradientBackground());
            mBtn2.setTextColor(activity.getResources2().getColor(R.color.text_color_purple));
            mBtn2.setText(activity.getString(R.string.astrology_immediately));
            break;
        case 2:
            mBtn2.setBackground(createGradientBackground());
            mBtn2.setTextColor(activity.getResources2().getColor(R.color.text_color_purple_30p));
            mBtn2.setText(activity.getString(R.string.astrology_busy));
            break;
        case 3:
            mBtn2.setBackground(createGrayBackground());
            mBtn2.setTextColor(activity.getResources2().getColor(R.color.white));
            mBtn2.setText(activity.getString(R.string.astrology_offline));
            break;
        default:
        }
    }

    // 创建渐变背景
    private Drawable createGradientBackground() {
        // Top-to-bottom gradient from btn_green to btn_blue; its 36dp size argument is converted
        // to pixels for the screen density, and the gray variant uses the same argument.
        Drawable d = DrawableUtils.createTopBottomGradientDrawable(ViewUtils.dpToPx(36),
                activity.getResources2().getColor(R.color.btn_green), activity.getResources2().getColor(R.color.btn_blue));
        return d;
    }

    // 创建灰色背景
    private Drawable createGrayBackground() {
        Drawable d = DrawableUtils.createSolidRoundDrawable(ViewUtils.dpToPx(36), activity.getResources2().getColor(R.color.btg_global_gray));
        return d;
    }

    @OnClick({R.id.avatar_iv, R.id.name_tv, R.id.delete, R.id.btn1, R.id.btn2})
    public void onClick(final View v) {
        // Avatar and name share a case, so tapping either opens the page for the bound user.
        switch (v.getId()) {
        case R.id.avatar_iv:
        case R.id.name_tv:
            Navigator.startAugur(activity.getActivity(), getData().getUser());
            break;
        case R.id.delete:
            // The listener gets this holder, so it can read getKey or getData to know which row to
            // remove.
            if (listener != null) {
                listener.onDelete(this);
            }
            break;
        case R.id.btn1:
            // The bound user is passed as data1 of the intent options.
            Navigator.startWithOptions(activity.getActivity(), AppointmentActivity.class, IntentBuilder.create()
                    .setData1(getData().getUser()));
            break;
        case R.id.btn2:

            // Only status 1 starts a booking; taps while busy, offline or in any other status do
            // nothing.
            if (getData().getWork_status() == 1) {
                confirmBooking();
            }


            break;
        }
    }

    // 在线时能直接预约
    private void confirmBooking() {
        // Confirms a booking for this augur's user id with both other arguments as 0; the response
        // then decides between an alert and the payment screen.
        ApiBook.getInstance().confirm(getData().getUser().getId(), 0, 0).subscribe(new ApiSubscriber<BaseResponse<BookInfo>>() {
            @Override
            public void onSuccess(BaseResponse<BookInfo> bookInfoBaseOrder) {
                // A result without an augur is reported with the no_free_astrologer alert instead
                // of moving on to payment.
                if (bookInfoBaseOrder.getResult().getAugur() == null) {
                    ToastHelper.showAlert(getActivity2(), R.string.no_free_astrologer);
                } else {
                    // The whole BookInfo result goes to PaymentActivity as data1.
                    Navigator.startWithOptions(getActivity2(), PaymentActivity.class, IntentBuilder.create().setData1(bookInfoBaseOrder.getResult()));
                }
            }

            @Override
            public void onApiError(ApiException error) {
                // Only delegates, so errors get ApiSubscriber's default handling.
                super.onApiError(error);
            }
        });
    }

    @Override
    public void bindActivity(final ActivityHost activityHost) {
        super.bindActivity(activityHost);
        // A host that does not implement OnDeleteListener leaves listener as it was.
        if (activityHost instanceof OnDeleteListener) {
            listener = (OnDeleteListener) activityHost;
        }
    }

    public interface OnDeleteListener {
        void onDelete(CollectionHolder holder);
    }
}
