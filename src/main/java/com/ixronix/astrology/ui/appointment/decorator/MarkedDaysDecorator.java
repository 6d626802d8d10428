/*
 * Decorates calendar days that belong to a given set of dates by adding a dot span to them. The
 * dates are copied into a HashSet when the decorator is built, so later changes to the caller's
 * collection have no effect.
 */
package com.ixronix.astrology.ui.appointment.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class MarkedDaysDecorator implements DayViewDecorator {
    private int            color;
    private HashSet<CalendarDay> dates;

    public MarkedDaysDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // Lookups in shouldDecorate depend on CalendarDay's equals and hashCode, so a duplicate
        // date in the input just collapses to one entry.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Each decorated day gets a new DotSpan with radius 5 and the color given to the
        // constructor.
        view.addSpan(new com.ixronix.astrology.ui.appointment.decorator.DotSpan(5, color));
    }
}
