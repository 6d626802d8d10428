/*
 * ButterKnife view binder for RankHolder. bind finds five required views by id in source, casts
 * each one and assigns it to the matching holder field. A missing id fails in findRequiredView and
 * a wrong view type fails in castView, and each failure names the field. bind returns a
 * ViewUnbinder holding the target, whose unbind sets those five fields back to null.
 */
package com.ixronix.astrology.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankHolder$$ViewBinder<T extends RankHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and keeps a reference to the target until unbind
    // runs.
    Unbinder viewUnbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rank_tv, "field 'mRankTv'");
    target.mRankTv = (TextView) finder.castView(view, R.id.rank_tv, "field 'mRankTv'");
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv'");
    target.mAvatarIv = (CircleImageView) finder.castView(view, R.id.avatar_iv, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mNameTv = (TextView) finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.income_tv, "field 'mIncomeTv'");
    target.mIncomeTv = (TextView) finder.castView(view, R.id.income_tv, "field 'mIncomeTv'");
    view = finder.findRequiredView(source, R.id.degree_iv, "field 'mDegreeIv'");
    target.mDegreeIv = (ImageView) finder.castView(view, R.id.degree_iv, "field 'mDegreeIv'");
    return viewUnbinder;
  }

  /**
   * A subclass binder can override this to return its own unbinder.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends RankHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: a second call finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference frees the holder and marks this unbinder as spent.
      target = null;
    }

    protected void clearFields(T target) {
      target.mRankTv = null;
      target.mAvatarIv = null;
      target.mNameTv = null;
      target.mIncomeTv = null;
      target.mDegreeIv = null;
    }
  }
}
