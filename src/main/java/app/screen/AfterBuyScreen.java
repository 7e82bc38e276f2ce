/*
 * Shows the post-purchase screen for one store product: a row of gold stars, a congratulation
 * line, a text saying what was bought, and a waiting message. The constructor lays out the header
 * and body, looks up the product's packs, and picks the bought text and the button's destination
 * from the pack count and product id. It then starts one download per pack. Each download result
 * increments a static counter, and when it reaches the static total, the waiting label's cell is
 * given the check-it-out button instead. Both counters are static, so they are shared by every
 * instance of this screen.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzlePack;
import app.puzzle.util.PackDownloader;
import app.puzzle.util.ScaleHelper;
import app.screen.result.TableFactory;
import app.ui.ButtonTheme;
import app.ui.ImageButtonFactory;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;
import app.ui.UiTheme;
import app.ui.assets.AssetController;

import kotlin.Unit;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.List;

public final class AfterBuyScreen extends BaseScreen {
    /**
     * Count of download results received so far; because it is static, downloadPacks resets it to
     * zero before starting.
     */
    private static int donePacks;
    /**
     * Number of packs the current purchase downloads; starts at 1 and is overwritten with the pack
     * count before downloads begin.
     */
    private static int totalPacks = 1;
    public static final Companion Companion = new Companion();
    private final String productId;
    private final String purchaseToken;
    private final Table headerTable;
    private final Table bodyTable;

    public AfterBuyScreen(String productId, String purchaseToken) {
        super("AfterBuy");
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        // headerTable must exist before addHeader runs, and the body height below depends on its
        // height.
        this.headerTable = TableFactory.createTopTable$default(TableFactory.instance, 0.0F, 1, null);
        this.bodyTable = new Table();
        addHeader();
        float spacing = BaseScreen.companion.getSpacingLarge();
        // Body width is the screen width minus a large spacing on each side; height also subtracts
        // the ad banner and header, e.g. 1080x1920 with spacing 20, ad 100 and header 150 gives
        // 1040 x 1630.
        bodyTable.setSize(getScreenWidth() - spacing * 2,
                getScreenHeight() - BaseScreen.companion.getSpacingLarge() * 2
                        - AdPurchaseManager.INSTANCE.getAdHeight() - headerTable.getHeight());
        // Raising the body by the ad height keeps it above the banner area at the bottom.
        bodyTable.setPosition(BaseScreen.companion.getSpacingLarge(),
                BaseScreen.companion.getSpacingLarge() + AdPurchaseManager.INSTANCE.getAdHeight());
        getStage().addActor(bodyTable);
        bodyTable.defaults().space(BaseScreen.companion.getSpacingSmall());

        Table contentTable = new Table();
        Table starsTable = new Table();
        int i = 0;
        // Adds three gold star images in one row, each expanding horizontally so they spread
        // across the table.
        while (i < 3) {
            i++;
            // The second argument is the longer screen side divided by 3.5, e.g. 1920 / 3.5 ≈
            // 548.6.
            starsTable.add(new Image(AssetController.INSTANCE.getDrawable("stars/star_gold")))
                    .size(ScaleHelper.instance.scaleWithinLimit(4.0F,
                            RangesKt.coerceAtLeast(getScreenWidth(), getScreenHeight()) / 3.5F))
                    .pad(BaseScreen.companion.getSpacingSmall()).expandX();
        }
        contentTable.add(starsTable).row();

        String congratulations = GameState.INSTANCE.getLocalization().get("afterbuy.congratulations");
        contentTable.add(LabelBuilder.Companion.large(congratulations, LabelStyle.PRIMARY_BORDERED).build())
                .expandX().center().row();

        // The list must not be empty: packs.get(0) is read for the type name and in every branch
        // below.
        List<PuzzlePack> packs = AdPurchaseManager.INSTANCE.getPacksForProduct(productId);
        // The type name comes from the first pack only, so a multi-pack product is described by
        // its first pack's type.
        String typeName = GameState.INSTANCE.getLocalization()
                .get("puzzletype." + packs.get(0).getType().getSaveKey());
        String checkItOut = GameState.INSTANCE.getLocalization().get("afterbuy.go-check-it-out");
        // Built with a no-op callback; navigation is attached as a ClickListener in whichever
        // branch matches the purchase.
        TextButton checkItOutButton = TextButtonBuilder.Companion.large(checkItOut, ButtonTheme.PRIMARY)
                .build(textButton -> Unit.INSTANCE);
        // Starts empty; its text is set by the matching branch below.
        Label boughtLabel = LabelBuilder.Companion.medium("", LabelStyle.PRIMARY_BORDERED).build();
        String pleaseWait = GameState.INSTANCE.getLocalization().get("afterbuy.please-wait");
        Label pleaseWaitLabel = LabelBuilder.Companion.medium(pleaseWait, LabelStyle.PRIMARY_BORDERED).build();

        // Branch order matters: a single-pack product always gets the specific-pack text, even if
        // its id would match a later check. If no branch matches, the label keeps its empty text
        // and the button gets no listener.
        if (packs.size() == 1) {
            String packName = GameState.INSTANCE.getLocalization().get("pack." + packs.get(0).getName());
            boughtLabel.setText(GameState.INSTANCE.getLocalization()
                    .format("afterbuy.bought-specific-pack", typeName, packName));
            checkItOutButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Opens the pack list for the bought pack's puzzle type.
                    GameState.INSTANCE.setScreen(new PackSelectScreen(packs.get(0).getType()));
                }
            });
        } else if ("iap_pack_all".equals(productId)) {
            boughtLabel.setText(GameState.INSTANCE.getLocalization().get("afterbuy.bought-all"));
            checkItOutButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GameState.INSTANCE.setScreen(new PuzzleSelectScreen());
                }
            });
        } else if (StringsKt.endsWith(productId, "_iap_pack_all", false)) {
            boughtLabel.setText(GameState.INSTANCE.getLocalization()
                    .format("afterbuy.bought-all-of-type", typeName));
            checkItOutButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GameState.INSTANCE.setScreen(new PackSelectScreen(packs.get(0).getType()));
                }
            });
        }

        // The preferred width is read before wrapping is enabled, since a wrapping libGDX Label
        // reports no preferred width; capping it at the body width makes long text wrap.
        float boughtWidth = RangesKt.coerceAtMost(boughtLabel.getPrefWidth(), bodyTable.getWidth());
        boughtLabel.setWrap(true);
        boughtLabel.setAlignment(Align.center);
        contentTable.add(boughtLabel).width(boughtWidth).center().row();

        float pleaseWaitWidth = RangesKt.coerceAtMost(pleaseWaitLabel.getWidth(), bodyTable.getWidth());
        pleaseWaitLabel.setWrap(true);
        pleaseWaitLabel.setAlignment(Align.center);
        // The cell is kept so the download listener can later put the button in this same place.
        Cell pleaseWaitLabelCell = contentTable.add(pleaseWaitLabel).width(pleaseWaitWidth).center().center();
        contentTable.row();

        ScrollPane pane = new ScrollPane(contentTable);
        // Only vertical scrolling is allowed, so the wrapped labels stay within the pane width.
        pane.setScrollingDisabled(true, false);
        pane.setStyle(UiTheme.INSTANCE.getScrollPaneStyle().get(Unit.INSTANCE));
        pane.setFadeScrollBars(false);
        // The pane gets 10% more than its preferred width, e.g. 400 becomes 440, and expands to
        // fill the body.
        bodyTable.add(pane).width(pane.getPrefWidth() * 1.1F).expand().row();

        // The float cast makes this a floating-point division, e.g. 1080 / 1920 = 0.5625 rather
        // than an integer 0.
        downloadPacks(packs, (float) getScreenWidth() / getScreenHeight(), pleaseWaitLabelCell, checkItOutButton);
    }

    /** Downloads the bought packs; once all have answered, the waiting label is replaced by the button. */
    private void downloadPacks(List<PuzzlePack> packs, float aspectRatio, Cell pleaseWaitLabelCell, Button button) {
        PackDownloader downloader = new PackDownloader();
        // Only the first 16 characters of the token are logged; a shorter token is logged whole
        // because the end index is capped at its length.
        String tokenStart = purchaseToken.substring(0, RangesKt.coerceAtMost(16, purchaseToken.length()));
        GameState.INSTANCE.log("AfterBuy",
                "Attempting to download packs for purchase with productId " + productId
                        + " and purchaseToken starting with " + tokenStart);
        // Reset here because the static counter would otherwise carry over from an earlier
        // purchase screen.
        donePacks = 0;
        downloader.addListener(new PackDownloader.DownloadListener() {
            @Override
            public void onResult(int code, PuzzlePack puzzlePack) {
                // Every result, success or failure, counts toward completion, so the button
                // appears even when some downloads fail.
                donePacks = donePacks + 1;
                // Each case only prints and logs a message, so the status code does not change
                // what the screen shows.
                switch (code) {
                    case 200: {
                        System.out.println(puzzlePack.getType() + " " + puzzlePack.getName() + " received and saved.");
                        GameState.INSTANCE.log("AfterBuy", puzzlePack.getType() + " " + puzzlePack.getName()
                                + " was received and saved (HTTP OK)");
                        // On success, the file at the pack's local puzzle path is checked, and its
                        // existence, path and size are logged.
                        FileHandle handle = Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(puzzlePack));
                        GameState.INSTANCE.log("AfterBuy", "Does the local file actually exist: " + handle.exists());
                        GameState.INSTANCE.log("AfterBuy", "Local file path is " + handle.path());
                        if (handle.exists()) {
                            GameState.INSTANCE.log("AfterBuy", "Local file size is " + handle.length() + " bytes");
                        }
                        break;
                    }
                    case 400:
                        System.out.println(puzzlePack.getType() + " " + puzzlePack.getName() + " malformed request.");
                        GameState.INSTANCE.log("AfterBuy",
                                puzzlePack.getType() + " " + puzzlePack.getName() + " had a malformed request.");
                        break;
                    case 403:
                        System.out.println(puzzlePack.getType() + " " + puzzlePack.getName()
                                + " forbidden access. Invalid purchaseToken most likely.");
                        GameState.INSTANCE.log("AfterBuy", puzzlePack.getType() + " " + puzzlePack.getName()
                                + " forbidden access. Invalid purchaseToken most likely.");
                        break;
                    case 408:
                        System.out.println(puzzlePack.getType() + " " + puzzlePack.getName() + " no internet connection.");
                        GameState.INSTANCE.log("AfterBuy",
                                puzzlePack.getType() + " " + puzzlePack.getName() + " no internet connection.");
                        break;
                    case 503:
                        System.out.println(puzzlePack.getType() + " " + puzzlePack.getName()
                                + " failed to download. Database is down.");
                        GameState.INSTANCE.log("AfterBuy", puzzlePack.getType() + " " + puzzlePack.getName()
                                + " failed to download. Database is down.");
                        break;
                    default:
                        System.out.println(puzzlePack.getType() + " " + puzzlePack.getName()
                                + " unknown error occured with code " + code + ".");
                        GameState.INSTANCE.log("AfterBuy", puzzlePack.getType() + " " + puzzlePack.getName()
                                + " unknown error occured with code " + code + ".");
                        break;
                }
                // Completion is reached when results equal the pack count, e.g. with three packs
                // the button replaces the waiting label on the third result.
                if (totalPacks == donePacks) {
                    System.out.println("Finished processing " + donePacks + " packs.");
                    GameState.INSTANCE.log("AfterBuy", "Finished processing " + donePacks + " packs.");
                    pleaseWaitLabelCell.setActor(button);
                    // The cell still holds the waiting label's width, so it is reset to the
                    // button's preferred width, capped at the body width.
                    pleaseWaitLabelCell.width(RangesKt.coerceAtMost(button.getPrefWidth(), bodyTable.getWidth()));
                }
            }
        });
        // Set after the listener is registered and before any download is started.
        totalPacks = packs.size();
        // One download request per pack, each with the same product id.
        for (PuzzlePack pack : packs) {
            downloader.download(productId, pack);
        }
    }

    private void addHeader() {
        getStage().addActor(headerTable);
        // The back arrow leads to the puzzle type list, the same target as navigateBack.
        Button backButton = ImageButtonFactory.INSTANCE.create("back_arrow", "back_arrow", it -> {
            GameState.INSTANCE.setScreen(new PuzzleSelectScreen());
            return Unit.INSTANCE;
        });
        // The button is square, sized to the header height minus a small spacing, and pinned left.
        headerTable.add(backButton).size(headerTable.getHeight() - BaseScreen.companion.getSpacingSmall())
                .left().expandX();
    }

    @Override
    public void navigateBack() {
        GameState.INSTANCE.setScreen(new PuzzleSelectScreen());
    }

    @Override
    public BaseScreen recreate() {
        // Builds a fresh screen for the same purchase, which redoes the layout and restarts all
        // pack downloads from the constructor.
        return new AfterBuyScreen(productId, purchaseToken);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Advances the stage's actors after the base render.
        getStage().act(delta);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
