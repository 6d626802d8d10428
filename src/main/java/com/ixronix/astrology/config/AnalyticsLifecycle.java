/*
 * Forwards page and activity lifecycle events to the Umeng and Bugtags analytics SDKs, and
 * triggers any pending WxPay callback when an activity resumes. Fragment hooks report page start
 * and end under the fragment's page name, each deferred by 16 ms. Activity hooks call the SDKs
 * directly and guard against their classes being absent at runtime. Touch events go only to
 * Bugtags.
 */
package com.ixronix.astrology.config;

import android.app.Activity;
import android.view.MotionEvent;

import com.bugtags.library.Bugtags;
import com.ixronix.android.app.TitleProvider;
import com.ixronix.android.helper.PageEventListener;
import com.ixronix.android.ui.fragment.BaseFragment;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.DebugLog;
import com.ixronix.astrology.pay.wxpay.WxPay;
import com.umeng.analytics.MobclickAgent;

public class AnalyticsLifecycle extends PageEventListener {

    @Override
    public void onFragmentResume(final BaseFragment fragment) {
        // Resume and pause both defer their report by the same 16 ms through
        // ActivityUtil.postDelayed, so the two reports are timed alike.
        ActivityUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The logged elapsed time covers only the onPageStart call, not the 16 ms delay
                // before it.
                final long start = System.currentTimeMillis();
                MobclickAgent.onPageStart(fragment.getPageName());
                DebugLog.elapsedTime(fragment.getTag() + " resume消耗时间 ", start);
            }
        }, 16);
    }

    @Override
    public void onFragmentPause(final BaseFragment fragment) {
        ActivityUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onPageEnd(fragment.getPageName());
            }
        }, 16);
    }

    @Override
    public void onActivityResume(Activity activity, TitleProvider titleProvider) {
        final long start = System.currentTimeMillis();
        try {
            Bugtags.onResume(activity);
            MobclickAgent.onResume(activity);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        // 页面恢复时通知等待中的支付回调
        if(null != WxPay.getCallback()){
            WxPay.getCallback().onResult();
        }
        DebugLog.elapsedTime(activity.getClass().getName() + " resume消耗时间 ", start);
    }

    @Override
    public void onActivityPause(Activity activity, TitleProvider titleProvider) {
        try {
            Bugtags.onPause(activity);
            MobclickAgent.onPause(activity);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDispatchTouchEvent(Activity act, MotionEvent e) {
        // Unlike resume and pause, this call has no NoClassDefFoundError guard.
        Bugtags.onDispatchTouchEvent(act, e);
    }
}
