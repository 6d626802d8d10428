/*
 * Binds an AugurActivity's fields to views in its layout and wires its click handling for
 * ButterKnife. bind finds each required view by id, casts it into the target's field, and gives
 * the five views named in the activity's @OnClick a DebouncingOnClickListener that forwards to
 * target.onClick. The returned Bindings keeps those five views so unbind can clear their listeners
 * and null every bound field. Unbinding works once; a second call throws IllegalStateException.
 */
package com.ixronix.astrology.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixronix.astrology.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AugurActivity$$ViewBinder<T extends AugurActivity> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    Bindings<T> unbinder = createBinding(target);
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = finder.castView(view, R.id.avatar_iv, "field 'mAvatarIv'");
    unbinder.avatarView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous one is
    // released, so a quick double tap reaches onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv' and method 'onClick'");
    target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    unbinder.nameView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Title, comment, order count and action views get no listener, so Bindings keeps no reference
    // to them.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.rt_score, "field 'mRtScore' and method 'onClick'");
    target.mRtScore = finder.castView(view, R.id.rt_score, "field 'mRtScore'");
    unbinder.ratingView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_tv, "field 'mCommentTv'");
    target.mCommentTv = finder.castView(view, R.id.comment_tv, "field 'mCommentTv'");
    view = finder.findRequiredView(source, R.id.order_count_tv, "field 'mOrderCountTv'");
    target.mOrderCountTv = finder.castView(view, R.id.order_count_tv, "field 'mOrderCountTv'");
    view = finder.findRequiredView(source, R.id.appointment_btn, "field 'mAppointmentBtn' and method 'onClick'");
    target.mAppointmentBtn = finder.castView(view, R.id.appointment_btn, "field 'mAppointmentBtn'");
    unbinder.appointmentView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.add_collection, "field 'mAddCollection' and method 'onClick'");
    target.mAddCollection = finder.castView(view, R.id.add_collection, "field 'mAddCollection'");
    unbinder.collectionView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.action_btn, "field 'mActionBtn'");
    target.mActionBtn = finder.castView(view, R.id.action_btn, "field 'mActionBtn'");
    return unbinder;
  }

  /**
   * Overridable so a subclass can return its own Bindings subclass.
   */
  protected Bindings<T> createBinding(T target) {
    return new Bindings<T>(target);
  }

  /**
   * Holds the target until unbind, plus only the views that received click listeners.
   */
  protected static class Bindings<T extends AugurActivity> implements Unbinder {
    private T target;

    View avatarView;

    View nameView;

    View ratingView;

    View appointmentView;

    View collectionView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes each listener before nulling its field; fields without listeners are just nulled.
     */
    protected void unbind(T target) {
      avatarView.setOnClickListener(null);
      target.mAvatarIv = null;
      nameView.setOnClickListener(null);
      target.mNameTv = null;
      target.mTitleTv = null;
      ratingView.setOnClickListener(null);
      target.mRtScore = null;
      target.mCommentTv = null;
      target.mOrderCountTv = null;
      appointmentView.setOnClickListener(null);
      target.mAppointmentBtn = null;
      collectionView.setOnClickListener(null);
      target.mAddCollection = null;
      target.mActionBtn = null;
    }

  }
}
