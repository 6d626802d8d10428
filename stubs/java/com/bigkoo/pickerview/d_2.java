// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, obfuscated and customised;
// not served here): the time picker (TimePickerView), a dialog with a date, a time and an
// "unknown time" check, and its 4-argument select listener b_2.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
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

    private final AlertDialog dialog;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final CheckBox unknownTime;

    public d_2(Context context, final b_2 listener) {
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        unknownTime = new CheckBox(context);
        unknownTime.setText("未知");
        unknownTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                timePicker.setEnabled(!isChecked);
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        content.addView(unknownTime);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);

        dialog = new AlertDialog.Builder(context)
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                final View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean unknown = unknownTime.isChecked();
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                                datePicker.getDayOfMonth(),
                                unknown ? 0 : timePicker.getCurrentHour(),
                                unknown ? 0 : timePicker.getCurrentMinute());
                        dialog.dismiss();
                        if (listener != null) {
                            listener.a(calendar.getTime(), unknown ? View.VISIBLE : View.GONE, v,
                                    unknown);
                        }
                    }
                });
            }
        });
    }

    /** Limits the dates that can be picked. */
    public void setRange(Calendar start, Calendar end) {
        if (start != null) {
            datePicker.setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            datePicker.setMaxDate(end.getTimeInMillis());
        }
    }

    /** The time shown when the picker opens, and whether it is marked unknown. */
    public void setDate(Calendar calendar, boolean unknown) {
        if (calendar != null) {
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
        unknownTime.setChecked(unknown);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
