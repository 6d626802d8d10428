/*
 * Binds the four view fields of an AstrolabeInfoView by resource id and returns an unbinder that
 * later nulls the same fields. For each field, bind looks the view up in the source, then casts it
 * and stores it on the target. The returned unbinder keeps the target until unbind runs. Only the
 * first unbind clears anything, and any later call throws IllegalStateException.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class AstrolabeInfoView$$ViewBinder<T extends AstrolabeInfoView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        AstrolabeUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is absent from the source, and the quoted description
        // names the field in ButterKnife's error message.
        view = finder.findRequiredView(source, R.id.astrolabe_view, "field 'mAstrolabeView'");
        target.mAstrolabeView = finder.castView(view, R.id.astrolabe_view, "field 'mAstrolabeView'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.info_content, "field 'mInfoContent'");
        target.mInfoContent = finder.castView(view, R.id.info_content, "field 'mInfoContent'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can return its own unbinder type while bind stays unchanged.
     */
    protected AstrolabeUnbinder<T> createUnbinder(T target) {
        return new AstrolabeUnbinder<T>(target);
    }

    protected static class AstrolabeUnbinder<T extends AstrolabeInfoView> implements Unbinder {
        private T target;

        protected AstrolabeUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run once, so a second call is rejected
            // instead of silently doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            target = null;
        }

        /**
         * The fields cleared here must match the fields assigned in bind, or a view would stay
         * referenced after unbinding.
         */
        protected void clearViews(T target) {
            target.mAstrolabeView = null;
            target.mTabLayout = null;
            target.mViewPager = null;
            target.mInfoContent = null;
        }
    }
}
