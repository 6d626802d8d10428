/*
 * Opens or closes one time slot for a whole weekday at once. The user first picks a weekday in
 * WeekHolder, which is stored in selectedDay. They then tap a slot in a single-day
 * TimeSelectHolder. computeWeekAndTime shifts the weekday and slot time by the local zone offset,
 * and a batch request goes out with 0 to mark the slot or 1 to clear it. The slot's mark changes
 * only after a successful reply. Leaving with back posts REFRESH_CALENDAR so the calendar screen
 * reloads.
 */
package com.ixronix.astrology.ui.appointment;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.appointment.ApiCalendar;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.model.appointment.Day;
import com.ixronix.astrology.model.appointment.Time;
import com.ixronix.astrology.ui.appointment.decorator.SelectedDayDecorator;
import com.ixronix.astrology.ui.appointment.holder.TimeSelectHolder;
import com.ixronix.astrology.ui.appointment.holder.WeekHolder;
import com.ixronix.astrology.ui.appointment.time.TimeManager;

import java.util.ArrayList;
import java.util.Calendar;

public class BatchAppointmentActivity extends BaseActivity {

    @BindView(R.id.time_container)
    LinearLayout        mTimeContainer;
    @BindView(R.id.week_container)
    LinearLayout        mWeekContainer;
    TimeSelectHolder    timeHolder;
    WeekHolder          weekHolder;
    Day                 selectedDay;// 选中星期
    Time                selectedTime;// 选中的时间
    private final SelectedDayDecorator timeSlotDecorator = new SelectedDayDecorator();
    ArrayList<Time>     times = new ArrayList<>();
    ArrayList<Integer> selectedTimeIndexes = new ArrayList<>();
    long                todayStart;
    /**
     * Seconds in one day, 86400, used to wrap a shifted time into the previous or next day.
     */
    static int SECONDS_PER_DAY = 24 * 60 * 60;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_batch_appointment;
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        setTitle(R.string.batch_set_order_take_time);
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    protected void initViews2() {
        super.initViews2();
        initHolders();
    }

    private void initHolders() {
        weekHolder = new WeekHolder(this, mWeekContainer);
        mWeekContainer.addView(weekHolder.getView());
        weekHolder.setListener(new WeekHolder.DaySelectListener() {
            @Override
            public void onDaySelected(Day day) {
                selectedDay = day;
            }
        });

        timeHolder = new TimeSelectHolder(this, mTimeContainer);
        mTimeContainer.addView(timeHolder.getView());
        timeHolder.setListener(new TimeSelectHolder.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Day day, Time time) {
                // selectedTime is stored before either call, because computeWeekAndTime reads it.
                if(time.isSelected())
                {
                    selectedTime = time;
                    batchUnselect();
                }else
                {
                    selectedTime = time;
                    batchSelect();
                }
            }
        });

        long timestamp = Calendar.getInstance().getTimeInMillis();
        todayStart = TimeManager.startOfTimestamp(timestamp);
        timeHolder.setData(TimeManager.buildToday());
        timeHolder.selectPage(0);
    }

    private void batchSelect()
    {
        // Without a chosen weekday no request is sent; the user only gets a toast.
        if(selectedDay == null)
        {
            ToastHelper.show(getActivity(), R.string.pls_choose_week);
        }else
        {
            int[] weekAndTime = computeWeekAndTime();
            // The slot is captured, so the reply updates the slot that was sent even if another
            // tap has replaced selectedTime meanwhile.
            final Time requestedTime = selectedTime;
            ApiCalendar.getInstance().batchSetAugurCalendar(weekAndTime[0], weekAndTime[1], 0).subscribe(new ApiSubscriber<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    requestedTime.setSelected(true);
                    timeHolder.rebind();
                    ToastHelper.show(getActivity(), R.string.set_successfully);
                }
            });
        }

    }

    private void batchUnselect()
    {
        if(selectedDay == null)
        {
            ToastHelper.show(getActivity(), R.string.pls_choose_week);
        }else
        {
            int[] weekAndTime = computeWeekAndTime();
            final Time requestedTime = selectedTime;
            ApiCalendar.getInstance().batchSetAugurCalendar(weekAndTime[0], weekAndTime[1], 1).subscribe(new ApiSubscriber<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    requestedTime.setSelected(false);
                    timeHolder.rebind();
                    ToastHelper.show(getActivity(), R.string.set_successfully);
                }
            });
        }

    }

    /**
     * Turns a local weekday plus seconds-into-day into values shifted by the zone offset, moving
     * the weekday when the shift crosses midnight. The offset is the zone's raw offset plus the
     * daylight saving now in effect, in milliseconds.
     */
    private int[] computeWeekAndTime() {
        int week = selectedDay.getWeek();
        int timePoint = (int)selectedTime.getStart_time();
        // For UTC+8 without daylight saving this gives (28800000 + 0) / 1000 = 28800 seconds.
        int timezone_difference = (Calendar.getInstance().get(Calendar.ZONE_OFFSET) + Calendar.getInstance().get(Calendar.DST_OFFSET)) / 1000;

        // 时间差为零，原样使用
        int[] result = new int[2];
        if (timezone_difference == 0) {
            result[0] = week;
            result[1] = timePoint;
        } else {
            if (timezone_difference > 0) {
                // 选择的时间转换成时间戳，减去时间差
                int time = timePoint - timezone_difference;
                if (time >= 0) {
                    result[0] = week;
                    result[1] = time;
                } else {
                    // 时间戳在前一天，星期减一 选择时间点加上24小时
                    week = (week - 1) > 0 ? week - 1 : 7; // 如果星期减一为0，则取7（周日）
                    result[0] = week;
                    result[1] = SECONDS_PER_DAY + time;
                }
            } else if (timezone_difference < 0) {
                // 选择的时间转换成时间戳，减去时间差
                int time = timePoint - timezone_difference;
                if (time >= SECONDS_PER_DAY) {
                    // 时间戳在后一天，星期加一 选择时间点减去24小时
                    week = week + 1;
                    // That value passes 86400, so the weekday becomes 8, and (8 - 1) % 7 + 1 wraps
                    // it to 1, with time 100800 - 86400 = 14400. Other weekdays simply go up by
                    // one.
                    result[0] = (week - 1) % 7 + 1;
                    result[1] = time - SECONDS_PER_DAY;
                } else {
                    result[0] = week;
                    result[1] = time;
                }
            }
        }
        // Logs at error level on every call, including when no shift was applied.
        DebugLog.logError("BatchAppointmentActivity", "week = " + result[0] + " time = " + result[1] +
                " zoneOffset = " + timezone_difference);
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The calendar screen's main-thread subscriber answers this event by reloading its slots,
        // so the batch changes show up there.
        Event.postEvent(Event.EventType.REFRESH_CALENDAR);
    }
}
