/*
 * Wires SettingActivity to its layout: bind finds each view by id and stores it in the activity
 * field. It gives the profile row, phone row and exit button a click listener that forwards to
 * onClick. Those three clickable views are kept on a SettingUnbinder so unbind can remove the
 * listeners and clear all four fields, once per bind.
 */
package com.ixronix.astrology.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Made first so each clickable view can be recorded on it as it is bound.
        SettingUnbinder<T> unbinder = createUnbinder(target);
        View personalProfileRl;
        // A missing id makes findRequiredView fail with this description, naming the field and
        // handler that required it.
        personalProfileRl = finder.findRequiredView(source, R.id.personal_profile_rl, "field 'mPersonalProfileRl' and method 'onClick'");
        target.mPersonalProfileRl = (RelativeLayout) finder.castView(personalProfileRl, R.id.personal_profile_rl, "field 'mPersonalProfileRl'");
        unbinder.personalProfileRlView = personalProfileRl;
        // Debounced so a quick double tap calls onClick only once.
        personalProfileRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The phone number text has no handler, so only its field is set here and cleared later.
        View phoneNumberTv;
        phoneNumberTv = finder.findRequiredView(source, R.id.phone_number_tv, "field 'mPhoneNumberTv'");
        target.mPhoneNumberTv = (TextView) finder.castView(phoneNumberTv, R.id.phone_number_tv, "field 'mPhoneNumberTv'");
        View modifiedPhoneRl;
        modifiedPhoneRl = finder.findRequiredView(source, R.id.modified_phone_rl, "field 'mModifiedPhoneRl' and method 'onClick'");
        target.mModifiedPhoneRl = (RelativeLayout) finder.castView(modifiedPhoneRl, R.id.modified_phone_rl, "field 'mModifiedPhoneRl'");
        unbinder.modifiedPhoneRlView = modifiedPhoneRl;
        modifiedPhoneRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View exitBtn;
        exitBtn = finder.findRequiredView(source, R.id.exit_btn, "field 'mExitBtn' and method 'onClick'");
        target.mExitBtn = (Button) finder.castView(exitBtn, R.id.exit_btn, "field 'mExitBtn'");
        unbinder.exitBtnView = exitBtn;
        exitBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The caller must keep this to release the bindings.
        return unbinder;
    }

    protected SettingUnbinder<T> createUnbinder(T target) {
        return new SettingUnbinder<T>(target);
    }

    /**
     * boundActivity is non-null exactly while the bindings are live, which lets unbind detect a
     * repeat call.
     */
    protected static class SettingUnbinder<T extends SettingActivity>
            implements Unbinder {
        private T boundActivity;

        View personalProfileRlView;

        View modifiedPhoneRlView;

        View exitBtnView;

        protected SettingUnbinder(T target) {
            this.boundActivity = target;
        }

        @Override
        public final void unbind() {
            // Unbinding twice throws instead of clearing again.
            if (boundActivity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(boundActivity);
            boundActivity = null;
        }

        /**
         * Listeners are removed before the fields are nulled so the views stop calling into the
         * activity.
         */
        protected void unbindViews(T target) {
            personalProfileRlView.setOnClickListener(null);
            target.mPersonalProfileRl = null;
            target.mPhoneNumberTv = null;
            modifiedPhoneRlView.setOnClickListener(null);
            target.mModifiedPhoneRl = null;
            exitBtnView.setOnClickListener(null);
            target.mExitBtn = null;
        }
    }
}
