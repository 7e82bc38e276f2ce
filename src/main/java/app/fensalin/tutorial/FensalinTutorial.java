/*
 * Builds a scripted Fensalin walkthrough on top of TutorialActor. The constructor first derives
 * two cell lists from a fixed eight-cell solution, then appends one lambda per screen to
 * getSteps(), and only then shows step 0. Each lambda works on the shared FensalinBoard through
 * setCell, locks or unlocks the board actor, replaces the tile highlights and shows one message.
 * The intro and rule screens reset the board with initialize and often paint the full solution
 * through showSolution. The solving screens after the first segment screen change the board step
 * by step, so they depend on being shown in list order.
 */
package app.fensalin.tutorial;

import com.badlogic.gdx.graphics.Color;

import app.fensalin.board.FensalinBoard;
import app.fensalin.board.FensalinCellState;
import app.puzzle.util.Point;
import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Scripted Fensalin tutorial. Each step is a lambda, added in display order, that sets up the board,
 * the highlights and the message for one screen.
 */
public final class FensalinTutorial extends TutorialActor {

    /**
     * Highlight alpha used by every step.
     */
    private final float alpha;
    /**
     * Black cells of the finished puzzle as (column, row) points. applySolution paints these BLACK
     * and every other cell CIRCLE, and the constructor builds both lists below from it.
     */
    private final List<Point> solutionCells;
    /**
     * Every board cell not in solutionCells, which are the white tiles of the solution. The first
     * connectivity screen highlights this list.
     */
    private final ArrayList<Point> openCells;
    /**
     * Same as openCells but without (1, 3). The second connectivity screen turns (1, 3) black, so
     * highlighting this list marks exactly the white tiles left after that change.
     */
    private final ArrayList<Point> circleCells;

    /**
     * Fills the cell lists and the step list before calling showStep(0), so the first screen is
     * drawn only once every step exists.
     */
    public FensalinTutorial(final FensalinBoardActor fensalinActor, final float width) {
        super(fensalinActor, width);
        alpha = 0.5f;
        // Each point is (x, y), with x a column and y a row, as in the loops below. All
        // coordinates lie in 0 to 4.
        solutionCells = CollectionsKt.listOf(
              new Point(0, 4), new Point(2, 4), new Point(4, 4), new Point(0, 2),
              new Point(2, 2), new Point(4, 2), new Point(3, 1), new Point(1, 0)
        );
        openCells = new ArrayList<>();
        circleCells = new ArrayList<>();

        final FensalinBoard board = fensalinActor.getBoard();

        // Columns form the outer loop and rows the inner one, so both lists hold cells column by
        // column: (0,0), (0,1) and on down before (1,0).
        for (int x = 0; x < board.getColumns(); ++x) {
            for (int y = 0; y < board.getRows(); ++y) {
                final Point cell = new Point(x, y);

                // A cell counts as white exactly when contains finds no equal point in
                // solutionCells.
                if (!solutionCells.contains(cell)) {
                    openCells.add(cell);

                    // (1, 3) is white in the solution but skips the circleCells add, so it ends up
                    // in openCells only.
                    if (cell.getX() == 1 && cell.getY() == 3) {
                        continue;
                    }

                    circleCells.add(cell);
                }
            }
        }

        // Welcome and introduction to the game.
        getSteps().add(() -> {
            // Resets the board for the welcome screen. lock keeps the player from changing it
            // while reading.
            board.initialize();
            fensalinActor.lock();
            TutorialActor.showMessage(this, "Welcome to the tutorial for Fensalin! Lets first take a look at the puzzle, the rules and then solve it together step by step.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            board.initialize();
            // The only step that unlocks the board, so the player can try placing tiles on the
            // fresh puzzle. The next step locks it again, and no later step calls unlock.
            fensalinActor.unlock(true);
            TutorialActor.showMessage(this, "This is what a Fensalin puzzle looks like at the start. You can click on empty tiles to place a black tile or a dot there. Give it a try.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            // Locks before repainting, so input from the try-it step cannot change the board.
            // showSolution then sets every cell.
            fensalinActor.lock();
            board.initialize();
            showSolution(this, board);
            TutorialActor.showMessage(this, "This is what a finished Fensalin puzzle looks like. Your goal is to place black tiles in the correct places to finish the puzzle.\nThe circles are optional and used to mark tiles that are definitely not black.", null, 2, null);

            return Unit.INSTANCE;
        });

        // Rules of the game.
        getSteps().add(() -> {
            // Keeps the board left by the previous step, which is the painted solution, and only
            // clears highlights.
            fensalinActor.clearHighlights();
            TutorialActor.showMessage(this, "Your goal is to fill the grid so that the following 3 rules are followed...", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            board.initialize();
            // Shows the full solution again, with no highlights, as the example for the numbers
            // rule.
            showSolution(this, board);
            fensalinActor.clearHighlights();
            TutorialActor.showMessage(this, "Rule 1: Each number occurs at most once in each row and column.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            board.initialize();
            // Builds an example that is not the solution. (0,0)-(1,0) and (4,3)-(4,4) are black
            // side by side, while the pairs highlighted below touch only at corners.
            FensalinBoard.setCell(board, 0, 0, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 1, 0, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 4, 3, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 4, 4, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 3, 1, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 2, 2, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 2, 4, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 1, 3, FensalinCellState.BLACK, false, false, 16, null);
            fensalinActor.clearHighlights();
            // Both highlighted pairs, (3,1)-(2,2) and (2,4)-(1,3), are diagonal neighbours, which
            // is the case the message allows.
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(3, 1), new Point(2, 2)), secondaryColor(this), alpha, null, 8, null);
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(2, 4), new Point(1, 3)), secondaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "Rule 2: Black tiles can not be next to each other vertically or horizontally. They can be next to each other diagonally though.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            board.initialize();
            showSolution(this, board);
            fensalinActor.clearHighlights();
            // Highlights every white tile of the solution to show that they form one connected
            // region.
            TilePuzzleBoard.addTileHighlights(fensalinActor, getOpenCells(this), secondaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "Rule 3: All white tiles need to be connected with each other", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            board.initialize();
            showSolution(this, board);
            // Blacks (1,3) on top of the solution. Because circleCells leaves out (1,3),
            // highlighting it then marks exactly the white tiles that remain.
            FensalinBoard.setCell(board, 1, 3, FensalinCellState.BLACK, false, false, 16, null);
            fensalinActor.clearHighlights();
            TilePuzzleBoard.addTileHighlights(fensalinActor, getCircleCells(this), primaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "Rule 3: All white tiles need to be connected with each other", null, 2, null);

            return Unit.INSTANCE;
        });

        // Solve puzzle together
        getSteps().add(() -> {
            // Resets to the blank puzzle before the solving walkthrough begins.
            board.initialize();
            fensalinActor.clearHighlights();
            TutorialActor.showMessage(this, "Alright, now lets try solving the puzzle together step by step.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            // This is the last reset in the solving sequence. From the next step on, no step calls
            // initialize, so each one relies on the board the previous step left.
            board.initialize();
            fensalinActor.clearHighlights();
            // Column 4, rows 0 to 2: the 3-1-3 segment named in the message.
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(4, 0), new Point(4, 1), new Point(4, 2)), tertiaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "A good starting point is to look for numbers that are next to 2 of the same number in the row or column. Here is one such 3-1-3 segment highlighted.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            // Across the solving steps, the cells set to EMPTY are exactly those the next step
            // fills in. Here (3,1) is cleared and the next step blacks it, so showing this step
            // again after that one takes the mark back off.
            FensalinBoard.setCell(board, 4, 1, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 3, 1, FensalinCellState.EMPTY, false, false, 16, null);
            fensalinActor.clearHighlights();
            // In the solving steps, tertiary highlights the cells the deduction rests on, and
            // secondary highlights the cells this step has just set.
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(4, 0), new Point(4, 2)), tertiaryColor(this), alpha, null, 8, null);
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(4, 1)), secondaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "Since we can have at most 1 number 3 in the column, at least 1 of the 3s has to be black. We don't know which one yet, but either way, " +
                  "the number 1 can not be black because otherwise it would end up next to another black tile. Therefore we can mark the 1 with a circle.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            // Blacks (3,1) and clears its three unmarked orthogonal neighbours, (3,0), (3,2) and
            // (2,1), for the next step to circle.
            FensalinBoard.setCell(board, 3, 1, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 3, 0, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 3, 2, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 2, 1, FensalinCellState.EMPTY, false, false, 16, null);
            fensalinActor.clearHighlights();
            // All of row 1 except the newly blacked (3,1), which gets its own secondary highlight.
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(0, 1), new Point(1, 1), new Point(2, 1), new Point(4, 1)), tertiaryColor(this), alpha, null, 8, null);
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(3, 1)), secondaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "Looking at the highlighted row, we can see that the right-most number 1 is definitely not black. Since we can only have at most 1 of " +
                  "each number in each row and column, the other 1 has to be black.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            // Circles the three neighbours of (3,1). It also clears (1,0), (2,2) and (4,2), the
            // cells the next step blacks.
            FensalinBoard.setCell(board, 3, 0, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 3, 2, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 2, 1, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 1, 0, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 2, 2, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 4, 2, FensalinCellState.EMPTY, false, false, 16, null);
            fensalinActor.clearHighlights();
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(3, 1)), tertiaryColor(this), alpha, null, 8, null);
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(3, 0), new Point(3, 2), new Point(2, 1)), secondaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "Since 2 black tiles can not be next to each other, we can mark the neighbouring numbers with circles as they are definitely not black.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            // Blacks three cells and clears their orthogonal neighbours that are not yet circled.
            // For example, (2,2) touches (2,1) and (3,2), which are already circled, so only (1,2)
            // and (2,3) are cleared for it.
            FensalinBoard.setCell(board, 1, 0, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 2, 2, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 4, 2, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 0, 0, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 2, 0, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 1, 1, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 1, 2, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 2, 3, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 4, 3, FensalinCellState.EMPTY, false, false, 16, null);
            fensalinActor.clearHighlights();
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(3, 0), new Point(3, 2)), tertiaryColor(this), alpha, null, 8, null);
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(1, 0), new Point(2, 2), new Point(4, 2)), secondaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "Based on the new circled numbers we can black out some more numbers.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            // Circles the six neighbours cleared by the previous step. (1,2) gets its highlight in
            // a separate call with the same color, so it looks the same as the other five.
            FensalinBoard.setCell(board, 0, 0, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 2, 0, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 1, 1, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 1, 2, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 2, 3, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 4, 3, FensalinCellState.CIRCLE, false, false, 16, null);
            // Clears (0,1), (0,2), (0,3), (3,4) and (4,4). The next step blacks (0,2) and (4,4)
            // and circles the rest.
            FensalinBoard.setCell(board, 0, 2, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 0, 1, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 0, 3, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 4, 4, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 3, 4, FensalinCellState.EMPTY, false, false, 16, null);
            fensalinActor.clearHighlights();
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(1, 0), new Point(2, 2), new Point(4, 2)), tertiaryColor(this), alpha, null, 8, null);
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(0, 0), new Point(2, 0), new Point(1, 1), new Point(2, 3), new Point(4, 3)), secondaryColor(this), alpha, null, 8, null);
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(1, 2)), secondaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "And we can mark the tiles next to those black tiles with circles.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            // Unlike the earlier steps, which split blacking and circling, this step circles the
            // remaining neighbours of each new black cell at once. (1,2) and (4,3) were already
            // circled.
            FensalinBoard.setCell(board, 0, 2, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 0, 1, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 0, 3, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 4, 4, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 3, 4, FensalinCellState.CIRCLE, false, false, 16, null);
            // Clears (0,4) and (1,4), which the next step fills.
            FensalinBoard.setCell(board, 0, 4, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 1, 4, FensalinCellState.EMPTY, false, false, 16, null);
            fensalinActor.clearHighlights();
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(1, 2), new Point(4, 3)), tertiaryColor(this), alpha, null, 8, null);
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(0, 1), new Point(0, 2), new Point(0, 3), new Point(4, 4), new Point(3, 4)), secondaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "Based on the new numbers marked as definitely not black, we can black out some more numbers and mark their neighbours with circles.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            // Blacks (0,4) and circles its free neighbour (1,4). Its other neighbour, (0,3), is
            // already circled.
            FensalinBoard.setCell(board, 0, 4, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 1, 4, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 2, 4, FensalinCellState.EMPTY, false, false, 16, null);
            fensalinActor.clearHighlights();
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(0, 1)), tertiaryColor(this), alpha, null, 8, null);
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(0, 4), new Point(1, 4)), secondaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "Based on the new numbers marked as definitely not black, we can black out some more numbers and mark their neighbours with circles.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            // Blacks (2,4) and clears (1,3), (3,3) and (4,0), which the next step circles.
            FensalinBoard.setCell(board, 2, 4, FensalinCellState.BLACK, false, false, 16, null);
            FensalinBoard.setCell(board, 1, 3, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 3, 3, FensalinCellState.EMPTY, false, false, 16, null);
            FensalinBoard.setCell(board, 4, 0, FensalinCellState.EMPTY, false, false, 16, null);
            fensalinActor.clearHighlights();
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(1, 4)), tertiaryColor(this), alpha, null, 8, null);
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(2, 4)), secondaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "Based on the new numbers marked as definitely not black, we can black out some more numbers.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            // After these circles, every cell with both coordinates in 0 to 4 is set. The black
            // ones are exactly solutionCells, so the board matches what applySolution paints.
            FensalinBoard.setCell(board, 1, 3, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 3, 3, FensalinCellState.CIRCLE, false, false, 16, null);
            FensalinBoard.setCell(board, 4, 0, FensalinCellState.CIRCLE, false, false, 16, null);
            fensalinActor.clearHighlights();
            // Tertiary marks, for each newly circled cell, the circled neighbours through which it
            // joins the white region. For example, (4,0) connects through (4,1).
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(1, 4), new Point(0, 3), new Point(3, 4), new Point(4, 3), new Point(3, 2), new Point(4, 1)), tertiaryColor(this), alpha, null, 8, null);
            TilePuzzleBoard.addTileHighlights(fensalinActor, CollectionsKt.listOf(new Point(1, 3), new Point(3, 3), new Point(4, 0)), secondaryColor(this), alpha, null, 8, null);
            TutorialActor.showMessage(this, "Lastly, rule 3 says that all white t iles have to be connected. To make this possible, all the remaining tiles need to be white.", null, 2, null);

            return Unit.INSTANCE;
        });
        getSteps().add(() -> {
            // Leaves the solved board in place and only clears highlights.
            fensalinActor.clearHighlights();
            TutorialActor.showMessage(this, "And that's it, good luck! You can come back to this tutorial at any time.", null, 2, null);

            return Unit.INSTANCE;
        });

        // Shows the first screen only after every step has been added to the list.
        showStep(0);
    }

    /**
     * Returns the primary color supplied by TutorialActor. Only the circleCells highlight uses it.
     */
    public static final Color primaryColor(final FensalinTutorial fensalinTutorial) {
        return fensalinTutorial.getPrimaryColor();
    }

    /**
     * Returns the secondary color. It marks example cells in the rule steps and the cells just set
     * in the solving steps.
     */
    public static final Color secondaryColor(final FensalinTutorial fensalinTutorial) {
        return fensalinTutorial.getSecondaryColor();
    }

    /**
     * Returns the tertiary color. Only the solving steps use it, to mark the cells a deduction
     * rests on.
     */
    public static final Color tertiaryColor(final FensalinTutorial fensalinTutorial) {
        return fensalinTutorial.getTertiaryColor();
    }

    /**
     * Reads the highlight alpha, which is fixed at 0.5 in the constructor.
     */
    public static final float getAlpha(final FensalinTutorial fensalinTutorial) {
        return fensalinTutorial.alpha;
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it changes what the
     * connectivity screen highlights.
     */
    public static final ArrayList<Point> getOpenCells(final FensalinTutorial fensalinTutorial) {
        return fensalinTutorial.openCells;
    }

    /**
     * Returns the list itself, not a copy. It equals openCells without (1, 3).
     */
    public static final ArrayList<Point> getCircleCells(final FensalinTutorial fensalinTutorial) {
        return fensalinTutorial.circleCells;
    }

    /**
     * Paints the solution onto the given board by delegating to applySolution.
     */
    public static final void showSolution(final FensalinTutorial fensalinTutorial, final FensalinBoard fensalinBoard) {
        fensalinTutorial.applySolution(fensalinBoard);
    }

    /**
     * Sets every cell of the board: BLACK where solutionCells holds an equal point, and CIRCLE
     * everywhere else, so no cell is left EMPTY.
     */
    private final void applySolution(final FensalinBoard board) {
        // A single Point is mutated and reused for every lookup. Only contains reads it, and
        // List.contains matches by equals, so the reused object is never stored.
        final Point cell = new Point(0, 0);

        for (int x = 0; x < board.getColumns(); ++x) {
            for (int y = 0; y < board.getRows(); ++y) {
                cell.setX(x);
                cell.setY(y);
                final boolean black = solutionCells.contains(cell);
                FensalinBoard.setCell(board, x, y, (black ? FensalinCellState.BLACK : FensalinCellState.CIRCLE), false, false, 16, null);
            }
        }
    }
}
