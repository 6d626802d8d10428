/*
 * Copies the weekday and time containers of the batch screen from the layout into its fields. It
 * returns an unbinder that nulls both fields again, and that unbinder may be used only once.
 */
package com.ixronix.astrology.ui.appointment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class BatchAppointmentActivity$$ViewBinder<T extends com.ixronix.astrology.ui.appointment.BatchAppointmentActivity>
        implements ViewBinder<T> {
    /**
     * Each lookup throws if its id is missing, naming the field in the message. A failure on the
     * second lookup leaves the first field already assigned.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        BatchUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.week_container, "field 'mWeekContainer'");
        target.mWeekContainer = finder.castView(view, R.id.week_container, "field 'mWeekContainer'");
        view = finder.findRequiredView(source, R.id.time_container, "field 'mTimeContainer'");
        target.mTimeContainer = finder.castView(view, R.id.time_container, "field 'mTimeContainer'");
        return unbinder;
    }

    protected BatchUnbinder<T> createUnbinder(T target) {
        return new BatchUnbinder<>(target);
    }

    protected static class BatchUnbinder<T extends com.ixronix.astrology.ui.appointment.BatchAppointmentActivity>
            implements Unbinder {
        private T target;

        protected BatchUnbinder(T target) {
            this.target = target;
        }

        /**
         * After the first call target is null, so a repeated unbind throws instead of running
         * twice.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        protected void unbindViews(T target) {
            target.mWeekContainer = null;
            target.mTimeContainer = null;
        }
    }
}
