/*
 * Drives a user's profile screen over the network. loadUserInfo fetches the user and hands it to
 * the activity's bindUser. addToCollection and removeFromCollection call the server and, on
 * success, flip the activity's local is_collected flag and redraw its collection state. Each
 * request is composed with RxSchedulers using this presenter, and view updates go through
 * observeView rather than touching the activity directly.
 */
package com.ixronix.astrology.ui.account;

import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.model.account.resp.RespUser;

public class AugurPresenter extends RequestPresenter<AugurActivity> {

    public void loadUserInfo(final long userId) {
        // The long id is narrowed to int, so ids above 2147483647 wrap around before they reach
        // the API.
        ApiUser.getInstance().userInfo((int) userId)
               .compose(RxSchedulers.applySchedulers(this))
               .subscribe(new ApiSubscriber<RespUser>() {
                   @Override
                   public void onSuccess(RespUser respUser) {
                       observeView(augurActivity -> augurActivity.bindUser(respUser.getResult()));
                   }
               });
    }

    public void addToCollection(long userId) {
        ApiUser.getInstance()
               .addCollection((int) userId)
               .compose(RxSchedulers.applySchedulers(this))
               .subscribe(new ApiSubscriber<BaseResponse>() {
                   @Override
                   public void onSuccess(BaseResponse baseResponse) {
                       observeView(a -> {
                           // The cached user is updated in place instead of being reloaded, so the
                           // button state changes without another request.
                           a.user.augur_info.setIs_collected(1);
                           a.refreshCollectionState();
                       });
                       // Tells the home screen to refresh so its collection view matches the new
                       // state.
                       Event.postEvent(Event.EventType.REFRESH_HOME);
                   }
               });
    }

    public void removeFromCollection(long userId) {
        ApiUser.getInstance()
               .deleteCollection((int) userId)
               .compose(RxSchedulers.applySchedulers(this))
               .subscribe(new ApiSubscriber<BaseResponse>() {
                   @Override
                   public void onSuccess(BaseResponse baseResponse) {
                       observeView(a -> {
                           a.user.augur_info.setIs_collected(0);
                           a.refreshCollectionState();
                       });
                       Event.postEvent(Event.EventType.REFRESH_HOME);
                   }
               });
    }
}
