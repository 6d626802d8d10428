/*
 * Binds the About screen's views into AboutActivity fields and routes their clicks to its onClick
 * methods, returning an Unbinder2 that undoes both. Four rows are stored in fields and also given
 * click listeners, two text views are only stored, and the website and phone views only get
 * listeners. Each clickable view is also kept in the unbinder so its listener can be removed
 * later. Clicks on all but phone_rl go to onClick(View), while the phone row calls the no-argument
 * onClick.
 */
package com.ixronix.astrology.ui.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Typed as Unbinder2 rather than Unbinder because the steps below store each clickable
        // view in its fields.
        Unbinder2<T> unbinder = createUnbinder(target);
        View view;
        // The same view variable is reused for each clickable id, so its value is copied into the
        // unbinder before the next lookup overwrites it.
        view = (View) finder.findRequiredView(source, R.id.version_rl, "field 'mVersionRl' and method 'onClick'");
        target.mVersionRl = (RelativeLayout) finder.castView(view, R.id.version_rl, "field 'mVersionRl'");
        unbinder.versionRlView = view;
        // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so
        // a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.star_rl, "field 'mStarRl' and method 'onClick'");
        target.mStarRl = (RelativeLayout) finder.castView(view, R.id.star_rl, "field 'mStarRl'");
        unbinder.starRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.agreement_rl, "field 'mAgreementRl' and method 'onClick'");
        target.mAgreementRl = (RelativeLayout) finder.castView(view, R.id.agreement_rl, "field 'mAgreementRl'");
        unbinder.agreementRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.apply_for_astrology_rl, "field 'mApplyForAstrologyRl' and method 'onClick'");
        target.mApplyForAstrologyRl = (RelativeLayout) finder.castView(view, R.id.apply_for_astrology_rl, "field 'mApplyForAstrologyRl'");
        unbinder.applyRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // These two views have no click handler, so they are cast straight into their fields and
        // are not kept in the unbinder.
        target.mTelephoneTv = finder.castView((View) finder.findRequiredView(source, R.id.telephone_tv, "field 'mTelephoneTv'"), R.id.telephone_tv, "field 'mTelephoneTv'");
        target.mVersionTv = finder.castView((View) finder.findRequiredView(source, R.id.version_tv, "field 'mVersionTv'"), R.id.version_tv, "field 'mVersionTv'");
        // l_website has no field in the activity, so the unbinder's websiteView is the only
        // reference kept to it here.
        view = (View) finder.findRequiredView(source, R.id.l_website, "method 'onClick'");
        unbinder.websiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.phone_rl, "method 'onClick'");
        unbinder.phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Unlike the other rows, this calls the no-argument onClick, which starts the
                // service phone flow.
                target.onClick();
            }
        });
        return unbinder;
    }

    protected Unbinder2<T> createUnbinder(T target) {
        return new Unbinder2<>(target);
    }

    protected static class Unbinder2<T extends AboutActivity> implements Unbinder {
        private T target;
        /**
         * Clickable views are kept so that releaseViews can detach their listeners; they are set
         * in bind.
         */
        View versionRlView;
        View starRlView;
        View agreementRlView;
        View applyRlView;
        View websiteView;
        View phoneView;

        protected Unbinder2(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            this.target = null;
        }

        /**
         * Detaches every listener set in bind as well as nulling the six fields, so clicks after
         * unbind no longer reach the activity.
         */
        protected void releaseViews(T target) {
            this.versionRlView.setOnClickListener(null);
            target.mVersionRl = null;
            this.starRlView.setOnClickListener(null);
            target.mStarRl = null;
            this.agreementRlView.setOnClickListener(null);
            target.mAgreementRl = null;
            this.applyRlView.setOnClickListener(null);
            target.mApplyForAstrologyRl = null;
            target.mTelephoneTv = null;
            target.mVersionTv = null;
            this.websiteView.setOnClickListener(null);
            this.phoneView.setOnClickListener(null);
        }
    }
}
