/*
 * Step-by-step tutorial panel with a content area above a row of Previous and Next buttons.
 * Subclasses fill the steps list with functions that each build one page, usually through
 * addLabel. showStep clears the content, runs the chosen function, then updates the buttons, so
 * content stays empty until showStep is called. When Next is pressed on the last page, it leaves
 * for PackSelectScreen for the board's puzzle type. The three theme colours are read once from
 * UiTheme and exposed to subclasses under several names.
 */
package app.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.main.GameState;
import app.ui.assets.TextSize;
import app.screen.BaseScreen;
import app.screen.PackSelectScreen;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;
import app.ui.UiTheme;
import app.puzzle.util.ScaleHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public abstract class TutorialActor extends Table
   { public TutorialActor(final TilePuzzleBoard puzzleActor, final float width)
       { this.goodColor = UiTheme.INSTANCE.getGreen();
         this.infoColor = UiTheme.INSTANCE.getBlue();
         this.badColor = UiTheme.INSTANCE.getRed();
         this.contentTable = new Table();
         this.buttonTable = new Table();
         this.steps = new ArrayList<>();
         // The width must be set here because addLabel wraps each label at getWidth().
         this.setWidth(width);
         this.add(this.contentTable).expand().row();
         this.add(this.buttonTable).expand();
         // Each button gets half of the width left after one large gap, so two buttons and the gap
         // fit in the row. Example: width 300 and spacing 20 give 140 before scaleWithinLimit is
         // applied.
         float buttonWidth = ScaleHelper.instance.scaleWithinLimit(8.0F, (width - BaseScreen.companion.getSpacingLarge()) * 0.5F);
         TextButtonBuilder previousBuilder = TextButtonBuilder.Companion.create$default(TextButtonBuilder.Companion, "Previous", null, 2, null);
         previousBuilder.width(buttonWidth);
         final class PreviousListener extends Lambda implements Function1
           { PreviousListener()
               { super(1);
               }
             public final void invoke(final TextButton it)
               { TutorialActor.onPreviousClick(TutorialActor.this);
               }
             @Override
             public Object invoke(Object it)
               { this.invoke((TextButton) it);
                 return Unit.INSTANCE;
               }
           }
         // The spacing on this cell forms the gap between the two buttons. The button is kept so
         // showStep can disable it on the first page.
         Actor previous = this.buttonTable.add(previousBuilder.build(new PreviousListener())).width(buttonWidth).space(BaseScreen.companion.getSpacingLarge()).getActor();
         this.previousButton = (Button) previous;
         TextButtonBuilder nextBuilder = TextButtonBuilder.Companion.create$default(TextButtonBuilder.Companion, "Next", null, 2, null);
         nextBuilder.width(buttonWidth);
         final class NextListener extends Lambda implements Function1
           { NextListener()
               { super(1);
               }
             /**
              * On the last index Next acts as Finish. Example: with 3 steps at step 2, 2 < 2 is
              * false, so the screen changes instead of advancing.
              */
             public final void invoke(final TextButton it)
               { if (TutorialActor.this.getStep() < TutorialActor.this.getSteps().size() - 1)
                   { TutorialActor.onNextClick(TutorialActor.this);
                   }
                 else
                   { GameState.INSTANCE.setScreen(new PackSelectScreen(puzzleActor.getPuzzle().getType()));
                   }
               }
             @Override
             public Object invoke(Object it)
               { this.invoke((TextButton) it);
                 return Unit.INSTANCE;
               }
           }
         Actor next = this.buttonTable.add(nextBuilder.build(new NextListener())).width(buttonWidth).getActor();
         this.nextButton = (TextButton) next;
       }
     // Applies the default font size when bit 2 of the mask is set.
     public static void addLabelWithDefaults(final TutorialActor actor, String text, TextSize fontSize, int mask, Object marker)
       { if ((mask & 2) != 0) fontSize = TextSize.SM;
         // A non-null marker is rejected with UnsupportedOperationException before any label is
         // added.
         if (marker != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "label");
         actor.addLabel(text, fontSize);
       }
     // Callers' names for addLabelWithDefaults.
     public static void addLabel$default(final TutorialActor actor, String text, TextSize fontSize, int mask, Object marker)
       { addLabelWithDefaults(actor, text, fontSize, mask, marker);
       }
     /**
      * Passes the same mask and marker through unchanged, so the font size and the error behave as
      * in addLabelWithDefaults.
      */
     public static void addLabel(final TutorialActor actor, String text, TextSize fontSize, int mask, Object marker)
       { addLabelWithDefaults(actor, text, fontSize, mask, marker);
       }
     public static void showMessage(final TutorialActor actor, String text, TextSize fontSize, int mask, Object marker)
       { addLabelWithDefaults(actor, text, fontSize, mask, marker);
       }
     public static void showMessage$default(final TutorialActor actor, String text, TextSize fontSize, int mask, Object marker)
       { addLabelWithDefaults(actor, text, fontSize, mask, marker);
       }
     public static void showText$default(final TutorialActor actor, String text, TextSize fontSize, int mask, Object marker)
       { addLabelWithDefaults(actor, text, fontSize, mask, marker);
       }
     /**
      * Static entry points that let the listener classes reach the private stepBack and
      * stepForward.
      */
     public static final void onPreviousClick(TutorialActor actor)
       { actor.stepBack();
       }
     public static final void onNextClick(TutorialActor actor)
       { actor.stepForward();
       }
     /**
      * Index of the page now shown; it starts at 0 and showStep changes it only for an index in
      * range.
      */
     private int step;
     private final Color goodColor;
     protected final Color getGoodColor()
       { return this.goodColor;
       }
     private final Color infoColor;
     protected final Color getInfoColor()
       { return this.infoColor;
       }
     private final Color badColor;
     protected final Color getBadColor()
       { return this.badColor;
       }
     // Tutorials' names for the three colours.
     public final Color getPrimaryColor()
       { return this.goodColor;
       }
     public final Color getSecondaryColor()
       { return this.infoColor;
       }
     public final Color getTertiaryColor()
       { return this.badColor;
       }
     public final Color getHighlightColor()
       { return this.goodColor;
       }
     public final Color getDimColor()
       { return this.infoColor;
       }
     private final Table contentTable;
     private final Table buttonTable;
     private final Button previousButton;
     private final TextButton nextButton;
     /**
      * One function per page, in display order; each adds that page's actors to contentTable.
      */
     private final ArrayList<Function0<Unit>> steps;
     protected final ArrayList<Function0<Unit>> getSteps()
       { return this.steps;
       }
     public final int getStep()
       { return this.step;
       }
     /**
      * Labels stack one per row in the content table, wrapped at the actor's width and drawn with
      * LabelStyle.SECONDARY.
      */
     public final void addLabel(final String text, final TextSize fontSize)
       { final LabelBuilder label = LabelBuilder.Companion.create(text, fontSize, LabelStyle.SECONDARY);
         label.wrap();
         label.width(this.getWidth());
         this.contentTable.add(label.build()).width(this.getWidth()).row();
       }
     /**
      * Valid indices run from 0 to size minus 1; with 4 steps, showStep(4) is rejected. When the
      * list is empty the upper bound is -1, so every index is rejected.
      */
     public final void showStep(final int step)
       { if (step >= 0 && step <= this.steps.size() - 1)
           { this.step = step;
             // Clearing first keeps the previous page's labels from staying under the new ones.
             this.contentTable.clear();
             this.steps.get(step).invoke();
             this.previousButton.setDisabled(step == 0);
             String text;
             TextButton button;
             // The last page labels the button Finish to match NextListener, which navigates away
             // at that index.
             if (step == this.steps.size() - 1)
               { text = "Finish";
                 button = this.nextButton;
               }
             else
               { text = "Next";
                 button = this.nextButton;
               }
             button.setText(text);
           }
         else
           { final StringBuilder message = new StringBuilder();
             message.append("Tried to set tutorial to invalid step ");
             message.append(step);
             // An out-of-range index is only logged; the step, the content and the buttons are
             // left unchanged.
             Gdx.app.error("TutorialActor", message.toString());
           }
       }
     private final void stepBack()
       { final int previousStep = this.step - 1;
         // Does nothing on the first page.
         if (this.step > 0)
           this.showStep(previousStep);
       }
     private final void stepForward()
       { if (this.step < this.steps.size() - 1)
           this.showStep(this.step + 1);
       }
   }
