/*
 * Wires the payment screen's layout into PaymentActivity. bind looks up each required view by id,
 * casts it to the field's widget type and stores it in the activity. For nine clickable views it
 * also installs a listener that forwards to onViewClick and records the view in a BindingHolder,
 * which it returns as the Unbinder. Calling unbind later detaches those listeners and nulls every
 * field set here, so bind must run before unbind, and unbind may run only once per holder.
 */
package com.ixronix.astrology.ui.appointment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PaymentActivity$$ViewBinder<T extends PaymentActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        // The holder is created first so each clickable view can be recorded in it as soon as it
        // is found, letting unbindViews reach the same views later without another lookup.
        BindingHolder<T> holder = createBinding(target);

        // findRequiredView fails with an error built from this description when the id is absent
        // from source, so every id below must exist in the layout. The string names both the field
        // and the click method so that error points at the right binding.
        View view = (View) finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv' and method 'onViewClick'");
        // castView reports a widget type mismatch as an error naming the field, instead of a bare
        // ClassCastException.
        target.mAvatarIv = (CircleImageView) finder.castView(view, R.id.avatar_iv, "field 'mAvatarIv'");
        holder.avatarView = view;
        // DebouncingOnClickListener ignores repeat clicks arriving in quick succession, so a fast
        // double tap on this view reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view in this method forwards to the same handler, which tells
                // them apart by view id.
                target.onViewClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv' and method 'onViewClick'");
        target.mNameTv = (TextView) finder.castView(view, R.id.name_tv, "field 'mNameTv'");
        holder.nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        // Views without a click handler are looked up and cast in one expression and are not kept
        // in the holder, because unbinding them only needs the field set to null.
        target.mTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id
                .title_tv, "field 'mTitleTv'");
        target.mCostDetailsTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cost_details_tv,
                "field 'mCostDetailsTv'"), R.id.cost_details_tv, "field 'mCostDetailsTv'");

        view = (View) finder.findRequiredView(source, R.id.question_mark, "field 'mQuestionMark' and method 'onViewClick'");
        target.mQuestionMark = (ImageView) finder.castView(view, R.id.question_mark, "field 'mQuestionMark'");
        holder.questionMarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.cost_details_layout, "field 'mCostDetailsLayout' and method " +
                "'onViewClick'");
        target.mCostDetailsLayout = (RelativeLayout) finder.castView(view, R.id.cost_details_layout, "field " +
                "'mCostDetailsLayout'");
        holder.costDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        target.mCouponTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.coupon_tv, "field 'mCouponTv'"), R
                .id.coupon_tv, "field 'mCouponTv'");

        view = (View) finder.findRequiredView(source, R.id.coupon_layout, "field 'mCouponLayout' and method 'onViewClick'");
        target.mCouponLayout = (RelativeLayout) finder.castView(view, R.id.coupon_layout, "field 'mCouponLayout'");
        holder.couponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.remaining_balance_switch, "field 'mRemainingBalanceSwitch' and " +
                "method 'onViewClick'");
        target.mRemainingBalanceSwitch = (Switch) finder.castView(view, R.id.remaining_balance_switch, "field " +
                "'mRemainingBalanceSwitch'");
        holder.balanceSwitchView = view;
        // The switch runs its click listener after it has toggled, so onViewClick sees the new
        // checked state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        target.mUseRemainingBalanceLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id
                .use_remaining_balance_layout, "field 'mUseRemainingBalanceLayout'"), R.id
                .use_remaining_balance_layout, "field 'mUseRemainingBalanceLayout'");
        target.mPaymentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.payment_tv,
                "field 'mPaymentTv'"), R.id.payment_tv, "field 'mPaymentTv'");

        view = (View) finder.findRequiredView(source, R.id.payment_layout, "field 'mPaymentLayout' and method 'onViewClick'");
        target.mPaymentLayout = (RelativeLayout) finder.castView(view, R.id.payment_layout, "field 'mPaymentLayout'");
        holder.paymentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.package_tv, "field 'mPackageTv' and method 'onViewClick'");
        target.mPackageTv = (Button) finder.castView(view, R.id.package_tv, "field 'mPackageTv'");
        holder.packageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        target.mDateTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'"), R
                .id.date_tv, "field 'mDateTv'");
        target.mTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'"), R
                .id.time_tv, "field 'mTimeTv'");

        target.mLeftLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.left_layout, "field 'mLeftLayout'"),
                R.id.left_layout, "field 'mLeftLayout'");
        target.mActionBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.action_btn, "field 'mActionBtn'"),
                R.id.action_btn, "field 'mActionBtn'");

        view = (View) finder.findRequiredView(source, R.id.action_rl, "field 'mActionRl' and method 'onViewClick'");
        target.mActionRl = (LinearLayout) finder.castView(view, R.id.action_rl, "field 'mActionRl'");
        holder.actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        target.mBottomLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field " +
                "'mBottomLayout'"), R.id.bottom_layout, "field 'mBottomLayout'");
        target.mAppointmentTimeLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id
                .appointment_time_layout, "field 'mAppointmentTimeLayout'"), R.id.appointment_time_layout, "field " +
                "'mAppointmentTimeLayout'");
        target.mUseBalanceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.use_balance_tv,
                "field 'mUseBalanceTv'"), R.id.use_balance_tv, "field 'mUseBalanceTv'");

        // Returning the holder lets the caller release these bindings later through unbind.
        return holder;
    }

    /**
     * Protected so a subclass can return a BindingHolder subclass with its own unbindViews.
     */
    protected BindingHolder<T> createBinding(T target) {
        return new BindingHolder<>(target);
    }

    /**
     * Keeps the activity plus the nine views that received click listeners; views bound only to
     * fields need no handle here.
     */
    protected static class BindingHolder<T extends PaymentActivity> implements Unbinder {
        /**
         * Doubles as the bound flag: non-null while bindings are live, null once unbind has run.
         */
        private T target;
        View avatarView;
        View nameView;
        View questionMarkView;
        View costDetailsView;
        View couponView;
        View balanceSwitchView;
        View paymentView;
        View packageView;
        View actionView;

        protected BindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, so a double release shows up as an error instead of passing
            // silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            // Clearing target drops the holder's reference to the activity and arms the check
            // above for any later call.
            target = null;
        }

        /**
         * Each listener is removed before its field is nulled, so the views stop holding the
         * anonymous listeners that capture the activity.
         */
        protected void unbindViews(T target) {
            avatarView.setOnClickListener(null);
            target.mAvatarIv = null;

            nameView.setOnClickListener(null);
            target.mNameTv = null;

            target.mTitleTv = null;
            target.mCostDetailsTv = null;

            questionMarkView.setOnClickListener(null);
            target.mQuestionMark = null;

            costDetailsView.setOnClickListener(null);
            target.mCostDetailsLayout = null;

            target.mCouponTv = null;

            couponView.setOnClickListener(null);
            target.mCouponLayout = null;

            balanceSwitchView.setOnClickListener(null);
            target.mRemainingBalanceSwitch = null;
            target.mUseRemainingBalanceLayout = null;

            target.mPaymentTv = null;

            paymentView.setOnClickListener(null);
            target.mPaymentLayout = null;

            packageView.setOnClickListener(null);
            target.mPackageTv = null;

            target.mDateTv = null;
            target.mTimeTv = null;
            target.mLeftLayout = null;
            target.mActionBtn = null;

            actionView.setOnClickListener(null);
            target.mActionRl = null;

            target.mBottomLayout = null;
            target.mAppointmentTimeLayout = null;
            target.mUseBalanceTv = null;
        }
    }
}
