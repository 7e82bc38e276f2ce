/*
 * Lets the tween engine animate an integer Point with types 1 (x), 2 (y) and 3 (both). Values are
 * read out as floats for interpolation and cast back to int on each write, so intermediate
 * positions snap to whole numbers.
 */
package app.tween.accessor;

import app.puzzle.util.Point;

import aurelienribon.tweenengine.TweenAccessor;

import kotlin.jvm.internal.Intrinsics;

public final class IntPositionAccessor implements TweenAccessor<Point>
{
    @Override
    public int getValues(Point target, int tweenType, float[] returnValues)
    {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(returnValues, "returnValues");

        switch(tweenType)
        {
            case 1:
                returnValues[0] = target.getX();
                return 1;
            case 2:
                returnValues[0] = target.getY();
                return 1;
            case 3:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
        }

        // An unknown type reports -1 and leaves the buffer untouched.
        return -1;
    }

    @Override
    public void setValues(Point target, int tweenType, float[] newValues)
    {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(newValues, "newValues");

        switch(tweenType)
        {
            case 1:
                // The cast truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
                target.setX((int) newValues[0]);
                break;
            case 2:
                target.setY((int) newValues[0]);
                break;
            case 3:
                target.setX((int) newValues[0]);
                target.setY((int) newValues[1]);
                break;
        }
    }
}
