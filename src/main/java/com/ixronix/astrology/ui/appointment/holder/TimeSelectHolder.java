/*
 * Shows one Day's 96 quarter-hour time slots as a 24-cell grid with four tabs, each tab picking a
 * six-hour page of the list. The tab handler sets the page, and the grid adapter maps page plus
 * cell position to an index into times, styling each cell by the slot's selected flag and state.
 * Tapping a cell with state 1 sends the day and slot to the listener. setData, selectPage and
 * fillSchedules all share the times list and the page index; the grid only redraws after
 * notifyDataSetChanged.
 */
package com.ixronix.astrology.ui.appointment.holder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.android.util.DateUtils;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.DrawableUtils;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.appointment.Day;
import com.ixronix.astrology.model.appointment.Time;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeSelectHolder extends BaseViewHolder2<Day> {

    public static final int TYPE_BEFORE_DAWN    = 0;
    public static final int TYPE_AM             = 1;
    public static final int TYPE_PM             = 2;
    public static final int TYPE_NIGHT          = 3;
    /**
     * 24 cells of 15 minutes each make one six-hour page, and four pages cover the 96 slots of a
     * day.
     */
    public static final int SLOTS_PER_PAGE      = 24;
    private static final String TAG = "TimeSelectHolder";

    ArrayList<Time> times = new ArrayList<>();
    /**
     * Holds one of the TYPE_ values; it is used directly as a page number, so TYPE_PM (2) starts
     * at slot 48, which is 12:00.
     */
    int page = 0;
    @BindView(R.id.before_dawn_tv)
    TextView mBeforeDawnTv;
    @BindView(R.id.am_tv)
    TextView mAmTv;
    @BindView(R.id.pm_tv)
    TextView mPmTv;
    @BindView(R.id.night_tv)
    TextView mNightTv;
    @BindView(R.id.time_grid)
    GridView mTimeGrid;
    @BindView(R.id.time_layout)
    RelativeLayout mTimeLayout;
    Time selectedTime;
    Package pageInfo;
    BaseAdapter adapter;
    OnTimeSelectListener listener;

    public ArrayList<Time> getTimes() {
        return times;
    }

    public int getPage() {
        return page;
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(Day bean) {
        // The times reference is taken from the Day itself, so later changes made to that Day's
        // list are seen on the next redraw.
        super.setData(bean);
        this.times = bean.getSchedules();
        adapter.notifyDataSetChanged();
    }

    public TimeSelectHolder() {
    }

    /**
     * Binding has to come before bindTabs and initGrid, since both use the bound views.
     */
    public TimeSelectHolder(ActivityHost host, ViewGroup parent) {
        super(parent, R.layout.holder_time_select);
        ButterKnife.bind(this, itemView);
        this.activity = host;
        bindTabs();
        initGrid();
    }

    /**
     * One handler for all four tabs; the view id decides which page is shown.
     */
    @OnClick({R.id.before_dawn_tv, R.id.am_tv, R.id.pm_tv, R.id.night_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.before_dawn_tv:
                selectPage(TYPE_BEFORE_DAWN);
                break;
            case R.id.am_tv:
                selectPage(TYPE_AM);
                break;
            case R.id.pm_tv:
                selectPage(TYPE_PM);
                break;
            case R.id.night_tv:
                selectPage(TYPE_NIGHT);
                break;
        }
    }

    private void bindTabs() {

            // createTabBackground is called once per tab so each view gets its own drawable object
            // instead of sharing one.
            ViewUtils.setBackgroundCompat(mAmTv, createTabBackground());
            ViewUtils.setBackgroundCompat(mPmTv, createTabBackground());
            ViewUtils.setBackgroundCompat(mBeforeDawnTv, createTabBackground());
            ViewUtils.setBackgroundCompat(mNightTv, createTabBackground());

    }

    /**
     * The state list uses a translucent white rounded shape normally and the purple shape for both
     * of its other states.
     */
    private Drawable createTabBackground() {
        int radius = ViewUtils.dpToPx(6);
        GradientDrawable selected = DrawableUtils.createSolidRoundDrawable(radius, 0xff775bbb);
        return DrawableUtils.createStateListDrawable(DrawableUtils.createSolidRoundDrawable(radius, 0x20ffffff),
                                                     selected, selected);
    }

    private void initGrid() {
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {

                // An empty or null list yields no cells; otherwise there are always 24, one page's
                // worth.
                return CollectionUtils.isEmpty(times) ? 0 : SLOTS_PER_PAGE;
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
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null)
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_time, null);

                // Example: on the PM page (page 2), cell 5 reads slot 53, which is 53 times 15
                // minutes after midnight, so 13:15.
                int arrayPos = page * SLOTS_PER_PAGE + position;

                DebugLog.logError(TAG, "position = " + position);
                DebugLog.logError(TAG, "arrayPos = " + arrayPos);

                Time time = times.get(arrayPos);
                TextView textView = (TextView) view.findViewById(R.id.time_tv);
                View point = view.findViewById(R.id.point_v);
                Drawable selectedBg = null;
                // The red point background is set on every call, because convertView may come back
                // from a cell that used a different state.
                point.setBackgroundDrawable(DrawableUtils.createSolidRoundDrawable(ViewUtils.dpToPx(8),0xffff0000));
                // A selected slot gets the blue-green background and hides the point, whatever its
                // state.
                if (time.isSelected()) {
                    selectedBg = activity.getResources2().getDrawable(R.drawable.btn_blue_green);
                    point.setVisibility(View.GONE);
                }else{
                    // State 0 and state 2 share the faded purple border and text; only state 2
                    // shows the red point. State 1 uses the full purple color.
                    switch (time.getState()) {
                        case 0:// 已过
                            selectedBg = DrawableUtils.createBorderedDrawable(ViewUtils.dpToPx(20), activity.getResources2()
                                    .getColor(R.color.transparent), ViewUtils.dpToPx(0.8f), 0x4d775bbb);
                            textView.setTextColor(0x4d775bbb);
                            point.setVisibility(View.GONE);
                            break;
                        case 1:
                            selectedBg = DrawableUtils.createBorderedDrawable(ViewUtils.dpToPx(20), activity.getResources2()
                                    .getColor(R.color.transparent), ViewUtils.dpToPx(0.8f), activity.getResources2().getColor(R.color.astrology_purple));
                            textView.setTextColor(activity.getResources2().getColor(R.color.astrology_purple));
                            point.setVisibility(View.GONE);
                            break;
                        case 2:

                            selectedBg = DrawableUtils.createBorderedDrawable(ViewUtils.dpToPx(20), activity.getResources2()
                                    .getColor(R.color.transparent), ViewUtils.dpToPx(0.8f), 0x4d775bbb);
                            textView.setTextColor(0x4d775bbb);
                            point.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                // A state other than 0, 1 or 2 leaves selectedBg null here, which clears the cell
                // background.
                ViewUtils.setBackgroundCompat(textView, selectedBg);
                textView.setText(time.getText());
                return view;
            }
        };
        mTimeGrid.setAdapter(adapter);
        mTimeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same page-to-index rule as getView so the tapped cell and the shown
                // slot match.
                int arrayPos = page * SLOTS_PER_PAGE + position;
                Time time = times.get(arrayPos);
                // Only state 1 slots can be picked; taps on other states do nothing.
                if (time.getState() == 1) {
                    if (listener != null) {
                        listener.onTimeSelected(getData(), time);
                    }

                }
            }
        });

    }

    /**
     * Exactly one tab is marked selected, and the grid is refreshed so its cells read the new
     * page; an unknown type leaves everything unchanged.
     */
    public void selectPage(int type) {
        switch (type) {
            case TYPE_BEFORE_DAWN:
                mBeforeDawnTv.setSelected(true);
                mAmTv.setSelected(false);
                mPmTv.setSelected(false);
                mNightTv.setSelected(false);
                page = TYPE_BEFORE_DAWN;
                adapter.notifyDataSetChanged();
                break;
            case TYPE_AM:
                mBeforeDawnTv.setSelected(false);
                mAmTv.setSelected(true);
                mPmTv.setSelected(false);
                mNightTv.setSelected(false);
                page = TYPE_AM;
                adapter.notifyDataSetChanged();
                break;
            case TYPE_PM:
                mBeforeDawnTv.setSelected(false);
                mAmTv.setSelected(false);
                mPmTv.setSelected(true);
                mNightTv.setSelected(false);
                page = TYPE_PM;
                adapter.notifyDataSetChanged();
                break;
            case TYPE_NIGHT:
                mBeforeDawnTv.setSelected(false);
                mAmTv.setSelected(false);
                mPmTv.setSelected(false);
                mNightTv.setSelected(true);
                page = TYPE_NIGHT;
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Rewrites the existing Time objects in place, creating any missing ones so schedules ends up
     * with at least 96 entries. The grid is not refreshed here.
     */
    public void fillSchedules(long timestamp, ArrayList<Long> bookeds){

        // 900 seconds is 15 minutes, so 96 steps span one day.
        int SECONDS_PER_STEP = 900;

        Calendar calendar = Calendar.getInstance();
        // timestamp is in seconds, so it is turned into milliseconds for Calendar; the month
        // stored below is zero-based.
        calendar.setTimeInMillis(timestamp*1000);

        // Creates a Day when the holder has no data yet, so this can run before setData.
        if (data == null) {
            data = new Day();
        }

        // 每一天的对象
        data.setStart_time(timestamp);
        data.setYear(calendar.get(Calendar.YEAR));
        data.setMonth(calendar.get(Calendar.MONTH));
        data.setDate(calendar.get(Calendar.DAY_OF_MONTH));

        // 每一天的预约时间集合
        ArrayList<Time> schedules = data.getSchedules();
        if (schedules == null) {
            schedules = new ArrayList<>();
            data.setSchedules(schedules);
        }

        // Existing entries are reused by index and new ones appended only past the end; a list
        // longer than 96 keeps its extra entries untouched.
        for (int j = 0; j < 24*4; j++) {
            long offset = j*SECONDS_PER_STEP;

            long pos = timestamp +offset;
            Time time;
            if (j < schedules.size()) {
                time = schedules.get(j);
            } else {
                time = new Time();
                schedules.add(time);
            }

            // Only text, start time, offset and state are written; other fields of a reused Time,
            // such as its selected flag, keep their previous values.
            time.setText(DateUtils.formatTime(String.valueOf(pos)));
            time.setStart_time(pos);
            time.setOffset(j*SECONDS_PER_STEP);
            // Example: with timestamp T and bookeds containing T plus 1800, slot 2 gets state 1
            // and every other slot gets state 0.
            time.setState(CollectionUtils.isNotEmpty(bookeds) && bookeds.contains(pos)?1:0);

        }
    }

    /**
     * Implemented by the caller to receive the holder's Day and the tapped slot whose state is 1.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(Day day,Time time);
    }

}
