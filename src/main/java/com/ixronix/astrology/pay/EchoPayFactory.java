/*
 * Starts a payment for a Product. createPayObservable asks for Bluetooth and phone-state
 * permissions, and once the last one is granted startPay picks a random request id and hands the
 * product to PayStartAction, which calls back into dispatchPay. dispatchPay stamps that id on the
 * product, stores the caller's PayCallback in a static map keyed by it, then either calls the
 * pay-order API or opens the product's own activity. requestPayOrder finds the callback again by
 * product id and removes it when PayManager reports an outcome or the API fails.
 */
package com.ixronix.astrology.pay;

import android.os.Bundle;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.permission.PermissionManager;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.util.AppContext;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.pay.ApiPay;
import com.ixronix.astrology.model.pay.RespPayOrder;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.common.Account;

import rx.Observable;
import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 支付开放Facade类
 */
public class EchoPayFactory {
    private static final String TAG = "EchoPayFactory";
    /**
     * One ApiPay service shared by all calls, created when the class loads.
     */
    private static ApiPay api = ApiClient.getService(ApiPay.class);

    /**
     * Keyed by the int request id that dispatchPay also writes into the product, which is how
     * getCallback finds the entry again.
     */
    private static Map<Integer, PayCallback> callbacks = new HashMap<Integer, PayCallback>();


    /**
     * Nothing is requested until the observable is subscribed. It emits the request id from
     * startPay only after the final permission in the array is granted, never calls onCompleted,
     * and a denial emits nothing.
     */
    public static Observable<Integer> createPayObservable(final PayCallback callback, final ActivityHost activityHost, final Product product) {
        final String[] permissions = new String[]{android.Manifest.permission.BLUETOOTH, android.Manifest.permission.READ_PHONE_STATE};
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                PermissionManager.requestPermissionsInOrder(activityHost.getActivity(), 0, permissions,
                        new PermissionManager.PermissionCallback() {
                            @Override
                            public void onGranted(String permission) {
                                // the pay starts once the last permission is granted
                                if (permission.equals(permissions[permissions.length - 1])) {
                                    // An emitted 0 means no payment was started, either because
                                    // the user is logged out or because the product type is
                                    // unsupported.
                                    subscriber.onNext(startPay(callback, activityHost, product));
                                }
                            }

                            @Override
                            public void onDenied(String permission) {
                            }
                        });
            }
        });
    }

    /**
     * Returns 0 when the user is logged out, or when the type is not 0, since only type 0 yields
     * an observable. Otherwise it returns the random id that the callback is stored under.
     */
    private static int startPay(PayCallback callback, ActivityHost context, Product product) {
        int requestId = 0;
        if (Account.isLoggedOut(context.getActivity())) {
            requestId = 0;
        } else {
            // The string hashCode of a random UUID can be any int, negative values included.
            requestId = UUID.randomUUID().toString().hashCode();
            Observable<Product> observable = null;
            // Only type 0 (TYPE_BUY_ASTROLOGY) is handled; any other type leaves observable null.
            switch (product.getType()) {
                case 0:
                    observable = toObservable(product);
                    break;
            }
            if (observable == null) {
                return 0;
            }
            // Observable.just emits as soon as it is subscribed, on this thread, so dispatchPay
            // has already run when startPay returns the id.
            observable
                    .subscribe(PayStartAction.create(requestId, callback, context));
        }

        return requestId;
    }

    /**
     * 这个方法是为 PayStartAction 提供的。
     * 进行内部的 dispatch 操作。
     */
    static void dispatchPay(int requestId, final PayCallback payCallback,
                            final ActivityHost activityHost, final Product product) {
        // Overwriting the product id with the request id is what lets getCallback and
        // removeCallback find the map entry later.
        product.setId(requestId);

        // A null callback is not stored, so later lookups return null and the notify helpers skip
        // the callback.
        if (payCallback != null) {
            callbacks.put(requestId, payCallback);
        }

        // A product with no activity class goes straight to the order API; otherwise the product
        // is handed to that activity.
        if (product.getActivityClass() == null) {
            requestPayOrder(activityHost, product);

        } else {
            startPayFlow(activityHost, product);
        }

    }

    private static Observable<Product> toObservable(Product product) {
        return Observable.just(product);
    }

    private static ProductKind readBundleType(Bundle bundle) {
        return null;
    }


    /**
     * 不需要走支付页面的流程。
     */
    public static void requestPayOrder(final ActivityHost context,
                                       final Product product) {
        // The channel is captured now because the same value is passed to PayManager.startPay to
        // pick the matching launcher.
        final int payType = product.getCurrentPayChannel();
        // Null when dispatchPay got no callback, or when this method is called on a product whose
        // id was never registered.
        final PayCallback callback = getCallback(product);

        // The coupon argument is 0 when no coupon is set, and the order origin is sent as its
        // code, 1 for active or 2 for passive.
        api.payBuy(product.getCurrentPayChannel(), product.getPid(),
                product.getType(), product.getCreateOrderFrom().value,
                product.getCoupon() == null ? 0 : product.getCoupon().getId(),
                product.getUseBalance(), product.getPackageId(), product.getPreordainTime(), product.getTradeNo())
                .compose(RxSchedulers.bindLifecycle(context))
                .compose(RxSchedulers.ioMain())
                .subscribe(new ApiSubscriber<RespPayOrder>() {

                    @Override
                    public void onSuccess(RespPayOrder resp) {

                        // Status 1 is treated as already settled, so success is reported at once
                        // and no payment SDK is launched.
                        if (resp.getResult().status == 1) {
                            PayResultHelper.notifyPaySuccessForType(callback, context, product);

                        } else {
                            // Wraps the caller's callback so that it receives the original product
                            // rather than the null that PayManager passes, and so that the map
                            // entry is removed once either outcome arrives.
                            PayCallback callback1 = new PayCallback() {
                                @Override
                                public void onPaySuccess(Product paidProduct) {
                                    PayResultHelper.notifyPaySuccessForType(callback, context, product);
                                    if (callback != null) {
                                        removeCallback(product.getId());
                                    }
                                }

                                @Override
                                public void onPayFailed(Product failedProduct, String msg) {
                                    PayResultHelper.notifyPayFailedWithMessage(callback, context, product, msg);
                                    if (callback != null) {
                                        removeCallback(product.getId());
                                    }
                                }
                            };

                            // PayManager holds only one callback, so this call replaces whatever
                            // callback it held before.
                            PayManager.startPay(context.getActivity(), payType, resp.getResult(), callback1);
                        }
                    }

                    @Override
                    public void onApiError(ApiException error) {
                        // With no registered callback the API error is dropped; otherwise its
                        // message is passed on and the entry is removed.
                        if (callback != null && error != null) {
                            String errorMsg = null;
                            if (error == null) {
                                errorMsg = getString4(R.string.pay_failed);
                            } else {
                                errorMsg = error.getMessage();
                            }
                            callback.onPayFailed(product, errorMsg);
                            removeCallback(product.getId());
                        }

                    }

                });
    }


    /**
     * Resolves the string through the application context, so no activity is needed.
     */
    public static String getString4(int id) {
        return AppContext.getContext().getResources().getString(id);
    }

    /**
     * 需要走支付页面的流程。
     */
    public static void startPayFlow(ActivityHost actvityHost, Product product) {
        startPayActivity(actvityHost, product);
    }

    /**
     * The product is attached as data1 through IntentBuilder, and the activity class it carries is
     * opened.
     */
    public static void startPayActivity(ActivityHost context, Product product) {
        Navigator.startWithOptions(context.getActivity(), product.getActivityClass(), IntentBuilder.create().setData1(product));
    }


    public static void cancelPay(ActivityHost activityHost, Product product) {
    }


    /**
     * Returns false for id 0 without touching the map. Otherwise it reports whether an entry
     * existed and removes it, casting the long to the map's int key, so id 5 removes key 5.
     */
    public static boolean removeCallback(long id) {
        boolean result = true;
        if (id == 0 || id == 0l) {
            result = false;
        } else {
            // the map is keyed by int request ids
            result = callbacks.containsKey((int) id);
            callbacks.remove((int) id);
        }
        return result;
    }

    /**
     * Looks up by the id that dispatchPay wrote into the product; returns null if nothing was
     * stored or the entry was already removed.
     */
    private static PayCallback getCallback(Product product) {
        return callbacks.get(product.getId());
    }

}
