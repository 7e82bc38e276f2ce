/*
 * Shows the levels of one puzzle pack as a scrolling grid of numbered buttons, or fetches the pack
 * when its file is absent. The constructor stores the pack and calls loadLevels. That method adds
 * the header, sizes the content table to the area left by the margins, ad banner and header, and
 * then looks for the pack file in internal and local storage. With a file, buildLevelGrid adds one
 * StarsButton per level, each showing its stars and whether saved data exists, and a tap opens
 * that puzzle. Without one, showDownloadStatus either shows an error for the daily pack or starts
 * a PackDownloader whose LevelDownloadListener later swaps in a fresh screen.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Objects;

import kotlin.Unit;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzlePack;
import app.puzzle.util.PackDownloader;
import app.puzzle.util.StarManager;
import app.screen.result.TableFactory;
import app.ui.buttons.StarsButton;
import app.ui.ImageButtonFactory;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.UiTheme;

/** A screen used to pick a level. */
public final class LevelSelectScreen extends BaseScreen {

    /**
     * Pack whose levels are shown; also decides the back target and the download purchase id.
     */
    private final PuzzlePack puzzlePack;

    /**
     * Created before loadLevels runs, because both the header layout and the content height read
     * its height.
     */
    private final Table header;
    /**
     * Holds either the level grid or the status and error labels; it must be sized before
     * buildLevelGrid, which derives the button size from its width.
     */
    private final Table content;

    public LevelSelectScreen(final PuzzlePack puzzlePack) {
        super("LevelSelect");

        this.puzzlePack = puzzlePack;

        header = TableFactory.createTopTable$default(TableFactory.instance, 0.0F, 1, null);
        content = new Table();
        loadLevels();
    }

    private void buildLevelGrid() {
        content.clear();

        final int buttonsPerRow;
        Table buttonTable = new Table();

        // Large screens show ten levels per row when the pack size allows it
        if (puzzlePack.getSize() % 10 == 0 && BaseScreen.companion.isLargeScreen()) {
            buttonsPerRow = 10;
        } else {
            buttonsPerRow = 5;
        }
        final int levelCount = puzzlePack.getSize();
        // Rounds up so a partial last row is kept: 23 levels at 5 per row gives ceil(4.6) = 5
        // rows, the last holding 3 buttons.
        final int rowCount = (int) Math.ceil((float) levelCount / buttonsPerRow);
        final float buttonSize;
        // Large screens always divide by 10 columns, even when only 5 are used, so buttons keep
        // the size of a ten-wide row: width 1000, margin 20 and spacing 10 give (1000 - 20 - 90) /
        // 10 = 89.
        if (BaseScreen.companion.isLargeScreen()) {
            buttonSize = (content.getWidth() - BaseScreen.companion.getMargin() - BaseScreen.companion.getSpacing() * 9) / 10;
        } else {
            buttonSize = (content.getWidth() - BaseScreen.companion.getMargin() - BaseScreen.companion.getSpacing() * (buttonsPerRow - 1)) / buttonsPerRow;
        }
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < buttonsPerRow; column++) {
                // Level numbers are 1-based: row 2, column 3 with 5 per row gives 2 * 5 + 3 + 1 =
                // 14.
                final int number = row * buttonsPerRow + column + 1;
                if (number > levelCount) {
                    // Leaves only the column loop, so row() still closes the short last row.
                    break; // for the last row
                }
                StarsButton button = new StarsButton(
                    String.valueOf(number),
                    StarManager.instance.getStars(puzzlePack, number),
                    hasLevelData(number)
                );

                buttonTable.add(button)
                    .space(BaseScreen.companion.getSpacing())
                    .size(buttonSize)
                    .fillX();

                button.addListener(new ClickListener() {
                    @Override
                    public void clicked(final InputEvent event, final float x, final float y) {
                        // number is a fresh final for each button, so each listener opens its own
                        // level.
                        GameState.INSTANCE.setScreen(PuzzleScreen.companion.create(puzzlePack, number));
                    }
                });
            }

            buttonTable.row();
        }

        ScrollPane buttons = new ScrollPane(buttonTable);
        // Only vertical scrolling is allowed; the grid never pans sideways.
        buttons.setScrollingDisabled(true, false);
        buttons.setStyle(UiTheme.INSTANCE.getScrollPaneStyles().get(Unit.INSTANCE));
        buttons.setFadeScrollBars(false);
        // The pane is made 10% wider than the grid's preferred width and expands to fill the rest
        // of content.
        content.add(buttons).width(buttons.getPrefWidth() * 1.1f).expand().row();
    }

    private void showErrorLabel() {
        Label errorLabel = LabelBuilder.Companion.medium(
            "Please go back and try again.",
            LabelStyle.PRIMARY_BORDERED
        ).build();

        errorLabel.setAlignment(Align.center);
        errorLabel.setWrap(true);

        content.add(errorLabel)
            .width(getContentWidth())
            .height(errorLabel.getPrefHeight())
            .padBottom(20f)
            .row();
    }

    private void showDownloadStatus() {
        // The daily pack is not downloaded here; the daily controller is flagged to refresh and
        // only the error text is shown.
        if ("Daily".equals(puzzlePack.getName())) {
            showErrorLabel();
            GameState.INSTANCE.getDailyPuzzleController().setNeedsUpdate(true);
            return;
        }

        Label statusLabel = LabelBuilder.Companion.extraSmall(
            GameState.INSTANCE.getLocalization().get("levelselect.please-wait-downloading-again"),
            LabelStyle.PRIMARY_BORDERED
        ).build();

        statusLabel.setAlignment(Align.center);
        statusLabel.setWrap(true);

        content.add(statusLabel)
            .width(getContentWidth())
            .height(statusLabel.getPrefHeight())
            .padBottom(20f)
            .row();

        // A new downloader is made on each call; its listener gets statusLabel so the result
        // replaces the "downloading again" text.
        PackDownloader downloader = new PackDownloader();

        downloader.addListener(new LevelDownloadListener(statusLabel));
        startDownload(downloader);
    }

    /**
     * True only when prefs hold a non-empty string under the level's key; a missing key yields the
     * "" default and so false.
     */
    private boolean hasLevelData(final int levelNumber) {
        String data = GameState.INSTANCE.getPrefs().getString(
            AdPurchaseManager.INSTANCE.buildPuzzleKey(puzzlePack, levelNumber),
            ""
        );

        return data.length() != 0;
    }

    private void buildHeader() {
        getContentGroup().addActor(header);

        final var backButton = ImageButtonFactory.instance.createImageButton(
            "back_arrow",
            "back_arrow",
            button -> {
                GameState.INSTANCE.setScreen(new PackSelectScreen(puzzlePack.getType()));
                return Unit.INSTANCE;
            }
        );
        header.add(backButton)
            .size(header.getHeight() - BaseScreen.companion.getSpacing())
            .left();

        final var nameLabel = LabelBuilder.Companion.small(
            puzzlePack.getType().getEnumName() + " - " + puzzlePack.getName(),
            LabelStyle.PRIMARY
        ).build();
        header.add(nameLabel)
            .expandX()
            .left();
    }

    private void startDownload(PackDownloader downloader) {
        // Chooses the purchase id in order: an owned all-packs purchase, then an owned purchase
        // for the whole type, then the pack's own id. requireNonNull throws if the pack has none.
        if (AdPurchaseManager.INSTANCE.getPurchaseToken("iap_pack_all") != null) {
            downloader.download("iap_pack_all", puzzlePack);
        } else {
            String iapName;

            if (AdPurchaseManager.INSTANCE.getPurchaseToken(puzzlePack.getType().getSaveKey() + "_iap_pack_all") != null) {
            iapName = puzzlePack.getType().getSaveKey() + "_iap_pack_all";
            } else {
                iapName = Objects.requireNonNull(puzzlePack.getIapId());
            }

            downloader.download(iapName, puzzlePack);
        }
    }

    @Override
    public void navigateBack() {
        GameState.INSTANCE.setScreen(new PackSelectScreen(puzzlePack.getType()));
    }

    @Override
    public BaseScreen recreate() {
        // Builds a fresh instance for the same pack, which runs loadLevels again.
        return new LevelSelectScreen(this.puzzlePack);
    }

    /**
     * Tries to load levels from file.
     */
    public void loadLevels() {
        buildHeader();

        // Height leaves out both margins, the ad banner and the header; the y position below
        // starts above the bottom margin plus the ad.
        content.setSize(
            getScreenWidth() - 2 * BaseScreen.companion.getMargin(),
            getScreenHeight() - 2 * BaseScreen.companion.getMargin() - AdPurchaseManager.INSTANCE.getAdHeight() - header.getHeight()
        );
        content.setPosition(
            BaseScreen.companion.getMargin(),
            BaseScreen.companion.getMargin() + AdPurchaseManager.INSTANCE.getAdHeight()
       );

        getContentGroup().addActor(content);

        //debug
        FileHandle file = Gdx.files.internal(AdPurchaseManager.INSTANCE.getPuzzleFilePath(puzzlePack));
        GameState.INSTANCE.log("LevelSelect","Internal file " + AdPurchaseManager.INSTANCE.getPuzzleFilePath(puzzlePack) + "exists: " + file.exists());
        if (file.exists()) {
            GameState.INSTANCE.log("LevelSelect","Internal file length: " + file.length() + " bytes");
        }
        GameState.INSTANCE.log("LevelSelect","Internal file path: " + file.path());

        file = Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(puzzlePack));
        GameState.INSTANCE.log("LevelSelect","Local file " + AdPurchaseManager.INSTANCE.getPuzzleFilePath(puzzlePack) + "exists: " + file.exists());
        if (file.exists()) {
            GameState.INSTANCE.log("LevelSelect","Local file length: " + file.length() + " bytes");
        }
        GameState.INSTANCE.log("LevelSelect","Local file path: " + file.path());

        // A bundled internal file or a downloaded local file is enough to build the grid.
        if (Gdx.files.internal(AdPurchaseManager.INSTANCE.getPuzzleFilePath(puzzlePack)).exists() || Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(puzzlePack)).exists()) {
            buildLevelGrid();
        } else {
            showDownloadStatus();
        }
    }

    @Override
    public void render(float aDelta) {
        super.render(aDelta);
        // Advances the content group's actors by the frame delta after the base render.
        getContentGroup().act(aDelta);
    }

    @Override
    public void show() {
        Gdx.app.log("LevelSelectScreen", "Show");
        // Layout is done in the constructor, so show only logs and clears the game state's start
        // flag.
        GameState.INSTANCE.clearStartFlag();
    }
}
