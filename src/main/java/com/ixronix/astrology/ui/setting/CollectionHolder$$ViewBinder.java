/*
 * Binds the list row's views to a CollectionHolder and sends taps on the avatar, name, delete and
 * two button views to the holder's onClick. bind looks up each view by id in source and casts it
 * into the holder's field. For every clickable view it also installs a debouncing listener and
 * keeps that view in the returned binding. That binding is the only handle for undoing the work:
 * unbind detaches those listeners and nulls the holder's fields, and may be called only once.
 */
package com.ixronix.astrology.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CollectionHolder$$ViewBinder<T extends CollectionHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CollectionHolderBinding<T> binding = createBinding(target);
    View view;
    // findRequiredView fails with an exception when the id is missing from source; the description
    // string names the field and method so that failure says what was being bound.
    view = (View) finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = (CircleImageView) finder.castView(view, R.id.avatar_iv, "field 'mAvatarIv'");
    // Kept here so unbindViews can clear this listener later, since the holder's own field is
    // nulled at that point.
    binding.avatarView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv' and method 'onClick'");
    target.mNameTv = (TextView) finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    binding.nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The intro text has no click handler, so only the field is set and nothing is stored in the
    // binding.
    target.mIntroTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.intro_tv, "field 'mIntroTv'"), R.id.intro_tv, "field 'mIntroTv'");
    view = (View) finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = (TextView) finder.castView(view, R.id.delete, "field 'mDelete'");
    binding.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn1, "field 'mBtn1' and method 'onClick'");
    target.mBtn1 = (Button) finder.castView(view, R.id.btn1, "field 'mBtn1'");
    binding.btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn2, "field 'mBtn2' and method 'onClick'");
    target.mBtn2 = (Button) finder.castView(view, R.id.btn2, "field 'mBtn2'");
    binding.btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this binding in order to call unbind later.
    return binding;
  }

  /**
   * Protected factory for the binding, so a subclass binder can return its own binding type.
   */
  protected CollectionHolderBinding<T> createBinding(T target) {
    return new CollectionHolderBinding<T>(target);
  }

  protected static class CollectionHolderBinding<T extends CollectionHolder> implements Unbinder {
    private T target;

    View avatarView;

    View nameView;

    View deleteView;

    View btn1View;

    View btn2View;

    protected CollectionHolderBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the flag that says bindings are live, so a second unbind throws instead
      // of running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Clears the listeners on the same five clickable views registered in bind before nulling the
     * fields, so those views no longer hold a callback into the holder.
     */
    protected void unbindViews(T target) {
      avatarView.setOnClickListener(null);
      target.mAvatarIv = null;
      nameView.setOnClickListener(null);
      target.mNameTv = null;
      target.mIntroTv = null;
      deleteView.setOnClickListener(null);
      target.mDelete = null;
      btn1View.setOnClickListener(null);
      target.mBtn1 = null;
      btn2View.setOnClickListener(null);
      target.mBtn2 = null;
    }
  }
}
