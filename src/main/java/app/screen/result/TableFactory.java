package app.screen.result;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.puzzle.util.ScaleHelper;
import app.screen.BaseScreen;
import app.ui.assets.AssetController;

import kotlin.ranges.RangesKt;

public final class TableFactory {
    public static final TableFactory instance;
    
    static {
        instance = new TableFactory();
    }
    
    private TableFactory() {
    }
    
    // Bit 1 of the mask means the height was left out and is derived from the screen size.
    public static Table createTopTable$default(final TableFactory instance, float height, final int mask, final Object marker) {
        if ((mask & 1) != 0) {
            // The default height is 10% of the smaller of the screen height and width, passed through
            // scaleWithinLimit with 1.5.
            height = ScaleHelper.instance.scaleWithinLimit(1.5f, RangesKt.coerceAtMost(Gdx.graphics.getHeight(), Gdx.graphics.getWidth()) * 0.1f);
        }
        return instance.buildTopTable(height);
    }
    
    public final Table buildTopTable(final float height) {
        final Table table = new Table();
        table.setBackground(AssetController.getDrawable$default(AssetController.instance, "top_table_background", null, 2, null));
        table.setSize(Gdx.graphics.getWidth(), height);
        // y is the screen height minus the table height, pinning the table to the top edge. For
        // example, 1920 - 150 = 1770.
        table.setPosition(0.0f, Gdx.graphics.getHeight() - table.getHeight());
        table.defaults().space(BaseScreen.companion.getSpacingSmall());
        return table;
    }
}
