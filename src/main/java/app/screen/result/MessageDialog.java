/*
 * Shows a purchase offer for a product: its title, a wrapped description, and a button labelled
 * with the price. Pressing the button asks the game's in-app purchase provider to buy the product
 * by its id.
 */
package app.screen.result;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import app.main.GameState;
import app.puzzle.util.BuyableProduct;
import app.screen.BaseScreen;
import app.ui.ButtonTheme;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;
import app.ui.assets.AssetController;

import kotlin.ranges.RangesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MessageDialog extends Table {
    private final BuyableProduct pack;

    public MessageDialog(final BuyableProduct pack) {
        super();
        this.pack = pack;
        this.setBackground(AssetController.getDrawable$default(AssetController.instance, "modal_background", null, 2, null));
        this.pad(BaseScreen.companion.getSpacingSmall());
        this.add(LabelBuilder.instance.title(pack.getTitle(), LabelStyle.SECONDARY).build()).left().expandX().row();
        final Table detailsTable = new Table();
        final Label descriptionLabel = LabelBuilder.instance.label(pack.getDescription(), LabelStyle.SECONDARY).build();
        // The label's width is read before wrapping is turned on, so it is the unwrapped text
        // width, capped at 70% of the screen width; on a 1000-wide screen, a longer description is
        // held to 700.
        final float width = RangesKt.coerceAtMost(descriptionLabel.getWidth(), Gdx.graphics.getWidth() * 0.7f);
        descriptionLabel.setWrap(true);
        detailsTable.add(descriptionLabel).width(width).fillX().align(Align.topLeft).left();
        final TextButtonBuilder buyButton = TextButtonBuilder.instance.button(pack.getPrice(), ButtonTheme.PRIMARY);
        buyButton.padding(BaseScreen.companion.getSpacingLarge());
        detailsTable.add(buyButton.build(new Function1<TextButton, Unit>() {
			@Override
			public Unit invoke(TextButton button) {
				// The id comes from the stored product field read at click time.
				GameState.INSTANCE.getIapProvider().purchase(MessageDialog.this.pack.getId());
				return Unit.INSTANCE;
			}
		})).expandX().right();
        this.add(detailsTable).fillX().row();
    }
}
