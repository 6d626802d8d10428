/*
 * Assigns the name field and character counter of EditMiniNameActivity from source by id, and
 * returns a binding that can null them again once. Neither view gets a click listener, so the
 * binding stores no views of its own and unbinding only clears the two fields.
 */
package com.ixronix.astrology.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class EditMiniNameActivity$$ViewBinder<T extends EditMiniNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    EditMiniNameActivityBinding<T> binding = createBinding(target);
    // Fails with an exception if mini_name_et is absent from source; the description string names
    // the field in that message.
    target.mMiniNameEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.mini_name_et, "field 'mMiniNameEt'"), R.id.mini_name_et, "field 'mMiniNameEt'");
    target.mMiniNameCountTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mini_name_count_tv, "field 'mMiniNameCountTv'"), R.id.mini_name_count_tv, "field 'mMiniNameCountTv'");
    return binding;
  }

  protected EditMiniNameActivityBinding<T> createBinding(T target) {
    return new EditMiniNameActivityBinding<T>(target);
  }

  protected static class EditMiniNameActivityBinding<T extends EditMiniNameActivity> implements Unbinder {
    private T target;

    protected EditMiniNameActivityBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the flag that says bindings are live, so a repeated unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mMiniNameEt = null;
      target.mMiniNameCountTv = null;
    }
  }
}
