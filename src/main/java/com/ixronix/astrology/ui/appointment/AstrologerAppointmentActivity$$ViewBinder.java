/*
 * Copies four views of the appointment activity from the layout into its fields and hands back an
 * unbinder that clears them again. bind looks up each required id through the Finder, casts the
 * view to the field's type and stores it. It then returns the unbinder made by createUnbinder,
 * which keeps the target only until its single permitted unbind call.
 */
package com.ixronix.astrology.ui.appointment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class AstrologerAppointmentActivity$$ViewBinder<T extends com.ixronix.astrology.ui.appointment.AstrologerAppointmentActivity>
        implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        AppointmentUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is missing from the layout, and the quoted field
        // name goes into the error message.
        view = finder.findRequiredView(source, R.id.calendarView, "field 'mCalendarView'");
        target.mCalendarView = finder.castView(view, R.id.calendarView, "field 'mCalendarView'");
        view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'");
        target.mDateTv = finder.castView(view, R.id.date_tv, "field 'mDateTv'");
        view = finder.findRequiredView(source, R.id.order_tv, "field 'mOrderTv'");
        target.mOrderTv = finder.castView(view, R.id.order_tv, "field 'mOrderTv'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return an unbinder that also clears fields of their own.
     */
    protected AppointmentUnbinder<T> createUnbinder(T target) {
        return new AppointmentUnbinder<>(target);
    }

    protected static class AppointmentUnbinder<T extends com.ixronix.astrology.ui.appointment.AstrologerAppointmentActivity> implements
            Unbinder {
        private T target;

        protected AppointmentUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // The first unbind sets target to null, so a second call fails here instead of
            // silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        /**
         * Must null exactly the fields that bind assigned, so the activity keeps no view
         * references after unbinding.
         */
        protected void unbindViews(T target) {
            target.mCalendarView = null;
            target.mContainer = null;
            target.mDateTv = null;
            target.mOrderTv = null;
        }
    }
}
