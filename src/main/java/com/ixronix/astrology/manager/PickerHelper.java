/*
 * Shows one of two dialogs over a host activity: a birth date-and-time picker, or a three-level
 * place picker fed by the district tree from ApiUser. The factory that was used decides which one
 * show() opens, because only the time factory sets a time listener. setDate, setRange,
 * setLayoutRes and setSelectedDistricts only seed the state read while a dialog is built, so they
 * must be called before show(). Confirming writes the choice back into mDate, mUnknownTime or
 * mSelected, so the next show() opens on the last choice. release() dismisses the dialog that is
 * showing.
 */
package com.ixronix.astrology.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.model.MSystem;
import com.ixronix.astrology.model.account.District;
import com.ixronix.astrology.model.account.resp.RespDistrict;
import com.ixronix.astrology.ui.account.AreaPickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The birth-time picker (date, time and an "unknown time" switch) and the birth-place picker
 * (country, province, city from the server's district tree), as dialogs over the host.
 */
public class PickerHelper {
    private final Activity mHost;
    private OnTimeSelectListener mTimeListener;
    private AreaPickListener mAreaListener;

    /**
     * The picker's own working date. setDate copies into it, so later changes to the caller's
     * Calendar do not reach it.
     */
    private final Calendar mDate = Calendar.getInstance();
    private boolean mUnknownTime;
    /**
     * Unlike mDate, the bounds keep the caller's Calendar objects rather than copies; null means
     * that side has no limit.
     */
    private Calendar mMinDate;
    private Calendar mMaxDate;

    private List<District> mDistricts;
    /**
     * Index 0 is the country, 1 the province and 2 the city. The entries seed the wheel positions
     * and receive the confirmed choice.
     */
    private final District[] mSelected = new District[3];
    private AlertDialog mDialog;
    /**
     * 0 means the time picker builds its default layout in code and uses the dialog's own buttons.
     */
    private int mLayoutRes;

    private PickerHelper(Activity host) {
        mHost = host;
    }

    public static PickerHelper createTimePicker(Activity host, OnTimeSelectListener listener) {
        PickerHelper helper = new PickerHelper(host);
        helper.mTimeListener = listener;
        return helper;
    }

    public static PickerHelper createCityPicker(Activity host, AreaPickListener listener) {
        PickerHelper helper = new PickerHelper(host);
        helper.mAreaListener = listener;
        return helper;
    }

    public void setDate(Calendar date, boolean unknownTime) {
        // Only the instant is copied; the time zone of mDate stays as it was created.
        mDate.setTimeInMillis(date.getTimeInMillis());
        mUnknownTime = unknownTime;
    }

    /* package */ void setRange(Calendar start, Calendar end) {
        mMinDate = start;
        mMaxDate = end;
        // A start date later than the current date moves the date up to it. For example, a date in
        // 1990 with a range starting in 2000 opens at the range's start.
        if (start != null && mDate.before(start)) {
            mDate.setTimeInMillis(start.getTimeInMillis());
        }
    }

    /* package */ void setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
    }

    public void setSelectedDistricts(District country, District province, District city) {
        mSelected[0] = country;
        mSelected[1] = province;
        mSelected[2] = city;
    }

    public void show() {
        if (mHost == null || mHost.isFinishing()) {
            return;
        }
        // A time listener means time mode. Otherwise the place picker opens, using the cached tree
        // if there is one.
        if (mTimeListener != null) {
            showTimePicker();
        } else if (mDistricts != null) {
            showCityPicker();
        } else {
            // The tree is requested for the stored district version and cached on success, so
            // later shows skip the request; a result without data opens nothing.
            ApiUser.getInstance().getGlobalDistrict(MSystem.getDistrict_version())
                    .subscribe(new ApiSubscriber<RespDistrict>() {
                        @Override
                        public void onSuccess(RespDistrict resp) {
                            if (resp.getResult() != null && resp.getResult().data != null) {
                                mDistricts = resp.getResult().data;
                                showCityPicker();
                            }
                        }
                    });
        }
    }

    public void release() {
        // Dismissing only a dialog that is still showing, then dropping the reference, makes a
        // repeated release do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    private void showTimePicker() {
        final View content;
        final DatePicker datePicker;
        final TimePicker timePicker;
        final CheckBox unknown;
        // The custom layout has no unknown-time box, so unknown stays null and the time is always
        // treated as known.
        if (mLayoutRes != 0) {
            // A layout with the wheels (date_picker, time_picker) and its own cancel/OK buttons.
            content = LayoutInflater.from(mHost).inflate(mLayoutRes, null);
            datePicker = (DatePicker) content.findViewById(R.id.date_picker);
            timePicker = (TimePicker) content.findViewById(R.id.time_picker);
            unknown = null;
        } else {
            LinearLayout layout = new LinearLayout(mHost);
            layout.setOrientation(LinearLayout.VERTICAL);
            datePicker = new DatePicker(mHost);
            // Hiding the calendar view leaves only the spinner wheels for the date.
            datePicker.setCalendarViewShown(false);
            timePicker = new TimePicker(mHost);
            unknown = new CheckBox(mHost);
            unknown.setText("Unknown time");
            unknown.setChecked(mUnknownTime);
            // The time wheel starts disabled when the time is unknown, and the checkbox listener
            // keeps it in step with the box.
            timePicker.setEnabled(!mUnknownTime);
            unknown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    timePicker.setEnabled(!isChecked);
                }
            });
            layout.addView(datePicker);
            layout.addView(timePicker);
            layout.addView(unknown);
            content = layout;
        }
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
        // The null listener means no change callbacks.
        datePicker.init(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH), null);
        if (mMinDate != null) datePicker.setMinDate(mMinDate.getTimeInMillis());
        if (mMaxDate != null) datePicker.setMaxDate(mMaxDate.getTimeInMillis());
        // The 24-hour view matches HOUR_OF_DAY, which runs from 0 to 23.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(mDate.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(mDate.get(Calendar.MINUTE));

        // One submit action serves both the dialog's OK button and the custom layout's submit
        // button.
        final Runnable submit = new Runnable() {
            @Override
            public void run() {
                mUnknownTime = unknown != null && unknown.isChecked();
                // clear() resets seconds, milliseconds and the other fields, so the result is an
                // exact minute. For example, 5 March 1990 with unknown time gives 00:00:00.000 on
                // that day.
                mDate.clear();
                mDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        mUnknownTime ? 0 : timePicker.getCurrentHour(),
                        mUnknownTime ? 0 : timePicker.getCurrentMinute(), 0);
                // The second argument is View.VISIBLE when the time is unknown and View.GONE
                // otherwise; the content view and the flag follow it.
                mTimeListener.onTimeSelect(mDate.getTime(), mUnknownTime ? View.VISIBLE : View.GONE, content, mUnknownTime);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mHost).setView(content);
        if (mLayoutRes == 0) {
            // The cancel button has a null listener, so it only closes the dialog and nothing is
            // reported.
            builder.setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submit.run();
                        }
                    });
        }
        // The shown dialog is kept so that release(), which the custom buttons call, can dismiss
        // it.
        mDialog = builder.show();
        if (mLayoutRes != 0) {
            // Cancel closes the dialog without calling the listener; submit reports the choice
            // first and then closes.
            content.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
            content.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit.run();
                    release();
                }
            });
        }
    }

    private void showCityPicker() {
        // An empty district tree opens no dialog at all.
        if (mHost.isFinishing() || mDistricts.isEmpty()) {
            return;
        }
        LinearLayout content = new LinearLayout(mHost);
        content.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker[] pickers = new NumberPicker[3];
        // A width of 0 with weight 1 splits the row equally among the three wheels.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < 3; i++) {
            pickers[i] = new NumberPicker(mHost);
            pickers[i].setWrapSelectorWheel(false);
            content.addView(pickers[i], params);
        }
        // Each level is filled from the children of the entry selected one level up. If the saved
        // country matches index 2, for example, the province wheel lists the children of entry 2.
        fill(pickers[0], mDistricts, mSelected[0]);
        fill(pickers[1], childrenOf(mDistricts, pickers[0]), mSelected[1]);
        fill(pickers[2], childrenOf(childrenOf(mDistricts, pickers[0]), pickers[1]), mSelected[2]);
        pickers[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Changing the country resets the province and city wheels to their first entries,
                // because the null selection makes fill choose index 0.
                fill(pickers[1], childrenOf(mDistricts, pickers[0]), null);
                fill(pickers[2], childrenOf(childrenOf(mDistricts, pickers[0]), pickers[1]), null);
            }
        });
        pickers[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A province change refreshes only the city wheel; the country stays as it is.
                fill(pickers[2], childrenOf(childrenOf(mDistricts, pickers[0]), pickers[1]), null);
            }
        });

        mDialog = new AlertDialog.Builder(mHost)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The lists are rebuilt from the wheels' current values, so they match
                        // what the user sees when OK is pressed.
                        List<District> provinces = childrenOf(mDistricts, pickers[0]);
                        List<District> cities = childrenOf(provinces, pickers[1]);
                        // pick returns null for an empty level. A country without provinces
                        // therefore gives a null province and a null city.
                        mSelected[0] = pick(mDistricts, pickers[0]);
                        mSelected[1] = pick(provinces, pickers[1]);
                        mSelected[2] = pick(cities, pickers[2]);
                        mAreaListener.onAreaPicked(mSelected[0], mSelected[1], mSelected[2], pickers[2]);
                    }
                })
                .show();
    }

    private static District pick(List<District> list, NumberPicker picker) {
        // The wheel's value is used directly as an index; fill keeps the wheel's range equal to
        // the list size, so the index is valid.
        return list.isEmpty() ? null : list.get(picker.getValue());
    }

    private static List<District> childrenOf(List<District> list, NumberPicker picker) {
        District parent = pick(list, picker);
        // A missing parent or missing children yields a new empty list, so callers never receive
        // null.
        return parent == null || parent.getChild() == null ? new ArrayList<District>() : parent.getChild();
    }

    private static void fill(NumberPicker picker, List<District> list, District selected) {
        // An empty list still gets one blank entry, because the wheel needs at least one displayed
        // value for min = max = 0.
        String[] names = new String[list.isEmpty() ? 1 : list.size()];
        int value = 0;
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
            // Entries are matched by code. The last match wins, and no match leaves index 0.
            if (selected != null && list.get(i).getCode().equals(selected.getCode())) {
                value = i;
            }
        }
        if (list.isEmpty()) {
            names[0] = "";
        }
        // Displayed values are cleared before the range changes so the old array never has to
        // cover the new range. Going from 5 names to 8, for example, would otherwise leave a
        // 5-entry array against a maximum of 7.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(value);
        // An empty level stays disabled, so its blank entry cannot be chosen.
        picker.setEnabled(!list.isEmpty());
    }
}
