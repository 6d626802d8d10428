package com.ixronix.astrology.ui.call;

/**
 * The call screen's hooks, one per call state (CallBaseActivity.onEvent dispatches the
 * CallEvents to them). strId is the string resource of the notice to show.
 */
public interface CallStateListener {
    void showConnecting();

    void showCancelled(int strId);

    void showNoAnswer(int strId);

    void showNoReply(int strId);

    void showCall();

    void showRenewRemind();

    void showPauseCall();

    void showStopCall();

    void showEndCall();

    void showNetworkError();

    void showIncoming();

    void showHangup();
}
