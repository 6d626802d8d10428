/*
 * A date-driven chart page keeps the selected date in the tag of the date text. Users can step one
 * day back or forward, or pick a date. Each change requests chart data for that date and the last
 * offset, cancelling any request still in flight. A non-null result becomes info and is handed to
 * the chart view.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.utils.TimeUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.astrolabe.ApiAstrolabe;
import com.ixronix.astrology.api.astrolabe.RespAstrolabeInfo;
import com.ixronix.astrology.manager.DatePickerManager;
import com.ixronix.astrology.model.astrolabe.AstrologyInfo;

import rx.Subscription;

import java.util.Calendar;
import java.util.Date;

public class SolarAstrolabeInfoView extends AstrolabeInfoView {
    @BindView(R.id.pre_date_tv)
    ImageView mPreDateTv;
    @BindView(R.id.next_date_tv)
    ImageView mNextDateTv;
    @BindView(R.id.select_date_tv)
    TextView  mSelectDateTv;
    private DatePickerManager datePicker;
    protected Subscription    subscription;
    /**
     * This is the last value passed to setOffset, reused by the date controls; it stays 0 until
     * setOffset is called.
     */
    private long offset;

    public SolarAstrolabeInfoView(Context context) {
        this(context, null);
    }

    public SolarAstrolabeInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SolarAstrolabeInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only the date is set here; nothing loads until setOffset or a date control asks for it.
        setSelectTime(calendar.getTime());
    }

    @Override
    protected int getContentRes() {
        return R.layout.astrolabe_solar_view;
    }

    @OnClick({R.id.pre_date_tv
            , R.id.select_date_tv
            , R.id.next_date_tv})
    public void onClick(View v) {
        // The tag always holds a Date because setSelectTime stores one. Calendar.add rolls across
        // month ends, so stepping back from 1 March gives the last day of February.
        Date date = (Date) mSelectDateTv.getTag();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        switch (v.getId()) {
            case R.id.pre_date_tv:
                calendar.add(Calendar.DATE, -1);
                setSelectTime(calendar.getTime());
                loadAstrolabe(offset);
                break;
            case R.id.select_date_tv:
                showDatePicker();
                break;
            case R.id.next_date_tv:
                calendar.add(Calendar.DATE, 1);
                setSelectTime(calendar.getTime());
                loadAstrolabe(offset);
                break;
        }
    }

    public void showDatePicker() {
        // The picker is built once; its range starts at the date selected when it was first
        // opened, and later openings reuse that range.
        if (datePicker == null) {
            datePicker = DatePickerManager.create((BaseActivity) getContext()
                    , new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, int index, View v, boolean checked) {
                            setSelectTime(date);
                            loadAstrolabe(offset);
                        }
                    });

            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) mSelectDateTv.getTag());
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(2080, 12, 0, 0, 0);
            datePicker.setRange(calendar, calendar1);
            datePicker.setLayoutRes(R.layout.any_date_pickerview);
        }
        datePicker.show();
    }

    protected void setSelectTime(Date date) {
        // The Date is stored separately from the formatted text so that clicks and loads never
        // have to parse the label.
        mSelectDateTv.setText(getResources().getString(R.string.transits_time) + "  " + TimeUtils.format(date, "yyyy年MM月dd日  HH:mm"));
        // the selected date is kept in the view's tag
        mSelectDateTv.setTag(date);
    }


    @Override
    public void setOffset(long offset) {
        this.offset = offset;
        loadAstrolabe(offset);
    }

    @Override
    public void loadAstrolabe(long offset) {
        Date date = (Date) mSelectDateTv.getTag();
        // Cancelling the earlier request stops a slow response for an old date from overwriting
        // the chart for a newer one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = ApiAstrolabe.getInstance().getAstronomicalAstrolabe(
                (int) (date.getTime() / 1000)
                , offset)
                .subscribe(new HttpSubscriber<RespAstrolabeInfo>() {
                    @Override
                    public void deliverResponse(RespAstrolabeInfo respAstrolabeInfo) {
                        setAstrolabeInfo(respAstrolabeInfo.getResult());
                    }
                });
    }

    @Override
    public void setAstrolabeInfo(AstrologyInfo astrologyInfo) {
        // A null result is ignored, so the previous chart stays on screen.
        if (astrologyInfo != null) {
            info = astrologyInfo;
            mAstrolabeView.setAstrologyInfo(info);
        }
    }
}
