/*
 * Holds the server's idle flag, and canBooking is true only when idle equals 1.
 */
package com.ixronix.astrology.api.appointment;

import com.ixronix.android.data.model.BaseModel;

public class BookStatus extends BaseModel {
//    idle:0  :忙碌
//    idle:1  :空闲
    public int idle;

    public boolean canBooking(){
        return idle==1;
    }

}
