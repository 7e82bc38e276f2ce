/*
 * Builds a scrollable quick-reference dialog for one puzzle type: a title, a difficulty rating
 * chosen per type, a wrapped rules-and-tips text from one of the add*Help methods, and a button
 * leading to the tutorial. All of it goes into an inner Table wrapped in a ScrollPane that scrolls
 * only vertically. The dialog is then sized to its preferred size, capped by the maximum content
 * size. Pressing the tutorial button reports "go_to_tutorial" as the dialog's result through
 * notifyResult. The listener passed to the constructor is handed to the AppDialog superclass.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.puzzle.PuzzleType;
import app.screen.BaseScreen;
import app.screen.result.ValueCallback;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;
import app.ui.UiTheme;
import app.ui.dialog2.AppDialog;

import kotlin.ranges.RangesKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HelpDialog extends AppDialog {
   public HelpDialog(PuzzleType type, final ValueCallback listener) {
      super(listener, false, 2, null);
      Intrinsics.checkNotNullParameter(type, "type");
      Intrinsics.checkNotNullParameter(listener, "listener");
      Table table = new Table();
      // The title is the type's getEnumName value plus a fixed suffix, left aligned in a cell that
      // expands across the row.
      table.add(LabelBuilder.Companion.small(type.getEnumName() + " Quick Reference", LabelStyle.SECONDARY).build()).expandX().left().row();
      String difficulty;
      // Every listed type maps to a rating from 2 to 5; any other value throws
      // NoWhenBranchMatchedException, so a PuzzleType added without a case here makes this
      // constructor fail for that type.
      switch (type) {
      case TicTacToe:
      case Fensalin:
         difficulty = "3";
         break;
      case Range:
      case WrappingNet:
      case Sudoku:
         difficulty = "4";
         break;
      case Allazo:
         difficulty = "5";
         break;
      // Inertia, SameGame and Net share the lowest rating, 2.
      case Inertia:
      case SameGame:
      case Net:
         difficulty = "2";
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      // For Sudoku this reads "Playing difficulty: 4/5".
      table.add(LabelBuilder.Companion.extraSmall("Playing difficulty: " + difficulty + "/5", LabelStyle.SECONDARY).build()).row();
      // The second switch picks the help text; its default adds nothing, but any type reaching it
      // has already passed the first switch.
      switch (type) {
      case TicTacToe:
         this.addTicTacToeHelp(table);
         break;
      case Range:
         this.addRangeHelp(table);
         break;
      case Allazo:
         this.addAllazoHelp(table);
         break;
      case Inertia:
         this.addInertiaHelp(table);
         break;
      case Fensalin:
         this.addFensalinHelp(table);
         break;
      case SameGame:
         this.addSameGameHelp(table);
         break;
      case Net:
         this.addNetHelp(table);
         break;
      case WrappingNet:
         this.addWrappingNetHelp(table);
         break;
      case Sudoku:
         this.addSudokuHelp(table);
         break;
      default:
         break;
      }

      // Wrapping is paired with a fixed width on both the builder and the table cell, so the text
      // breaks at the dialog's max content width.
      LabelBuilder tutorialLabel = LabelBuilder.Companion.small("If you prefer a more visual explanation, check out the full tutorial:", LabelStyle.SECONDARY);
      tutorialLabel.wrap();
      tutorialLabel.width(this.getMaxContentWidth());
      table.add(tutorialLabel.build()).width(this.getMaxContentWidth()).expandX().row();
      // Medium text button labelled "To Tutorial", using the builder's default for the second
      // argument.
      TextButtonBuilder tutorialButton = TextButtonBuilder.Companion.medium$default(TextButtonBuilder.Companion, "To Tutorial", null, 2, null);
      tutorialButton.padding(BaseScreen.companion.getMediumButtonPadding());
      // Local handler whose click reports "go_to_tutorial" as the dialog result; because it is
      // declared inside the constructor, it reaches the enclosing dialog through HelpDialog.this.
      final class TutorialButtonHandler extends Lambda implements Function1 {
         TutorialButtonHandler() {
            super(1);
         }

         /**
          * Uses the clicked button only for the null check and forwards the fixed result string.
          */
         public final void onButtonClicked(TextButton it) {
            Intrinsics.checkNotNullParameter(it, "it");
            notifyResult(HelpDialog.this, "go_to_tutorial");
         }

         @Override
         public Object invoke(Object value) {
            // Function1 entry point: casts to TextButton, runs the click logic and returns Unit.
            this.onButtonClicked((TextButton) value);
            return Unit.INSTANCE;
         }
      }
      table.add(tutorialButton.build(new TutorialButtonHandler())).row();
      // The whole table goes into a ScrollPane, so long texts such as the Fensalin and Allazo help
      // stay within the max content height.
      ScrollPane pane = new ScrollPane(table);
      // Horizontal scrolling is off and vertical scrolling is on, since the wrapped texts are
      // bound in width and only grow downward.
      pane.setScrollingDisabled(true, false);
      // Uses the style stored under Unit.INSTANCE in the theme's scroll pane style map.
      pane.setStyle(UiTheme.INSTANCE.getScrollPaneStyles().get(Unit.INSTANCE));
      // Scroll bars stay visible instead of fading out.
      pane.setFadeScrollBars(false);
      // The pane cell has a fixed width and a height capped at the max content height; expand lets
      // it take free space up to that cap.
      this.getContentTable().add(pane).width(this.getMaxContentWidth()).maxHeight(this.getMaxContentHeight()).expand().row();
      // The height is the preferred height, capped: a preferred 900 with a max of 700 gives 700,
      // and a preferred 500 stays 500.
      this.setHeight(RangesKt.coerceAtMost(this.getPrefHeight(), this.getMaxContentHeight()));
      // The width is 1.5 times the preferred width, capped at the max content width: a preferred
      // 400 gives 600 unless the cap is lower.
      this.setWidth(RangesKt.coerceAtMost(this.getPrefWidth() * 1.5F, this.getMaxContentWidth()));
   }

   /**
    * Static helper that passes a value to the dialog's result method; the local tutorial handler
    * reports through it.
    */
   public static final void notifyResult(HelpDialog dialog, Object value) {
      dialog.result(value);
   }

   /**
    * Every add*Help method follows the same pattern: one extra-small secondary label holding the
    * full text, wrapped, in a cell fixed to the max content width, followed by a new row.
    */
   private final void addFensalinHelp(Table table) {
      LabelBuilder helpLabel = LabelBuilder.Companion.extraSmall("Goal: Place black tiles in correct places so \n1. Each number occurs at most once in each row and column (can also occur 0 times).\n2. Black tiles are not next to each other vertically or horizontally (diagonal connections are allowed).\n3. All white tiles are connected to each other (diagonal connections do not count).\n\nYou can mark tiles that you know that are not black with circles. This is optional, but highly recommended.\n\nYou don't need to do any random guessing. All puzzles are solvable by doing small logical steps by marking tiles with black and circles. You just need to find the correct place to continue from after each move.\n\nStarter tips:\nLook for rows or columns with numbers ordered like X Y X. In those cases, Y can't be black because otherwise due to rule 2 the X's would both have to be not black and that would break rule 1. Therefore, in cases of X Y X, you can mark the middle number Y as a circle and continue from there. \nYou can tap and drag to mark multiple tiles as circles at once.\n\nAdvanced tips:\nYou can tap and drag on black/circle tiles to place multiple circle/empty tiles at once.", LabelStyle.SECONDARY);
      helpLabel.wrap();
      // The fixed cell width gives the wrapped label a definite line length to break at.
      table.add(helpLabel.build()).expandX().width(this.getMaxContentWidth()).row();
   }

   /**
    * Inertia text: collecting gems within a move budget, 8-direction moves, stopping rules and
    * mines.
    */
   private final void addInertiaHelp(Table table) {
      LabelBuilder helpLabel = LabelBuilder.Companion.extraSmall("Goal: Collect all the gems in the given amount of moves.\n\nTap to move your ball in one of 8 directions. \nThe ball will stop when it lands on a circle or hits a wall. \nAvoid hitting mines.\nCollect multiple gems with 1 move to get more points.\n\nStarter tips:\nAt the start, decide where will you get multiple gems with 1 move to be able to reach the score target.", LabelStyle.SECONDARY);
      helpLabel.wrap();
      table.add(helpLabel.build()).expandX().width(this.getMaxContentWidth()).row();
   }

   /**
    * Net text: rotating tiles to connect them to the center, with a long-tap lock tip; the
    * WrappingNet text repeats its goal line and refers back to it.
    */
   private final void addNetHelp(Table table) {
      LabelBuilder helpLabel = LabelBuilder.Companion.extraSmall("Goal: Connect all tiles to the center by rotating them. \n\nYou don't need to do any random guessing. All puzzles are solvable by doing small logical steps by rotating tiles with only 1 possible rotation in place and locking them and continuing from those.\n\nStarter tips:\nStart working inwards from the outter layers.\nYou can long tap on a tile to lock it in place so you won't accidentally rotate it again.", LabelStyle.SECONDARY);
      helpLabel.wrap();
      table.add(helpLabel.build()).expandX().width(this.getMaxContentWidth()).row();
   }

   /**
    * Allazo text: three black-tile rules plus starter tips and advanced long-tap highlighting
    * tips.
    */
   private final void addAllazoHelp(Table table) {
      LabelBuilder helpLabel = LabelBuilder.Companion.extraSmall("Goal: Place black tiles in correct places so\n1. Each number is isolated to a white area with that many white tiles in it. All remaining tiles have to be black.\n2. All black tiles are connected to each other (diagonal connections do not count).\n3. Areas with 2x2 or more black tiles together are not allowed.\n\nYou can mark tiles that you know that are not black with dots. This is optional, but highly recommended.\n\nYou don't need to do any random guessing. All puzzles are solvable by doing small logical steps by marking tiles with black and dots. You just need to find the correct place to continue from after each move.\n\nStarter tips:\nMark the 4 sides of number 1 with black tiles.\nMark all tiles that are not reachable by any numbers as black.\nKeep a lookout for 2x2 areas with 3 black tiles - the 4th one always has to be a dot.\n\nAdvanced tips:\nYou can tap and drag on black/dot tiles to place multiple dot/empty tiles at once.\nYou can long tap on a black tile to highlight all the black tiles connected to it.\nYou can long tap on a number to highlight all the tiles it can reach.", LabelStyle.SECONDARY);
      helpLabel.wrap();
      table.add(helpLabel.build()).expandX().width(this.getMaxContentWidth()).row();
   }

   /**
    * Range text shares rules 2 and 3 and the optional marking note with Fensalin, but its rule 1
    * is a line-of-sight count.
    */
   private final void addRangeHelp(Table table) {
      LabelBuilder helpLabel = LabelBuilder.Companion.extraSmall("Goal: Place black tiles in correct places so \n1. Each number only sees that many tiles in total in its row and column, itself included. Black tiles block the view of numbers.\n2. Black tiles are not next to each other vertically or horizontally (diagonal connections are allowed).\n3. All white tiles are connected to each other (diagonal connections do not count).\n\nYou can mark tiles that you know that are not black with dots. This is optional, but highly recommended.\n\nYou don't need to do any random guessing. All puzzles are solvable by doing small logical steps by marking tiles with black and dots. You just need to find the correct place to continue from after each move.\n\nStarter tips:\nLook for large numbers near edges/corners. They commonly need to extend inwards to be able to see enough tiles, allowing you to mark some tiles with dots.\nYou can tap and drag to mark multiple tiles as circles at once.\n\nAdvanced tips:\nYou can tap and drag on black/dot tiles to place multiple dot/empty tiles at once.", LabelStyle.SECONDARY);
      helpLabel.wrap();
      table.add(helpLabel.build()).expandX().width(this.getMaxContentWidth()).row();
   }

   /**
    * SameGame text is the shortest, with one goal line and two scoring lines.
    */
   private final void addSameGameHelp(Table table) {
      LabelBuilder helpLabel = LabelBuilder.Companion.extraSmall("Goal: Collapse the tiles to empty the board.\n\nYou can collapse areas with at least 2 tiles of the same color.\nCollapsing areas with more tiles gives more points.", LabelStyle.SECONDARY);
      helpLabel.wrap();
      table.add(helpLabel.build()).expandX().width(this.getMaxContentWidth()).row();
   }

   /**
    * Sudoku text: row, column and 3x3 rules plus pencil-mode tips; unlike most texts it has no
    * note about guessing.
    */
   private final void addSudokuHelp(Table table) {
      LabelBuilder helpLabel = LabelBuilder.Companion.extraSmall("Goal: Fill the grid with numbers from 1 to 9 so that\n1. Each row and column contains exactly 1 of each number from 1 to 9.\n2. Each marked 3x3 area contains exactly 1 of each number from 1 to 9.\n\nStarter tips:\nLook for numbers that there are many of already on the board and try to find the correct positions for the last of them.\nYou can use pencil mode to make marks about which numbers can possibly go in which tiles.", LabelStyle.SECONDARY);
      helpLabel.wrap();
      table.add(helpLabel.build()).expandX().width(this.getMaxContentWidth()).row();
   }

   /**
    * TicTacToe text: balance and no-three-in-a-line rules, with pattern tips such as _XX_ becoming
    * OXXO.
    */
   private final void addTicTacToeHelp(Table table) {
      LabelBuilder helpLabel = LabelBuilder.Companion.extraSmall("Goal: Fill the grid with Xs and Os so\n1. Each row and column has the same number of Xs and Os.\n2. There are no more than 2 consecutive Xs and Os in a row or column.\n\nYou don't need to do any random guessing. All puzzles are solvable by doing small logical steps by marking tiles with only 1 possible option for a X or an O.\n\nStarter tips:\nYou can surround any _XX_ and _OO_ with OXXO and XOOX respectively.\nYou can fill any X_X and O_O with XOX and OXO respectively.\nIf a row/column is only missing Xs/Os, you can fill out the remaining empty tiles in that row/column.\n\nAdvanced tips:\nIf a row is missing exactly 1 X/O and more than 2 O/X, you can usually figure out the place of at least 1 O/X by checking where the missing 1 X/O definitely can't go.", LabelStyle.SECONDARY);
      helpLabel.wrap();
      table.add(helpLabel.build()).expandX().width(this.getMaxContentWidth()).row();
   }

   /**
    * WrappingNet text builds on the Net text and stresses locking tiles for larger puzzles.
    */
   private final void addWrappingNetHelp(Table table) {
      LabelBuilder helpLabel = LabelBuilder.Companion.extraSmall("Goal: Connect all tiles to the center by rotating them. \n\nYou don't need to do any random guessing. All puzzles are solvable by doing small logical steps by rotating tiles with only 1 possible rotation in place and locking them and continuing from those.\n\nStarter tips:\nPlay regular Net before if you have not yet.\nLook for tiles with only 1 possible rotation and lock them in place.\nWhile regular Net is pretty easily doable with never locking tiles, you need to lock tiles in Wrapping Net to be able to effectively solve the bigger puzzles. \nYou can long tap on a tile to lock it in place so you won't accidentally rotate it again.", LabelStyle.SECONDARY);
      helpLabel.wrap();
      table.add(helpLabel.build()).expandX().width(this.getMaxContentWidth()).row();
   }
}
