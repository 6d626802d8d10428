// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, customised; not served
// here): the time picker (TimePickerView); the app's own PickerHelper shows the picker, so only
// its select listener (OnTimeSelectListener, customised to 4 arguments) is used.
package com.bigkoo.pickerview;

import android.view.View;

import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        /**
         * A time was picked. unknownTimeState is 0 (View.VISIBLE, the check shown as set) when
         * the time is marked unknown, else 8 (View.GONE); v is the confirm button; unknownTime
         * tells the same as a flag. With an unknown time the date comes at 00:00.
         */
        void onTimeSelect(Date date, int unknownTimeState, View v, boolean unknownTime);
    }
}
