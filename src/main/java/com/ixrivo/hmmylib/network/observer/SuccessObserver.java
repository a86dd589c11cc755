/*
 * Routes onNext to the abstract onSuccess and onError to onFail, which by default only logs the
 * error. onSubscribe and onComplete do nothing.
 */
package com.ixrivo.hmmylib.network.observer;

import com.ixrivo.baselib.util.HLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 只关心成功结果的观察者，失败默认只打日志
 */
public abstract class SuccessObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public void onFail(Throwable e) {
        // String.valueOf logs a null throwable as text instead of throwing.
        HLog.e("SuccessObserver", String.valueOf(e));
    }
}
