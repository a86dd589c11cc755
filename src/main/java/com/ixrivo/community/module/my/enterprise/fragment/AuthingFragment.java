/*
 * Runs an endless animation that moves the search image around a circle. setPath builds a closed
 * circular path from four cubic Bezier arcs. startAnimatorPath hands the path's points to an
 * ObjectAnimator, which calls setFab through the property name on each frame. onDestroyView
 * cancels it, and setPath must run before startAnimatorPath because the animator reads path.
 */
package com.ixrivo.community.module.my.enterprise.fragment;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpFragment;
import com.ixrivo.hmmylib.widget.path.AnimatorPath;
import com.ixrivo.hmmylib.widget.path.PathEvaluator;
import com.ixrivo.hmmylib.widget.path.PathPoint;

public class AuthingFragment extends BaseMvpFragment{
    @BindView(R.id.auth_search)
    ImageView imgSearch;
    private AnimatorPath path;
    private ObjectAnimator anim;
    /**
     * Four on-curve points as x,y pairs: below, right of, above and left of the image's laid-out
     * position, each 100 pixels away.
     */
    private float[] mData = new float[8];
    /**
     * Two control points per arc, eight in all, as x,y pairs.
     */
    private float[] mCtrl = new float[16];
    /**
     * Well-known factor for drawing a quarter circle as a cubic Bezier: control points sit this
     * fraction of the radius along the tangent, here about 55.2 pixels.
     */
    private static final float BEZIER_CIRCLE_FACTOR = 0.5522848f;

    public static AuthingFragment newInstance() {
        return new AuthingFragment();
    }

    @Override
    protected void initView(View view) {

        setPath();

        startAnimatorPath(imgSearch, "fab", path);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authing;
    }

    @Override
    public void onDestroyView() {
        // Cancelling first stops the infinite animator from calling setFab on a view that is going
        // away.
        if (anim != null) {
            anim.cancel();
        }
        super.onDestroyView();
    }

    /**
     * The method must stay named setFab, because the animator finds the setter from the property
     * name fab; the translations offset the image from its layout position.
     */
    public void setFab(PathPoint point) {
        imgSearch.setTranslationX(point.mX);
        imgSearch.setTranslationY(point.mY);
    }

    public void setPath() {
        mData[0] = 0;
        mData[1] = 100;
        mData[2] = 100;
        mData[3] = 0;
        mData[4] = 0;
        mData[5] = -100;
        mData[6] = -100;
        mData[7] = 0;
        // The first arc runs from (0,100) to (100,0) with controls (55.2,100) and (100,55.2); the
        // other three repeat this rotated and end back at the start, so each repeat begins without
        // a jump.
        mCtrl[0] = mData[0] + BEZIER_CIRCLE_FACTOR * 100;
        mCtrl[1] = mData[1];
        mCtrl[2] = mData[2];
        mCtrl[3] = mData[3] + BEZIER_CIRCLE_FACTOR * 100;
        mCtrl[4] = mData[2];
        mCtrl[5] = mData[3] - BEZIER_CIRCLE_FACTOR * 100;
        mCtrl[6] = mData[4] + BEZIER_CIRCLE_FACTOR * 100;
        mCtrl[7] = mData[5];
        mCtrl[8] = mData[4] - BEZIER_CIRCLE_FACTOR * 100;
        mCtrl[9] = mData[5];
        mCtrl[10] = mData[6];
        mCtrl[11] = mData[7] - BEZIER_CIRCLE_FACTOR * 100;
        mCtrl[12] = mData[6];
        mCtrl[13] = mData[7] + BEZIER_CIRCLE_FACTOR * 100;
        mCtrl[14] = mData[0] - BEZIER_CIRCLE_FACTOR * 100;
        mCtrl[15] = mData[1];
        path = new AnimatorPath();
        path.moveTo(mData[0], mData[1]);
        path.cubicBezierTo(mCtrl[0], mCtrl[1], mCtrl[2], mCtrl[3], mData[2], mData[3]);

        path.cubicBezierTo(mCtrl[4], mCtrl[5], mCtrl[6], mCtrl[7], mData[4], mData[5]);
        path.cubicBezierTo(mCtrl[8], mCtrl[9], mCtrl[10], mCtrl[11], mData[6], mData[7]);
        path.cubicBezierTo(mCtrl[12], mCtrl[13], mCtrl[14], mCtrl[15], mData[0], mData[1]);
    }

    // propertyName是要使用此值的PathPoint属性的名称
    private void startAnimatorPath(View view, String propertyName, AnimatorPath path) {
        // Each path point becomes one animator value, and PathEvaluator supplies the points in
        // between.
        anim = ObjectAnimator.ofObject(this, propertyName, new PathEvaluator(),
                path.getPoints().toArray());
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(3000);
        // The interpolator set last is the one used, so the image moves at an even pace over each
        // 3-second lap.
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.start();
    }
}
