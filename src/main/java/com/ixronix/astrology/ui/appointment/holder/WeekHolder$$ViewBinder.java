/*
 * Butter Knife view binder for WeekHolder. bind looks up the date text and day grid inside the
 * source and stores them in the holder's fields. It returns an unbinder that later nulls those
 * same fields. findRequiredView fails with the quoted field name when a view is absent from the
 * layout, so the IDs must exist in the inflated layout.
 */
package com.ixronix.astrology.ui.appointment.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

@SuppressWarnings("unchecked")
public class WeekHolder$$ViewBinder<T extends com.ixronix.astrology.ui.appointment.holder.WeekHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups and keeps the target until unbind clears it.
    WeekHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'");
    target.mDateTv = finder.castView(view, R.id.date_tv, "field 'mDateTv'");
    view = finder.findRequiredView(source, R.id.day_grid, "field 'mDayGrid'");
    target.mDayGrid = finder.castView(view, R.id.day_grid, "field 'mDayGrid'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder that also clears extra fields.
   */
  protected WeekHolderUnbinder<T> createUnbinder(T target) {
    return new WeekHolderUnbinder<T>(target);
  }

  protected static class WeekHolderUnbinder<T extends com.ixronix.astrology.ui.appointment.holder.WeekHolder> implements Unbinder {
    private T target;

    protected WeekHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice is rejected, because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must list every field that bind assigns, so the views are released together.
     */
    protected void clearFields(T target) {
      target.mDateTv = null;
      target.mDayGrid = null;
    }
  }
}
