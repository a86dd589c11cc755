package com.ixrivo.hmmylib.widget.path;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The points of a path for an ObjectAnimator: a start point and cubic (third-order Bezier)
 * curves that follow it.
 */
public class AnimatorPath {

    private final ArrayList<PathPoint> points = new ArrayList<>();

    public void moveTo(float x, float y) {
        points.add(PathPoint.moveTo(x, y));
    }

    public void cubicBezierTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        points.add(PathPoint.curveTo(c0X, c0Y, c1X, c1Y, x, y));
    }

    public Collection<PathPoint> getPoints() {
        return points;
    }
}
