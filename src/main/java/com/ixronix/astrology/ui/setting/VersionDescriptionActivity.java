/*
 * Lists version notes passed in by intent: the list from EXTRA_DATA1 is handed to the presenter,
 * then startRefresh begins the list load. Each VersionsBean row is drawn by a VersionHolder.
 * Refresh and load-more are both turned off, so the list stays as given.
 */
package com.ixronix.astrology.ui.setting;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ixronix.android.app.BaseListActivity;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.setting.AboutInfo;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(VersionDescriptionPresenter.class)
public class VersionDescriptionActivity extends BaseListActivity<VersionDescriptionPresenter, List> {

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.version_description);
        setLoadMoreEnabled2(false);
        // The extra is cast without a check; a missing extra passes null to the presenter.
        List versionsBeanList = (List) getIntent().getSerializableExtra("EXTRA_DATA1");
        getPresenter().setVersions(versionsBeanList);
        startRefresh();
    }

    @Override
    public void initLoadMore() {
        // Registers the row holder with the adapter, keyed by the bean's class name.
        adapter.register(AboutInfo.VersionsBean.class.getName(), new VersionHolder());
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }
}
