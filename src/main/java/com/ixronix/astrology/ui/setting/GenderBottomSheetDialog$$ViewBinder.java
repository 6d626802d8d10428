/*
 * Attaches click handling to the three choice rows of a GenderBottomSheetDialog. Each tap goes to
 * the dialog's onClick, and bind returns an Unbinder that removes those listeners. No dialog
 * fields are assigned here. The binding keeps the three row views so that clearFields can reach
 * them. unbind works once, and a second call throws.
 */
package com.ixronix.astrology.ui.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class GenderBottomSheetDialog$$ViewBinder<T extends GenderBottomSheetDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    GenderViewBinding<T> viewBinding = createBinding(target);
    // Each row is a required view, so a layout without man_rl, woman_rl or secret_rl makes bind
    // fail with the given description.
    viewBinding.manView = finder.findRequiredView(source, R.id.man_rl, "method 'onClick'");
    viewBinding.manView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewBinding.womanView = finder.findRequiredView(source, R.id.woman_rl, "method 'onClick'");
    viewBinding.womanView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewBinding.secretView = finder.findRequiredView(source, R.id.secret_rl, "method 'onClick'");
    viewBinding.secretView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return viewBinding;
  }

  protected GenderViewBinding<T> createBinding(T target) {
    return new GenderViewBinding<T>(target);
  }

  protected static class GenderViewBinding<T extends GenderBottomSheetDialog> implements Unbinder {
    private T target;

    View manView;

    View womanView;

    View secretView;

    protected GenderViewBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (null == target) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      clearFields(target);
      target = null;
    }

    /**
     * Only the listeners are cleared, because this binder never assigned any field on the dialog.
     */
    protected void clearFields(T target) {
      manView.setOnClickListener(null);
      womanView.setOnClickListener(null);
      secretView.setOnClickListener(null);
    }
  }
}
