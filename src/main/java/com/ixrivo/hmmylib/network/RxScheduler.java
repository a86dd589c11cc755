/*
 * Supplies reusable ObservableTransformers, for use with compose, that fix the threads of a chain.
 */
package com.ixrivo.hmmylib.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxScheduler {

    /**
     * io 线程执行，主线程回调
     */
    public static <T> ObservableTransformer<T, T> Obs_io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn puts the upstream work on the io pool and observeOn hands each
                // emission to the Android main thread, so downstream observers can touch views.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * io 线程执行，io 线程回调
     */
    public static <T> ObservableTransformer<T, T> Obs_io_io() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Both the work and the callbacks stay on io pool threads, so downstream code must
                // not touch views.
                return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        };
    }
}
