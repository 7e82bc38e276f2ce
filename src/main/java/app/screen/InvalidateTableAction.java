package app.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Rescale callback for the tutorial board. It invalidates the wrapped table so its layout is
 * recomputed.
 */
final class InvalidateTableAction extends Lambda implements Function0 {
    final Table table;
    
    InvalidateTableAction(final Table table) {
        super(0);
        this.table = table;
    }
    
    @Override
    public Object invoke() {
        invalidateTable();
        return Unit.INSTANCE;
    }
    
    public final void invalidateTable() {
        this.table.invalidate();
    }
}
