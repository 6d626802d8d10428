/*
 * Lets an astrologer mark which time slots are open for booking, on a calendar limited to today
 * through the last day of next month. setupCalendar fixes that range and keeps its ends as
 * seconds. setupTimeHolder builds the slot picker for the selected day. loadAugurCalendar fetches
 * the server's slots and sorts them into selectedTimes (type 1) and unavailableTimes (type 2).
 * Each day view and the calendar's day highlights are rebuilt from those two lists. Tapping a slot
 * sends a set or unset request, and the lists change only after a successful reply. A
 * REFRESH_CALENDAR bus event reloads the whole screen.
 */
package com.ixronix.astrology.ui.appointment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.android.util.DrawableUtils;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.appointment.ApiCalendar;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.manager.ServerTimeManager;
import com.ixronix.astrology.model.appointment.Day;
import com.ixronix.astrology.model.appointment.Time;
import com.ixronix.astrology.model.appointment.TimeData;
import com.ixronix.astrology.model.appointment.TimeDataWrapper;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.appointment.decorator.SelectedDayDecorator;
import com.ixronix.astrology.ui.appointment.decorator.SelectorDecorator;
import com.ixronix.astrology.ui.appointment.holder.TimeSelectHolder;
import com.ixronix.astrology.ui.appointment.time.TimeManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 星运师可预约时间设置
 */
@RequiresPresenter(AstrologerAppointmentActivityBase.class)
public class AstrologerAppointmentActivity extends BaseActivity<AstrologerAppointmentActivityBase> {

    @BindView(R.id.calendarView)
    MaterialCalendarView    mCalendarView;
    @BindView(R.id.container)
    LinearLayout            mContainer;
    @BindView(R.id.date_tv)
    TextView                mDateTv;
    @BindView(R.id.order_tv)
    TextView                mOrderTv;
    /**
     * One entry per distinct local day that has at least one selected slot; refreshHighlights
     * replaces it.
     */
    ArrayList<CalendarDay>  highlightedDays;
    /**
     * Latest server response; updateOrderCount reads its order count.
     */
    TimeDataWrapper         timeData;
    /**
     * Unix seconds of the calendar range; endTime is the upper bound of each load request.
     */
    int                     startTime, endTime;
    TimeSelectHolder        timeSelectHolder;
    /**
     * The decorator currently on the calendar, kept so it can be removed before a new one is
     * added.
     */
    SelectedDaysDecorator   highlightDecorator;
    private final SelectedDayDecorator      timeSlotDecorator = new SelectedDayDecorator();
    /**
     * Start times in seconds of the slots the astrologer opened. A load replaces the contents; a
     * successful tap adds or removes one entry.
     */
    ArrayList<Long>         selectedTimes     = new ArrayList<>();
    /**
     * Start times in seconds of slots the server reported as type 2.
     */
    ArrayList<Long>         unavailableTimes  = new ArrayList<>();
    ArrayList<Long>         pendingTimes;
    ArrayList<Long>         orderTimes;
    ArrayList<AstrologyOrder> orders;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_astrologer_appointment;
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        setTitle(R.string.set_order_take_time);
        toolbar.addTextButton(R.string.batch_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.start(getActivity(), BatchAppointmentActivity.class);
            }
        });
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bus keeps a reference to this activity until onDestroy unregisters it. This call
        // succeeds because the class declares a @Subscribe method.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void initViews2() {
        super.initViews2();
        // setupTimeHolder reads the calendar's selected date, so the calendar has to be set up
        // first. The load callback then uses the holder and endTime.
        setupCalendar();
        setupTimeHolder();

        loadAugurCalendar();
    }

    private void setupCalendar() {
        mCalendarView.setTopbarVisible(false);

        mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView materialCalendarView, @NonNull CalendarDay calendarDay, boolean b) {
                AstrologerAppointmentActivity.this.onDateSelected(calendarDay);
            }
        });

        mCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
            }
        });

        mCalendarView.setShowOtherDates(7);
        Calendar calendar = Calendar.getInstance();
        mCalendarView.setSelectedDate(calendar.getTime());

        // The end is the last day of next month: on 10 Jan, adding a month gives 10 Feb, then the
        // day is set to that month's maximum, giving 28 Feb in a common year.
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 1);
        int dayOfMonth = endDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), dayOfMonth);

        // Milliseconds are divided by 1000 so the bounds use the same seconds unit as slot times.
        startTime = (int) (calendar.getTimeInMillis() / 1000);
        endTime = (int) (endDate.getTimeInMillis() / 1000);

        mCalendarView.setSelectedDate(new Date());
        // Weeks start on Monday, and the date range stops days outside today..endDate from being
        // picked.
        mCalendarView.state()
                .edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(calendar.getTime())
                .setMaximumDate(endDate.getTime())
                .commit();

        mCalendarView.setTileWidth(-1);
        mCalendarView.setTileHeightDp(40);
        mCalendarView.addDecorators(new DayViewDecorator[]{
                new SelectorDecorator(this)
        });
    }

    /**
     * Rebuilds the tapped day's slots from the shared lists, so each slot's state matches the
     * latest data. The day start is converted from milliseconds to seconds to match slot times.
     */
    private void onDateSelected(CalendarDay calendarDay) {
        Day day = TimeManager.buildDayWithStates(
                TimeManager.startOfCalendarDay(calendarDay) / 1000, selectedTimes, unavailableTimes);
        timeSelectHolder.setData(day);
        timeSelectHolder.selectPage(0);

        updateDateText();
    }

    private void setupTimeHolder() {
        timeSelectHolder = new TimeSelectHolder(this, mContainer);
        mContainer.addView(timeSelectHolder.getView());

        Day day = TimeManager.buildDayWithStates(
                TimeManager.startOfCalendarDay(mCalendarView.getSelectedDate())/1000, selectedTimes, unavailableTimes);
        timeSelectHolder.setData(day);
        timeSelectHolder.selectPage(0);
        // A tap on a future slot toggles it. A tap on a past slot only shows a toast.
        timeSelectHolder.setListener(new TimeSelectHolder.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Day day, Time time) {
                if (isTimeAvailable(time)) {
                    if (time.isSelected()) {
                        unselectTime(time);
                    } else {
                        selectTime(time);
                    }
                } else {
                    ToastHelper.show(getActivity(), R.string.invalid_time);
                }
            }
        });

    }

    /**
     * Uses the server clock, not the device clock. The comparison is strict, so a slot starting
     * exactly now counts as past.
     */
    private boolean isTimeAvailable(Time time) {
        return time.getStart_time() > ServerTimeManager.currentServerTimeSeconds();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The slot and the list change only in onSuccess; a failed request leaves the screen as it
     * was.
     */
    private void selectTime(final Time time) {
        ApiCalendar.getInstance().setAugurCalendar((int) time.getStart_time()).subscribe(new ApiSubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (selectedTimes == null) {
                    selectedTimes = new ArrayList<>();
                }
                selectedTimes.add(time.getStart_time());
                time.setSelected(true);
                // rebind redraws the slot picker, and refreshHighlights recolors the day on the
                // calendar.
                timeSelectHolder.rebind();
                refreshHighlights();
            }
        });

    }

    private void unselectTime(final Time time) {
        ApiCalendar.getInstance().unsetAugurCalendar((int) time.getStart_time()).subscribe(new ApiSubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (selectedTimes == null) {
                    selectedTimes = new ArrayList<>();
                }
                // The primitive long is boxed, so this calls remove(Object) and deletes the first
                // matching value, not the element at that index.
                selectedTimes.remove(time.getStart_time());
                time.setSelected(false);
                timeSelectHolder.rebind();
                refreshHighlights();
            }
        });
    }


    private void loadAugurCalendar() {
        // The request spans from current server time to endTime, so past slots are not requested.
        ApiCalendar.getInstance().getAugurCalendarTime((int) ServerTimeManager.currentServerTimeSeconds(), endTime)
                .subscribe(new ApiSubscriber<BaseResponse<TimeDataWrapper>>() {
                    @Override
                    public void onSuccess(BaseResponse<TimeDataWrapper> timeDataWrapperBaseResponse) {
                        timeData = timeDataWrapperBaseResponse.getResult();
                        ArrayList<TimeData> times = timeData.getTime_data();
                        // Both lists are cleared before refilling, so a reload replaces the old
                        // data instead of appending to it. Entries with any other type are
                        // dropped.
                        selectedTimes.clear();
                        unavailableTimes.clear();
                        if (CollectionUtils.isNotEmpty(times)) {
                            for (TimeData time : times) {
                                if (time.getTime_type() == 1) {
                                    selectedTimes.add(time.getTime());
                                } else if (time.getTime_type() == 2) {
                                    unavailableTimes.add(time.getTime());
                                }
                            }
                        }
                        // The calendar highlights come first, then the selected day's slots are
                        // rebuilt from the new lists, then the order badge is updated.
                        refreshHighlights();
                        onDateSelected(mCalendarView.getSelectedDate());
                        updateOrderCount();
                    }
                });
    }


    /**
     * Turns each selected second into a local calendar day and keeps one entry per day. For
     * example, slots at 09:00 and 14:00 on 5 Mar yield a single 5 Mar entry. With no selected
     * times, the old decorator is removed and no new one is added.
     */
    private void refreshHighlights() {
        Calendar calendar = Calendar.getInstance();
        highlightedDays = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(selectedTimes)) {
            for (Long time : selectedTimes) {
                // time is a Long, so the product is computed as a long and cannot overflow int.
                calendar.setTimeInMillis(time * 1000);
                CalendarDay day = CalendarDay.from(calendar);
                if (!containsDay(highlightedDays, day)) {
                    highlightedDays.add(day);
                }
            }
        }

        if (highlightDecorator != null) {
            mCalendarView.removeDecorator(highlightDecorator);
        }

        if (CollectionUtils.isNotEmpty(highlightedDays)) {
            highlightDecorator = new SelectedDaysDecorator(0xFF00FF00, highlightedDays);
            mCalendarView.addDecorator(highlightDecorator);
        }

    }

    private void resetSelectedTimes() {
        selectedTimes = new ArrayList<>();
    }

    /**
     * Days match by year, month and day only, so the time of day inside the CalendarDay never
     * matters.
     */
    private boolean containsDay(ArrayList<CalendarDay> days, CalendarDay day) {
        if (CollectionUtils.isNotEmpty(days)) {
            for (CalendarDay d : days) {
                if (d.getYear() == day.getYear() && d.getMonth() == day.getMonth() && d.getDay() == day.getDay()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Expands each order into 15-minute slot starts. pay_durations 45 gives 45*60/15/60 = 3 slots:
     * t, t+900 and t+1800. Integer division drops any part slot, so 50 also gives 3. Returns null,
     * not an empty list, for a null or empty order list.
     */
    private ArrayList<Long> ordersToTimes(ArrayList<AstrologyOrder> orderList) {
        ArrayList<Long> times = null;
        if (CollectionUtils.isNotEmpty(orderList)) {
            times = new ArrayList<>();
            for (AstrologyOrder o : orderList) {
                long t = o.getPreordain_time();
                int ts = o.getPay_durations() * 60 / 15 / 60;
                for (int i = 0; i < ts; i++) {
                    times.add(t + 15 * 60 * i);
                }
            }
        }

        return times;
    }

    private void updateDateText() {
        CalendarDay day = mCalendarView.getSelectedDate();
        // CalendarDay months start at 0, so 1 is added; March is shown as 3.
        String text = day.getYear() + "/" + (day.getMonth() + 1) + "/" + day.getDay();
        mDateTv.setText(text);
    }

    /**
     * The badge is shown only for a positive order count, with a solid background whose corners
     * have a 12 dp radius. A missing response or a count of 0 hides it.
     */
    private void updateOrderCount() {
        if (timeData != null && timeData.getOrder_count() > 0) {
            mOrderTv.setVisibility(View.VISIBLE);
            mOrderTv.setText(String.format(getString(R.string.order_count), timeData.getOrder_count()));
            GradientDrawable bg = DrawableUtils.createSolidRoundDrawable(ViewUtils.dpToPx(12.0F), 0xffff3535);
            mOrderTv.setBackgroundDrawable(bg);
        } else {
            mOrderTv.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread because loadAugurCalendar ends up touching views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Event event) {
        switch (event.getType()) {
            case REFRESH_CALENDAR:
                loadAugurCalendar();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
