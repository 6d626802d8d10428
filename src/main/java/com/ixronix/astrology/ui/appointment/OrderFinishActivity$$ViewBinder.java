/*
 * Binds OrderFinishActivity's views in bind: most are simply looked up by id and cast into fields,
 * while the avatar, the evaluate row, the action button and the cost-details row also get
 * debouncing click listeners that call onViewClicked. The unbinder records those four clickable
 * views so unbind can detach their listeners and then null every field; it can run once per bind.
 */
package com.ixronix.astrology.ui.appointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderFinishActivity$$ViewBinder<T extends OrderFinishActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be recorded on it as it is bound.
    OrderFinishActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The avatar is both a field and a click target, so the view is kept on the unbinder for
    // listener removal.
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv' and method 'onViewClicked'");
    target.mAvatarIv = finder.castView(view, R.id.avatar_iv, "field 'mAvatarIv'");
    unbinder.avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain display views, from here through mRtScore, need no listener and are not kept on the
    // unbinder.
    target.mNameTv = finder.castView(finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'"), R.id.name_tv, "field 'mNameTv'");
    target.mTitleTv = finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
    target.mTotalCostTv = finder.castView(finder.findRequiredView(source, R.id.total_cost_tv, "field 'mTotalCostTv'"), R.id.total_cost_tv, "field 'mTotalCostTv'");
    target.mCostDetailsTv = finder.castView(finder.findRequiredView(source, R.id.cost_details_tv, "field 'mCostDetailsTv'"), R.id.cost_details_tv, "field 'mCostDetailsTv'");
    target.mQuestionMark = finder.castView(finder.findRequiredView(source, R.id.question_mark, "field 'mQuestionMark'"), R.id.question_mark, "field 'mQuestionMark'");
    target.mRemainingBalanceSwitch = finder.castView(finder.findRequiredView(source, R.id.remaining_balance_switch, "field 'mRemainingBalanceSwitch'"), R.id.remaining_balance_switch, "field 'mRemainingBalanceSwitch'");
    target.mPaymentTv = finder.castView(finder.findRequiredView(source, R.id.payment_tv, "field 'mPaymentTv'"), R.id.payment_tv, "field 'mPaymentTv'");
    target.mPaymentLayout = finder.castView(finder.findRequiredView(source, R.id.payment_layout, "field 'mPaymentLayout'"), R.id.payment_layout, "field 'mPaymentLayout'");
    target.mRefundInfoTv = finder.castView(finder.findRequiredView(source, R.id.refund_info_tv, "field 'mRefundInfoTv'"), R.id.refund_info_tv, "field 'mRefundInfoTv'");
    target.mRtScore = finder.castView(finder.findRequiredView(source, R.id.rt_score, "field 'mRtScore'"), R.id.rt_score, "field 'mRtScore'");
    // Tapping the evaluate row reaches onViewClicked, which decides whether to open the evaluation
    // screen.
    view = finder.findRequiredView(source, R.id.evaluate_layout, "field 'mEvaluateLayout' and method 'onViewClicked'");
    target.mEvaluateLayout = finder.castView(view, R.id.evaluate_layout, "field 'mEvaluateLayout'");
    unbinder.evaluateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mVAction is declared as a plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.action_btn, "field 'mVAction' and method 'onViewClicked'");
    target.mVAction = view;
    unbinder.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEvaluateTv = finder.castView(finder.findRequiredView(source, R.id.evaluate_tv, "field 'mEvaluateTv'"), R.id.evaluate_tv, "field 'mEvaluateTv'");
    // The cost-details row is bound after the evaluate text and is the last clickable view
    // recorded.
    view = finder.findRequiredView(source, R.id.cost_details_layout, "field 'mCostDetailsLayout' and method 'onViewClicked'");
    target.mCostDetailsLayout = finder.castView(view, R.id.cost_details_layout, "field 'mCostDetailsLayout'");
    unbinder.costDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook so a subclass can return its own unbinder subclass.
   */
  protected OrderFinishActivityUnbinder<T> createUnbinder(T target) {
    return new OrderFinishActivityUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind and the four views whose listeners must be cleared.
   */
  protected static class OrderFinishActivityUnbinder<T extends OrderFinishActivity> implements Unbinder {
    private T target;

    View avatarView;

    View evaluateLayoutView;

    View actionView;

    View costDetailsView;

    protected OrderFinishActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Clears fields in binding order, removing each clickable view's listener just before its
     * field is nulled.
     */
    protected void unbindViews(T target) {
      avatarView.setOnClickListener(null);
      target.mAvatarIv = null;
      target.mNameTv = null;
      target.mTitleTv = null;
      target.mTotalCostTv = null;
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
    }
  }
}
