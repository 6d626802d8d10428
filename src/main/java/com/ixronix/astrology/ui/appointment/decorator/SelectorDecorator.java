/*
 * Gives every calendar day the same selection background, loaded once from the calendar_selector
 * drawable resource. Because shouldDecorate accepts every day, the whole calendar uses this one
 * Drawable instance for selection.
 */
package com.ixronix.astrology.ui.appointment.decorator;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.ixronix.astrology.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class SelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;

    public SelectorDecorator(Activity context) {
        // The drawable is read a single time in the constructor and reused for every day instead
        // of being loaded again on each decorate call.
        drawable = context.getResources().getDrawable(R.drawable.calendar_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
