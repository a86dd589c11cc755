package com.ixrivo.hmmylib.widget.path;

/**
 * One point of an AnimatorPath: where to move to, or a cubic curve ending at (mX, mY) with its
 * two control points.
 */
public class PathPoint {

    public static final int MOVE = 0;
    public static final int CUBIC = 1;

    public final int mOperation;
    public float mX;
    public float mY;
    public float mControl0X;
    public float mControl0Y;
    public float mControl1X;
    public float mControl1Y;

    private PathPoint(int operation, float x, float y) {
        mOperation = operation;
        mX = x;
        mY = y;
    }

    public static PathPoint moveTo(float x, float y) {
        return new PathPoint(MOVE, x, y);
    }

    public static PathPoint curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        PathPoint point = new PathPoint(CUBIC, x, y);
        point.mControl0X = c0X;
        point.mControl0Y = c0Y;
        point.mControl1X = c1X;
        point.mControl1Y = c1Y;
        return point;
    }

    /** A plain position, as handed to the animated property. */
    static PathPoint at(float x, float y) {
        return new PathPoint(MOVE, x, y);
    }
}
