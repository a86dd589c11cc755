/*
 * Base activity for this app, built on CommonBaseActivity. It binds ButterKnife views in doBind,
 * and it offers a static start helper that shows a toast instead of throwing when an intent cannot
 * be started. It also provides a delayed finish. Its lifecycle overrides only call through to the
 * parent.
 */
package com.ixrivo.community.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.hmmylib.base.CommonBaseActivity;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.network.RxUtil;
import com.ixrivo.hmmylib.network.observer.SuccessObserver;

/**
 * 项目一级父类
 *
 */
public abstract class BaseActivity extends CommonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Any exception from startActivity, for example when no activity matches the intent, is caught
     * and reported with a page-not-found toast.
     */
    protected static void safeStart(Intent intent, Context context) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("页面未找到");
        }
    }

    @Override
    protected void operateBeforeOnCreate() {
        super.operateBeforeOnCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void doBind() {
        ButterKnife.bind(this);
    }

    /**
     * 延时关闭
     */
    protected void finishDelay() {
        // Waits on RxUtil's delay observable and switches threads through RxScheduler.Obs_io_main,
        // then finishes when it emits. bindAutoDispose ties the subscription to this activity's
        // lifecycle.
        RxUtil.getInstance().getDelayObservable()
                .compose(RxScheduler.<Long>Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new SuccessObserver<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        finish();
                    }
                });
    }
}
