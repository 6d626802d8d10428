/*
 * Wraps the Retrofit ISystemApi as a lazily created singleton. Each call builds its request from
 * ApiClient's service and applies the shared RxSchedulers transformer. The settings call also
 * stores the result through MSystem.save. The static loaders subscribe for callers that need no
 * result: one refreshes the stored settings, and the other posts the unread counts on EventBus.
 */
package com.ixronix.astrology.api.system;

import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.astrology.api.ApiCall;
import com.ixronix.astrology.model.MSystem;
import com.ixronix.astrology.model.setting.AboutInfo;
import com.ixronix.astrology.share.ShareData;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

public class ApiSystem extends ApiCall<ISystemApi> implements ISystemApi {
    private static ApiSystem instance;

    /**
     * The instance is created on the first call and then reused; it holds no state of its own.
     */
    public static ApiSystem getInstance() {
        if (instance == null) {
            instance = new ApiSystem();
        }
        return instance;
    }

    @Override
    public ISystemApi getService() {
        // The service is fetched from ApiClient on every call rather than kept in a field.
        return ApiClient.getService(ISystemApi.class);
    }

    /**
     * Fetches the system settings and stores them (MSystem.getSystemSetting reads them back).
     */
    @Override
    public Observable<BaseResponse<MSystem>> systemSetting() {
        // doOnNext sits before compose, so the settings are saved inside the chain before any
        // subscriber receives the response.
        return getService().systemSetting().doOnNext(new Action1<BaseResponse<MSystem>>() {
            @Override
            public void call(BaseResponse<MSystem> response) {
                // A response without a result leaves the previously stored settings unchanged.
                if (response != null && response.getResult() != null) {
                    MSystem.save(response.getResult());
                }
            }
        }).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BaseResponse<AboutInfo>> systemAbout() {
        return getService().systemAbout().compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BaseResponse<ShareData>> shareInfo(int apiType, String apiObjectId) {
        return getService().shareInfo(apiType, apiObjectId).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BaseResponse> bindDevice(String clientId) {
        return getService().bindDevice(clientId).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BaseResponse<SystemNotification>> systemNotification() {
        return getService().systemNotification().compose(RxSchedulers.applySchedulers());
    }

    /**
     * Refreshes the stored system settings.
     */
    public static void loadSystemSettings() {
        // onSuccess is empty on purpose: the subscription only starts the request, and the saving
        // happens in systemSetting's doOnNext.
        getInstance().systemSetting().subscribe(new ApiSubscriber<BaseResponse<MSystem>>() {
            @Override
            public void onSuccess(BaseResponse<MSystem> response) {
            }
        });
    }

    /**
     * Fetches the unread counts and posts them as a SystemNotification event for the badges.
     */
    public static void loadSystemNotification() {
        getInstance().systemNotification().subscribe(new ApiSubscriber<BaseResponse<SystemNotification>>() {
            @Override
            public void onSuccess(BaseResponse<SystemNotification> response) {
                // Only a response that carries a result is posted, so subscribers never receive a
                // null notification.
                if (response.getResult() != null) {
                    EventBus.getDefault().post(response.getResult());
                }
            }
        });
    }
}
