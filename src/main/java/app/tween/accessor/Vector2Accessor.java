/*
 * Lets the tween engine animate the public fields of a Vector2 with types 1 (x), 2 (y) and 3 (x
 * and y). getValues returns how many buffer slots it filled, and setValues reads back the same
 * slots and writes the fields directly with no rounding.
 */
package app.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;

import kotlin.jvm.internal.Intrinsics;

public final class Vector2Accessor implements TweenAccessor<Vector2>
{
    @Override
    public int getValues(Vector2 target, int tweenType, float[] returnValues)
    {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(returnValues, "returnValues");

        switch(tweenType)
        {
            case 1:
                returnValues[0] = target.x;
                return 1;
            case 2:
                returnValues[0] = target.y;
                return 1;
            case 3:
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                return 2;
        }

        // Any other type writes nothing and returns -1, and setValues ignores such a type in the
        // same way.
        return -1;
    }

    @Override
    public void setValues(Vector2 target, int tweenType, float[] newValues)
    {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(newValues, "newValues");

        switch(tweenType)
        {
            case 1:
                target.x = newValues[0];
                break;
            case 2:
                target.y = newValues[0];
                break;
            case 3:
                target.x = newValues[0];
                target.y = newValues[1];
                break;
        }
    }
}
