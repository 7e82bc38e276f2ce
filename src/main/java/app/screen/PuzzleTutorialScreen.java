/*
 * Builds a tutorial screen for one puzzle type: a top bar with a title and a Skip button, then the
 * puzzle's widget in a scroll pane above a tutorial panel. The puzzle is created from the type's
 * initial state, and its widget is shared by the pane and the tutorial that drives it. The
 * tutorial panel is chosen by the widget's class, so every puzzle kind needs a branch in
 * createTutorial. Skip and back both go to pack selection. Recreating the screen rebuilds it at
 * the tutorial's current step, so the step survives a rebuild.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.main.GameState;
import app.puzzle.Puzzle;
import app.puzzle.PuzzleType;
import app.samegame.ui.SameGameTutorial;
import app.screen.result.Dimens;
import app.screen.result.TableFactory;
import app.ui.ButtonTheme;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;
import app.ui.dialog.PuzzleActor;
import app.ui.dialog.TutorialActor;
import app.puzzle.dots.view.DotPuzzleView;
import app.puzzle.dots.view.RangeTutorial;
import app.fensalin.tutorial.FensalinBoardActor;
import app.fensalin.tutorial.FensalinTutorial;
import app.puzzle.inertia.InertiaActor;
import app.puzzle.inertia.InertiaTutorial;
import app.tutorial.wrapnet.NetActor;
import app.tutorial.wrapnet.NetTutorialActor;
import app.tutorial.wrapnet.WrappingNetTutorial;
import app.allazo.tutorial.AllazoTutorial;
import app.allazo.tutorial.PuzzleBoardView;
import app.puzzle.ui.LogicTutorial;
import app.puzzle.ui.TicTacToeActor;
import app.samegame.ui.SameGameActor;
import game.sudoku.ui.SudokuActor;
import game.sudoku.ui.Tutorial;

import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PuzzleTutorialScreen extends BaseScreen {
    /**
     * Puzzle widget created by the puzzle; it is both the scroll pane's content and the actor the
     * tutorial works on.
     */
    private final PuzzleActor view;
    private final Table topBar;
    /**
     * Keeps the current step, which recreate reads to restore the screen at the same point.
     */
    private final TutorialActor tutorial;
    private final PuzzleType type;
    private final Puzzle puzzle;

    public PuzzleTutorialScreen(final PuzzleType type, final int step) {
        super("PuzzleTutorial", false, 2, null);
        this.type = type;
        // Mask bit 1 leaves the height out, so the top bar takes the screen-derived default
        // height.
        this.topBar = TableFactory.createTopTable$default(TableFactory.instance, 0.0f, 1, null);
        final Puzzle.PuzzleFactory factory = Puzzle.companion;
        final PuzzleType puzzleType = this.type;
        this.puzzle = factory.createPuzzle(puzzleType, puzzleType.getInitialState(), null, false);
        this.getContentGroup().addActor(this.topBar);
        // The title is the type's enum name followed by " Tutorial".
        this.topBar.add(LabelBuilder.instance.title(Intrinsics.stringPlus(this.type.getEnumName(), " Tutorial"), LabelStyle.PRIMARY).build()).expandX().left();
        final TextButtonBuilder skipButton = TextButtonBuilder.instance.button("Skip", ButtonTheme.PRIMARY);
        skipButton.padding(BaseScreen.companion.getSpacingSmall());
        this.topBar.add(skipButton.build(new Function1<TextButton, Unit>() {
			@Override
			public Unit invoke(TextButton button) {
				// Skip leaves the tutorial the same way a back action does, through navigateBack.
				PuzzleTutorialScreen.this.navigateBack();
				return Unit.INSTANCE;
			}
		})).right();
        final Table table = new Table();
        table.setPosition(BaseScreen.companion.getSpacingLarge(), BaseScreen.companion.getSpacingLarge());
        // The table is inset by the large spacing on every side, and its height also loses Dimens
        // padding; for example, a 720-wide screen with a spacing of 16 gives a width of 688.
        table.setSize(this.getScreenWidth() - BaseScreen.companion.getSpacingLarge() * 2, this.getScreenHeight() - BaseScreen.companion.getSpacingLarge() * 2 - Dimens.companion.getPadding());
        this.getContentGroup().addActor(table);
        // The pane starts empty because createWidget needs the pane before the widget exists; the
        // widget is set as its actor right after.
        final ScrollPane pane = new ScrollPane(null);
        this.view = this.puzzle.createWidget(pane);
        pane.setActor(this.view);
        // Scrolling stays enabled on both axes, so a board larger than the pane can be panned.
        pane.setScrollingDisabled(false, false);
        pane.setupOverscroll(1.0f, 10.0f, 50.0f);
        final float tw = table.getWidth();
        this.tutorial = this.createTutorial(this.view, tw);
        this.tutorial.showStep(step);
        // The tutorial row takes a quarter of the screen height, and the pane gets the rest. For
        // example, a table height of 1000 on a 1280-high screen with a spacing of 16 gives 1000 -
        // 32 - 320 = 648.
        final float rh = this.getScreenHeight() * 0.25f;
        final float h = table.getHeight() - BaseScreen.companion.getSpacingLarge() * 2 - rh;
        final Table paneTable = new Table();
        // The pane may shrink below tw by h but never exceed it, and it stays pinned to the top of
        // its cell.
        paneTable.add(pane).maxSize(tw, h).expandY().top();
        // Each rescale of the view invalidates paneTable so the pane is laid out again.
        this.view.addRescaleListener(new InvalidateTableAction(paneTable));
        table.add(paneTable).size(tw, h).row();
        table.add(this.tutorial).size(tw, rh).row();
        // The view is sized to the pane's area, truncated to whole numbers, before its first
        // rescale.
        this.view.setSize((int)tw, (int)h);
        this.view.onRescaled(true, 0);
    }

    // Default-argument form: bit 2 of the mask means the step was left out and starts at 0.
    public PuzzleTutorialScreen(final PuzzleType type, final int step, final int mask, final DefaultConstructorMarker marker) {
        // For example, a mask of 2 starts the tutorial at step 0 whatever step was passed.
        this(type, (mask & 2) != 0 ? 0 : step);
    }

    // Picks the tutorial panel that matches the kind of puzzle actor.
    private TutorialActor createTutorial(final PuzzleActor actor, final float width) {
        if (actor instanceof DotPuzzleView) {
            return new RangeTutorial((DotPuzzleView)actor, width);
        }
        if (actor instanceof FensalinBoardActor) {
            return new FensalinTutorial((FensalinBoardActor)actor, width);
        }
        if (actor instanceof TicTacToeActor) {
            return new LogicTutorial((TicTacToeActor)actor, width);
        }
        if (actor instanceof NetActor) {
            // A net puzzle gets the wrapping tutorial only when its puzzle wraps; otherwise it
            // gets the plain net tutorial.
            if (((NetActor)actor).getNetPuzzle().isWrapping()) {
                return new WrappingNetTutorial((NetActor)actor, width);
            }
            return new NetTutorialActor((NetActor)actor, width);
        }
        else {
            if (actor instanceof SameGameActor) {
                return new SameGameTutorial((SameGameActor)actor, width);
            }
            if (actor instanceof InertiaActor) {
                return new InertiaTutorial((InertiaActor)actor, width);
            }
            if (actor instanceof SudokuActor) {
                return new Tutorial((SudokuActor)actor, width);
            }
            if (actor instanceof PuzzleBoardView) {
                return new AllazoTutorial((PuzzleBoardView)actor, width);
            }
            // Any widget class without a branch here makes the constructor throw.
            throw new NotImplementedError();
        }
    }
    
    @Override
    public void navigateBack() {
        // Returns to pack selection for the puzzle's own type.
        GameState.INSTANCE.setScreen(new PackSelectScreen(this.puzzle.getType()));
    }
    
    @Override
    public BaseScreen recreate() {
        // Passing the tutorial's current step makes the new screen reopen at the same step.
        return new PuzzleTutorialScreen(this.type, this.tutorial.getStep());
    }
}
