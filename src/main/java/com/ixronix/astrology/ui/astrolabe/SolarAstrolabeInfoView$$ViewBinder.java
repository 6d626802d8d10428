/*
 * Binds the solar page's date controls on top of the base info view's bindings. super.bind fills
 * the base fields and, through the overridden createUnbinder, returns a SolarAstrolabeUnbinder, so
 * the cast holds. Each of the three controls gets a click listener that forwards to
 * target.onClick. The views are kept in the unbinder so that clearViews can detach those listeners
 * later.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixronix.astrology.R;

public class SolarAstrolabeInfoView$$ViewBinder<T extends SolarAstrolabeInfoView> extends AstrolabeInfoView$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds only because createUnbinder below is overridden; a subclass binder that
        // returns another unbinder type would fail here.
        SolarAstrolabeUnbinder<T> unbinder = (SolarAstrolabeUnbinder<T>) super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.pre_date_tv, "field 'mPreDateTv' and method 'onClick'");
        target.mPreDateTv = finder.castView(view, R.id.pre_date_tv, "field 'mPreDateTv'");
        unbinder.preDateView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a double tap moves the date only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.next_date_tv, "field 'mNextDateTv' and method 'onClick'");
        target.mNextDateTv = finder.castView(view, R.id.next_date_tv, "field 'mNextDateTv'");
        unbinder.nextDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.select_date_tv, "field 'mSelectDateTv' and method 'onClick'");
        target.mSelectDateTv = finder.castView(view, R.id.select_date_tv, "field 'mSelectDateTv'");
        unbinder.selectDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        return unbinder;
    }

    @Override
    protected SolarAstrolabeUnbinder<T> createUnbinder(T target) {
        return new SolarAstrolabeUnbinder<>(target);
    }

    protected static class SolarAstrolabeUnbinder<T extends SolarAstrolabeInfoView> extends AstrolabeInfoView$$ViewBinder.AstrolabeUnbinder<T> {
        /**
         * These hold the clickable views themselves, because the target's fields are nulled in
         * clearViews and could not be used to remove listeners afterwards.
         */
        View preDateView;
        View nextDateView;
        View selectDateView;

        protected SolarAstrolabeUnbinder(T target) {
            super(target);
        }

        @Override
        protected void clearViews(T target) {
            // The base fields are cleared first, then each listener is removed before its field is
            // nulled.
            super.clearViews(target);
            preDateView.setOnClickListener(null);
            target.mPreDateTv = null;
            nextDateView.setOnClickListener(null);
            target.mNextDateTv = null;
            selectDateView.setOnClickListener(null);
            target.mSelectDateTv = null;
        }
    }
}
