package com.ixrivo.hmmylib.widget.skeleton;

import android.view.View;

/**
 * Entry point for a placeholder ("skeleton") shown in place of a view while its content loads.
 */
public class Skeleton {

    private Skeleton() {
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
