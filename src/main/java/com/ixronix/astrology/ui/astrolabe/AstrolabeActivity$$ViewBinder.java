/*
 * Butter Knife view binder for AstrolabeActivity. bind finds the chart view by ID in the source
 * and stores it in mAstrolabeView. It returns an unbinder that nulls that field. A second unbind
 * throws. The activity calls ButterKnife.bind before touching the view, so this binding has to run
 * first.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

@SuppressWarnings("unchecked")
public class AstrolabeActivity$$ViewBinder<T extends com.ixronix.astrology.ui.astrolabe.AstrolabeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookup so the returned unbinder refers to the same target.
    AstrolabeActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.astrolabe_info_view, "field 'mAstrolabeView'");
    target.mAstrolabeView = finder.castView(view, R.id.astrolabe_info_view, "field 'mAstrolabeView'");
    return unbinder;
  }

  protected AstrolabeActivityUnbinder<T> createUnbinder(T target) {
    return new AstrolabeActivityUnbinder<T>(target);
  }

  protected static class AstrolabeActivityUnbinder<T extends com.ixronix.astrology.ui.astrolabe.AstrolabeActivity> implements Unbinder {
    private T target;

    protected AstrolabeActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so this guard rejects any repeat.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mAstrolabeView = null;
    }
  }
}
