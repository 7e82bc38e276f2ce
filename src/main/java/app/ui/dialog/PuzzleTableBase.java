/*
 * Abstract Table base for puzzle views; its constructor only null-checks the puzzle and keeps no
 * reference to it.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.puzzle.Puzzle;

import kotlin.jvm.internal.Intrinsics;

public abstract class PuzzleTableBase extends Table {
   public PuzzleTableBase(Puzzle puzzle) {
      super();
      Intrinsics.checkNotNullParameter(puzzle, "puzzle");
   }
}
