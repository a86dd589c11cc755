/*
 * Shared singleton with two small Observable helpers: a fixed delay timer and a hop to the main
 * thread.
 */
package com.ixrivo.hmmylib.network;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxUtil {
    private static final RxUtil INSTANCE = new RxUtil();
    /**
     * finishDelay 等延时，毫秒
     */
    private static final long DELAY_MILLIS = 500;

    public static RxUtil getInstance() {
        return INSTANCE;
    }

    public Observable<Long> getDelayObservable() {
        // Emits a single 0L after 500 ms on the computation scheduler, then completes.
        return Observable.timer(DELAY_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * 发出一个值并在主线程回调，用于从任意线程切换到主线程
     */
    public Observable<String> switchMain() {
        // observeOn moves only the delivery to the main thread; the single item itself is emitted
        // at subscription, on the subscribing thread.
        return Observable.just("").observeOn(AndroidSchedulers.mainThread());
    }
}
