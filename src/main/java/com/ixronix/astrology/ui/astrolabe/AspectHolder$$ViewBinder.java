/*
 * Butter Knife view binder for AspectHolder. bind finds the two text views by ID in the source,
 * casts them and assigns them to mText1 and mText2. It returns an unbinder that nulls both fields
 * and refuses a second unbind. The quoted field names only appear in the errors raised when a
 * required view is missing.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

@SuppressWarnings("unchecked")
public class AspectHolder$$ViewBinder<T extends com.ixronix.astrology.ui.astrolabe.AspectHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder keeps the target so unbind can later clear the fields set below.
    AspectHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.text1, "field 'mText1'");
    target.mText1 = finder.castView(view, R.id.text1, "field 'mText1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mText2'");
    target.mText2 = finder.castView(view, R.id.text2, "field 'mText2'");
    return unbinder;
  }

  protected AspectHolderUnbinder<T> createUnbinder(T target) {
    return new AspectHolderUnbinder<T>(target);
  }

  protected static class AspectHolderUnbinder<T extends com.ixronix.astrology.ui.astrolabe.AspectHolder> implements Unbinder {
    private T target;

    protected AspectHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so a repeated unbind hits this guard.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mText1 = null;
      target.mText2 = null;
    }
  }
}
