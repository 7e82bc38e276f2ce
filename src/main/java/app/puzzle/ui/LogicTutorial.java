/*
 * Builds the Tic-Tac-Toe Logic tutorial on top of TutorialActor: the constructor registers
 * fourteen step functions in display order and then shows the first one. All steps share one
 * puzzle and actor and rely on that order, because most solving steps empty exactly the tiles
 * their successor fills. Steps read colours and the highlight period through the static accessors,
 * and FinishedPuzzleStep and RulesStep build the solved board through fillBoard, which uses the
 * fixed cross positions.
 */
package app.puzzle.ui;

import com.badlogic.gdx.graphics.Color;

import app.puzzle.util.Point;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;
import app.ui.dialog.TutorialActor;

import java.util.List;

public final class LogicTutorial extends TutorialActor {

   /**
    * Period passed with every highlight the steps add.
    */
   private final float highlightPeriod = 0.5F;
   /**
    * Solution position of every X, in highlight coordinates with x one above the tile column; the
    * ten entries are the Xs that the solving steps place, shifted in the same way.
    */
   private final List<Point> crossPositions;

   public LogicTutorial(TicTacToeActor ticTacToeActor, float size) {
      super(ticTacToeActor, size);
      this.crossPositions = kotlin.collections.CollectionsKt.listOf(new Point[]{new Point(1, 0), new Point(2, 0), new Point(5, 0), new Point(2, 1), new Point(6, 1), new Point(2, 3), new Point(5, 3), new Point(6, 3), new Point(5, 4), new Point(6, 5)});
      // Every step receives this same puzzle instance, so the marks one step sets are still there
      // when the next step runs.
      TicTacToePuzzle puzzle = ticTacToeActor.getPuzzle();
      this.getSteps().add(new WelcomeStep(puzzle, ticTacToeActor, this));
      this.getSteps().add(new StartPuzzleStep(puzzle, ticTacToeActor, this));
      this.getSteps().add(new FinishedPuzzleStep(ticTacToeActor, puzzle, this));
      this.getSteps().add(new RulesStep(ticTacToeActor, this, puzzle));
      this.getSteps().add(new SolveIntroStep(puzzle, ticTacToeActor, this));
      this.getSteps().add(new CrossNeighbourStep(puzzle, ticTacToeActor, this));
      this.getSteps().add(new CrossLineStep(puzzle, ticTacToeActor, this));
      this.getSteps().add(new CrossPairStep(puzzle, ticTacToeActor, this));
      this.getSteps().add(new SidebarLimitStep(ticTacToeActor, this, puzzle));
      this.getSteps().add(new OppositeSymbolStep(puzzle, ticTacToeActor, this));
      this.getSteps().add(new CircleNeighbourStep(puzzle, ticTacToeActor, this));
      this.getSteps().add(new SidebarFillStep(puzzle, ticTacToeActor, this));
      this.getSteps().add(new FinalSidebarStep(puzzle, ticTacToeActor, this));
      this.getSteps().add(new FinishStep(ticTacToeActor, this));
      // Called only after every step has been added, so index 0, WelcomeStep, is already in the
      // list.
      this.showStep(0);
   }

   /**
    * These static accessors let the step classes read the colours and the private highlightPeriod
    * through a LogicTutorial reference.
    */
   public static final Color getGoodColor(LogicTutorial tutorial) {
      return tutorial.getGoodColor();
   }

   public static final Color getInfoColor(LogicTutorial tutorial) {
      return tutorial.getInfoColor();
   }

   public static final float getHighlightPeriod(LogicTutorial tutorial) {
      return tutorial.highlightPeriod;
   }

   public static final void fillBoard(LogicTutorial tutorial, TicTacToePuzzle puzzle) {
      tutorial.fillForcedTiles(puzzle);
   }

   /**
    * Overwrites every tile listed in crossPositions with X and puts O into every other empty tile;
    * non-empty tiles outside the list keep their mark. Example: column 0, row 0 looks up (1,0),
    * which is listed, so it becomes X; column 1, row 2 looks up (2,2), which is not listed, so it
    * becomes O if empty.
    */
   private final void fillForcedTiles(TicTacToePuzzle puzzle) {
      // A single Point is moved for each lookup instead of a new one being allocated for every
      // tile.
      Point point = new Point(0, 0);
      int columns = puzzle.getColumns();

      for(int column = 0; column < columns; ++column) {
         int rows = puzzle.getRows();

         for(int row = 0; row < rows; ++row) {
            // crossPositions hold x shifted by one against the puzzle column
            point.setX(column + 1);
            point.setY(row);
            Mark mark;
            if (this.crossPositions.contains(point)) {
               puzzle.setTile(column, row, Mark.CROSS, false);
            } else {
               // Skipping tiles that already hold a mark keeps the preset marks of the initialized
               // puzzle.
               if (!puzzle.getTile(column, row).getType().isEmpty()) {
                  continue;
               }

               mark = Mark.CIRCLE;
               puzzle.setTile(column, row, mark, false);
            }
         }
      }

   }
}
