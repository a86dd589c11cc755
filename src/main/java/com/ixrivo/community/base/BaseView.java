/*
 * Callbacks each MVP page gives its presenter: showing and hiding a loading indicator, toasts, and
 * a subscription converter.
 */
package com.ixrivo.community.base;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * MVP 中 View 的基类
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    /**
     * 请求随页面销毁自动解除订阅
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
