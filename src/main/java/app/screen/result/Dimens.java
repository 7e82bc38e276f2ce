/*
 * Gives layout sizes through a companion object, each computed from the current screen size at
 * call time, so the values follow a resize. getPadding is 10% of the screen height, passed through
 * scaleWithinLimit with 1.5.
 */
package app.screen.result;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.puzzle.util.ScaleHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Dimens extends Table {

    public static final Companion companion;

    static {
        companion = new Companion(null);
    }
    
    public static final class Companion {

        private Companion() {}

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
        
        public final float getPadding() {
            return ScaleHelper.instance.scaleWithinLimit(1.5f, Gdx.graphics.getHeight() * 0.1f);
        }

        // The default top bar height of TableFactory.createTopTable$default
        public final float getHeaderHeight() {
            return ScaleHelper.instance.scaleWithinLimit(1.5f, Math.min(Gdx.graphics.getHeight(), Gdx.graphics.getWidth()) * 0.1f);
        }
    }
}
