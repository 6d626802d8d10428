/*
 * Paints Saturdays and Sundays with a fixed highlight color as their background. shouldDecorate
 * copies each day into one shared Calendar and reads its day of the week; decorate then sets a
 * single ColorDrawable made in the constructor.
 */
package com.ixronix.astrology.ui.appointment.decorator;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class WeekendDecorator implements DayViewDecorator {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#228BC34A");
    /**
     * One Calendar is kept and overwritten on every shouldDecorate call to avoid a new allocation
     * per day, so calls on the same decorator must not overlap.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final Drawable highlightDrawable;

    public WeekendDecorator() {
        highlightDrawable = new ColorDrawable(HIGHLIGHT_COLOR);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // copyTo writes the day's date into the shared calendar, which is what makes DAY_OF_WEEK
        // below reflect the day being checked.
        day.copyTo(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(highlightDrawable);
    }
}
