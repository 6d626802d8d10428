/*
 * List presenter whose data is supplied locally rather than fetched: setVersions stores a version
 * list and createObservable emits it as a single item.
 */
package com.ixronix.astrology.ui.setting;

import android.os.Bundle;

import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.astrology.model.setting.AboutInfo;

import rx.Observable;

import java.util.List;

public class VersionDescriptionPresenter extends BaseListFragment2<VersionDescriptionActivity, List> {

    private List<AboutInfo.VersionsBean> versions;

    @Override
    protected void onCreate(Bundle regainBundle) {
        super.onCreate(regainBundle);
    }

    @Override
    public Observable<List> createObservable() {
        // just captures the field when this runs, so setVersions must be called first or the
        // stream emits null.
        return Observable.just(versions);
    }

    public void setVersions(List<AboutInfo.VersionsBean> versions) {
        this.versions = versions;
    }
}
