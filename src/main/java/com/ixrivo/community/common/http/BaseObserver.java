/*
 * RxJava Observer base for HTTP calls that drives an optional MVP loading view and unwraps
 * BaseResult replies. onSubscribe shows loading, and onNext checks the result code, passing a
 * success to the subclass's onSuccess and anything else to onFail. onError also ends in onFail,
 * which hides loading and shows the message as a toast. With the no-argument constructor baseView
 * stays null, so none of the loading or toast calls run.
 */
package com.ixrivo.community.common.http;

import com.ixrivo.baselib.BaseResult;
import com.ixrivo.baselib.util.HLog;
import com.ixrivo.community.base.BaseView;
import com.ixrivo.hmmylib.constant.Constants;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Http请求封装类
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private BaseView baseView;// mvp中View的基类

    protected BaseObserver() {
        super();
    }

    protected BaseObserver(BaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (baseView != null) {
            baseView.showLoading();// 显示加载
        }
    }


    /**
     * Called only for a BaseResult whose code is the success code; by then any loading view has
     * already been hidden.
     */
    public abstract void onSuccess(T t);


    @Override
    public void onNext(T t) {
        // A BaseResult whose code equals Constants.MESSAGE_CODE_SUCCESS goes to onSuccess; any
        // other code becomes an Exception carrying getResultMsg, and a value that is not a
        // BaseResult fails with a fixed message.
        if (t instanceof BaseResult) {
            BaseResult result = (BaseResult) t;
            if (result.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                if (baseView != null) {
                    baseView.hideLoading(); // 成功时隐藏加载条
                }
                onSuccess(t);
            } else {
                onFail(new Exception(result.getResultMsg()));
            }
        } else {
            onFail(new Exception("返回类型不正确"));
        }
        onFinish();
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

    /**
     * Subclasses overriding this must keep the hideLoading call, or the loading view stays up
     * after an error.
     */
    protected void onFail(Throwable e) {
        if (baseView != null) {
            baseView.hideLoading(); //加载失败时隐藏加载条
            baseView.showToast(e.getMessage());
        }
    }

    private void onFinish() {// 成功或者失败都会执行

    }


}
