/*
 * Builds the in-game settings dialog for a puzzle board: a tile-size slider, an always-fit
 * checkbox, at most one extra option that depends on the board's class, and a reset button. The
 * slider and the always-fit checkbox each set keepOpen and then report a SettingsResult, holding
 * the always-fit flag and the slider size, through notifyResult. The per-board options change the
 * board directly and report nothing. The reset button is registered with the value "reset_puzzle",
 * which becomes the dialog's result when it is pressed.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.fensalin.tutorial.FensalinBoardActor;
import app.main.GameState;
import app.puzzle.dots.view.DotPuzzleView;
import app.puzzle.inertia.InertiaActor;
import app.samegame.ui.SameGameActor;
import app.screen.BaseScreen;
import app.screen.result.ValueCallback;
import app.ui.ButtonTheme;
import app.ui.LabelBuilder;
import app.ui.LabelParams;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;
import app.ui.UiTheme;
import app.ui.assets.TextSize;
import app.ui.dialog2.AppDialog;

import kotlin.ranges.RangesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsDialog extends AppDialog {

   public SettingsDialog(final TilePuzzleBoard puzzleActor, final ValueCallback listener) {
      super(listener, false, 2, null);
      Intrinsics.checkNotNullParameter(puzzleActor, "puzzleActor");
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.getContentTable().add(LabelBuilder.Companion.small(GameState.INSTANCE.getLocalization().get("common.settings"), LabelStyle.SECONDARY).build()).left().row();
      this.getContentTable().add(LabelBuilder.Companion.extraSmall(GameState.INSTANCE.getLocalization().get("settings.rescale"), LabelStyle.SECONDARY).build()).row();
      // A horizontal slider from 20 to 150 in steps of 1.
      final Slider slider = new Slider(20.0F, 150.0F, 1.0F, false, UiTheme.INSTANCE.getSliderStyles().get(Unit.INSTANCE));
      slider.getStyle().knob.setMinHeight(40.0F);
      slider.getStyle().knob.setMinWidth(40.0F);
      // A tile size outside 20..150 is clamped into that range by Slider.setValue.
      slider.setValue(puzzleActor.getTileSize());
      this.getContentTable().add(slider).row();
      this.getContentTable().add(LabelBuilder.Companion.extraSmall(GameState.INSTANCE.getLocalization().get("settings.or"), LabelStyle.SECONDARY).build()).row();
      // One checkbox style, with extra-small secondary text, is shared by the always-fit box and
      // the per-board boxes below.
      final CheckBox.CheckBoxStyle checkBoxStyle = UiTheme.INSTANCE.getCheckBoxStyles().get(new LabelParams(LabelStyle.SECONDARY, TextSize.XS));
      // The leading spaces put a gap between the box and its text.
      final CheckBox toggleBox = new CheckBox("  " + GameState.INSTANCE.getLocalization().get("settings.always-fit"), checkBoxStyle);
      toggleBox.setChecked(puzzleActor.isAlwaysFit());
      this.getContentTable().add(toggleBox).row();
      // Moving the slider turns off always-fit and reports the chosen size.
      slider.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeEvent event, Actor actor) {
            Intrinsics.checkNotNullParameter(event, "event");
            Intrinsics.checkNotNullParameter(actor, "actor");
            // Truncates the float value; with a step of 1 it is already whole, so 64.0 gives 64.
            int size = (int) slider.getValue();
            // If the box was checked, unchecking it fires the box's own listener under libGDX's
            // default programmatic change events, which reports the same (false, size) result
            // before this one.
            toggleBox.setChecked(false);
            SettingsDialog.this.setKeepOpen(true);
            notifyResult(SettingsDialog.this, new SettingsDialog.SettingsResult(false, size));
         }
      });
      toggleBox.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeEvent event, Actor actor) {
            Intrinsics.checkNotNullParameter(event, "event");
            Intrinsics.checkNotNullParameter(actor, "actor");
            // The size is always sent with the flag, so turning always-fit off at slider value 64
            // reports (false, 64).
            int size = (int) slider.getValue();
            SettingsDialog.this.setKeepOpen(true);
            notifyResult(SettingsDialog.this, new SettingsDialog.SettingsResult(toggleBox.isChecked(), size));
         }
      });
      // At most one extra option is added, taken from the first matching board class in this
      // order; other boards get none.
      if (puzzleActor instanceof SameGameActor) {
         String colorBlindKey;
         if (((SameGameActor) puzzleActor).isColorBlind()) {
            colorBlindKey = "settings.color-blind-on";
         } else {
            colorBlindKey = "settings.color-blind-off";
         }

         TextButtonBuilder colorBlindButton = TextButtonBuilder.Companion.extraSmall(GameState.INSTANCE.getLocalization().get(colorBlindKey), ButtonTheme.PRIMARY);
         colorBlindButton.padding(BaseScreen.companion.getSmallButtonPadding());
         // The handler flips the mode and relabels this button; nothing is reported to the
         // listener.
         TextButton button = colorBlindButton.build(new ColorBlindButtonHandler(puzzleActor));
         this.getContentTable().add(button).row();
      } else if (puzzleActor instanceof FensalinBoardActor) {
         // Fensalin and dot-puzzle boards get the same auto-sidemark checkbox, worded for circles
         // or dots, and its starting state mirrors the board.
         CheckBox optionBox = new CheckBox("  Place circles around black tiles automatically", checkBoxStyle);
         optionBox.setChecked(((FensalinBoardActor) puzzleActor).isAutoSidemarkMode());
         this.getContentTable().add(optionBox).row();
         // The listener toggles the board's mode instead of reading isChecked; box and board match
         // because both start from isAutoSidemarkMode.
         optionBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
               Intrinsics.checkNotNullParameter(event, "event");
               Intrinsics.checkNotNullParameter(actor, "actor");
               ((FensalinBoardActor) puzzleActor).toggleAutoSidemarkMode();
            }
         });
      } else if (puzzleActor instanceof DotPuzzleView) {
         CheckBox optionBox = new CheckBox("  Place dots around black tiles automatically", checkBoxStyle);
         optionBox.setChecked(((DotPuzzleView) puzzleActor).isAutoSidemarkMode());
         this.getContentTable().add(optionBox).row();
         optionBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
               Intrinsics.checkNotNullParameter(event, "event");
               Intrinsics.checkNotNullParameter(actor, "actor");
               ((DotPuzzleView) puzzleActor).toggleAutoSidemarkMode();
            }
         });
      } else if (puzzleActor instanceof InertiaActor) {
         // Inertia boards get a guiding-lines checkbox whose every change toggles the board's
         // helper.
         CheckBox optionBox = new CheckBox("  Show guiding lines", checkBoxStyle);
         optionBox.setChecked(((InertiaActor) puzzleActor).isHelperEnabled());
         this.getContentTable().add(optionBox).row();
         optionBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
               Intrinsics.checkNotNullParameter(event, "event");
               Intrinsics.checkNotNullParameter(actor, "actor");
               ((InertiaActor) puzzleActor).toggleHelper();
            }
         });
      }

      TextButtonBuilder resetButton = TextButtonBuilder.Companion.small(GameState.INSTANCE.getLocalization().get("settings.reset-puzzle"), ButtonTheme.PRIMARY);
      resetButton.padding(BaseScreen.companion.getSmallButtonPadding());
      // Dialog.button links the button to the value "reset_puzzle", so pressing it passes that
      // value to result.
      this.button(resetButton.build(ResetButtonHandler.INSTANCE), "reset_puzzle");
      // The height is left at the preferred height, unlike HelpDialog, which caps it; only the
      // width is capped at the max content width.
      this.setHeight(this.getPrefHeight());
      this.setWidth(RangesKt.coerceAtMost(this.getPrefWidth(), this.getMaxContentWidth()));
   }

   /**
    * Static helper the anonymous listeners use to call result on the dialog.
    */
   public static final void notifyResult(SettingsDialog dialog, Object value) {
      dialog.result(value);
   }

   /**
    * Result sent from the slider and the always-fit box; size is the slider value at the moment of
    * the change.
    */
   public static final class SettingsResult {
      private final boolean alwaysFit;
      /**
       * Boxed Integer, but both places here pass an int, so this dialog never sends a null size.
       */
      private final Integer size;

      public SettingsResult(boolean alwaysFit, Integer size) {
         super();
         this.alwaysFit = alwaysFit;
         this.size = size;
      }

      public final boolean getAlwaysFit() {
         return this.alwaysFit;
      }

      public final Integer getSize() {
         return this.size;
      }
   }
}
