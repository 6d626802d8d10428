/*
 * Assigns each view field of an OrderHolder from the view with the matching id under the given
 * source, and returns an unbinder that later sets those same fields back to null. bind creates the
 * unbinder first and then fills the fields one at a time. findRequiredView fails if an id is
 * missing, and castView converts the found view to the field's declared type. The unbinder keeps
 * the holder only until unbind runs. It then drops the reference, so a second unbind call throws
 * instead of clearing the fields again.
 */
package com.ixronix.astrology.ui.order.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets this binder fill the same fields on any OrderHolder subtype, because a
 * subclass inherits these package-visible view fields.
 */
public class OrderHolder$$ViewBinder<T extends OrderHolder> implements ViewBinder<T> {
    /**
     * Creates the {@link HolderUnbinder} that clears the bound views of the given holder.
     */
    protected HolderUnbinder<T> createUnbinder(final T target) {
        // A subclass binder can override this to return its own HolderUnbinder, for example one
        // whose clearBindings also nulls extra fields.
        return new HolderUnbinder<>(target);
    }

    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        // The unbinder is made before any lookup. If a required view is missing, a lookup below
        // throws, and this unbinder is never returned to the caller.
        HolderUnbinder<T> unbinder = createUnbinder(target);

        // Each line looks up the required view, casts it to the field type and stores it. The
        // quoted field name is the description the lookup and cast use in their error messages.
        target.mAvatarIv = finder.castView(finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv'"), R.id.avatar_iv, "field 'mAvatarIv'");
        target.mNameTv = finder.castView(finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'"), R.id.name_tv, "field 'mNameTv'");
        target.mIntroTv = finder.castView(finder.findRequiredView(source, R.id.intro_tv, "field 'mIntroTv'"), R.id.intro_tv, "field 'mIntroTv'");
        target.mStatusTv = finder.castView(finder.findRequiredView(source, R.id.status_tv, "field 'mStatusTv'"), R.id.status_tv, "field 'mStatusTv'");
        target.mOrderNoTv = finder.castView(finder.findRequiredView(source, R.id.order_no_tv, "field 'mOrderNoTv'"), R.id.order_no_tv, "field 'mOrderNoTv'");
        target.mOrderTimeTv = finder.castView(finder.findRequiredView(source, R.id.order_time_tv, "field 'mOrderTimeTv'"), R.id.order_time_tv, "field 'mOrderTimeTv'");
        target.mDurationTv = finder.castView(finder.findRequiredView(source, R.id.duration_tv, "field 'mDurationTv'"), R.id.duration_tv, "field 'mDurationTv'");
        target.mLeftTimeTv = finder.castView(finder.findRequiredView(source, R.id.left_time_tv, "field 'mLeftTimeTv'"), R.id.left_time_tv, "field 'mLeftTimeTv'");
        target.mDetailsContainer = finder.castView(finder.findRequiredView(source, R.id.details_container, "field 'mDetailsContainer'"), R.id.details_container, "field 'mDetailsContainer'");
        target.mSummaryContainer = finder.castView(finder.findRequiredView(source, R.id.summary_container, "field 'mSummaryContainer'"), R.id.summary_container, "field 'mSummaryContainer'");
        target.mLeaveMsgTv = finder.castView(finder.findRequiredView(source, R.id.leave_msg_tv, "field 'mLeaveMsgTv'"), R.id.leave_msg_tv, "field 'mLeaveMsgTv'");
        target.mLeaveMsgLayout = finder.castView(finder.findRequiredView(source, R.id.leave_msg_layout, "field 'mLeaveMsgLayout'"), R.id.leave_msg_layout, "field 'mLeaveMsgLayout'");
        target.mCommentTitleTv = finder.castView(finder.findRequiredView(source, R.id.comment_title_tv, "field 'mCommentTitleTv'"), R.id.comment_title_tv, "field 'mCommentTitleTv'");
        target.mCommentTv = finder.castView(finder.findRequiredView(source, R.id.comment_tv, "field 'mCommentTv'"), R.id.comment_tv, "field 'mCommentTv'");
        target.mRtScore = finder.castView(finder.findRequiredView(source, R.id.rt_score, "field 'mRtScore'"), R.id.rt_score, "field 'mRtScore'");
        target.mCommentLayout = finder.castView(finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout'"), R.id.comment_layout, "field 'mCommentLayout'");
        target.mBtn1 = finder.castView(finder.findRequiredView(source, R.id.btn1, "field 'mBtn1'"), R.id.btn1, "field 'mBtn1'");
        target.mBtn2 = finder.castView(finder.findRequiredView(source, R.id.btn2, "field 'mBtn2'"), R.id.btn2, "field 'mBtn2'");
        target.mBtnLayout = finder.castView(finder.findRequiredView(source, R.id.btn_layout, "field 'mBtnLayout'"), R.id.btn_layout, "field 'mBtnLayout'");
        // mDotedLine is declared as a plain View, so the found view is stored without a cast.
        target.mDotedLine = finder.findRequiredView(source, R.id.doted_line, "field 'mDotedLine'");
        target.mUserIntroTv = finder.castView(finder.findRequiredView(source, R.id.user_intro_tv, "field 'mUserIntroTv'"), R.id.user_intro_tv, "field 'mUserIntroTv'");
        return unbinder;
    }

    /**
     * Unbinder that nulls the holder's bound views; calling {@link Unbinder#unbind()}
     * a second time throws.
     */
    protected static class HolderUnbinder<T extends OrderHolder> implements Unbinder {
        /**
         * Stays non-null until unbind runs; null then marks the bindings as already cleared.
         */
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // This check makes unbind work only once, so clearBindings never runs twice for the
            // same binding.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearBindings(target);
            // Releasing the holder here both frees this unbinder's reference to it and arms the
            // check above for any later call.
            target = null;
        }

        /**
         * Clears all view bindings on the target instance.
         */
        protected void clearBindings(T target) {
            // Nulls the same 21 fields that bind assigns. A field added to bind must also be
            // cleared here, or it keeps its view after unbinding.
            target.mAvatarIv = null;
            target.mNameTv = null;
            target.mIntroTv = null;
            target.mStatusTv = null;
            target.mOrderNoTv = null;
            target.mOrderTimeTv = null;
            target.mDurationTv = null;
            target.mLeftTimeTv = null;
            target.mDetailsContainer = null;
            target.mSummaryContainer = null;
            target.mLeaveMsgTv = null;
            target.mLeaveMsgLayout = null;
            target.mCommentTitleTv = null;
            target.mCommentTv = null;
            target.mRtScore = null;
            target.mCommentLayout = null;
            target.mBtn1 = null;
            target.mBtn2 = null;
            target.mBtnLayout = null;
            target.mDotedLine = null;
            target.mUserIntroTv = null;
        }
    }
}
