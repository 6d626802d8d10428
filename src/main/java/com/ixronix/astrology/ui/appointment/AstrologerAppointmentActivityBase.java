/*
 * Empty presenter base tied to AstrologerAppointmentActivity; it adds no members of its own.
 */
package com.ixronix.astrology.ui.appointment;

import com.ixronix.android.rx.RequestPresenter;

public class AstrologerAppointmentActivityBase extends
        RequestPresenter<AstrologerAppointmentActivity> {

}
