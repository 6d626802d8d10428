/*
 * Requests the about info from the system API and subscribes an AboutSubscriber bound to this
 * presenter.
 */
package com.ixronix.astrology.ui.setting;

import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.astrology.api.system.ApiSystem;

public class AboutPresenter extends RequestPresenter<AboutActivity> {
    public void loadAbout() {
        ApiSystem.getInstance().systemAbout().subscribe(new AboutSubscriber(this));
    }
}
