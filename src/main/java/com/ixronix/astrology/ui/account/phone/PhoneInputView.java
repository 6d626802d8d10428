/*
 * Drives a phone-number field and a verification-code field inside a recyclable view holder. A
 * code request is sent when the typed number reaches the selected area code's length, when a new
 * area code is picked, or when the idle resend button is tapped. A successful request starts the
 * countdown, tags it with type and the number, and moves focus to the code field. Once six code
 * characters are typed with a number present, the listener is told. The countdown sits in a static
 * field shared by all instances, so each new holder rebinds it to its own button and restores the
 * number when the running countdown carries the same id, and recycle() detaches it again.
 */
package com.ixronix.astrology.ui.account.phone;

import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.widget.FrameDrawer;
import com.ixronix.android.ui.widget.RoundFrameEditView;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.manager.AreaCodeManager;
import com.ixronix.astrology.manager.VerifyCodeCountdown;
import com.ixronix.astrology.model.account.AreaCode;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.account.SelectAreaCodeActivity;
import com.ixronix.common.DrawableBuilder;

public class PhoneInputView extends BaseViewHolder2{
    // 当前验证码位数
    private static final int CODE_LENGTH = 6;

    // Shared by all instances, so a running countdown is picked up again by a new view
    public static VerifyCodeCountdown verifyManager;

    public RoundFrameEditView phoneEt;
    public RoundFrameEditView verifyCodeEt;

    public TextView resendBtn;
    public LinearLayout verifyCodeLayout;
    public TextView areaCodeTv;
    public View progressBar;
    public RelativeLayout phoneLayout;

    /**
     * Passed to the code request and stored as the countdown id; it keeps its default 0 until
     * setType is called, which happens only after the constructors have run initVerifyManager.
     */
    private int type;

    private OnCodeCompleteListener listener;
    /**
     * Area code selected when the picker was last opened; autoSendIfReady compares the new
     * selection with it, and it stays null until the picker has been opened once.
     */
    String areaCode;

    /**
     * Returns this for chaining; the resend check runs again, so a running countdown whose id
     * differs from the new type, or whose number differs from the field, is stopped.
     */
    public PhoneInputView setType(int type) {
        this.type = type;
        updateResendState();
        return this;
    }

    /**
     * Inflates the standard layout, while the other constructor binds to a view the caller already
     * holds; both share init.
     */
    public PhoneInputView(ActivityHost activity, OnCodeCompleteListener listener) {
        super(inflateWith(activity.getActivity(), R.layout.item_phone_layout));
        init(activity,itemView,listener);
    }

    public PhoneInputView(ActivityHost activity, View v, OnCodeCompleteListener l) {
        super(v);
        init(activity, v, l);
    }

    private void init(ActivityHost activity, View v, OnCodeCompleteListener l) {
        bindActivity(activity);
        findViews();
        // Runs before setListeners, so restoring the number of a running countdown fires no text
        // watcher and therefore sends no new code.
        initVerifyManager();
        setListeners();
        this.listener = l;
        // API 21 and up wrap the frame drawer in a ripple; older versions get the frame drawer
        // alone.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewUtils.setBackgroundCompat(resendBtn, DrawableBuilder.wrap(new FrameDrawer(resendBtn)).ripple(0x3A000000));
        } else {
            resendBtn.setBackground(new FrameDrawer(resendBtn));
        }
        // verifyManager is already set at this point by initVerifyManager; the call re-enables the
        // number field and, with no countdown running, resets the button label.
        updateResendState();
    }

    private void setListeners() {
        // Touches are consumed; focus is moved to the code field by hand
        verifyCodeEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetKeyboard();
                return true;
            }
        });
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Auto-sends as soon as the trimmed number reaches the selected area code's
                // length, e.g. on the 8th digit for a length of 8; deleting and retyping the last
                // digit sends again, and sendVerifyCode stops the running countdown before it
                // does.
                if (s.toString().trim().length() == AreaCodeManager.getInstance().getSelected().getLength()) {
                    sendVerifyCode();
                }

                if (verifyManager.isRunning()) {
                }
            }
        });
        verifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only at exactly six trimmed characters with a non-empty number; a seventh
                // character, or an empty number field, does not notify.
                if (s.toString().trim().length() == CODE_LENGTH && getPhone().length() > 0 && listener != null) {
                    listener.onCodeComplete();
                }
            }
        });
        areaCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAreaCodePicker();
            }
        });
        resendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the countdown runs is ignored, so a new request is possible only
                // after it ends or has been stopped.
                if (!verifyManager.isRunning()) {
                    sendVerifyCode();
                }
            }
        });
    }

    private void findViews() {
        phoneEt = (RoundFrameEditView) findView(R.id.phone_et);
        verifyCodeEt = (RoundFrameEditView) findView(R.id.verify_code_et);
        resendBtn = (TextView) findView(R.id.resend_btn);
        verifyCodeLayout = (LinearLayout) findView(R.id.verify_code_ll);
        areaCodeTv = (TextView) findView(R.id.area_code_tv);
        progressBar = findView(R.id.phone_pb);
        verifyCodeEt.setGravity(Gravity.CENTER);
        phoneLayout = (RelativeLayout) findView(R.id.phone_ll);
    }

    /**
     * Shows the current selection, resends when the selection changed since the picker opened, and
     * caps the number field at the selection's length, or at 11 characters when that length is not
     * positive.
     */
    public void updateAreaCode() {
        AreaCode areaCode = AreaCodeManager.getInstance().getSelected();
        if (areaCode != null) {
            areaCodeTv.setText(areaCode.getShow_area_code());
        }

        autoSendIfReady();

        // setFilters replaces the field's filters with this single length filter, e.g. a length of
        // 8 stops input after eight characters.
        if (areaCode.getLength() > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(areaCode.getLength());
            phoneEt.setFilters(filterArray);
        } else {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(11);
            phoneEt.setFilters(filterArray);
        }
    }

    /**
     * The first holder creates the shared countdown bound to its own button; later holders reuse
     * that same object.
     */
    public void initVerifyManager() {

        if (verifyManager == null) {
            verifyManager = new VerifyCodeCountdown(resendBtn, resendBtn);
            verifyManager.setId(type);
        } else {
            if (verifyManager.isRunning()) {
                // Compared with type as it stands at this call, which from the constructors is
                // still 0; on a match the number that started the countdown is put back and the
                // cursor moved to its end.
                if (verifyManager.getId() == type) {
                    phoneEt.setText(verifyManager.getPrefix());
                    phoneEt.setSelection(phoneEt.length());
                }
                // Stops the countdown if the restored number or its id does not match this holder.
                updateResendState();
            }
            // Rebinds the countdown, running or not, to this holder's button, used both as its
            // countdown display and as its send button.
            verifyManager.setCountdownView(resendBtn).setSendButton(resendBtn);
        }
    }

    private void sendVerifyCode() {
        if (!isAreaCodeValid()) return;

        // Stopping first means every send restarts the countdown fresh; if the request fails it
        // stays stopped and the button can send again.
        verifyManager.stop();

        AreaCode areaCode = AreaCodeManager.getInstance().getSelected();

        progressBar.setVisibility(View.VISIBLE);
        ApiUser.getInstance().verifyCode(
                areaCode.getArea_code(), getPhone(), type)
                .subscribe(new ApiSubscriber<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The countdown id and prefix are taken when the response succeeds, from
                        // the type and the trimmed number in the field at that moment.
                        verifyManager.setId(type);
                        verifyManager.start(getPhone());
                        progressBar.setVisibility(View.GONE);
                        resetKeyboard();
                        ToastHelper.makeToast(getActivity2(), R.string.verify_code_is_sent).setIcon(R.drawable.toast_tick).show();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Base error handling runs first; only the progress bar is reset here.
                        super.onError(e);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Hides the keyboard from the number field, then moves focus to the code field 100 ms later
     * through a posted FocusCodeRunnable.
     */
    private void resetKeyboard() {
        ViewUtils.hideKeyboard(phoneEt);
        ActivityUtil.postDelayed(FocusCodeRunnable.create(this), 100L);
    }

    /**
     * Package-private so FocusCodeRunnable can call it; focusability is set before the request so
     * the field can take focus.
     */
    final void requestCodeFocus() {
        verifyCodeEt.setFocusable(true);
        verifyCodeEt.setFocusableInTouchMode(true);
        verifyCodeEt.requestFocus();
    }

    // Every number is accepted
    private boolean isAreaCodeValid() {
        AreaCode areaCode = AreaCodeManager.getInstance().getSelected();

        if (areaCode.getLength() > 0) {
        }

        return true;
    }

    private void openAreaCodePicker() {
        // Records the selection before the picker opens, so autoSendIfReady can tell later whether
        // it changed.
        areaCode = AreaCodeManager.getInstance().getSelected().getArea_code();
        Navigator.start(activity.getActivity(), SelectAreaCodeActivity.class);
    }

    public interface OnCodeCompleteListener {
        void onCodeComplete();
    }

    public void autoSendIfReady() {
        String areaCode = AreaCodeManager.getInstance().getSelected().getArea_code();

        // Sends only when the picker was opened before, the selection differs from the recorded
        // one, and the number already has the new length; e.g. recorded 1, new 44 with a length of
        // 10 and ten digits typed sends. The record is updated only when a send happens.
        if (this.areaCode != null && !this.areaCode.equals(areaCode) && getPhone().length() == AreaCodeManager.getInstance().getSelected().getLength()) {
            this.areaCode = areaCode;
            sendVerifyCode();
        }
    }

    private void updateResendState() {
        // A running countdown survives only if it was started for exactly this number and this
        // type; any mismatch stops it. With none running, the button shows the send label.
        if (verifyManager.isRunning()) {
            if (!verifyManager.getPrefix().equals(getPhone()) || verifyManager.getId() != type) {
                verifyManager.stop();
            }
        } else {
            resendBtn.setText(R.string.send_verify_code);
        }
        // The number field is enabled on every call, whatever the countdown state.
        phoneEt.setEnabled(true);
    }

    /**
     * Untrimmed number plus type, e.g. "12345" with type 2 gives "12345_2".
     */
    public String getPhoneKey() {
        return phoneEt.getText().toString() + "_" + type;
    }

    public String getPhone() {
        return phoneEt.getText().toString().trim();
    }

    public String getVerifyCode() {
        return verifyCodeEt.getText().toString().trim();
    }

    @Override
    public void recycle() {
        // The shared countdown outlives this holder, so it is cut loose from this holder's views;
        // the next holder's initVerifyManager rebinds it.
        super.recycle();
        verifyManager.detachViews();
    }
}
