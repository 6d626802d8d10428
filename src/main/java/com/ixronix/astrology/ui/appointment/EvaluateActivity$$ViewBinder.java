/*
 * Binds EvaluateActivity's views: bind looks up the rating bar, the review input and the counter
 * text by id, stores each in the activity's field, and sends clicks on the first two through
 * debouncing listeners to onViewClicked. The returned unbinder keeps the two clickable views so
 * unbind can detach their listeners and null every bound field, and a second unbind throws.
 */
package com.ixronix.astrology.ui.appointment;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as it is bound;
    // subclasses can override createUnbinder to supply their own.
    EvaluateActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rt_score, "field 'mRtScore' and method 'onViewClicked'");
    target.mRtScore = finder.castView(view, R.id.rt_score, "field 'mRtScore'");
    // Kept on the unbinder because the activity field is nulled on unbind, and the listener must
    // still be removable from this view.
    unbinder.ratingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.evaluate_et, "field 'mEvaluateEt' and method 'onViewClicked'");
    target.mEvaluateEt = finder.castView(view, R.id.evaluate_et, "field 'mEvaluateEt'");
    unbinder.evaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The counter has no click handler, so only the field is set and the unbinder does not keep
    // this view.
    target.mCountTv = finder.castView(finder.findRequiredView(source, R.id.count_tv, "field 'mCountTv'"), R.id.count_tv, "field 'mCountTv'");
    return unbinder;
  }

  protected EvaluateActivityUnbinder<T> createUnbinder(T target) {
    return new EvaluateActivityUnbinder<T>(target);
  }

  protected static class EvaluateActivityUnbinder<T extends EvaluateActivity> implements Unbinder {
    private T target;

    View ratingView;

    View evaluateView;

    protected EvaluateActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, which makes unbind usable once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Each listener is removed before the matching field is cleared, and the plain counter field
     * is cleared last.
     */
    protected void unbindViews(T target) {
      ratingView.setOnClickListener(null);
      target.mRtScore = null;
      evaluateView.setOnClickListener(null);
      target.mEvaluateEt = null;
      target.mCountTv = null;
    }
  }
}
