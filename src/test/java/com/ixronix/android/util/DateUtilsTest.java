/*
 * Checks DateUtils with GMT+8 as the default zone: seconds since the epoch format as local time,
 * and a parsed date formats back to its own text.
 */
package com.ixronix.android.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void serverSecondsAreShownAsLocalTime() {
        // 1500000000 s is 02:40 UTC, shown as 10:40 here.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        assertEquals("2017-07-14 10:40:00", DateUtils.formatDateTime("1500000000"));
        assertEquals("2017-07-14 10:40:00",
                DateUtils.formatDate(DateUtils.parseDate("2017-07-14 10:40:00", DateUtils.FORMAT_DATE_TIME),
                        DateUtils.FORMAT_DATE_TIME));
    }
}
