/*
 * Supplies AutoDispose with a scope that completes when the owner's lifecycle reaches ON_DESTROY.
 * For an owner that is already destroyed, the constructor completes the subject at once. Otherwise
 * it registers itself as an observer, and onStateChanged later removes it and completes the
 * subject that requestScope hands out.
 */
package com.ixrivo.hmmylib.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.ScopeProvider;

import io.reactivex.CompletableSource;
import io.reactivex.subjects.CompletableSubject;

/**
 * AutoDispose 作用域：随 LifecycleOwner 的 ON_DESTROY 结束（已销毁时立即结束）。
 */
public class LifecycleScope implements ScopeProvider, LifecycleEventObserver {
    private final CompletableSubject end = CompletableSubject.create();

    private LifecycleScope(LifecycleOwner owner) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            end.onComplete();
        } else {
            owner.getLifecycle().addObserver(this);
        }
    }

    public static LifecycleScope from(LifecycleOwner owner) {
        return new LifecycleScope(owner);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Removing the observer first drops the owner's reference to this scope.
            source.getLifecycle().removeObserver(this);
            end.onComplete();
        }
    }

    @Override
    public CompletableSource requestScope() {
        return end;
    }
}
