/*
 * Shows an error message for a puzzle pack on its own screen, with a back button that returns to
 * that pack's level list. The constructor builds all layout at once from the current screen size:
 * a top bar holding the back arrow, and below it a table with one wrapped, centred label holding
 * the error text. Pack and text are kept so both back navigation and recreation can reuse them.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.main.GameState;
import app.screen.result.Dimens;
import app.screen.result.TableFactory;
import app.ui.ImageButtonFactory;
import app.ui.LabelBuilder;
import app.puzzle.PuzzlePack;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PuzzleErrorScreen extends BaseScreen
  { public PuzzleErrorScreen(PuzzlePack puzzlePack, String errorText)
       { super("PuzzleError", false, 2, null);
         this.puzzlePack = puzzlePack;
         this.errorText = errorText;
         this.topBar = TableFactory.createTopTable$default(TableFactory.instance, 0.0F, 1, null);
         this.getContentGroup().addActor(this.topBar);
         // Click handler for the back arrow that forwards to navigateBack; the Object overload
         // casts to Button and returns Unit.INSTANCE because Function1 must return a value.
         final class BackListener extends Lambda implements Function1
           { BackListener()
               { super(1);
               }
             public final void invoke(Button it)
               { PuzzleErrorScreen.this.navigateBack();
               }
             @Override
             public Object invoke(Object it)
               { this.invoke((Button) it);
                 return Unit.INSTANCE;
               }
           }
         // The button is sized to the bar height minus small spacing, and expandX leaves the rest
         // of the row empty so the arrow stays at the left.
         this.topBar.add(ImageButtonFactory.instance.createImageButton("back_arrow", "back_arrow", new BackListener())).size(this.topBar.getHeight() - BaseScreen.companion.getSpacingSmall()).left().expandX();
         Table table = new Table();
         // Both width and height lose a large spacing on each side, and the height also loses the
         // header height, so the table fills the area under the top bar. Example: screen width 400
         // with large spacing 20 gives a width of 360.
         float width = this.getScreenWidth() - BaseScreen.companion.getSpacingLarge() * 2;
         table.setSize(width, this.getScreenHeight() - BaseScreen.companion.getSpacingLarge() * 2 - Dimens.companion.getHeaderHeight());
         table.setPosition(BaseScreen.companion.getSpacingLarge(), BaseScreen.companion.getSpacingLarge());
         this.getContentGroup().addActor(table);
         LabelBuilder label = LabelBuilder.Companion.create$default(LabelBuilder.Companion, this.errorText, null, 2, null);
         label.width(width);
         label.centered();
         label.wrap();
         // The cell width matches the label width so the wrapped text breaks at the table width
         // rather than at the label's natural width.
         table.add(label.build()).width(width);
       }
     private final PuzzlePack puzzlePack;
     private final String errorText;
     private final Table topBar;
     @Override
     public void navigateBack()
       { GameState.INSTANCE.setScreen(new LevelSelectScreen(this.puzzlePack));
       }
     /**
      * Returns a new instance from the same pack and text, so the layout is recomputed from the
      * current screen size.
      */
     @Override
     public BaseScreen recreate()
       { return new PuzzleErrorScreen(this.puzzlePack, this.errorText);
       }
   }
