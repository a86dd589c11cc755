/*
 * Swaps a target view out of its parent for an inflated placeholder, and later puts it back. The
 * Builder records the view and a layout resource, and its show builds the screen and inserts the
 * placeholder at the view's index with the view's layout params. hide reverses this, using the
 * placeholder's index and params.
 */
package com.ixrivo.hmmylib.widget.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a placeholder layout in the place of a view (same parent, index and layout params) and
 * puts the view back on hide().
 */
public class ViewSkeletonScreen {

    private final View actualView;
    private final int layoutRes;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layoutRes = builder.layoutRes;
    }

    private void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        // Does nothing for a detached view or while a placeholder is already showing, so two
        // placeholders are never stacked.
        if (parent == null || skeletonView != null) return;
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layoutRes, parent, false);
        int index = parent.indexOfChild(actualView);
        parent.removeView(actualView);
        parent.addView(skeletonView, index, actualView.getLayoutParams());
    }

    public void hide() {
        if (skeletonView == null) return;
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            parent.removeView(skeletonView);
            parent.addView(actualView, index, skeletonView.getLayoutParams());
        }
        // The reference is cleared even when the placeholder had been detached, in which case the
        // view is not put back.
        skeletonView = null;
    }

    public static class Builder {
        private final View view;
        private int layoutRes;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
