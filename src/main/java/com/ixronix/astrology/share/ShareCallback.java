/*
 * Receives a share's outcome: cancel, failure, or success with a platform code.
 */
package com.ixronix.astrology.share;

/**
 * 监听各种分享回调.
 */
public interface ShareCallback {
    void onCancel(ShareData data);
    void onSuccess(ShareData data, int platform);
    void onFailed(ShareData data);
}
