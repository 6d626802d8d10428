/*
 * Sends a feedback message with up to two optional photos. submitFeedBack gathers the non-empty
 * photo paths, uploads them first when there are any, then passes the returned addresses to
 * sendFeedBack, which posts the text and the comma-joined addresses to the settings API. An API
 * error in either step goes through the subscriber's default handling and then finishes the view.
 */
package com.ixronix.astrology.ui.setting;

import android.text.TextUtils;

import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.android.util.StringUtils;
import com.ixronix.astrology.api.pay.ApiSetting;
import com.ixronix.echo.utils.FileUploader;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class FeedBackPresenter extends RequestPresenter<FeedBackActivity> {

    public Observable<List<String>> uploadImages(List<String> urls) {
        return FileUploader.uploadAll(FileUploader.UploadType.image, urls);
    }

    /**
     * Precondition: images must hold at least two elements, since indexes 0 and 1 are read
     * directly and a shorter array throws ArrayIndexOutOfBoundsException. Empty or null slots are
     * skipped, so an empty first slot with a path in the second uploads one file.
     */
    public void submitFeedBack(final String content, final String... images) {
        showTitle("");
        List<String> pictureUrls = new ArrayList<>();

        if (!TextUtils.isEmpty(images[0])) {
            pictureUrls.add(images[0]);
        }

        if (!TextUtils.isEmpty(images[1])) {
            pictureUrls.add(images[1]);
        }

        // With no photos the upload is skipped and the text goes out with an empty address list.
        if (pictureUrls.size() >= 1) {
            uploadImages(pictureUrls)
                    .subscribe(new ApiSubscriber<List<String>>() {
                        @Override
                        public void onSuccess(List<String> list) {
                            sendFeedBack(content, list);
                        }

                        @Override
                        public void onApiError(ApiException e) {
                            super.onApiError(e);
                            finishView();
                        }
                    });
        } else {
            sendFeedBack(content, pictureUrls);
        }
    }

    private void sendFeedBack(String content, List<String> images) {
        // Addresses are joined with commas, so a list holding a and b is sent as a,b.
        ApiClient.getService(ApiSetting.class)
                .addFeedBack(content, StringUtils.join(images, ","))
                .compose(RxSchedulers.applyIoMain())
                .subscribe(new ApiSubscriber<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // On success the message is shown, then the view finishes, then the
                        // activity closes. A paused screen gets this when it is shown again.
                        getDeliverable().deliverTo(view -> {
                            view.showSubmitSuccess();
                            finishView();
                            view.finish();
                        });
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        finishView();
                    }
                });
    }
}
