/*
 * Builds the Range tutorial: it holds the solution's black cells and the cell lists the steps
 * highlight, then queues the steps in the order they are shown. Each step keeps this object and
 * reads its colors, alpha and lists through the static accessors. Most solving steps change only a
 * few tiles and rely on the board the previous step left, so the order in the constructor matters.
 * applySolution lets steps fill the board with the solution.
 */
package app.puzzle.dots.view;

import app.ui.dialog.TutorialActor;
import app.io.range.PuzzleBoard;
import app.io.range.TileType;
import app.puzzle.util.Point;

import com.badlogic.gdx.graphics.Color;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class RangeTutorial extends TutorialActor {

    /**
     * Alpha passed to nearly every highlight call; set to 0.5 in the constructor.
     */
    private final float dimAlpha;
    /**
     * The eight black cells of the solution, as (x, y) with x a column and y a row;
     * applySolutionTiles and the constructor look cells up here.
     */
    private final List<Point> blackTiles = CollectionsKt.listOf(new Point[]{
            new Point(0, 6), new Point(1, 5), new Point(4, 5), new Point(3, 4),
            new Point(0, 3), new Point(1, 2), new Point(3, 2), new Point(3, 0)
    });

    /**
     * Filled in the constructor with every board cell not in blackTiles, numbered tiles included;
     * Rule4Step highlights it.
     */
    private final ArrayList<Point> allCells = new ArrayList<>();
    /**
     * White cells Rule4ConnectedStep highlights in the accent color once (2,3) is made black; none
     * of them is in blackTiles.
     */
    private final List<Point> whiteCells = CollectionsKt.listOf(new Point[]{
            new Point(0, 0), new Point(1, 0), new Point(2, 0), new Point(4, 0),
            new Point(0, 1), new Point(1, 1), new Point(2, 1), new Point(3, 1),
            new Point(4, 1), new Point(0, 2), new Point(2, 2), new Point(4, 2),
            new Point(3, 3), new Point(4, 3), new Point(4, 4)
    });
    /**
     * Filled in the constructor with every non-black cell that is neither in whiteCells nor (2,3);
     * Rule4ConnectedStep highlights it in the mark color.
     */
    private final ArrayList<Point> openCells = new ArrayList<>();

    /**
     * Static entry point the step classes use, since applySolutionTiles is private.
     */
    public static final void applySolution(RangeTutorial tutorial, PuzzleBoard board) {
        tutorial.applySolutionTiles(board);
    }

    public RangeTutorial(DotPuzzleView rangeActor, float width) {
        super(rangeActor, width);

        this.dimAlpha = 0.5F;

        PuzzleBoard board = rangeActor.getBoard();

        // Collect the cells that are not black in the solution; openCells are those outside whiteCells, leaving out (2, 3)
        int x = 0;

        for(int columns = board.getColumns(); x < columns; ++x) {
            int y = 0;

            for(int rows = board.getRows(); y < rows; ++y) {
                Point point = new Point(x, y);
                // contains compares by equals, so the lookup matches only if Point equality
                // compares coordinates.
                if (!blackTiles.contains(point)) {
                    allCells.add(point);
                    if (!whiteCells.contains(point) && !(point.getX() == 2 && point.getY() == 3)) {
                        openCells.add(point);
                    }
                }
            }
        }

        // Steps are added in display order; showStep(0) below comes only after all of them, so the
        // list is complete when WelcomeStep is shown.
        this.getSteps().add(new WelcomeStep(board, rangeActor, this));
        this.getSteps().add(new StartPuzzleStep(board, rangeActor, this));
        this.getSteps().add(new FinishedPuzzleStep(rangeActor, board, this));
        this.getSteps().add(new RulesIntroStep(rangeActor, this));
        this.getSteps().add(new Rule1Step(rangeActor, this));
        this.getSteps().add(new Rule2Step(rangeActor, this));
        this.getSteps().add(new Rule3Step(board, rangeActor, this));
        this.getSteps().add(new Rule4Step(board, this, rangeActor));
        this.getSteps().add(new Rule4ConnectedStep(board, this, rangeActor));
        this.getSteps().add(new SolveIntroStep(board, rangeActor, this));
        this.getSteps().add(new Number2Step(board, rangeActor, this));
        this.getSteps().add(new Tile28Step(board, rangeActor, this));
        this.getSteps().add(new Number11Step(board, rangeActor, this));
        this.getSteps().add(new Row11Step(board, rangeActor, this));
        this.getSteps().add(new HighlightTileStep(rangeActor, this, board));
        this.getSteps().add(new BlackNeighbourStep(board, rangeActor, this));
        this.getSteps().add(new Number9Step(board, rangeActor, this));
        this.getSteps().add(new Number4Step(board, rangeActor, this));
        this.getSteps().add(new Number8Step(board, rangeActor, this));
        this.getSteps().add(new Number5Step(board, rangeActor, this));
        this.getSteps().add(new Number9MissingStep(board, rangeActor, this));
        this.getSteps().add(new Number4BottomStep(board, rangeActor, this));
        this.getSteps().add(new FinalStep(rangeActor, this));

        this.showStep(0);
    }

    /**
     * Returns the list itself, not a copy.
     */
    public static final List getBlackTiles(RangeTutorial tutorial) {
        return tutorial.blackTiles;
    }

    /**
     * accent, hint and mark map to the inherited bad, good and info colors.
     */
    public static final Color getAccentColor(RangeTutorial tutorial) {
        return tutorial.getBadColor();
    }

    public static final Color getHintColor(RangeTutorial tutorial) {
        return tutorial.getGoodColor();
    }

    public static final Color getMarkColor(RangeTutorial tutorial) {
        return tutorial.getInfoColor();
    }

    public static final float getDimAlpha(RangeTutorial tutorial) {
        return tutorial.dimAlpha;
    }

    /**
     * Returns the live list the constructor filled, not a copy.
     */
    public static final ArrayList getAllCells(RangeTutorial tutorial) {
        return tutorial.allCells;
    }

    public static final List getWhiteCells(RangeTutorial tutorial) {
        return tutorial.whiteCells;
    }

    public static final ArrayList getOpenCells(RangeTutorial tutorial) {
        return tutorial.openCells;
    }

    /**
     * Sets every cell in blackTiles to BLACK and every other cell to DOT, except numbered tiles,
     * which keep their type; for example (0,6) becomes black and a non-number cell such as (0,0)
     * becomes a dot.
     */
    private final void applySolutionTiles(PuzzleBoard board) {
        TileType newType;
        // One Point is reused for every lookup instead of creating a new one per cell; it is
        // passed only to contains, so changing it does not affect stored points.
        Point point = new Point(0, 0);

        int x = 0;
        for (int columns = board.getColumns(); x < columns; ++x) {
            int y = 0;

            for (int rows = board.getRows(); y < rows; ++y) {
                point.setX(x);
                point.setY(y);

                if (blackTiles.contains(point)) {
                    newType = TileType.BLACK;
                } else {
                    // Black cells are set without this check, so a number tile is never
                    // overwritten only as long as no blackTiles entry sits on a number.
                    if (board.getTile(x, y).getType() == TileType.NUMBER) {
                        continue;
                    }

                    newType = TileType.DOT;
                }
                PuzzleBoard.setTile$default(board, x, y, newType, false, false, 16, null);
            }
        }
    }
}
