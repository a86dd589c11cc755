/*
 * Gives activities a fixed creation sequence plus shared loading, toast and subscription helpers.
 * onCreate calls its hooks in order: operateBeforeOnCreate before super.onCreate, then the layout
 * from getLayoutId, doBind, optional EventManager registration, setStateBarColor and finally
 * initView, so initView can rely on the bound views. onDestroy undoes the registration and
 * dismisses any showing loading dialog before the activity goes.
 */
package com.ixrivo.hmmylib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

/**
 * 所有 Activity 的公共父类：
 * operateBeforeOnCreate → super.onCreate → setContentView(getLayoutId()) → doBind → setStateBarColor → initView。
 */
public abstract class CommonBaseActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        operateBeforeOnCreate();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        doBind();
        // useEventBus is read again in onDestroy, so it must return the same value both times or
        // registration and unregistration fall out of step.
        if (useEventBus()) {
            EventManager.register(this);
        }
        setStateBarColor();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (useEventBus()) {
            EventManager.unregister(this);
        }
        // A dialog still showing is dismissed before the activity's window goes away.
        hideLoading();
        super.onDestroy();
    }

    /**
     * 在 super.onCreate 与 setContentView 之前执行（设置主题、窗口特性）
     */
    protected void operateBeforeOnCreate() {
    }

    /**
     * 绑定视图
     */
    protected void doBind() {
    }

    /**
     * 状态栏颜色，子类按需覆盖
     */
    protected void setStateBarColor() {
    }

    /**
     * 为 true 时在 onCreate 注册、onDestroy 注销 EventBus
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * 标题栏右侧点击
     */
    protected void onRightClick() {
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void showLoading() {
        // A finishing activity gets no dialog. The dialog is created once and reused, and show is
        // skipped while it is visible, so repeated calls stack nothing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 订阅随页面销毁自动解除
     */
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Each call builds a new LifecycleScope, so the converter ends its subscription at
        // ON_DESTROY, or at once if the activity is already destroyed.
        return AutoDispose.autoDisposable(LifecycleScope.from(this));
    }
}
