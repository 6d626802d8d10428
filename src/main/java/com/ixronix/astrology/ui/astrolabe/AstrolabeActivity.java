/*
 * Shows an astrolabe chart. onCreate binds the view, reads the "id" extra (0 when absent) and asks
 * the view to load that chart. fetchChart, run through updateRunnable, turns the current offset
 * into a clock time, sends it as the user's birth time in seconds, and on success shows the
 * returned birthday as the title. It then advances the offset and reloads the chart with id 0. The
 * apply methods write the shared year, month, day, hour and minute fields that fetchChart reads.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.account.UserUpdateRequest;
import com.ixronix.astrology.model.account.resp.RespUser;

import java.util.Calendar;

public class AstrolabeActivity extends BaseActivity {

    /**
     * Calendar months are zero-based, so the initial month 1 selects February.
     */
    private int year, month = 1, day = 3, hour = 1, minute = 1;
    private static int DEFAULT_YEAR = 1950;
    private int offset = 0;
    @BindView(R.id.astrolabe_info_view)
    AstrolabeInfoView mAstrolabeView;
    boolean started = true;
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            fetchChart();
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_astrolabe;
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        long id = getIntent().getLongExtra("id", 0);
        mAstrolabeView.loadUserAstrolabe(id);

    }

    @Override
    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    private void fetchChart() {
        applyTimeOffset();
        Calendar calendar = Calendar.getInstance();
        // set leaves seconds and milliseconds at the current time's values; dividing by 1000 drops
        // the milliseconds but keeps those seconds.
        calendar.set(year, month, day, hour, minute);
        ApiUser.getInstance().updateUserInfo(UserUpdateRequest.create().withBirthTime(calendar.getTime().getTime() / 1000))
                .subscribe(new ApiSubscriber<RespUser>() {
                    @Override
                    public void onSuccess(RespUser user) {
                        toolbar.setTitle(user.getResult().getBirthday());
                        // The offset advances only on success, so a failed request repeats the
                        // same time on the next run.
                        offset++;
                        mAstrolabeView.loadUserAstrolabe(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    // 4次一圈
    private void applyTimeOffset() {
        // Offset 5 gives minute 5 % 4 * 15 = 15 and hour 5 / 4 = 1, so 01:15; the hour wraps after
        // 96 steps.
        minute = offset % 4 * 15;
        hour = (offset / 4) % 24;
        year = DEFAULT_YEAR;
    }

    private void applyDayOffset() {
        // Offset 25 gives day 25 / 24 + 1 = 2 and hour 1.
        day = offset / 24 + 1;
        year = DEFAULT_YEAR;
        hour = offset % 24;
    }

    private void applyMonthOffset() {
        // Offset 31 gives day 1 and month 2 (March); multiples of 30 give day 0, which the lenient
        // Calendar rolls back to the previous month's last day.
        day = offset % 30;
        month = (offset / 30) + 1;
        year = DEFAULT_YEAR;
        hour = 1;
    }

    private void applyYearOffset() {
        // Offset 13 gives month 2 and year 1951, so each twelve steps add a year.
        month = offset % 12 + 1;
        year = DEFAULT_YEAR + offset / 12;
    }

}
