/*
 * Saves profile edits. updateUser checks whether the avatar is a local file; if it is, the file is
 * uploaded and the first returned address replaces it before submitting, otherwise it submits
 * straight away. submitUser builds one update request from the user's birth place, gender, avatar
 * and birth time, and on success broadcasts refreshes for the user info and home screens before
 * finishing the view.
 */
package com.ixronix.astrology.ui.setting;

import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.android.util.FileUtils;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.account.UserUpdateRequest;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.account.resp.RespUser;
import com.ixronix.echo.utils.FileUploader;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import java.util.List;

public class UserInfoPresenter extends RequestPresenter {

    public Observable<List<String>> uploadAvatar(String url) {
        return FileUploader.uploadFiles(FileUploader.UploadType.image, url);
    }

    public void updateUser(final User user, boolean unKnownHour) {

        // Only local paths take the upload step, and the new address must be written into user
        // before submitting because submitUser reads the avatar from there.
        if (FileUtils.isLocalFile(user.getAvatar())) {
            uploadAvatar(user.getAvatar())
                    .compose(RxSchedulers.applyIoMain())
                    .subscribe(new ApiSubscriber<List<String>>() {
                        @Override
                        public void onSuccess(List<String> list) {

                            // Only the first returned address is used, and only a non-empty result
                            // goes on to submit.
                            if (CollectionUtils.size(list) > 0) {
                                user.setAvatar(list.get(0));
                                submitUser(user, unKnownHour);
                            }

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            finishView();
                        }
                    });

        } else {
            submitUser(user, unKnownHour);
        }
    }

    private void submitUser(final User user, boolean unKnownHour) {
        // Both unknown flags follow unKnownHour: true sends 1 for hour and 1 for minute, false
        // sends 0 for both.
        ApiUser.getInstance().updateUserInfo(
                UserUpdateRequest.create()
                        .withBirthCountry(user.getBirth_country())
                        .withBirthProvince(user.getBirth_province())
                        .withBirthCity(user.getBirth_city())
                        .withGender(user.getGender())
                        .withAvatar(user.getAvatar())
                        .withBirthUnknownHour(unKnownHour ? 1 : 0)
                        .withBirthUnknownMinute(!unKnownHour ? 0 : 1)
                        .withBirthTime(user.getBirth_time()))
                .compose(RxSchedulers.applyIoMain())
                .subscribe(new ApiSubscriber<RespUser>() {
                    @Override
                    public void onSuccess(RespUser response) {
                        // The user info refresh is posted before the home refresh, and both go out
                        // before the view is finished.
                        EventBus.getDefault().post(new Event(Event.EventType.REFRESH_USER_INFO));
                        EventBus.getDefault().post(new Event(Event.EventType.REFRESH_HOME));
                        finishView();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        finishView();
                    }
                });


    }
}
