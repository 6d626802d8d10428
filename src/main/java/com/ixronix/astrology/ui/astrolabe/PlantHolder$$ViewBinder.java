/*
 * Binds the four text fields of a PlantHolder by resource id and returns an unbinder that nulls
 * them again. bind looks up each required view, then casts it and assigns it to the target. The
 * unbinder keeps the target until the first unbind. After that, unbind throws
 * IllegalStateException instead of clearing anything twice.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class PlantHolder$$ViewBinder<T extends PlantHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        PlantHolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The quoted description names the field in ButterKnife's error if the view is missing
        // from the source.
        view = finder.findRequiredView(source, R.id.plant, "field 'mPlant'");
        target.mPlant = finder.castView(view, R.id.plant, "field 'mPlant'");
        view = finder.findRequiredView(source, R.id.sign, "field 'mSign'");
        target.mSign = finder.castView(view, R.id.sign, "field 'mSign'");
        view = finder.findRequiredView(source, R.id.degree, "field 'mDegree'");
        target.mDegree = finder.castView(view, R.id.degree, "field 'mDegree'");
        view = finder.findRequiredView(source, R.id.house, "field 'mHouse'");
        target.mHouse = finder.castView(view, R.id.house, "field 'mHouse'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can return its own unbinder type.
     */
    protected PlantHolderUnbinder<T> createUnbinder(T target) {
        return new PlantHolderUnbinder<T>(target);
    }

    protected static class PlantHolderUnbinder<T extends PlantHolder> implements Unbinder {
        private T target;

        protected PlantHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target shows the bindings were already cleared.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            target = null;
        }

        /**
         * The cleared fields mirror the four fields assigned in bind.
         */
        protected void clearViews(T target) {
            target.mPlant = null;
            target.mSign = null;
            target.mDegree = null;
            target.mHouse = null;
        }
    }
}
