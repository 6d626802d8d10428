/*
 * Shows the user's past feedback as a refreshable list and posts an EventBus notice with a zero
 * feedback reply count as soon as the screen opens. Each FeedBackModel item is drawn by a
 * FeedBackHolder registered with the list adapter.
 */
package com.ixronix.astrology.ui.setting;

import android.os.Bundle;

import com.ixronix.android.app.BaseListActivity;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.system.SystemNotification;
import com.ixronix.astrology.model.setting.FeedBackModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(FeedBackHistoryPresenter.class)
public class FeedBackHistoryActivity extends BaseListActivity<FeedBackHistoryPresenter, List<FeedBackModel>> {
    @Override
    public void initLoadMore() {
        // The key is the FeedBackModel class name. The blank holder passed here builds the real
        // item_feedback rows through its onCreateHolder.
        adapter.register(FeedBackModel.class.getName(), new FeedBackHolder());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.feedback_history);
        startRefresh();

        // reset the unread feedback reply count
        SystemNotification systemNotification = new SystemNotification();
        // Any subscriber to SystemNotification on the default bus receives zero as the new reply
        // count.
        systemNotification.setFeedback_reply(0);
        EventBus.getDefault().post(systemNotification);

    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }
}
