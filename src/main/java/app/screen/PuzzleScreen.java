/*
 * Builds the play screen for one puzzle from a pack: a top bar of buttons and labels, then a
 * content table holding the puzzle's optional header, a scroll pane with the board widget and, for
 * Sudoku, a number pad. A listener registered on the puzzle saves the stars, drops the stored
 * progress and starts a result panel when the puzzle is solved. persistPuzzle writes the puzzle's
 * state string under the pack/number key, and is reached from the exit dialog, the tutorial jump,
 * pause, recreate and a one-minute autosave in render. The static accessors let the nested
 * listener classes reach the screen's private fields and methods. Companion.create turns a pack
 * and number into this screen, or into an error screen when loading fails.
 */
package app.screen;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.screen.result.Dimens;
import app.screen.result.PuzzleResultPanel;
import app.screen.result.TableFactory;
import app.screen.result.ValueCallback;
import app.ui.ButtonTheme;
import app.ui.ImageButtonFactory;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;
import app.puzzle.GridPuzzle;
import app.puzzle.Puzzle;
import app.puzzle.PuzzleListener;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzleType;
import app.fensalin.board.FensalinBoard;
import app.io.allazo.AllazoBoard;
import game.sudoku.ui.NumberPad;
import game.sudoku.ui.SudokuActor;
import app.tictactoe.io.TicTacToePuzzle;
import app.ui.dialog.ClosePuzzleDialog;
import app.ui.dialog.HelpDialog;
import app.ui.dialog.LockState;
import app.ui.dialog.PuzzleActor;
import app.ui.dialog.PuzzleWidget;
import app.ui.dialog.SettingsDialog;
import app.ui.dialog.TilePuzzleBoard;
import app.puzzle.util.PuzzleFitPrefs;
import app.puzzle.util.StarManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * Plays one puzzle of a pack. Progress is saved to preferences under the pack/number key only
 * while the puzzle is neither active nor solved.
 */
public final class PuzzleScreen extends BaseScreen
  { public PuzzleScreen(Puzzle puzzle, PuzzlePack puzzlePack, int puzzleNumber)
       { super("Puzzle", true);
         this.puzzle = puzzle;
         this.puzzlePack = puzzlePack;
         this.puzzleNumber = puzzleNumber;
         this.topBar = TableFactory.createTopTable$default(TableFactory.instance, 0.0F, 1, null);
         this.contentTable = new Table();
         this.lastSaveTime = System.currentTimeMillis();
         // The listener is attached before the widget exists, and onSolved reads the star count
         // from the puzzle at solve time, so it reflects the final score. onChanged is left empty,
         // so ordinary moves trigger nothing at this level.
         puzzle.addListener(new PuzzleListener()
           { @Override
             public void onSolved()
               { final int stars = PuzzleScreen.this.getPuzzle().getStars();
                 // Stars are stored before the saved progress is removed, so the result is kept
                 // even though the resumable state is gone.
                 StarManager.instance.saveStars(PuzzleScreen.getPuzzlePack(PuzzleScreen.this), PuzzleScreen.getPuzzleNumber(PuzzleScreen.this), stars);
                 // The saved progress is removed on solve so the solved state is not stored as a
                 // resumable puzzle. The flush writes that at once.
                 PuzzleScreen.getPreferences(PuzzleScreen.this).remove(AdPurchaseManager.INSTANCE.buildPuzzleKey(PuzzleScreen.getPuzzlePack(PuzzleScreen.this), PuzzleScreen.getPuzzleNumber(PuzzleScreen.this)));
                 PuzzleScreen.getPreferences(PuzzleScreen.this).flush();
                 // The panel is kept in the solvedAnimation field through the static setter, and
                 // the following lines read it back from there.
                 PuzzleScreen.setSolvedAnimation(PuzzleScreen.this, new PuzzleResultPanel(PuzzleScreen.getPuzzlePack(PuzzleScreen.this), PuzzleScreen.getPuzzleNumber(PuzzleScreen.this), stars));
                 // The result panel is added to the content group last, so it draws above the
                 // board, and then it is started.
                 PuzzleScreen.getRootGroup(PuzzleScreen.this).addActor(PuzzleScreen.getSolvedAnimation(PuzzleScreen.this));
                 final PuzzleResultPanel panel = PuzzleScreen.getSolvedAnimation(PuzzleScreen.this);
                 panel.start();
               }
             @Override
             public void onChanged()
               {
               }
           });
         // Each button callback is a local class that implements the Kotlin Function1 interface.
         // The typed invoke does the work, while the Object overload casts its argument and
         // returns Unit, which the factory expects.
         final class BackListener extends Lambda implements Function1
           { BackListener()
               { super(1);
               }
             public final void invoke(Button it)
               { PuzzleScreen.this.navigateBack();
               }
             @Override
             public Object invoke(Object it)
               { this.invoke((Button) it);
                 return Unit.INSTANCE;
               }
           }
         // Each icon button is sized to the bar height minus one small spacing, so the square icon
         // fits inside the bar with a margin.
         this.topBar.add(ImageButtonFactory.instance.createImageButton("back_arrow", "back_arrow", new BackListener())).size(this.topBar.getHeight() - BaseScreen.companion.getSpacingSmall()).left();
         // The title reads "pack name - number". expandX lets it take the spare width, which
         // pushes the remaining buttons to the right edge.
         this.topBar.add(LabelBuilder.Companion.create(puzzlePack.getName() + " - " + this.puzzleNumber, LabelStyle.PRIMARY).build()).expandX().left();
         // Only Range and Allazo show a size label. The cast relies on those types being
         // GridPuzzle.
         if (this.puzzle.getType() == PuzzleType.Range || this.puzzle.getType() == PuzzleType.Allazo)
           { final GridPuzzle gridPuzzle = (GridPuzzle) this.puzzle;
             this.topBar.add(LabelBuilder.Companion.create(gridPuzzle.getColumns() + "x" + gridPuzzle.getRows(), LabelStyle.PRIMARY).build()).right();
           }
         // The undo text is looked up in the localization once, when the screen is built.
         final String undoText = GameState.INSTANCE.getLocalization().get("puzzle.undo");
         final class UndoListener extends Lambda implements Function1
           { UndoListener()
               { super(1);
               }
             /**
              * Undo goes straight to the puzzle. SameGameModel, for example, restores its last
              * colour snapshot and score, and does nothing when its history is empty.
              */
             public final void invoke(TextButton it)
               { PuzzleScreen.this.getPuzzle().undo();
               }
             @Override
             public Object invoke(Object it)
               { this.invoke((TextButton) it);
                 return Unit.INSTANCE;
               }
           }
         this.topBar.add(TextButtonBuilder.Companion.create(undoText, ButtonTheme.PRIMARY).build(new UndoListener())).right();
         // The pane starts empty because the widget is created with a reference to it, and is set
         // as the pane's content right after.
         final ScrollPane pane = new ScrollPane(null);
         // The widget gets the pane so it can read the scroll offsets; TicTacToeActor uses them to
         // keep its counter row and column in view.
         this.puzzleActor = puzzle.createWidget(pane);
         pane.setActor(this.puzzleActor);
         // The hint button appears only for an unlocked board on a platform offering hints, and
         // only for the three puzzle classes the listener handles.
         if (this.puzzleActor.getLockState() == LockState.Unlocked && GameState.INSTANCE.getPlatform().hintsAvailable())
           { if (puzzle instanceof TicTacToePuzzle || puzzle instanceof FensalinBoard || puzzle instanceof AllazoBoard)
               { final class HintListener extends Lambda implements Function1
                 { HintListener()
                     { super(1);
                     }
                   /**
                    * The puzzle class is checked again on each click, and the matching solver or
                    * hint finder is asked for a hint.
                    */
                   public final void invoke(Button it)
                     { if (PuzzleScreen.this.getPuzzle() instanceof TicTacToePuzzle)
                         ((TicTacToePuzzle) PuzzleScreen.this.getPuzzle()).getSolver().hint(true);
                       else if (PuzzleScreen.this.getPuzzle() instanceof FensalinBoard)
                         { ((FensalinBoard) PuzzleScreen.this.getPuzzle()).getHintFinder().hint(true);
                         }
                       else if (PuzzleScreen.this.getPuzzle() instanceof AllazoBoard)
                         { ((AllazoBoard) PuzzleScreen.this.getPuzzle()).getSolver().hint(true);
                         }
                     }
                   @Override
                   public Object invoke(Object it)
                     { this.invoke((Button) it);
                       return Unit.INSTANCE;
                     }
                 }
               this.topBar.add(ImageButtonFactory.instance.createImageButton("questionmark", "questionmark", new HintListener())).size(this.topBar.getHeight() - BaseScreen.companion.getSpacingSmall());
               }
           }
         final class InfoListener extends Lambda implements Function1
           { InfoListener()
               { super(1);
               }
             public final void invoke(Button it)
               { PuzzleScreen.onInfoClick(PuzzleScreen.this);
               }
             @Override
             public Object invoke(Object it)
               { this.invoke((Button) it);
                 return Unit.INSTANCE;
               }
           }
         this.topBar.add(ImageButtonFactory.instance.createImageButton("info", "info", new InfoListener())).size(this.topBar.getHeight() - BaseScreen.companion.getSpacingSmall());
         final class SettingsListener extends Lambda implements Function1
           { SettingsListener()
               { super(1);
               }
             public final void invoke(Button it)
               { PuzzleScreen.onSettingsClick(PuzzleScreen.this);
               }
             @Override
             public Object invoke(Object it)
               { this.invoke((Button) it);
                 return Unit.INSTANCE;
               }
           }
         this.topBar.add(ImageButtonFactory.instance.createImageButton("settings", "settings", new SettingsListener())).size(this.topBar.getHeight() - BaseScreen.companion.getSpacingSmall());
         // The top bar is added to the content group before the content table.
         this.getContentGroup().addActor(this.topBar);
         // The content sits above the ad strip. Its height removes the ad, the header and a small
         // margin at top and bottom.
         this.contentTable.setPosition(BaseScreen.companion.getSpacingSmall(), BaseScreen.companion.getSpacingSmall() + AdPurchaseManager.INSTANCE.getAdHeight());
         // Width keeps one small spacing on each side; for example, a screen 1000 wide with a
         // spacing of 8 gives 984.
         this.contentTable.setSize(this.getScreenWidth() - BaseScreen.companion.getSpacingSmall() * 2, this.getScreenHeight() - BaseScreen.companion.getSpacingSmall() * 2 - AdPurchaseManager.INSTANCE.getAdHeight() - Dimens.companion.getHeaderHeight());
         this.getContentGroup().addActor(this.contentTable);
         // createHeader may return null, and then no header row is added. SameGameModel returns a
         // ScoreBar, for example.
         final Table header = puzzle.createHeader();
         if (header != null)
           this.contentTable.add(header).fillX().padBottom(BaseScreen.companion.getSpacingSmall()).top().row();
         // Only Sudoku gets a number pad. The cast relies on a Sudoku widget being a SudokuActor.
         this.extraTable = this.puzzle.getType() == PuzzleType.Sudoku ? new NumberPad((SudokuActor) this.puzzleActor) : null;
         // The width cap is the full table width. The height cap is reduced below for the header
         // and the pad.
         final float maxWidth = this.contentTable.getWidth();
         // One small spacing is kept back, plus the header and the pad with its top padding. For
         // example, 1600 - 8 - 100 - (300 + 8) leaves 1184.
         float maxHeight = this.contentTable.getHeight() - BaseScreen.companion.getSpacingSmall();
         if (header != null)
           maxHeight -= header.getPrefHeight();
         if (this.extraTable != null)
           maxHeight -= this.extraTable.getPrefHeight() + BaseScreen.companion.getSpacingSmall();
         // Scrolling is enabled on both axes, so a board larger than the caps can be panned either
         // way.
         pane.setScrollingDisabled(false, false);
         pane.setupOverscroll(1.0F, 10.0F, 50.0F);
         Table paneTable = new Table();
         // Wrapping the pane in its own table lets maxSize cap it, while expandY with top keeps a
         // small board pinned to the top.
         paneTable.add(pane).expandY().top().maxSize(maxWidth, maxHeight);
         // The board reports its own size changes so the pane and content table re-layout.
         this.puzzleActor.setLayoutChangedListener(new PuzzleScreenRefreshCallback(paneTable, this));
         // The same caps are repeated on the content table cell, so the outer layout cannot
         // stretch the pane table past them.
         this.contentTable.add(paneTable).expandY().top().maxSize(maxWidth, maxHeight).row();
         if (this.extraTable != null)
           this.contentTable.add(this.extraTable).padTop(BaseScreen.companion.getSpacingSmall()).top().row();
         // The viewport is truncated to whole pixels, and the stored fit preference and tile size
         // are applied before the first frame.
         this.puzzleActor.setViewportSize((int) maxWidth, (int) maxHeight);
         // The fit flag and tile size stored for this pack are the ones the settings dialog
         // writes, so a chosen size carries over to the next puzzle of the pack.
         this.puzzleActor.onRescaled(PuzzleFitPrefs.instance.isAlwaysFit(puzzlePack), PuzzleFitPrefs.instance.getTileSize(puzzlePack));
       }
     /**
      * The static helpers from here down each forward a single member or method for the nested
      * classes.
      */
     public static final void onInfoClick(PuzzleScreen screen)
       { screen.showHelpDialog();
       }
     public static final void onSettingsClick(PuzzleScreen screen)
       { screen.showSettingsDialog();
       }
     public static final Table getContentTable(PuzzleScreen screen)
       { return screen.contentTable;
       }
     public static final Group getRootGroup(PuzzleScreen screen)
       { return screen.getContentGroup();
       }
     public static final int getPuzzleNumber(PuzzleScreen screen)
       { return screen.puzzleNumber;
       }
     public static final Preferences getPreferences(PuzzleScreen screen)
       { return screen.getPreferences();
       }
     public static final TilePuzzleBoard getPuzzleActor(PuzzleScreen screen)
       { return screen.puzzleActor;
       }
     public static final PuzzlePack getPuzzlePack(PuzzleScreen screen)
       { return screen.puzzlePack;
       }
     public static final PuzzleResultPanel getSolvedAnimation(PuzzleScreen screen)
       { return screen.solvedAnimation;
       }
     /**
      * No state check happens here; each caller tests that the puzzle is neither active nor solved
      * before calling.
      */
     public static final void saveState(PuzzleScreen screen)
       { screen.persistPuzzle();
       }
     public static final void setSolvedAnimation(PuzzleScreen screen, PuzzleResultPanel solvedAnimation)
       { screen.solvedAnimation = solvedAnimation;
       }
     /**
      * Only the "go_to_tutorial" result has an effect: unfinished progress is saved first, then
      * the tutorial for this puzzle type replaces the screen. Any other result is ignored.
      */
     private final void showHelpDialog()
       { final HelpDialog dialog = new HelpDialog(this.puzzle.getType(), new ValueCallback()
           { @Override
             public void accept(final Object result)
               { if ("go_to_tutorial".equals(result))
                   { if (!PuzzleScreen.this.getPuzzle().isActive() && !PuzzleScreen.this.getPuzzle().isSolved())
                       PuzzleScreen.saveState(PuzzleScreen.this);
                     GameState.INSTANCE.setScreen(new PuzzleTutorialScreen(PuzzleScreen.this.getPuzzle().getType(), 0, 2, null));
                   }
               }
           });
         // The dialog is shown on the stage first and centred afterwards.
         dialog.show(this.getStage());
         dialog.centerOnScreen();
       }
     private final void showSettingsDialog()
       { final SettingsDialog dialog = new SettingsDialog(this.puzzleActor, new ValueCallback()
           { @Override
             public void accept(final Object result)
               { if ("reset_puzzle".equals(result))
                   { GameState.INSTANCE.getPrefs().putString(AdPurchaseManager.INSTANCE.buildPuzzleKey(PuzzleScreen.getPuzzlePack(PuzzleScreen.this), PuzzleScreen.getPuzzleNumber(PuzzleScreen.this)), "");
                     GameState.INSTANCE.getPrefs().flush();
                     PuzzleScreen.this.getPuzzle().initialize();
                   }
                 else if (result instanceof SettingsDialog.SettingsResult)
                   { final SettingsDialog.SettingsResult settings = (SettingsDialog.SettingsResult) result;
                     // "Always fit" takes priority over a tile size. A result with neither changes
                     // nothing.
                     if (settings.getAlwaysFit())
                       { PuzzleFitPrefs.instance.setAlwaysFit(PuzzleScreen.getPuzzlePack(PuzzleScreen.this), true);
                         // Only the fit flag is passed; the size argument is left to its default.
                         PuzzleActor.onRescaled$default(PuzzleScreen.getPuzzleActor(PuzzleScreen.this), true, null, 2, null);
                       }
                     else if (settings.getSize() != null)
                       { PuzzleFitPrefs.instance.setAlwaysFit(PuzzleScreen.getPuzzlePack(PuzzleScreen.this), false);
                         PuzzleFitPrefs.instance.setTileSize(PuzzleScreen.getPuzzlePack(PuzzleScreen.this), settings.getSize());
                         PuzzleScreen.getPuzzleActor(PuzzleScreen.this).onRescaled(false, settings.getSize());
                       }
                   }
               }
           });
         dialog.show(this.getStage());
         dialog.centerOnScreen();
       }
     /**
      * The key comes from buildPuzzleKey with this pack and number, the same key that onSolved
      * removes and a reset blanks.
      */
     private final void persistPuzzle()
       { final Preferences preferences = GameState.INSTANCE.getPrefs();
         preferences.putString(AdPurchaseManager.INSTANCE.buildPuzzleKey(this.puzzlePack, this.puzzleNumber), this.puzzle.saveState());
         // The flush writes at once, so a save survives the app being killed right after.
         preferences.flush();
       }
     /**
      * extraTable is the Sudoku number pad, and it is null for every other type.
      */
     private final PuzzleWidget extraTable;
     private final Puzzle puzzle;
     public final Puzzle getPuzzle()
       { return this.puzzle;
       }
     private final PuzzlePack puzzlePack;
     private final int puzzleNumber;
     private final Table topBar;
     private final Table contentTable;
     private final TilePuzzleBoard puzzleActor;
     /**
      * Time of the last save in epoch milliseconds, compared against the clock in render.
      */
     private long lastSaveTime;
     /**
      * Stays null until the puzzle is solved.
      */
     private PuzzleResultPanel solvedAnimation;
     /**
      * "dont-save" goes to the level select without saving, and "save" persists first and then
      * goes there. Any other result returns early and leaves this screen showing.
      */
     private final void showExitDialog()
       { final ClosePuzzleDialog dialog = new ClosePuzzleDialog(new ValueCallback()
           { @Override
             public void accept(final Object result)
               { GameState game;
                 LevelSelectScreen screen;
                 if ("dont-save".equals(result))
                   { game = GameState.INSTANCE;
                     screen = new LevelSelectScreen(PuzzleScreen.getPuzzlePack(PuzzleScreen.this));
                   }
                 else
                   { if (!"save".equals(result))
                       return;
                     PuzzleScreen.saveState(PuzzleScreen.this);
                     game = GameState.INSTANCE;
                     screen = new LevelSelectScreen(PuzzleScreen.getPuzzlePack(PuzzleScreen.this));
                   }
                 game.setScreen(screen);
               }
           });
         dialog.show(this.getStage());
         dialog.centerOnScreen();
       }
     @Override
     public void dispose()
       { super.dispose();
         // Only the Sudoku pad is owned here and disposed; the screen's other actors go with
         // super.dispose.
         if (this.extraTable != null)
           this.extraTable.dispose();
       }
     /**
      * BackKeyHandler calls this for the back key or Escape. A puzzle that is active or solved
      * leaves at once; otherwise the player is asked whether to save.
      */
     @Override
     public void navigateBack()
       { if (!this.puzzle.isActive() && !this.puzzle.isSolved())
           this.showExitDialog();
         else
           GameState.INSTANCE.setScreen(new LevelSelectScreen(this.puzzlePack));
       }
     /**
      * Unfinished progress is saved before the screen is rebuilt. A solved puzzle leads to the
      * level select instead of reopening. Otherwise the pack and number go through
      * companion.create again, which can also produce the error screen.
      */
     @Override
     public BaseScreen recreate()
       { if (!this.puzzle.isActive() && !this.puzzle.isSolved())
           this.persistPuzzle();
         if (this.puzzle.isSolved())
           return new LevelSelectScreen(this.puzzlePack);
         return PuzzleScreen.companion.create(this.puzzlePack, this.puzzleNumber);
       }
     @Override
     public void drawShapes(ShapeRenderer renderer)
       { super.drawShapes(renderer);
         // The board draws its own shapes after the base screen's.
         this.puzzleActor.drawShapes(renderer);
       }
     @Override
     public void pause()
       { super.pause();
         // The same active/solved test as the other save paths decides between saving with
         // queueing and clearing the start flag.
         if (!this.puzzle.isActive() && !this.puzzle.isSolved())
           { this.persistPuzzle();
             // The key is queued after saving so this puzzle can be found again when the game
             // resumes. Otherwise the start flag is cleared.
             GameState.INSTANCE.queuePuzzle(AdPurchaseManager.INSTANCE.buildPuzzleKey(this.puzzlePack, this.puzzleNumber));
           }
         else
           { GameState.INSTANCE.clearStartFlag();
           }
       }
     @Override
     public void render(float delta)
       { super.render(delta);
         // Autosave an unfinished puzzle at most once a minute.
         if (!this.puzzle.isActive() && !this.puzzle.isSolved())
           if (this.lastSaveTime + 60000L < System.currentTimeMillis())
            { this.persistPuzzle();
              // The timer restarts from each save, so saves are at least 60000 ms apart. The
              // construction time counts as the first save.
              this.lastSaveTime = System.currentTimeMillis();
            }
       }
     /**
      * Single shared companion; its public constructor only takes a marker argument and delegates
      * to the private one.
      */
     public static final Companion companion = new Companion(null);
     public static final class Companion
       { private Companion()
           { super();
           }
         public Companion(final DefaultConstructorMarker marker)
           { this();
           }
         /**
          * A pack and number that fail to load, or a line that does not parse, give an error screen
          * instead of a puzzle screen.
          */
         public final BaseScreen create(final PuzzlePack puzzlePack, final int puzzleNumber)
           { Puzzle puzzle;
             // A RuntimeException while loading is treated like a null result, so both end on the
             // error screen.
             try
               { puzzle = Puzzle.companion.createFromPack(puzzlePack, puzzleNumber);
               }
             catch (RuntimeException e)
               { puzzle = null;
               }
             if (puzzle == null)
               return new PuzzleErrorScreen(puzzlePack, "Failed to load puzzle");
             return new PuzzleScreen(puzzle, puzzlePack, puzzleNumber);
           }
       }
   }
