/*
 * Makes one chosen calendar day stand out with bold text at 1.4 times the normal size. The chosen
 * day starts as today and is replaced through setSelectedDay. Only the day equal to the stored
 * CalendarDay is decorated.
 */
package com.ixronix.astrology.ui.appointment.decorator;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

public class SelectedDayDecorator implements DayViewDecorator {

    private CalendarDay selectedDay;

    public SelectedDayDecorator() {
        selectedDay = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The null check makes sure no day matches if selectedDay is ever null, rather than
        // calling equals with it.
        return selectedDay != null && day.equals(selectedDay);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new RelativeSizeSpan(1.4f));
    }

    public void setSelectedDay(Date date) {
        // The Date is turned into a CalendarDay here, so comparisons in shouldDecorate work on
        // whole days, not times.
        selectedDay = CalendarDay.from(date);
    }

}
