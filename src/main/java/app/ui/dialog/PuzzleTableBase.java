package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.puzzle.Puzzle;

import h.y.c.h_2;

/**
 * Base table for puzzle-specific layouts. Construction requires a puzzle.
 */
public abstract class PuzzleTableBase extends Table {
   public PuzzleTableBase(Puzzle puzzle) {
      h_2.e(puzzle, "puzzle");
      super();
   }
}
