package com.ixronix.android.scheduler;

import com.ixronix.android.util.DebugLog;

import e.d.q;
import e.h_2;

public class RxSetup {

    /**
     * Installs a global hook and an error handler.
     */
    public static void init() {

        // Every subscriber passing through this hook is wrapped in SafeSubscriber, so onNext
        // errors are dropped for every stream.
        e.h.c_2.b(new q<h_2, h_2.a_2, h_2.a_2>(){
            @Override
            public h_2.a_2 a(final h_2 observable, final h_2.a_2 subscriber) {


                return new h_2.a_2(){
                    @Override
                    public void call(Object o) {
                        subscribe((e.n)o);
                    }
                    public void subscribe(e.n child){

                        subscriber.call(new SafeSubscriber<Object>(child));
                    }
                };
            }
        });


        try {
            e.h.f.a().a(new e.h.b_2(){
                @Override
                public void a(Throwable e) {
                    // Runs the default handling first, then logs and prints the stack trace.
                    super.a(e);
                    DebugLog.logError("astrology_rx "+e);
                    if(e!=null){
                        e.printStackTrace();
                    }
                }

                @Override
                protected String a(Object value) throws InterruptedException {
                    return super.a(value);
                }
            });
        } catch (Exception e) {
            // 覆盖产生异常,无需处理
        }
    }
}
