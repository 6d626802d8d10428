/*
 * Bottom sheet that lets the user pick man, woman or an undisclosed gender. The caller stores the
 * current gender with setSelectedGender and a listener with setContentFragment. initViews looks up
 * the rows, marks the row that matches selectedGender, and registers the dialog as each row's
 * click listener. A tap on a row moves the check mark, reports the matching IUserApi.Gender to the
 * listener if one is set, and hides the sheet.
 */
package com.ixronix.astrology.ui.setting;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.ixronix.android.ui.dialog.BottomSheetDialog;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.IUserApi;

public class GenderBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Check-mark images and their row layouts. They are looked up in initViews and stay null until
     * then.
     */
    ImageView manChooseIv;
    RelativeLayout manLayout;
    ImageView womanChooseIv;
    RelativeLayout womanLayout;
    ImageView secretChooseIv;
    RelativeLayout secretLayout;
    /**
     * Optional. When it is null, taps still move the check mark and hide the sheet but report
     * nothing.
     */
    private OnGenderSelectedListener listener;
    /**
     * Read only by initViews to place the first check mark. A tap does not update it.
     */
    private IUserApi.Gender selectedGender;

    protected GenderBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(layoutResId);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_choose_gender;
    }

    @Override
    protected void initViews() {
        manChooseIv = (ImageView) findViewById(R.id.man_choose_iv);
        manLayout = (RelativeLayout) findViewById(R.id.man_rl);
        womanChooseIv = (ImageView) findViewById(R.id.woman_choose_iv);
        womanLayout = (RelativeLayout) findViewById(R.id.woman_rl);
        secretChooseIv = (ImageView) findViewById(R.id.secret_choose_iv);
        secretLayout = (RelativeLayout) findViewById(R.id.secret_rl);
        // The dialog is the click listener for each row here, using the same onClick that the
        // generated binder targets.
        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);
        secretLayout.setOnClickListener(this);

        // 根据选中项改变视图
        switch (selectedGender) {
            case man:
                // Only the check marks change here; the listener is not called and the dialog stays open.
                showCheck(manChooseIv);
                break;
            case women:
                showCheck(womanChooseIv);
                break;
            case none:
                showCheck(secretChooseIv);
                break;
        }
    }

    /**
     * Compares by reference, so exactly one of the three images ends up visible. Example: passing
     * womanChooseIv shows it and hides the man and secret images.
     */
    private void showCheck(ImageView checked) {
        manChooseIv.setVisibility(manChooseIv == checked ? View.VISIBLE : View.GONE);
        womanChooseIv.setVisibility(womanChooseIv == checked ? View.VISIBLE : View.GONE);
        secretChooseIv.setVisibility(secretChooseIv == checked ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stores the selection listener. A later call replaces the earlier one.
     */
    public void setContentFragment(OnGenderSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    @OnClick({R.id.man_rl, R.id.woman_rl, R.id.secret_rl})
    public void onClick(View view) {
        // Each case repeats showCheck's visibility pattern inline and then notifies the listener.
        // A click from any other view matches no case and only hides the sheet.
        switch (view.getId()) {
            case R.id.man_rl:
                manChooseIv.setVisibility(View.VISIBLE);
                womanChooseIv.setVisibility(View.GONE);
                secretChooseIv.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onGenderSelected(IUserApi.Gender.man);
                }
                break;
            case R.id.woman_rl:
                manChooseIv.setVisibility(View.GONE);
                womanChooseIv.setVisibility(View.VISIBLE);
                secretChooseIv.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onGenderSelected(IUserApi.Gender.women);
                }
                break;
            case R.id.secret_rl:
                manChooseIv.setVisibility(View.GONE);
                womanChooseIv.setVisibility(View.GONE);
                secretChooseIv.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onGenderSelected(IUserApi.Gender.none);
                }
                break;
        }
        // The listener has already run by this point, so it is called while the sheet is still
        // shown.
        hide();
    }

    /**
     * Only initViews reads this value, so setting it after the views are built does not move the
     * check mark.
     */
    public void setSelectedGender(IUserApi.Gender selectedGender) {
        this.selectedGender = selectedGender;
    }

    /**
     * Receives man, women or none, depending on which row was tapped.
     */
    public interface OnGenderSelectedListener {
        void onGenderSelected(IUserApi.Gender gender);
    }
}
