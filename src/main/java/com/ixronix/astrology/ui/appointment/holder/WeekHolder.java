/*
 * Shows a grid of seven weekday cells with single selection. The constructor binds views, styles
 * the date label, builds seven Day objects from a string array and attaches an adapter that draws
 * each cell from those objects. A tap moves the selected flag from the previous day to the tapped
 * one and redraws the grid. It then reports the tapped Day to the listener, if one is set. The
 * constructor's order matters: views must be bound before they are styled, and days must exist
 * before the grid asks the adapter for cells.
 */
package com.ixronix.astrology.ui.appointment.holder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.util.DrawableUtils;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.appointment.Day;

/**
 * 排期的星期几的选择器
 */

public class WeekHolder extends BaseViewHolder2 {
    private static final int DAYS_IN_WEEK = 7;
    /**
     * Index 0 to 6 of the grid maps to week numbers 1 to 7 stored on each Day.
     */
    private static final int[] WEEK_NUMBERS = new int[]{1, 2, 3, 4, 5, 6, 7};
    @BindView(R.id.date_tv)
    TextView mDateTv;
    @BindView(R.id.day_grid)
    GridView mDayGrid;


    /**
     * The adapter reads days directly, so days and selectedDay together are the grid's whole
     * state.
     */
    BaseAdapter dayAdapter;
    Day selectedDay;
    Day[] days;
    DaySelectListener listener;

    /**
     * May stay null; taps still move the selection, only the callback is skipped.
     */
    public void setListener(DaySelectListener listener) {
        this.listener = listener;
    }

    public WeekHolder(ActivityHost activity, ViewGroup viewGroup) {
        super(viewGroup, R.layout.holder_week_select);

        // Binding must come first, since setupDateView and setupGrid use mDateTv and mDayGrid;
        // activity is set before initDays because createDays reads resources through it.
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        setupDateView();
        initDays();
        setupGrid();
    }

    private void initDays() {
        days = createDays();

    }

    private void setupGrid() {
        dayAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The cell count is fixed at seven; getItem and getItemId return placeholders
                // because the click handler works from position into days.
                return DAYS_IN_WEEK;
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
                if (convertView == null) {
                    // Inflates only when no view is offered for reuse; the background and text
                    // below are set on every call so a reused cell shows its new day.
                    convertView = LayoutInflater.from(getActivity2()).inflate(R.layout.item_week_day, null);
                }

                Day day = days[position];
                TextView textView = (TextView) convertView.findViewById(R.id.week_day_tv);

                Drawable background;
                // Selected cells use the btn_blue_green drawable, the rest a drawable built from
                // transparent and purple colors with 20dp and 0.8dp sizes; it is rebuilt each call
                // so it follows isSelected.
                background = day.isSelected() ?
                        WeekHolder.this.activity.getResources2().getDrawable(R.drawable.btn_blue_green) :
                        DrawableUtils.createBorderedDrawable(ViewUtils.dpToPx
                                (20), WeekHolder.this.activity.getResources2().getColor(R
                                .color.transparent), ViewUtils
                                .dpToPx(0.8f), WeekHolder.this.activity.getResources2()
                                .getColor(R.color
                                        .astrology_purple));
                ViewUtils.setBackgroundCompat(textView, background);
                textView.setText(String.valueOf(day.getWeek_name()));
                return convertView;

            }
        };
        mDayGrid.setAdapter(dayAdapter);
        mDayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On the first tap selectedDay is null; afterwards the old day is cleared so only
                // one Day is ever flagged, and tapping the same day again keeps it selected and
                // still notifies.
                if (selectedDay != null) {
                    selectedDay.setSelected(false);
                }
                selectedDay = days[position];
                selectedDay.setSelected(true);
                // Redrawing makes getView run again, which swaps the cell backgrounds to match the
                // new flags.
                dayAdapter.notifyDataSetChanged();
                // The listener receives the same Day instance held in days, so changing it changes
                // the grid's state.
                if (listener != null) {
                    listener.onDaySelected(selectedDay);
                }
            }
        });

    }

    private void setupDateView() {
        ViewUtils.setBackgroundCompat(mDateTv, createDateBackground());
        // Marks the date label selected so its state-dependent background shows the selected-state
        // drawable.
        mDateTv.setSelected(true);
    }

    private Drawable createDateBackground() {
        GradientDrawable oval_indicator = DrawableUtils.createSolidRoundDrawable(ViewUtils
                .dpToPx(6), 0xFF775BBB);
        GradientDrawable indicator_bg = DrawableUtils.createSolidRoundDrawable(ViewUtils.dpToPx(6), 0x20FFFFFF);
        GradientDrawable[] color = new GradientDrawable[2];
        color[0] = oval_indicator;
        color[1] = oval_indicator;
        // Both state slots get the same oval drawable, with the translucent one passed as the
        // remaining state.
        StateListDrawable selected = DrawableUtils.createStateListDrawable(indicator_bg, color[0], color[1]);
        return selected;
    }

    private Day[] createDays() {
        String[] weekdayNames = activity.getResources2().getStringArray(R.array
                .weekdays_name);
        Day[] days = new Day[DAYS_IN_WEEK];
        // Reads weekdays_name by index, so the array needs at least seven entries or this loop
        // throws.
        for (int i = 0; i < days.length; i++) {
            Day day = new Day();
            day.setSelected(false);
            day.setWeek(WEEK_NUMBERS[i]);
            day.setWeek_name(weekdayNames[i]);
            days[i] = day;
        }
        return days;

    }

    public interface DaySelectListener {
        void onDaySelected(Day day);
    }

}
