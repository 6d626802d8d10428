/*
 * Installs two global RxJava hooks and is meant to run before streams are subscribed. The start
 * hook replaces each OnSubscribe with one that wraps the incoming subscriber in SafeSubscriber
 * before delegating. The error handler keeps the default handling, then logs the error and prints
 * its stack trace. setOnObservableStart replaces any earlier hook, so repeated init calls do not
 * stack wrappers.
 */
package com.ixronix.android.scheduler;

import com.ixronix.android.util.DebugLog;

import rx.functions.Func2;
import rx.Observable;

public class RxSetup {

    public static void init() {

        // Every subscriber passing through this hook is wrapped in SafeSubscriber, so an onNext
        // error is handed to that subscriber's onError.
        rx.plugins.RxJavaHooks.setOnObservableStart(new Func2<Observable, Observable.OnSubscribe, Observable.OnSubscribe>(){
            @Override
            public Observable.OnSubscribe call(final Observable observable, final Observable.OnSubscribe subscriber) {


                return new Observable.OnSubscribe(){
                    @Override
                    public void call(Object o) {
                        subscribe((rx.Subscriber)o);
                    }
                    public void subscribe(rx.Subscriber child){

                        // The wrapper, not the child, goes upstream, so every call the child gets
                        // passes through SafeSubscriber.
                        subscriber.call(new SafeSubscriber<Object>(child));
                    }
                };
            }
        });


        try {
            // RxJavaPlugins accepts only one error handler; on a second init the registration
            // throws and the first handler stays.
            rx.plugins.RxJavaPlugins.getInstance().registerErrorHandler(new rx.plugins.RxJavaErrorHandler(){
                @Override
                public void handleError(Throwable e) {
                    super.handleError(e);
                    DebugLog.logError("astrology_rx "+e);
                    if(e!=null){
                        e.printStackTrace();
                    }
                }

                @Override
                protected String render(Object value) throws InterruptedException {
                    return super.render(value);
                }
            });
        } catch (Exception e) {
            // 覆盖产生异常,无需处理
        }
    }
}
