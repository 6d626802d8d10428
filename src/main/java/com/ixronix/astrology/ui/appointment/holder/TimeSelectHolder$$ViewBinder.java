/*
 * Connects a TimeSelectHolder to its layout: bind looks up each view by id, stores it in the
 * holder's field, and routes clicks on the four tab views to onViewClicked. The returned
 * HolderUnbinder keeps references to the tab views so unbind can later remove their click
 * listeners and null out all six fields on the holder. bind must run before any of the holder's
 * view fields are used, and unbind may run only once per binding.
 */
package com.ixronix.astrology.ui.appointment.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class TimeSelectHolder$$ViewBinder<T extends TimeSelectHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    HolderUnbinder<T> viewBinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // every id here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.before_dawn_tv, "field 'mBeforeDawnTv' and method 'onViewClicked'");
    target.mBeforeDawnTv = finder.castView(view, R.id.before_dawn_tv, "field 'mBeforeDawnTv'");
    viewBinder.beforeDawnView = view;
    // A DebouncingOnClickListener is used for each tab, and all four send the click to the same
    // onViewClicked, which tells the tabs apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.am_tv, "field 'mAmTv' and method 'onViewClicked'");
    target.mAmTv = finder.castView(view, R.id.am_tv, "field 'mAmTv'");
    viewBinder.amView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pm_tv, "field 'mPmTv' and method 'onViewClicked'");
    target.mPmTv = finder.castView(view, R.id.pm_tv, "field 'mPmTv'");
    viewBinder.pmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.night_tv, "field 'mNightTv' and method 'onViewClicked'");
    target.mNightTv = finder.castView(view, R.id.night_tv, "field 'mNightTv'");
    viewBinder.nightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The grid and layout are bound without listeners, so the unbinder does not need to keep them.
    target.mTimeGrid = finder.castView(
        (View) finder.findRequiredView(source, R.id.time_grid, "field 'mTimeGrid'"), R.id.time_grid, "field 'mTimeGrid'"
        );
    target.mTimeLayout = finder.castView(
        (View) finder.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout'"), R.id.time_layout, "field 'mTimeLayout'"
        );
    return viewBinder;
  }

  /**
   * Kept as a separate protected method so a subclass can return its own HolderUnbinder.
   */
  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends TimeSelectHolder> implements butterknife
      .Unbinder {
    /**
     * Set to null after the first unbind; that null is how a second call is detected.
     */
    private T target;

    View beforeDawnView;

    View amView;

    View pmView;

    View nightView;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Calling unbind twice throws instead of clearing views that are already gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Listeners are removed from the stored views so they no longer hold the holder through the
     * click callbacks, then every bound field is set to null.
     */
    protected void releaseViews(T target) {
      beforeDawnView.setOnClickListener(null);
      target.mBeforeDawnTv = null;
      amView.setOnClickListener(null);
      target.mAmTv = null;
      pmView.setOnClickListener(null);
      target.mPmTv = null;
      nightView.setOnClickListener(null);
      target.mNightTv = null;
      target.mTimeGrid = null;
      target.mTimeLayout = null;
    }
  }
}
