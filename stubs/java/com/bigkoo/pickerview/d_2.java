// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, obfuscated and customised;
// not served here): the time picker (TimePickerView); the app's own PickerHelper shows the
// picker, so only its 4-argument select listener b_2 is used.
package com.bigkoo.pickerview;

import android.view.View;

import java.util.Date;

public class d_2 {

    public interface b_2 {
        /**
         * A time was picked. unknownTimeState is 0 (View.VISIBLE, the check shown as set) when
         * the time is marked unknown, else 8 (View.GONE); v is the confirm button; unknownTime
         * tells the same as a flag. With an unknown time the date comes at 00:00.
         */
        void a(Date date, int unknownTimeState, View v, boolean unknownTime);
    }
}
