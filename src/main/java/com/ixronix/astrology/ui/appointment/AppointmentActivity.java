/*
 * Lets the user book a session by picking a day from the current or next month, a time slot and a
 * package, then confirming. On start, the book request returns a BookInfo, and showBookInfo turns
 * its augur, schedule and packages into a per-month day map, the month tabs, the day grid and the
 * time selector; the first package is then selected. Choosing another package reloads the schedule
 * for the next ten days and runs showBookInfo again. The day grid, month tabs, time listener and
 * package picker all read and write the shared selection fields. Confirming with day, time and
 * package all set opens PaymentActivity with the returned BookInfo, the time and the package.
 */
package com.ixronix.astrology.ui.appointment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.android.util.DateUtils;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.DrawableUtils;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.appointment.ApiBook;
import com.ixronix.astrology.manager.ServerTimeManager;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.appointment.Day;
import com.ixronix.astrology.model.appointment.Package;
import com.ixronix.astrology.model.appointment.Time;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.appointment.holder.PackageHolder;
import com.ixronix.astrology.ui.appointment.holder.TimeSelectHolder;
import com.ixronix.astrology.ui.appointment.time.TimeManager;
import com.ixronix.astrology.ui.base.BottomSheetListDialog;
import com.ixronix.common.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AppointmentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled once when the class is first initialised, from a resource array indexed by month
     * number from 0, so the application context must be available before then.
     */
    static final String[] monthNames;
    private static final int MAX_VISIBLE_DAYS = 10;
    private static final int HOURS_PER_DAY = 24;
    private static final int SECONDS_PER_DAY = 24 * 3600;

    private static final int QUARTER_HOUR_SECONDS = 900;

    static {
        monthNames =
                                    AppContext.get().getResources().getStringArray(R.array.month_name);
    }


    TextView stargazerTv;
    ImageView avatarIv;
    TextView nameTv;
    TextView titleTv;
    TextView monthTv1;
    TextView monthTv2;
    GridView dayGrid;
    BaseAdapter dayAdapter;
    TextView packageTv;
    View actionLayout;
    RelativeLayout timeLayout;
    TimeSelectHolder timeSelectHolder;
    int currentMonthIndex;  // date function computes January as 0
    /**
     * Month after the current one, wrapping so that 11 gives 0.
     */
    int nextMonthIndex;
    /**
     * Month whose days the grid shows; the two tabs switch it between the current and next month.
     */
    int selectedMonthIndex;
    /**
     * Position of the selected day inside the selected month's list.
     */
    int dayIndex = 0;
    int selectedTimeIndex;
    /**
     * showBookInfo sets it from currentServerTime() and divides it by 1000 where it is used;
     * loadSchedules overwrites it with currentServerTimeSeconds() before its request.
     */
    long startTime;
    Time selectedTime;
    Day selectedDay;
    User augur;
    /**
     * Slot times offered by the server; after a reload, a selected time whose start is not in this
     * list is dropped.
     */
    ArrayList<Long> schedule;
    ArrayList<Package> packages;
    Package selectedPackage;
    BookInfo bookInfo;
    /**
     * Days keyed by month index, rebuilt by showBookInfo; a month with no entry hides its tab or
     * yields an empty grid.
     */
    HashMap<Integer, ArrayList<Day>> daysByMonth;
    long now;

    /**
     * Only the first refreshDaySelection resets the view to the current month and its first day;
     * later calls keep the user's month and day.
     */
    boolean firstLoad = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_appointment;
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        setTitle(R.string.make_an_appointment_of_astrology);
        toolbar.setNavigationIcon(R.drawable.ic_nav_close);
    }

    @Override
    protected void parseIntent(Intent i) {
        super.parseIntent(i);
        if (intentParams != null) {
            // May be replaced later by the augur returned in the book info.
            augur = (User) intentParams.data1;
        }
    }

    @Override
    protected void initViews2() {
        super.initViews2();
        stargazerTv = (TextView) findViewById(R.id.stargazer_tv);
        avatarIv = (ImageView) findViewById(R.id.avatar_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        monthTv1 = (TextView) findViewById(R.id.month_tv1);
        monthTv2 = (TextView) findViewById(R.id.month_tv2);
        dayGrid = (GridView) findViewById(R.id.day_grid);
        packageTv = (TextView) findViewById(R.id.package_tv);
        actionLayout = findViewById(R.id.action_layout);
        timeLayout = (RelativeLayout) findViewById(R.id.time_layout);
        // The selector shows today's data on page 0 before any book info arrives.
        timeSelectHolder = new TimeSelectHolder(this, timeLayout);
        timeLayout.addView(timeSelectHolder.getView());
        timeSelectHolder.setData(TimeManager.buildToday());
        timeSelectHolder.selectPage(0);
        timeSelectHolder.setListener(new TimeSelectHolder.OnTimeSelectListener() {

            @Override
            public void onTimeSelected(Day day, Time time) {
                if (isTimeAvailable(selectedDay, time, selectedPackage, schedule)) {

                    // Keeps a single selected time: the previous one is unmarked before the new
                    // one is marked, then the selector redraws.
                    if (selectedTime != null) {
                        selectedTime.setSelected(false);
                    }

                    selectedTime = time;
                    selectedTime.setSelected(true);
                    timeSelectHolder.rebind();
                } else {
                    ToastHelper.show(getActivity(), R.string.order_conflict);
                }


            }
        });
        setupTabs();

        monthTv1.setOnClickListener(this);
        monthTv2.setOnClickListener(this);
        packageTv.setOnClickListener(this);
        actionLayout.setOnClickListener(this);

        // Runs last, after the views and click listeners exist, because its callback fills them.
        loadBookInfo();
    }

    private void updateAugurView() {

        // Hides the stargazer section when no augur is known.
        if (augur != null) {
            findViewById(R.id.stargazer_layout).setVisibility(View.VISIBLE);
            ImageLoader.load2(getActivity(), avatarIv, augur.getAvatar());
            nameTv.setText(augur.getName());
            titleTv.setText(augur.augur_info.auth_text);
        } else {
            findViewById(R.id.stargazer_layout).setVisibility(View.GONE);
        }

    }

    private void setupTabs() {
        // Each view gets its own drawable from a separate call rather than one shared instance.
        ViewUtils.setBackgroundCompat(stargazerTv, buildTabBackground());
        ViewUtils.setBackgroundCompat(monthTv1, buildTabBackground());
        ViewUtils.setBackgroundCompat(monthTv2, buildTabBackground());
    }

    private Drawable buildTabBackground() {
        GradientDrawable selected =
                DrawableUtils.createSolidRoundDrawable(ViewUtils.dpToPx(6.0F), -8954949);
        // A state list with 6 dp round corners: one colour fills the first slot and the selected
        // colour fills both other slots.
        return DrawableUtils.createStateListDrawable(
                DrawableUtils.createSolidRoundDrawable(ViewUtils.dpToPx(6.0F), 553648127), selected, selected);
    }

    private void refreshDaySelection() {
        if (firstLoad) {
            firstLoad = false;
            selectedMonthIndex = currentMonthIndex;
            dayIndex = 0;
        }

        monthTv1.setSelected(selectedMonthIndex == currentMonthIndex);
        monthTv2.setSelected(selectedMonthIndex == nextMonthIndex);
        // The next-month tab is hidden when the map has no days for that month.
        monthTv2.setVisibility(daysByMonth.get(nextMonthIndex) == null ? View.GONE
                        : View.VISIBLE);
        // Requires a list for selectedMonthIndex; an index past its end falls back to the first
        // day, e.g. index 7 in a five-day month becomes 0.
        if (dayIndex >= daysByMonth.get(selectedMonthIndex).size()) {
            dayIndex = 0;
        }
        selectedDay = daysByMonth.get(selectedMonthIndex).get(dayIndex);
        selectedDay.setSelected(true);

        // Time slots for the selected day are rebuilt from its start time and the current
        // schedule.
        timeSelectHolder.fillSchedules(selectedDay.getStart_time(), schedule);
        timeSelectHolder.rebind();

    }

    /**
     * Needs selectedPackage set, which the package picker does first; the window runs from now to
     * now plus 864000 seconds, and errors get only the base subscriber handling.
     */
    private void loadSchedules() {
        if (timeSelectHolder != null) {
            // Records the selector's current page before the reload.
            selectedTimeIndex = timeSelectHolder.getPage();
        }
        int augurId;
        startTime = ServerTimeManager.currentServerTimeSeconds();
        // 0 is sent when no augur is known.
        augurId = augur == null ? 0 : augur.getId();

        // Schedules for the next ten days
        ApiBook.getInstance()
                .getSchedules(selectedPackage.getId(), startTime,
                        startTime + 10 * 24 * 3600L, augurId)
                .subscribe(new ApiSubscriber<BaseResponse<ArrayList<Long>>>() {

                    @Override
                    public void onSuccess(BaseResponse<ArrayList<Long>> result) {
                        // The new schedule is stored in bookInfo and the whole view is rebuilt
                        // through showBookInfo before the selected time is checked against it.
                        schedule = result.getResult();
                        bookInfo.setSchedule(schedule);

                        showBookInfo(bookInfo);

                        // A selected time that is no longer in the schedule is cleared; one still
                        // offered stays selected.
                        if (selectedTime != null
                                        && !schedule.contains(selectedTime.getStart_time())) {
                            selectedTime.setSelected(false);
                            selectedTime = null;
                            timeSelectHolder.rebind();
                        }
                    }
                });
    }


    private void setupDayGrid() {
        // A new adapter is made on every showBookInfo call; it reads daysByMonth and
        // selectedMonthIndex on each request, so notifyDataSetChanged after changing either is
        // enough.
        dayAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // No list for the month gives an empty grid.
                return daysByMonth.get(selectedMonthIndex) == null ? 0
                                : daysByMonth.get(selectedMonthIndex).size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused; only new ones are inflated.
                if (convertView == null) {
                    convertView =
                            LayoutInflater.from(getActivity()).inflate(R.layout.item_day, null);
                }
                Day d = daysByMonth.get(selectedMonthIndex).get(position);
                TextView dayTv = (TextView) convertView.findViewById(R.id.day_tv);
                // Selected days get the blue-green ball, all others the purple circle.
                ViewUtils.setBackgroundCompat(
                        dayTv,
                        d.isSelected() ? getResources2().getDrawable(
                                R.drawable.blue_green_ball) : getResources2()
                                        .getDrawable(R.drawable.purple_circle));
                dayTv.setText(String.valueOf(d.getDate()));
                return convertView;
            }

        };

        dayGrid.setAdapter(dayAdapter);
        dayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Days in all months are cleared first, so only one day stays selected even after
                // switching tabs.
                clearDaySelection();
                dayIndex = position;
                selectedDay = daysByMonth.get(selectedMonthIndex).get(position);
                selectedDay.setSelected(true);
                dayAdapter.notifyDataSetChanged();
                timeSelectHolder
                        .fillSchedules(selectedDay.getStart_time(), schedule);
                // A selected time whose state is 0 after the refill is dropped; any other selected
                // time is kept.
                if (selectedTime != null && selectedTime.getState() == 0) {
                    selectedTime.setSelected(false);
                    selectedTime = null;
                }

                timeSelectHolder.rebind();
            }

        });
    }

    private boolean isTimeAvailable(Day day, Time time, Package p, ArrayList<Long> schedule) {
        return true;
    }

    private void clearDaySelection() {
        DebugLog.logError(className, "setDaysUnselected 1");
        // Walks every month in the map and unmarks each of its days.
        for (int month : daysByMonth.keySet()) {
            for (Day d : daysByMonth.get(month)) {
                d.setSelected(false);
            }
        }
        DebugLog.logError(className, "setDaysUnselected 2");
    }

    private void clearTimeSelection() {
        for (int month : daysByMonth.keySet()) {
            for (Day d : daysByMonth.get(month)) {
                for (Time t : d.getSchedules()) {
                    t.setSelected(false);
                }
            }
        }
    }

    /**
     * Shows a progress dialog that both the success and the error path dismiss.
     */
    private void loadBookInfo() {
        showProgress(R.string.loading);
        int augurId = augur == null ? 0 : augur.getId();
        ApiBook.getInstance().book(augurId).subscribe(new ApiSubscriber<BaseResponse<BookInfo>>() {
            @Override
            public void onSuccess(BaseResponse<BookInfo> result) {
                showBookInfo(result.getResult());

                // Selects the first package without loading schedules, since the schedule comes
                // with the book info.
                if (CollectionUtils.isNotEmpty(bookInfo.getPackages())) {
                    selectPackage(bookInfo.getPackages().get(0));
                }

                dismissProgress();
            }

            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
                dismissProgress();
            }
        });
    }

    private void showBookInfo(BookInfo bookInfo) {
        // Replaces all derived state from the given info: augur, schedule, packages, the month map
        // and both month indexes.
        this.bookInfo = bookInfo;
        now = ServerTimeManager.currentServerTime();
        augur = this.bookInfo.getAugur();
        schedule = this.bookInfo.getSchedule();
        packages = this.bookInfo.getPackages();

        startTime = TimeManager.startOfTimestamp(now);

        DebugLog.logError(className, "mStartTime = " + startTime);

        // The map and the current month are both computed from startTime divided by 1000.
        daysByMonth = TimeManager.buildMonthMap(startTime / 1000, schedule);
        currentMonthIndex = TimeManager.monthOf(startTime / 1000);
        nextMonthIndex = (currentMonthIndex + 1) % 12;

        monthTv1.setText(monthNames[currentMonthIndex]);
        monthTv2.setText(monthNames[nextMonthIndex]);

        // The grid gets a fresh adapter before the selection is refreshed and the selector filled.
        setupDayGrid();

        refreshDaySelection();

        updateAugurView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.package_tv:
                showPackagePicker();
                break;
            case R.id.action_layout:
                // Day, time and package must all be chosen; otherwise a prompt toast is shown
                // instead.
                if (selectedDay != null && selectedTime != null && selectedPackage != null) {
                    DebugLog.logError(className, "mSelectedTime = "
                                    + DateUtils.formatDateTime(String.valueOf(selectedTime
                                                    .getStart_time())));
                    int augurId = augur == null ? 0 : augur.getId();
                    // Confirms the time's start and the package id, with augur id 0 when none; the
                    // returned info, the time and the package go to PaymentActivity as data1 to
                    // data3.
                    ApiBook.getInstance().confirm(augurId, selectedTime.getStart_time(), selectedPackage.getId())
                            .subscribe(new ApiSubscriber<BaseResponse<BookInfo>>() {
                                @Override
                                public void onSuccess(BaseResponse<BookInfo> result) {

                                    Navigator.startWithOptions(getActivity(),
                                            PaymentActivity.class,
                                            IntentBuilder.create()
                                                    .setData1(result.getResult())
                                                    .setData2(selectedTime)
                                                    .setData3(selectedPackage));
                                }
                            });

                } else {
                    ToastHelper.show(getActivity(), R.string.pls_choose_time);
                }
                break;
            case R.id.month_tv1:
                // Switching month only changes which list the grid shows; selectedDay and dayIndex
                // keep the day picked before until a grid item is tapped.
                monthTv1.setSelected(true);
                monthTv2.setSelected(false);
                if (selectedMonthIndex != currentMonthIndex) {
                    selectedMonthIndex = currentMonthIndex;
                    dayAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.month_tv2:
                monthTv1.setSelected(false);
                monthTv2.setSelected(true);
                if (selectedMonthIndex != nextMonthIndex) {
                    selectedMonthIndex = nextMonthIndex;
                    dayAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    private long toTimestamp(Day day, Time time) {

        int hour = (int) (time.getStart_time() / 3600);
        int minute = (int) ((time.getStart_time() % 3600) / 60);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(day.getYear(), day.getMonth(), day.getDate(), hour, minute, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    private void showPackagePicker() {

        // Lists every package in a bottom sheet.
        BottomSheetListDialog d =
                BottomSheetListDialog.create(getActivity(), new PackageHolder(),
                        packages);
        d.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isTimeAvailable(selectedDay, selectedTime, packages.get(position), schedule)) {
                    // Picking the package that is already selected does nothing; a different one
                    // is marked and the schedule reloaded for it.
                    if (selectedPackage == null || selectedPackage.getId() != packages.get(position).getId()) {
                        if (selectedPackage != null) {
                            selectedPackage.setSelected(false);
                        }

                        selectPackage(packages.get(position));

                        loadSchedules();
                    }
                } else {
                    ToastHelper.show(getActivity(), R.string.order_conflict);
                }
            }
        });
        d.show();
    }

    /**
     * Marks the package and shows its length, e.g. a time length of 60 followed by the minute
     * string.
     */
    private void selectPackage(Package p) {
        selectedPackage = p;
        selectedPackage.setSelected(true);
        packageTv.setText(selectedPackage.getTime_length() + getResources2().getString(R.string.minute));
    }
}
