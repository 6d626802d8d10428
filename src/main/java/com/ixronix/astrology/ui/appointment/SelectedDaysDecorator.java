/*
 * Calendar decorator that marks a fixed set of days with a coloured dot. The constructor copies
 * the given days into a HashSet, shouldDecorate checks whether a day is in that set, and decorate
 * adds a DotSpan built with 12.0F and the colour.
 */
package com.ixronix.astrology.ui.appointment;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import com.ixronix.astrology.ui.appointment.decorator.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class SelectedDaysDecorator implements DayViewDecorator {

    private int color;
    private HashSet<CalendarDay> dates;

    public SelectedDaysDecorator(int selectedDayColor, Collection<CalendarDay> dates) {
        this.color = selectedDayColor;
        // Copying means later changes to the caller's collection do not change which days are
        // marked.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(12.0F, color));
    }

}
