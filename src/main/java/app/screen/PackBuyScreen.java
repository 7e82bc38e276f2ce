/*
 * Lists the purchasable products for one puzzle type. The constructor builds the header, sizes
 * content like the level screen and shows a localized "please wait" label. It then calls
 * loadPacks, which gathers purchase ids and asks the game's IAP provider for details in the same
 * call. The found products replace the label, or a "none available" message does if there are
 * none. The back button and navigateBack both return to the pack selection screen for the same
 * type.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.callback.PuzzleLoader;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.puzzle.util.BuyableProduct;
import app.screen.result.MessageDialog;
import app.screen.result.TableFactory;
import app.ui.ImageButtonFactory;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.UiTheme;

public final class PackBuyScreen extends BaseScreen {

    /**
     * Type whose packs are offered; used for the header text, the purchase ids and the back
     * target.
     */
    private final PuzzleType puzzleType;

    private final Table header;
    private final Table content;

    public PackBuyScreen(final PuzzleType puzzleType) {
        super("PackBuy");

        this.puzzleType = puzzleType;

        header = TableFactory.createTopTable$default(TableFactory.instance, 0.0F, 1, null);
        content = new Table();
        buildHeader();

        content.setSize(
            getScreenWidth() - 2 * BaseScreen.companion.getMargin(),
            getScreenHeight() - 2 * BaseScreen.companion.getMargin() - AdPurchaseManager.INSTANCE.getAdHeight() - header.getHeight()
        );
        content.setPosition(
            BaseScreen.companion.getMargin(),
            BaseScreen.companion.getMargin() + AdPurchaseManager.INSTANCE.getAdHeight()
        );

        getContentGroup().addActor(content);
        // Placeholder that stays until showPacks or showNoPacks clears content.
        content.add(LabelBuilder.Companion.medium(
            GameState.INSTANCE.getLocalization().get("common.please-wait"),
            LabelStyle.PRIMARY_BORDERED
        ).build())
            .expandX()
            .center()
            .row();

        loadPacks();
    }

    private void buildHeader() {
        getContentGroup().addActor(header);

        final var backButton = ImageButtonFactory.instance.createImageButton(
            "back_arrow",
            "back_arrow",
            button -> {
                GameState.INSTANCE.setScreen(new PackSelectScreen(puzzleType));
                return Unit.INSTANCE;
            }
        );
        header.add(backButton)
            .size(header.getHeight() - BaseScreen.companion.getSpacing())
            .left();

        final var nameLabel = LabelBuilder.Companion.small(
            puzzleType.toString(),
            LabelStyle.PRIMARY
        ).build();
        header.add(nameLabel)
            .expandX()
            .left();
    }

    private void loadPacks() {
        // Order is kept in the list: single packs first, then the bundle for the type, then the
        // bundle for all packs.
        ArrayList<String> iapNames = new ArrayList<>();

        // Nothing to offer if every pack was purchased.
        if (!AdPurchaseManager.INSTANCE.hasPurchasedAllPacks()) {
            final String typeId = puzzleType.getSaveKey();

            // Single packs are only offered if the whole type wasn't purchased.
            if (!AdPurchaseManager.INSTANCE.hasPurchasedType(puzzleType)) {
                // Each locked playable pack adds its own id; requireNonNull throws if a locked
                // pack has no IAP id. For example, 3 packs with 1 unlocked add 2 ids, then the 2
                // bundles make 4 lookups.
                for (final PuzzlePack pack: PuzzlePacks.instance.getPlayablePacks(puzzleType)) {
                    if (!AdPurchaseManager.INSTANCE.isPackUnlocked(pack)) {
                        iapNames.add(Objects.requireNonNull(pack.getIapId()));
                    }
                }
            }

            iapNames.add(typeId + "_iap_pack_all");
            iapNames.add("iap_pack_all");
        }

        PuzzleLoader loader = GameState.INSTANCE.getIapProvider();
        List<BuyableProduct> knownIAP = new ArrayList<>();

        for (String iapName: iapNames) {
            // A null result is logged and skipped, so the shown list can be shorter than iapNames.
            final var iap = loader.load(iapName);

            if (iap != null) {
                knownIAP.add(iap);
            } else {
                Gdx.app.error("PackBuyScreen", "Failed to get IAP details for " + iapName);
            }
        }

        // If everything is purchased the id list is empty, so this always reaches showNoPacks.
        if (knownIAP.size() > 0) {
            showPacks(knownIAP);
        } else {
            showNoPacks();
        }
    }

    private void showPacks(final List<BuyableProduct> knownIAP) {
        // Removes the "please wait" label before adding the product list.
        content.clear();

        final var label = LabelBuilder.Companion.medium(
            GameState.INSTANCE.getLocalization().get("packbuy.available-packs"), LabelStyle.SECONDARY
        ).build();
        content.add(label).row();

        Table buttonTable = new Table();

        for (final var iap: knownIAP) {
            // One MessageDialog per product, each on its own row.
            buttonTable.add(new MessageDialog(iap))
            .space(BaseScreen.companion.getSpacing())
            .fillX()
            .row();
        }

        ScrollPane buttons = new ScrollPane(buttonTable);
        buttons.setScrollingDisabled(true, false);
        buttons.setStyle(UiTheme.INSTANCE.getScrollPaneStyles().get(Unit.INSTANCE));
        buttons.setFadeScrollBars(false);
        content.add(buttons).width(buttons.getPrefWidth() * 1.1f).expand().row();
    }

    private void showNoPacks() {
        content.clear();

        String text;

        // Rechecks purchases to tell "you own everything" apart from lookups that all failed.
        if (AdPurchaseManager.INSTANCE.hasPurchasedAllPacks()) {
            text = GameState.INSTANCE.getLocalization().get("packbuy.none-available.has-all-packs");
        } else {
            text = GameState.INSTANCE.getLocalization().get("packbuy.none-available");
        }

        final var label = LabelBuilder.Companion.medium(
            text,
            LabelStyle.SECONDARY
        ).build();
        label.setWrap(true);
        // Wrapping plus a width of 95% of the screen keeps long messages on screen.
        content.add(label).width(getScreenWidth() * 0.95f).row();
    }

    @Override
    public void navigateBack() {
        GameState.INSTANCE.setScreen(new PackSelectScreen(puzzleType));
    }

    @Override
    public BaseScreen recreate() {
        // Builds a fresh instance for the same type, which queries the IAP provider again.
        return new PackBuyScreen(this.puzzleType);
    }

    @Override
    public void render(float aDelta) {
        super.render(aDelta);
        // Advances the content group's actors by the frame delta after the base render.
        getContentGroup().act(aDelta);
    }
}
