package com.ixronix.astrology.manager;

import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.ixronix.android.app.BaseActivity;

import java.util.Calendar;

/**
 * A date-and-time picker limited to a range; it is PickerHelper's time picker.
 */
public class DatePickerManager {
    private final PickerHelper mPicker;

    private DatePickerManager(PickerHelper picker) {
        mPicker = picker;
    }

    public static DatePickerManager create(BaseActivity host, OnTimeSelectListener listener) {
        return new DatePickerManager(PickerHelper.createTimePicker(host, listener));
    }

    /**
     * The picker opens on start and offers start to end.
     */
    public void setRange(Calendar start, Calendar end) {
        mPicker.setDate(start, false);
        mPicker.setRange(start, end);
    }

    /**
     * The picker's layout: it holds the wheels (date_picker, time_picker) and the btnCancel and
     * btnSubmit buttons.
     */
    public void setLayoutRes(int layoutRes) {
        mPicker.setLayoutRes(layoutRes);
    }

    public void show() {
        mPicker.show();
    }
}
