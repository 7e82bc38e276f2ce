/*
 * Start screen listing every puzzle type with its star progress. The constructor builds a top bar
 * with the star total, a Discord button shown only past 100 stars, and a settings button. It sizes
 * the grid to the area between the margins, the ad banner and the top bar, stacks the logo and a
 * scrolling type list in it, and draws a banner label above the ad. On mobile it may open one
 * startup dialog, whose result listener acts on the string the dialog reports. Going back exits
 * the application.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzleType;
import app.puzzle.util.StarManager;
import app.screen.result.TableFactory;
import app.ui.ImageButtonFactory;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.UiTheme;
import app.ui.assets.AssetController;
import app.ui.buttons.ProgressButton;
import app.ui.dialog2.AppDialog;
import app.ui.dialog2.AskOpenStoreDialog;
import app.ui.dialog2.FeedbackDialog;
import app.ui.dialog2.GamesDialog;
import app.ui.dialog2.SettingsDialog;
import app.ui.dialog2.SignInDialog;
import kotlin.ranges.RangesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PuzzleSelectScreen extends BaseScreen {
    private final Table grid;
    private final Table topBar;

    public PuzzleSelectScreen() {
        super("PuzzleSelect", false, 2, null);
        this.topBar = TableFactory.createTopTable$default(TableFactory.instance, 0.0F, 1, null);
        this.grid = new Table();
        addTopBar();
        this.grid.setSize(getScreenWidth() - 2 * BaseScreen.companion.getSpacingLarge(),
                getScreenHeight() - 2 * BaseScreen.companion.getSpacingLarge() - AdPurchaseManager.INSTANCE.getAdHeight() - topBar.getHeight());
        this.grid.setPosition(BaseScreen.companion.getSpacingLarge(),
                BaseScreen.companion.getSpacingLarge() + AdPurchaseManager.INSTANCE.getAdHeight());
        getContentGroup().addActor(grid);

        // Added in this order, so the logo row sits above the type list in the grid.
        addLogo();
        addTypeList();
        addBottomBanner();

        // Startup dialogs are considered only on mobile platforms.
        if (GameState.INSTANCE.getPlatform().isMobile()) {
            showStartupModals();
        }
        GameState.INSTANCE.getDailyPuzzleController().setEnabled(false);
    }

    /**
     * Opens the SettingsDialog built by showSettingsDialog.
     */
    public static final void openSettings(PuzzleSelectScreen screen) {
        screen.showSettingsDialog();
    }

    private final void addLogo() {
        Image img = new Image(AssetController.getDrawable(AssetController.INSTANCE, "logo", null, 2, null));
        float w = img.getWidth();
        float h = img.getHeight();
        // The logo keeps its aspect ratio. It is first sized to 20% of the screen height, then
        // narrowed to fit the screen width minus four side margins, with its height recomputed.
        // For example, a 400x200 logo on a 1000-high screen gets height 200 and width 400; if only
        // 280 fits, the width becomes 280 and the height 140.
        float height = getScreenHeight() * 0.2f;
        float width = (height * w) / h;
        width = RangesKt.coerceAtMost(getScreenWidth() - 4 * getSideMargin(), width);
        height = width * (h / w);
        grid.add(img).size(width, height)
                .padBottom(BaseScreen.companion.getSpacingLarge()).row();
    }

    private final void addTypeList() {
        Table list = new Table();
        // One row per puzzle type in enum order, showing earned and maximum stars; clicking a row
        // opens that type's pack screen.
        for (PuzzleType type : PuzzleType.values()) {
            int stars = StarManager.INSTANCE.getTypeStars(type);
            int maxStars = StarManager.INSTANCE.getMaxStarsForType(type);
            ProgressButton button = new ProgressButton(type.getEnumName(), stars, maxStars);
            button.addListener(new PuzzleTypeClickListener(type));
            list.add(button)
                    .fillX().align(Align.center).space(BaseScreen.companion.getSpacingSmall()).row();
        }
        // Same scroll setup as the pack list: vertical scrolling only, bars always shown, and the
        // pane 10% wider than the list.
        ScrollPane pane = new ScrollPane(list);
        pane.setScrollingDisabled(true, false);
        pane.setStyle(UiTheme.INSTANCE.getScrollPaneStyles().get(Unit.INSTANCE));
        pane.setFadeScrollBars(false);
        grid.add(pane).width(pane.getPrefWidth() * 1.1f).expand().row();
    }

    private final void addBottomBanner() {
        Label bannerLabel = LabelBuilder.Companion.create(LabelBuilder.Companion,
                        GameState.INSTANCE.getActionResolver().getBannerText(), null, 2, null).build();
        // Placed at the bottom left and lifted by the ad height, so the banner sits above the ad
        // area.
        bannerLabel.setPosition(BaseScreen.companion.getSpacingSmall(), BaseScreen.companion.getSpacingSmall() + AdPurchaseManager.INSTANCE.getAdHeight());
        getContentGroup().addActor(bannerLabel);
    }

    /**
     * Shows at most one dialog per construction, in priority order: sign-in, then the app store
     * offer, then the rating request. The first two store their flag, so each appears once.
     */
    private final void showStartupModals() {
        // The sign-in prompt appears only if it was never shown and the player is not signed in;
        // it is marked as shown whatever the player chooses.
        if (!getPreferences().getBoolean("signInModalShown", false) && !GameState.INSTANCE.getGameServicesProvider().isSignedIn()) {
            showSignInDialog(false);
            getPreferences().putBoolean("signInModalShown", true);
            getPreferences().flush();
            return;
        }
        // Any stored value under this key suppresses the dialog, because contains ignores the
        // value; the dialog also needs more than 100 TicTacToe stars.
        if (!getPreferences().contains("tttlModalShown") && StarManager.INSTANCE.getTypeStars(PuzzleType.TicTacToe) > 100) {
            showAppStoreDialog();
            getPreferences().putBoolean("tttlModalShown", true);
            getPreferences().flush();
            return;
        }
        // Asked whenever feedback has not been given and total stars reach the stored threshold,
        // which defaults to 200. Unlike the other two branches, this one stores nothing itself.
        if (!getPreferences().getBoolean("feedbackGiven", false) && getPreferences().getInteger("feedbackStarsNeeded", 200) <= StarManager.INSTANCE.getTotalStars()) {
            showFeedbackDialog();
        }
    }

    private final void addTopBar() {
        getContentGroup().addActor(topBar);
        Image starImage = new Image(AssetController.getDrawable(AssetController.INSTANCE, "stars/star_gold", null, 2, null));
        // The star icon is sized to the bar height minus the large spacing; the count label takes
        // the remaining width.
        topBar.add(starImage)
                .size(topBar.getHeight() - BaseScreen.companion.getSpacingLarge())
                .left();
        Label label = LabelBuilder.Companion.small(StarManager.INSTANCE.getTotalStars() + "/" +
                        StarManager.INSTANCE.getMaxStars(), LabelStyle.PRIMARY)
                .build();
        topBar.add(label).left().expandX();
        if (StarManager.INSTANCE.getTotalStars() > 100) {
            TextureRegion region = AssetController.getRegion(AssetController.INSTANCE, "discord", null, 2, null);
            float height = topBar.getHeight() - BaseScreen.companion.getSpacingSmall();
            // The width follows the region's aspect ratio at a height just under the bar; a 64x32
            // region at height 40 becomes 80 wide.
            float width = region.getRegionWidth() * height / region.getRegionHeight();
            topBar.add(ImageButtonFactory.INSTANCE.createImageButton("discord", "discord", DiscordButtonListener.INSTANCE))
                    .size(width, height)
                    .left().right();
        }
        TextureRegion region = AssetController.getRegion(AssetController.INSTANCE, "settings", null, 2, null);
        float height = topBar.getHeight() - BaseScreen.companion.getSpacingSmall();
        // The settings button uses the same aspect-ratio sizing as the Discord button.
        float width = region.getRegionWidth() * height / region.getRegionHeight();
        topBar.add(ImageButtonFactory.INSTANCE.createImageButton("settings", "settings", new Function1<Button, Unit>() {
                    @Override
                    public Unit invoke(Button it) {
                        PuzzleSelectScreen.openSettings(PuzzleSelectScreen.this);
                        return Unit.INSTANCE;
                    }
                }))
                .size(width, height)
                .left().right();

    }

    @Override
    public void navigateBack() {
        // Back from this top-level screen closes the application.
        Gdx.app.exit();
    }

    @Override
    public BaseScreen recreate() {
        return new PuzzleSelectScreen();
    }

    @Override
    public void show() {
        Gdx.app.log("PuzzleSelectScreen", "Show");
        // Runs each time this screen becomes the current screen.
        GameState.INSTANCE.clearStartFlag();
    }

    private final void showFeedbackDialog() {
        AppDialog dialog = new FeedbackDialog(new RateResultListener());
        dialog.show(getStage());
        dialog.centerOnScreen();
    }

    private final void showSettingsDialog() {
        AppDialog dialog = new SettingsDialog(new ConsentResultListener());
        dialog.show(getStage());
        dialog.centerOnScreen();
    }

    /**
     * When games is true, the game-services dialog is built; false gives the sign-in dialog, which
     * is the one startup uses.
     */
    private final void showSignInDialog(boolean games) {
        AppDialog dialog;
        if (games) {
            dialog = new GamesDialog(new GameServicesResultListener());
        } else {
            dialog = new SignInDialog(new SignInResultListener());
        }
        dialog.show(getStage());
        dialog.centerOnScreen();
    }

    private final void showAppStoreDialog() {
        AppDialog dialog = new AskOpenStoreDialog(new AppStoreResultListener());
        dialog.show(getStage());
        dialog.centerOnScreen();
    }

}
