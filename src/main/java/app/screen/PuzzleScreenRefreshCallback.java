/*
 * Function0 callback that holds a puzzle pane table and its PuzzleScreen. Calling invoke or
 * refresh marks both tables for relayout.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Invalidates the table holding the puzzle pane and the screen's content table.
final class PuzzleScreenRefreshCallback extends Lambda implements Function0
   { final Table paneTable;
     final PuzzleScreen screen;

     PuzzleScreenRefreshCallback(Table paneTable, PuzzleScreen screen)
       { super(0);
         this.paneTable = paneTable;
         this.screen = screen;
       }
     @Override
     public Object invoke()
       { this.refresh();
         return Unit.INSTANCE;
       }
     public final void refresh()
       { this.paneTable.invalidate();
         // The content table is reached through a static accessor on PuzzleScreen rather than a
         // field kept here.
         PuzzleScreen.getContentTable(this.screen).invalidate();
       }
   }
