/*
 * Binds the six playback views of a PlaybackActivity from layout ids into its package-visible
 * fields, and returns an Unbinder that later clears them. bind looks up each id through the Finder
 * as a required view, casts it to the field's type and assigns it. The returned Unbinder2 holds
 * the activity until unbind is called once, and then nulls the same six fields.
 */
package com.ixronix.astrology.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class PlaybackActivity$$ViewBinder<T extends PlaybackActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // createUnbinder is protected, so a subclass can return its own Unbinder2 with a different
        // releaseViews; the unbinder only keeps the target reference.
        Unbinder unbinder = createUnbinder(target);
        // findRequiredView fails with the given field description when the id is absent, so a
        // layout missing any of these ids stops binding at that view.
        target.mDateTv = finder.castView((View) finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'"), R.id.date_tv, "field 'mDateTv'");
        target.mTimeTv = finder.castView((View) finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'"), R.id.time_tv, "field 'mTimeTv'");
        target.mPlayIv = finder.castView((View) finder.findRequiredView(source, R.id.play_iv, "field 'mPlayIv'"), R.id.play_iv, "field 'mPlayIv'");
        target.mSeekBar = finder.castView((View) finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'"), R.id.seekBar, "field 'mSeekBar'");
        target.mCurrentTv = finder.castView((View) finder.findRequiredView(source, R.id.current_tv, "field 'mCurrentTv'"), R.id.current_tv, "field 'mCurrentTv'");
        target.mLeftTv = finder.castView((View) finder.findRequiredView(source, R.id.left_tv, "field 'mLeftTv'"), R.id.left_tv, "field 'mLeftTv'");
        return unbinder;
    }

    protected Unbinder2<T> createUnbinder(T target) {
        return new Unbinder2<>(target);
    }

    protected static class Unbinder2<T extends PlaybackActivity> implements Unbinder {
        private T target;

        protected Unbinder2(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws, so each Unbinder can be used
            // only once.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            this.target = null;
        }

        /**
         * Clears exactly the fields bind assigned, so the two lists must change together when a
         * view is added or removed.
         */
        protected void releaseViews(T target) {
            target.mDateTv = null;
            target.mTimeTv = null;
            target.mPlayIv = null;
            target.mSeekBar = null;
            target.mCurrentTv = null;
            target.mLeftTv = null;
        }
    }
}
