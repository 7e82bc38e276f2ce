/*
 * Builds a scripted, step-by-step tutorial for one fixed Allazo puzzle on the board that the given
 * view supplies. The constructor derives tile lists from hard-coded (column, row) coordinates and
 * the board's size. It then appends closures in order to the inherited step list and shows step 0.
 * Every closure shares the same board and view: it edits cells, draws highlights with the shared
 * alpha and shows a text. Only some steps reset the board, so the solving steps depend on the
 * board the step before them left behind.
 */
package app.allazo.tutorial;

import app.io.allazo.CellType;
import app.io.allazo.AllazoBoard;
import app.puzzle.util.Point;
import app.ui.assets.TextSize;
import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

/**
 * Interactive walkthrough of one fixed Allazo puzzle. Each entry in getSteps() redraws
 * highlights, edits the board and shows one text. The coordinate lists below are (column, row)
 * pairs for that one puzzle, so they must be kept in step with the board the actor supplies.
 */
public final class AllazoTutorial extends TutorialActor
{
	/**
	 * Cells that are black in the solved puzzle: 23 entries spanning columns 0–4 and rows 0–6.
	 * applySolution paints them, the rule-2 step highlights them, and the constructor takes them
	 * out of nonBlackTiles.
	 */
	private final List<Point> blackTiles;
	/**
	 * Every board cell not in blackTiles, filled column by column in the constructor. It is
	 * highlighted by the rule-1 step to show the white areas.
	 */
	private final ArrayList<Point> nonBlackTiles;
	/**
	 * Only read by the constructor loop, to keep cells out of dotCandidates. Entries that are also
	 * in blackTiles never affect that check, because it is only reached for non-black cells.
	 */
	private final List<Point> whiteTiles;
	/**
	 * Non-black cells that are neither in whiteTiles nor at (2, 3), built in the constructor loop.
	 */
	private final ArrayList<Point> dotCandidates;
	/**
	 * Alpha passed to every highlight call, so both the highlight and dim colours are drawn at
	 * half strength.
	 */
	private final float hintAlpha;

	/**
	 * Everything the steps need is set up before any step runs. The lists are filled before the
	 * closures that read them are added, and showStep(0) comes last.
	 */
	public AllazoTutorial(final PuzzleBoardView allazoActor, float width)
	{
		super(allazoActor, width);
		blackTiles = CollectionsKt.listOf(new Point(1, 0), new Point(2, 0), new Point(3, 0), new Point(4, 0),
			new Point(0 ,1), new Point(4, 1),
			new Point(0, 2), new Point(1, 2), new Point(2, 2), new Point(3, 2), new Point(4, 2),
			new Point(0, 3), new Point(4, 3),
			new Point(0, 4), new Point(2, 4), new Point(3, 4), new Point(4, 4),
			new Point(0, 5), new Point(1, 5), new Point(4, 5),
			new Point(2, 6), new Point(3, 6), new Point(4, 6)
		);
		// Filled by the loop below, which needs the board's dimensions, so it can't be a fixed
		// list like the others.
		nonBlackTiles = new ArrayList();
		whiteTiles = CollectionsKt.listOf(
			new Point(0, 0), new Point(1, 0), new Point(2, 0), new Point(4, 0),
			new Point(0, 1), new Point(1, 1), new Point(2, 1), new Point(3, 1), new Point(4, 1),
			new Point(0, 2), new Point(2, 2), new Point(4, 2),
			new Point(3, 3), new Point(4, 3),
			new Point(4, 4)
		);
		dotCandidates = new ArrayList();
		hintAlpha = 0.5F;
		// Captured once and shared by every step closure. All steps therefore edit the same board
		// object, and each step sees whatever the previous step left on it.
		final AllazoBoard board = allazoActor.getPuzzle();
		int x = 0;

		// Columns form the outer loop, so the derived lists run column by column: (0,0), (0,1), …
		// (0,6), then (1,0) and so on. The column and row counts are read once per loop, not on
		// every pass.
		for(int columns = board.getColumns(); x < columns; ++x) {
			int y = 0;

			for(int rows = board.getRows(); y < rows; ++y) {
				Point point = new Point(x, y);
				// Worked example: (0,0) is not black but is in whiteTiles, so it only joins
				// nonBlackTiles. (0,6) is neither black nor white, so it joins both lists. (2,3)
				// passes both checks but is skipped by the explicit test below.
				if (!blackTiles.contains(point)) {
					nonBlackTiles.add(point);
					if (!whiteTiles.contains(point)) {
						if (point.getX() == 2 && point.getY() == 3) {
							continue;
						}

						dotCandidates.add(point);
					}
				}
			}
		}

		// Each step is a Function0 whose invoke runs runStep and returns Unit.INSTANCE, as Kotlin
		// function types require. Steps run in the order they are added here, and showStep indexes
		// them by that position.
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				// The board is reset and input is locked, so the intro always starts from the
				// blank puzzle, whatever state it was in before.
				board.initialize();
				allazoActor.lock();
				AllazoTutorial.showText$default(AllazoTutorial.this, "Welcome to the tutorial for Allazo! Lets first take a look at the puzzle, the rules and then solve it together step by step.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				board.initialize();
				// This is the only step that unlocks the view, letting the player try the board.
				// The next step locks it again and reinitializes, which throws away anything the
				// player placed.
				allazoActor.unlock(true);
				AllazoTutorial.showText$default(AllazoTutorial.this, "This is what a Allazo puzzle looks like at the start. You can click on empty tiles to place a black tile or a dot there. You can long press on numbers to highlight which tiles they can reach. Give it a try.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.lock();
				board.initialize();
				// The solution is painted onto a fresh board. The rule steps that follow rely on
				// this solved board, because the next three steps never reset the board
				// themselves.
				AllazoTutorial.this.applySolution(board);
				AllazoTutorial.showText$default(AllazoTutorial.this, "This is what a finished Allazo puzzle looks like. Your goal is to place black tiles in the correct places to finish the puzzle.\nThe dots are optional and used to mark tiles that are definitely not black.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				// The board is left as it is: the solved board from the previous step, or from the
				// rule-3 step when that step ran last. Only the highlights are removed.
				allazoActor.clearHighlights();
				AllazoTutorial.showText$default(AllazoTutorial.this, "Your goal is to fill the grid so that the following 3 rules are followed...", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// In these $default helper calls, the mask tells which trailing parameter falls
				// back to its default. Mask 8 marks the fourth parameter, so the null before it is
				// only a placeholder. showText$default with mask 2 likewise uses the default
				// TextSize.
				TilePuzzleBoard.highlightTiles$default(allazoActor, AllazoTutorial.this.nonBlackTiles, AllazoTutorial.this.getDimColor(), hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Rule 1: Each white area contains exactly 1 number and has that number of tiles in it.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// Highlights every solution black cell on the solved board so the player can see
				// they form one side-connected group.
				TilePuzzleBoard.highlightTiles$default(allazoActor, AllazoTutorial.this.blackTiles, AllazoTutorial.this.getDimColor(), hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Rule 2: All black tiles are connected to each other by their sides.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				// The board is reset and re-solved so the two squares below are drawn on the
				// solution, whichever step ran before this one.
				board.initialize();
				AllazoTutorial.this.applySolution(board);
				allazoActor.clearHighlights();
				int x = 0;
				int y = 1;

				// x=0, y=1 gives the square (0,1), (1,1), (0,2), (1,2). Three of these are in
				// blackTiles and (1,1) is not, so the square never becomes all black.
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(x, y), new Point(x + 1, y), new Point(x, y + 1), new Point(x + 1, y + 1)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				x = 3;
				y = 4;

				// x=3, y=4 gives (3,4), (4,4), (3,5), (4,5). Only (3,5) is absent from blackTiles,
				// which again shows three black cells with one cell breaking the 2x2.
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(x, y), new Point(x + 1, y), new Point(x, y + 1), new Point(x + 1, y + 1)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Rule 3: No 2x2 areas of black tiles allowed anywhere.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				// The solved board is cleared so the walkthrough starts from the puzzle's initial
				// state. The solving steps that follow build on this board one step at a time.
				board.initialize();
				allazoActor.clearHighlights();
				AllazoTutorial.showText$default(AllazoTutorial.this, "Alright, now lets try solving the puzzle together step by step.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				board.initialize();
				allazoActor.clearHighlights();
				// The same mask logic applies: 8 marks setCell's fourth parameter as defaulted, so
				// the false passed here is ignored. (1,0) and (0,1) are the only in-bounds side
				// neighbours of corner cell (0,0).
				AllazoBoard.setCell$default(board, 1, 0, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 0, 1, CellType.BLACK, false, 8, (Object)null);
				// The convention in the solving steps: the highlight colour marks the cells the
				// reasoning starts from, and the dim colour marks the cells this step changes.
				// Highlights go after the cell changes, which clear them (PuzzleBoardView.onChanged).
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(0, 0)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(1, 0), new Point(0, 1)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "We can start by marking the tiles around number 1s as black so those white area would have only 1 tile in it.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			// From here on, each solving step first sets to EMPTY exactly the cells that the
			// following step changes. Running this step again after the next one has run therefore
			// restores this step's board. Here (0,6) is emptied, and the next step marks it with a
			// dot.
			public final void runStep() {
				allazoActor.clearHighlights();
				AllazoBoard.setCell$default(board, 0, 6, CellType.EMPTY, false, 8, (Object)null);
				// Each new black cell touches two highlighted cells. (3,2) lies between (3,1) and
				// (3,3), and (1,5) and (2,6) each touch both (1,6) and (2,5).
				AllazoBoard.setCell$default(board, 3, 2, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 1, 5, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 2, 6, CellType.BLACK, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(3, 1), new Point(3, 3), new Point(1, 6), new Point(2, 5)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(3, 2), new Point(1, 5), new Point(2, 6)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Next we can mark any tiles directly inbetween numbers as black because othewise those white areas would have more than 1 number in them.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// (0,5) is emptied because the next step makes it black.
				AllazoBoard.setCell$default(board, 0, 5, CellType.EMPTY, false, 8, (Object)null);
				// (1,6) has the side neighbours (0,6), (2,6) and (1,5). The last two turned black
				// in the previous step, so (0,6) is the only free cell left to join.
				AllazoBoard.setCell$default(board, 0, 6, CellType.DOT, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(1, 6)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(0, 6)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Next we can expand the number 2 since it has only 1 possible place where it can expand.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// (3,6) is emptied because the next step makes it black.
				AllazoBoard.setCell$default(board, 3, 6, CellType.EMPTY, false, 8, (Object)null);
				// The area {(1,6), (0,6)} now has its two tiles. (0,5) is the one side neighbour
				// of (0,6) outside that area, so it must be black.
				AllazoBoard.setCell$default(board, 0, 5, CellType.BLACK, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(1, 6), new Point(0, 6)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(0, 5)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "And since the marked area of the number 2 has 2 tiles, we can surround any remaining tiles with black tiles to finish off that area.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// (3,4) is emptied because the next step makes it black.
				AllazoBoard.setCell$default(board, 3, 4, CellType.EMPTY, false, 8, (Object)null);
				// The side neighbours of (2,6) are (1,6), (2,5) and (3,6). The first two are used
				// by the 2s, so (3,6) is the only way for this black cell to connect.
				AllazoBoard.setCell$default(board, 3, 6, CellType.BLACK, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(2, 6)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(3, 6)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Next we can look for almost isolated black tiles whose neighbours must be black too, because otherwise all black tiles could not be connected together.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// These three cells are emptied because the next step makes them black.
				AllazoBoard.setCell$default(board, 0, 2, CellType.EMPTY, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 0, 4, CellType.EMPTY, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 4, 6, CellType.EMPTY, false, 8, (Object)null);
				// (3,4) is the one cell that touches both candidates (2,4) and (3,5). Whichever of
				// them completes the 2, this cell sits next to it, so it must be black in either
				// case.
				AllazoBoard.setCell$default(board, 3, 4, CellType.BLACK, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(2, 5), new Point(2, 4), new Point(3, 5)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(3, 4)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				// addLabel with TextSize.XS is used here instead of showText, so this longer text
				// is shown at the extra-small size.
				AllazoTutorial.this.addLabel("Next we can look at the other 2. It is missing 1 tile from completion, which can go in either highlighted position. We don't know where it goes, but in either case, the tile above 4 would have to be black to prevent the 2 from connecting to 4.", TextSize.XS);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// (1,4) is emptied because the next step marks it with a dot.
				AllazoBoard.setCell$default(board, 1, 4, CellType.EMPTY, false, 8, (Object)null);
				// The highlighted cells are the numbers whose reach rules out (0,2), (0,4) and
				// (4,6), so those three cells become black.
				AllazoBoard.setCell$default(board, 0, 2, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 0, 4, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 4, 6, CellType.BLACK, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(3, 1), new Point(3, 3), new Point(2, 5)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(0, 2), new Point(0, 4), new Point(4, 6)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Now we have run out of trivial moves. A good strategy for moving on is to look for tiles that are out of reach of all numbers and mark them black.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// These two cells are emptied because the next step marks them with dots.
				AllazoBoard.setCell$default(board, 1, 3, CellType.EMPTY, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 2, 3, CellType.EMPTY, false, 8, (Object)null);
				// (0,4), (0,5) and (1,5) are all black, so (1,4) is the fourth cell of that 2x2
				// and is marked with a dot.
				AllazoBoard.setCell$default(board, 1, 4, CellType.DOT, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(0, 4), new Point(0, 5), new Point(1, 5)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(1, 4)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Next we can apply the third rule - no 2x2 areas of black are allowed and therefore we can mark the 4th tile in all 2x2 areas with 3 black tiles as a dot.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// These five cells are emptied because the next step makes them black.
				AllazoBoard.setCell$default(board, 0, 3, CellType.EMPTY, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 1, 2, CellType.EMPTY, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 2, 2, CellType.EMPTY, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 4, 3, CellType.EMPTY, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 2, 4, CellType.EMPTY, false, 8, (Object)null);
				// The dotted (1,4) is linked to (3,3) through (1,3) and (2,3). With (3,3) that
				// makes four cells: (3,3), (2,3), (1,3) and (1,4).
				AllazoBoard.setCell$default(board, 1, 3, CellType.DOT, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 2, 3, CellType.DOT, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(1, 4), new Point(3, 3)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(1, 3), new Point(2, 3)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Next we can figure out to which number's area this dot should connect to. It is only reachable by the number 4 so it must connect to the 4.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// These two cells are emptied because the next step changes them.
				AllazoBoard.setCell$default(board, 3, 5, CellType.EMPTY, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 4, 5, CellType.EMPTY, false, 8, (Object)null);
				// The five cells made black here are the remaining free side neighbours of the
				// four-cell area highlighted below, which closes that area.
				AllazoBoard.setCell$default(board, 0, 3, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 1, 2, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 2, 2, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 4, 3, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 2, 4, CellType.BLACK, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(1, 4), new Point(3, 3), new Point(1, 3), new Point(2, 3)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(0, 3), new Point(1, 2), new Point(2, 2), new Point(4, 3), new Point(2, 4)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Since the 4 has now 4 tiles, we can surround it with black tiles to finish the area.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// These two cells are emptied because the next step makes them black.
				AllazoBoard.setCell$default(board, 4, 4, CellType.EMPTY, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 4, 2, CellType.EMPTY, false, 8, (Object)null);
				// (3,4) and (3,6) are already black, so (3,5) is the only free neighbour of (2,5).
				// That gives the 2 its second tile, and (4,5), the next cell along, is made black
				// to close the area.
				AllazoBoard.setCell$default(board, 3, 5, CellType.DOT, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 4, 5, CellType.BLACK, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(2, 5)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(3, 5), new Point(4, 5)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Next we can finish off the area for the number 2.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// (1,1) is emptied because the next step marks it with a dot.
				AllazoBoard.setCell$default(board, 1, 1, CellType.EMPTY, false, 8, (Object)null);
				// (4,4) and (4,2) link the black cells highlighted below into one connected chain
				// along the right side.
				AllazoBoard.setCell$default(board, 4, 4, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 4, 2, CellType.BLACK, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(2, 4), new Point(3, 4), new Point(2, 6), new Point(3, 6), new Point(4, 6), new Point(4, 5), new Point(4, 3)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(4, 4), new Point(4, 2)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Next we can mark some more tiles as black to ensure that all black tiles could be connected to each other.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// (2,1) is emptied because the next step marks it with a dot.
				AllazoBoard.setCell$default(board, 2, 1, CellType.EMPTY, false, 8, (Object)null);
				// (0,1), (0,2) and (1,2) are black, so (1,1) is the fourth cell of their 2x2 and
				// gets a dot.
				AllazoBoard.setCell$default(board, 1, 1, CellType.DOT, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(0, 1), new Point(0, 2), new Point(1, 2)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(1, 1)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Next we can apply the third rule again - no 2x2 areas of black are allowed and therefore we can mark the 4th tile in all 2x2 areas with 3 black tiles as a dot.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// These four cells are emptied because the next step makes them black.
				AllazoBoard.setCell$default(board, 2, 0, CellType.EMPTY, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 3, 0, CellType.EMPTY, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 4, 0, CellType.EMPTY, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 4, 1, CellType.EMPTY, false, 8, (Object)null);
				// (2,1) lies between the dotted (1,1) and (3,1), joining them into one area.
				AllazoBoard.setCell$default(board, 2, 1, CellType.DOT, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(1, 1), new Point(3, 1)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(2, 1)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "That dot can only connect to the number 3.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				allazoActor.clearHighlights();
				// The four cells set here finish the board. This step empties nothing, because the
				// final step does not change any cell.
				AllazoBoard.setCell$default(board, 2, 0, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 3, 0, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 4, 0, CellType.BLACK, false, 8, (Object)null);
				AllazoBoard.setCell$default(board, 4, 1, CellType.BLACK, false, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(1, 1), new Point(2, 1), new Point(3, 1)), AllazoTutorial.this.getHighlightColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				TilePuzzleBoard.highlightTiles$default(allazoActor, CollectionsKt.listOf(new Point(2, 0), new Point(3, 0), new Point(4, 0), new Point(4, 1)), AllazoTutorial.this.getDimColor(), AllazoTutorial.this.hintAlpha, null, 8, (Object)null);
				AllazoTutorial.showText$default(AllazoTutorial.this, "Next we can surround the area around number 3 and also mark the bottom right corner to connect all the black tiles together.", (TextSize)null, 2, (Object)null);
			}
		});
		getSteps().add(new Function0() {
			public Object invoke() {
				this.runStep();
				return Unit.INSTANCE;
			}

			public final void runStep() {
				// The board is left exactly as the previous step made it. Only the highlights are
				// cleared for the closing text.
				allazoActor.clearHighlights();
				AllazoTutorial.showText$default(AllazoTutorial.this, "And that's it, good luck! You can come back to this tutorial at any time. Remember to look for tiles that are out of reach of all numbers.", (TextSize)null, 2, (Object)null);
			}
		});
		// This must come after all the add calls, because it runs the closure at index 0 of the
		// step list.
		showStep(0);
	}

	// Fills the board with the solved state: black tiles where the solution has them, dots elsewhere except on numbers.
	private final void applySolution(AllazoBoard board) {
		// One Point is reused for every lookup instead of creating a new one for each cell.
		Point tilePoint = new Point();
		int x = 0;

		for(int columns = board.getColumns(); x < columns; ++x) {
			int y = 0;

			for(int rows = board.getRows(); y < rows; ++y) {
				tilePoint.setX(x);
				tilePoint.setY(y);
				// Membership in blackTiles is checked first, then number cells map to null so they
				// are skipped. For example, (1,0) becomes BLACK, while a number cell outside
				// blackTiles keeps its number. Every other cell becomes DOT.
				CellType state = blackTiles.contains(tilePoint) ? CellType.BLACK : (board.getTile(x, y).getType() == CellType.NUMBER ? null : CellType.DOT);
				if (state != null) {
					// Mask 8 again makes setCell use its own default for the fourth parameter, so
					// the false passed here is ignored.
					AllazoBoard.setCell$default(board, x, y, state, false, 8, (Object)null);
				}
			}
		}

	}
}
