/*
 * Zero-argument factory that makes a new ShapeRenderer per call; BaseScreen hands it to Kotlin
 * lazy, so a renderer exists only once debug drawing first asks for one.
 */
package app.screen;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShapeRendererFactory extends Lambda<ShapeRenderer> implements Function0<ShapeRenderer> {
   public static final ShapeRendererFactory INSTANCE = new ShapeRendererFactory();

   ShapeRendererFactory() {
      super(0);
   }

   @Override
   public final ShapeRenderer invoke() {
      return new ShapeRenderer();
   }
}
