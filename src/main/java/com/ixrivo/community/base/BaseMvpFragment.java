/*
 * Base fragment for MVP screens. onAttach keeps the host Activity, and onCreateView inflates
 * getLayoutId, binds ButterKnife, optionally registers for events and calls initView.
 * onDestroyView undoes those steps, and onDestroy detaches the presenter. The loading dialog is
 * created lazily on the host activity and then reused.
 */
package com.ixrivo.community.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.hmmylib.base.CommonBaseFragment;
import com.ixrivo.hmmylib.base.LoadingDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP Fragment 父类：加载 getLayoutId() 布局、绑定 ButterKnife、按 useEventBus 注册 EventBus，然后 initView。
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends CommonBaseFragment implements BaseView {
    protected P mPresenter;
    protected Activity mContext;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initView, so subclasses can already use the bound fields there.
        unbinder = ButterKnife.bind(this, view);
        if (useEventBus()) {
            EventManager.register(this);
        }
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        // useEventBus must give the same answer here as in onCreateView, so that unregistering
        // matches the registration made there.
        if (useEventBus()) {
            EventManager.unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            // Clearing unbinder makes a second onDestroyView skip the unbind.
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected boolean useEventBus() {
        return false;
    }

    /**
     * 宿主 Activity 转交的页面结果（只在 RESULT_OK 时转交）
     */
    public void onActivityResult(int requestCode, Intent data) {
    }

    @Override
    public void showLoading() {
        // No dialog is shown before the fragment is attached or while the host activity is
        // finishing.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        // The isShowing check keeps repeated showLoading calls from showing the same dialog again.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }
}
