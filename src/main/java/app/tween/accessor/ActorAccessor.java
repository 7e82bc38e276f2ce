/*
 * Lets the tween engine read and write scene2d actor properties by tween type: 1 is x, 2 is y, 3
 * is x and y, 4 is width, 5 is height, 6 is width and height, and 7 is origin x and y. getValues
 * fills the buffer and returns how many slots it used. setValues reads the same slots back in the
 * same order, so the two switches must stay in step.
 */
package app.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

import kotlin.jvm.internal.Intrinsics;

public final class ActorAccessor implements TweenAccessor<Actor>
{
    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues)
    {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(returnValues, "returnValues");

        // The returned count tells the engine how many values to interpolate; for example, type 3
        // fills slots 0 and 1 and returns 2.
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
            case 4:
                returnValues[0] = target.getWidth();
                return 1;
            case 5:
                returnValues[0] = target.getHeight();
                return 1;
            case 6:
                returnValues[0] = target.getWidth();
                returnValues[1] = target.getHeight();
                return 2;
            case 7:
                returnValues[0] = target.getOriginX();
                returnValues[1] = target.getOriginY();
                return 2;
        }

        // For an unknown type nothing is written and -1 is reported.
        return -1;
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues)
    {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(newValues, "newValues");

        // An unknown type matches no case and leaves the actor unchanged.
        switch(tweenType)
        {
            case 1:
                target.setX(newValues[0]);
                break;
            case 2:
                target.setY(newValues[0]);
                break;
            case 3:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            case 4:
                target.setWidth(newValues[0]);
                break;
            case 5:
                target.setHeight(newValues[0]);
                break;
            case 6:
                target.setWidth(newValues[0]);
                target.setHeight(newValues[1]);
                break;
            case 7:
                target.setOriginX(newValues[0]);
                target.setOriginY(newValues[1]);
                break;
        }
    }
}
