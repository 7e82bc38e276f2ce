/*
 * Lets the tween engine animate one mutable float. The tween type is ignored: getValues always
 * reports one value in slot 0, and setValues writes slot 0 back.
 */
package app.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.primitives.MutableFloat;

import kotlin.jvm.internal.Intrinsics;

public final class FloatAccessor implements TweenAccessor<MutableFloat>
{
    @Override
    public int getValues(MutableFloat target, int tweenType, float[] returnValues)
    {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(returnValues, "returnValues");
        returnValues[0] = target.floatValue();
        return 1;
    }

    @Override
    public void setValues(MutableFloat target, int tweenType, float[] newValues)
    {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(newValues, "newValues");
        // Only slot 0 is read, so every tween type updates the same float.
        target.setValue(newValues[0]);
    }
}
