/*
 * mView is set by attachView and cleared by detachView, so it is null before attaching and after
 * the page is destroyed.
 */
package com.ixrivo.community.base;

/**
 * MVP 中 Presenter 的基类
 */
public class BasePresenter<V extends BaseView> {
    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    /**
     * View 是否还在（页面销毁后为 false，请求不再发起）
     */
    public boolean isViewAttached() {
        return mView != null;
    }
}
