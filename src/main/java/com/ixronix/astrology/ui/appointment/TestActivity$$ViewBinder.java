/*
 * Binds every view field of TestActivity to its view in the given source by id and returns an
 * object that undoes that binding. bind looks up each required view through Finder, casts it to
 * the field's declared type and assigns it straight onto the target. For the four clickable views
 * it also keeps the view on the unbinder and sets a debouncing click listener that forwards to
 * target.onViewClicked. The returned unbinder is meant for one use: unbind removes those
 * listeners, nulls each field bind assigned and drops the target, so a second call throws.
 */
package com.ixronix.astrology.ui.appointment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

/**
 * Generic over TestActivity and its subclasses; the bound fields are package-visible, which lets
 * this same-package binder assign them directly.
 */
public class TestActivity$$ViewBinder<T extends TestActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found; createUnbinder is the hook a subclass binder can override.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup: the description string names the field and the click method, and Finder
    // uses it in the error it raises when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv' and method 'onViewClicked'");
    // castView converts the found view to the field's declared type, here CircleImageView, and
    // reuses the description if the type does not match.
    target.mAvatarIv = finder.castView(view, R.id.avatar_iv, "field 'mAvatarIv'");
    // Kept so unbindViews can clear this listener later, after the target field itself has been
    // nulled.
    unbinder.avatarView = view;
    // The debouncing listener ignores clicks that arrive before it has re-enabled after one it
    // handled, so a quick double tap fires onViewClicked once; doClick passes the clicked view so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields without a click method follow the same find-then-cast pattern, with no listener and
    // nothing kept on the unbinder.
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.cost_details_tv, "field 'mCostDetailsTv'");
    target.mCostDetailsTv = finder.castView(view, R.id.cost_details_tv, "field 'mCostDetailsTv'");
    view = finder.findRequiredView(source, R.id.question_mark, "field 'mQuestionMark'");
    target.mQuestionMark = finder.castView(view, R.id.question_mark, "field 'mQuestionMark'");
    view = finder.findRequiredView(source, R.id.remaining_balance_switch, "field 'mRemainingBalanceSwitch'");
    target.mRemainingBalanceSwitch = finder.castView(view, R.id.remaining_balance_switch, "field 'mRemainingBalanceSwitch'");
    view = finder.findRequiredView(source, R.id.payment_tv, "field 'mPaymentTv'");
    target.mPaymentTv = finder.castView(view, R.id.payment_tv, "field 'mPaymentTv'");
    view = finder.findRequiredView(source, R.id.payment_layout, "field 'mPaymentLayout'");
    target.mPaymentLayout = finder.castView(view, R.id.payment_layout, "field 'mPaymentLayout'");
    view = finder.findRequiredView(source, R.id.refund_info_tv, "field 'mRefundInfoTv'");
    target.mRefundInfoTv = finder.castView(view, R.id.refund_info_tv, "field 'mRefundInfoTv'");
    view = finder.findRequiredView(source, R.id.rt_score, "field 'mRtScore'");
    target.mRtScore = finder.castView(view, R.id.rt_score, "field 'mRtScore'");
    view = finder.findRequiredView(source, R.id.evaluate_layout, "field 'mEvaluateLayout' and method 'onViewClicked'");
    target.mEvaluateLayout = finder.castView(view, R.id.evaluate_layout, "field 'mEvaluateLayout'");
    unbinder.evaluateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mVAction is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.action_btn, "field 'mVAction' and method 'onViewClicked'");
    target.mVAction = view;
    unbinder.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.evaluate_tv, "field 'mEvaluateTv'");
    target.mEvaluateTv = finder.castView(view, R.id.evaluate_tv, "field 'mEvaluateTv'");
    view = finder.findRequiredView(source, R.id.cost_details_layout, "field 'mCostDetailsLayout' and method 'onViewClicked'");
    target.mCostDetailsLayout = finder.castView(view, R.id.cost_details_layout, "field 'mCostDetailsLayout'");
    unbinder.costDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn1, "field 'mBtn1'");
    target.mBtn1 = finder.castView(view, R.id.btn1, "field 'mBtn1'");
    view = finder.findRequiredView(source, R.id.btn2, "field 'mBtn2'");
    target.mBtn2 = finder.castView(view, R.id.btn2, "field 'mBtn2'");
    view = finder.findRequiredView(source, R.id.call_duration_tv, "field 'mCallDurationTv'");
    target.mCallDurationTv = finder.castView(view, R.id.call_duration_tv, "field 'mCallDurationTv'");
    view = finder.findRequiredView(source, R.id.use_remaining_balance_layout, "field 'mUseRemainingBalanceLayout'");
    target.mUseRemainingBalanceLayout = finder.castView(view, R.id.use_remaining_balance_layout, "field 'mUseRemainingBalanceLayout'");
    view = finder.findRequiredView(source, R.id.refund_title_tv, "field 'mRefundTitleTv'");
    target.mRefundTitleTv = finder.castView(view, R.id.refund_title_tv, "field 'mRefundTitleTv'");
    view = finder.findRequiredView(source, R.id.refund_layout, "field 'mRefundLayout'");
    target.mRefundLayout = finder.castView(view, R.id.refund_layout, "field 'mRefundLayout'");
    view = finder.findRequiredView(source, R.id.evaluate_title_tv, "field 'mEvaluateTitleTv'");
    target.mEvaluateTitleTv = finder.castView(view, R.id.evaluate_title_tv, "field 'mEvaluateTitleTv'");
    view = finder.findRequiredView(source, R.id.evaluate_arrow, "field 'mEvaluateArrow'");
    target.mEvaluateArrow = finder.castView(view, R.id.evaluate_arrow, "field 'mEvaluateArrow'");
    view = finder.findRequiredView(source, R.id.list_item, "field 'mListItem'");
    target.mListItem = finder.castView(view, R.id.list_item, "field 'mListItem'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    // The caller keeps this and calls unbind once, when the target's views are no longer to be
    // used.
    return unbinder;
  }

  /**
   * Overridable factory; the base version wraps only the target.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the target plus the four views that received click listeners; bind fills the
   * package-visible view fields directly.
   */
  protected static class ActivityUnbinder<T extends TestActivity> implements Unbinder {
    /**
     * Non-null until unbind runs; it doubles as the flag for whether bindings are still in place.
     */
    private T target;

    View avatarView;

    View evaluateLayoutView;

    View actionView;

    View costDetailsView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so a repeated unbind fails here
      // instead of reaching the views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Clearing the reference after unbindViews sets the state the check above tests and leaves
      // this unbinder holding no link to the activity.
      target = null;
    }

    /**
     * Removes the four click listeners through the views kept on this unbinder, then nulls each
     * field bind assigned; a subclass can override it to clear more.
     */
    protected void unbindViews(T target) {
      avatarView.setOnClickListener(null);
      target.mAvatarIv = null;
      target.mNameTv = null;
      target.mTitleTv = null;
      target.mCostDetailsTv = null;
      target.mQuestionMark = null;
      target.mRemainingBalanceSwitch = null;
      target.mPaymentTv = null;
      target.mPaymentLayout = null;
      target.mRefundInfoTv = null;
      target.mRtScore = null;
      evaluateLayoutView.setOnClickListener(null);
      target.mEvaluateLayout = null;
      actionView.setOnClickListener(null);
      target.mVAction = null;
      target.mEvaluateTv = null;
      costDetailsView.setOnClickListener(null);
      target.mCostDetailsLayout = null;
      target.mBtn1 = null;
      target.mBtn2 = null;
      target.mCallDurationTv = null;
      target.mUseRemainingBalanceLayout = null;
      target.mRefundTitleTv = null;
      target.mRefundLayout = null;
      target.mEvaluateTitleTv = null;
      target.mEvaluateArrow = null;
      target.mListItem = null;
      target.mBottomLayout = null;
    }
  }
}
