/*
 * Binds the three views that AstrolabeTabView needs from its inflated layout and returns an
 * unbinder that clears them again. bind looks up each required id in the source through the
 * Finder, casts it and assigns it to the target's field. createUnbinder is the hook that decides
 * which unbinder bind returns. An unbinder can be used only once.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class AstrolabeTabView$$ViewBinder<T extends AstrolabeTabView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup, so an override of createUnbinder sees the
        // target before its fields are filled.
        AstrolabeTabUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.astrolabe_content, "field 'mAstrolabeContent'");
        target.mAstrolabeContent = finder.castView(view, R.id.astrolabe_content, "field 'mAstrolabeContent'");
        view = finder.findRequiredView(source, R.id.top_info_container, "field 'mTopInfoContainer'");
        target.mTopInfoContainer = finder.castView(view, R.id.top_info_container, "field 'mTopInfoContainer'");
        return unbinder;
    }

    /**
     * Subclass binders can override this to return a richer unbinder that also clears their own
     * fields.
     */
    protected AstrolabeTabUnbinder<T> createUnbinder(T target) {
        return new AstrolabeTabUnbinder<T>(target);
    }

    protected static class AstrolabeTabUnbinder<T extends AstrolabeTabView> implements Unbinder {
        private T target;

        protected AstrolabeTabUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws instead of clearing twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(this.target);
            target = null;
        }

        protected void clearViews(T target) {
            target.mTabLayout = null;
            target.mAstrolabeContent = null;
            target.mTopInfoContainer = null;
        }
    }
}
