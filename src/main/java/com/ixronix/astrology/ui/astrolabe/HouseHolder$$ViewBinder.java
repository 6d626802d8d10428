/*
 * Binds the three text fields of a HouseHolder by resource id and returns an unbinder that nulls
 * them again. bind looks up each required view, then casts it and assigns it. The unbinder holds
 * the target until the first unbind, and any further unbind throws IllegalStateException.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class HouseHolder$$ViewBinder<T extends HouseHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        HouseHolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The quoted description identifies the field if ButterKnife cannot find the required view
        // in the source.
        view = finder.findRequiredView(source, R.id.text1, "field 'mText1'");
        target.mText1 = finder.castView(view, R.id.text1, "field 'mText1'");
        view = finder.findRequiredView(source, R.id.text2, "field 'mText2'");
        target.mText2 = finder.castView(view, R.id.text2, "field 'mText2'");
        view = finder.findRequiredView(source, R.id.text3, "field 'mText3'");
        target.mText3 = finder.castView(view, R.id.text3, "field 'mText3'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can supply a different unbinder.
     */
    protected HouseHolderUnbinder<T> createUnbinder(T target) {
        return new HouseHolderUnbinder<T>(target);
    }

    protected static class HouseHolderUnbinder<T extends HouseHolder> implements Unbinder {
        private T target;

        protected HouseHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A cleared target marks a finished unbind, and repeating it is an error.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            target = null;
        }

        /**
         * Must clear exactly the fields that bind assigned.
         */
        protected void clearViews(T target) {
            target.mText1 = null;
            target.mText2 = null;
            target.mText3 = null;
        }
    }
}
