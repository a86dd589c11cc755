/*
 * Bare RxJava Observer that hands every emitted value straight to onSuccess, with no result-code
 * check and no loading view. Errors go to onFail, which does nothing unless a subclass overrides
 * it, and are logged under the OkHttp tag. onSubscribe, onComplete and onFinish do nothing.
 */
package com.ixrivo.community.common.http;

import com.ixrivo.baselib.util.HLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class NormalObserver<T> implements Observer<T> {

    protected NormalObserver() {
    }

    public abstract void onSuccess(T t);

    @Override
    public void onSubscribe(Disposable d) {

    }


    @Override
    public void onNext(T t) {
        onSuccess(t);
        onFinish();
    }

    protected void onFail(Throwable e) {

    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
        HLog.d("OkHttp", "onError:" + e.getMessage());
        onFinish();
    }

    @Override
    public void onComplete() {
    }

    private void onFinish() {
    }
}
