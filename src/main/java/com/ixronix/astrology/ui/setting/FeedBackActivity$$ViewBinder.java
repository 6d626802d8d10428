/*
 * Binds the feedback screen's views to FeedBackActivity fields by id. Taps on both photo slots,
 * both delete icons and the history row go to the activity's onClick. Views that get a click
 * listener are also kept in the returned binding so that unbind can remove their listeners; the
 * edit text, counter and badge are only assigned. The binding clears everything on its first
 * unbind and throws on any later one.
 */
package com.ixronix.astrology.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;
import com.ixronix.widget.badgeview.BadgeTextView;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FeedBackActivityBinding<T> binding = createBinding(target);
    // findRequiredView throws when the id is missing from source, and castView fails when the view
    // is not of the field's type; the description string names the field in both messages.
    target.mFeedbackContentEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.feedback_content_et, "field 'mFeedbackContentEt'"), R.id.feedback_content_et, "field 'mFeedbackContentEt'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.first_photo, "field 'mFirstPhoto' and method 'onClick'");
    target.mFirstPhoto = (ImageView) finder.castView(view, R.id.first_photo, "field 'mFirstPhoto'");
    binding.firstPhotoView = view;
    // Debounced, so quick repeated taps on a photo slot reach onClick once instead of starting the
    // photo flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.first_delete_iv, "field 'mFirstDeleteIv' and method 'onClick'");
    target.mFirstDeleteIv = (ImageView) finder.castView(view, R.id.first_delete_iv, "field 'mFirstDeleteIv'");
    binding.firstDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.second_photo, "field 'mSecondPhoto' and method 'onClick'");
    target.mSecondPhoto = (ImageView) finder.castView(view, R.id.second_photo, "field 'mSecondPhoto'");
    binding.secondPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.second_delete_iv, "field 'mSecondDeleteIv' and method 'onClick'");
    target.mSecondDeleteIv = (ImageView) finder.castView(view, R.id.second_delete_iv, "field 'mSecondDeleteIv'");
    binding.secondDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.feedback_history_rl, "field 'mFeedbackHistoryRl' and method 'onClick'");
    target.mFeedbackHistoryRl = (RelativeLayout) finder.castView(view, R.id.feedback_history_rl, "field 'mFeedbackHistoryRl'");
    // Stored under historyView so unbindViews can detach this listener after the field is nulled.
    binding.historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The counter and badge have no click handler, so they are not stored in the binding.
    target.mFeedbackContentCountTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.feedback_content_count_tv, "field 'mFeedbackContentCountTv'"), R.id.feedback_content_count_tv, "field 'mFeedbackContentCountTv'");
    target.mNoticeCount = (BadgeTextView) finder.castView((View) finder.findRequiredView(source, R.id.notice_count, "field 'mNoticeCount'"), R.id.notice_count, "field 'mNoticeCount'");
    return binding;
  }

  protected FeedBackActivityBinding<T> createBinding(T target) {
    // Protected factory so a subclass binder can supply its own binding type.
    return new FeedBackActivityBinding<T>(target);
  }

  protected static class FeedBackActivityBinding<T extends FeedBackActivity> implements Unbinder {
    private T target;

    View firstPhotoView;

    View firstDeleteView;

    View secondPhotoView;

    View secondDeleteView;

    View historyView;

    protected FeedBackActivityBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target marks whether bindings are live; clearing it after unbindViews makes a second call
      // throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Listeners are removed from the five stored views so they stop calling into the activity, and
     * every field, clickable or not, is nulled.
     */
    protected void unbindViews(T target) {
      target.mFeedbackContentEt = null;
      firstPhotoView.setOnClickListener(null);
      target.mFirstPhoto = null;
      firstDeleteView.setOnClickListener(null);
      target.mFirstDeleteIv = null;
      secondPhotoView.setOnClickListener(null);
      target.mSecondPhoto = null;
      secondDeleteView.setOnClickListener(null);
      target.mSecondDeleteIv = null;
      historyView.setOnClickListener(null);
      target.mFeedbackHistoryRl = null;
      target.mFeedbackContentCountTv = null;
      target.mNoticeCount = null;
    }
  }
}
