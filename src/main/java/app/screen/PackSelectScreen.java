/*
 * Screen listing the puzzle packs of one puzzle type. The constructor reads and sets a first-visit
 * flag, builds the top bar, and sizes the body table to the space left between the margins, the ad
 * banner and the top bar. It then fills the body with the optional invite row and a scrolling
 * list. The Tutorial, pack, buy and back buttons switch screens through the shared game state. The
 * press counter and timestamp are owned here but changed only by PackGestureListener through the
 * static accessors.
 */
package app.screen;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.screen.result.TableFactory;
import app.ui.buttons.PuzzlePackButton;
import app.ui.ButtonTheme;
import app.ui.ImageButtonFactory;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;
import app.ui.UiTheme;
import app.puzzle.util.StarManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PackSelectScreen extends BaseScreen {
    private final PuzzleType puzzleType;
    private final Table body;
    private final Table topBar;
    /**
     * Long presses counted in the current ten-second window; it starts at 0, and the listener
     * resets it to 0 after the third press.
     */
    private int pressCount;
    // False on the first visit for this puzzle type; the pack list and invite button are shown only afterwards.
    private boolean showPacks;
    /**
     * Start of the current long-press window in milliseconds. It is 0 at construction, so the
     * first long press on a new screen always opens a new window.
     */
    private long lastPressTime;

    public PackSelectScreen(PuzzleType puzzleType) {
        super("PackSelect", false, 2, null);
        this.puzzleType = puzzleType;
        // Must run before addInviteSection and buildPackList, which both test showPacks. The call
        // also records the visit, so a recreated screen for the same type sees the flag as already
        // set and shows the packs.
        this.showPacks = !checkFirstTimeTutorial();
        topBar = TableFactory.createTopTable$default(TableFactory.instance, 0.0F, 1, null);
        body = new Table();
        // Adds the back arrow and title first, so that the invite button appended by
        // addInviteSection lands to their right in the top bar.
        buildTopBar();

        // The body fills what remains below the top bar and above the ad. For example, an 800-high
        // screen with spacing 20, a 50-high ad and a 60-high top bar gives 800 - 40 - 50 - 60 =
        // 650.
        body.setSize(getScreenWidth() - 2 * BaseScreen.companion.getSpacingLarge(),
                getScreenHeight() - 2 * BaseScreen.companion.getSpacingLarge() - AdPurchaseManager.INSTANCE.getAdHeight() - topBar.getHeight());
        body.setPosition(BaseScreen.companion.getSpacingLarge(),
                BaseScreen.companion.getSpacingLarge() + AdPurchaseManager.INSTANCE.getAdHeight());
        getContentGroup().addActor(body);
        // Called before buildPackList so the invite label row sits above the scrolling list in the
        // body table.
        if (this.showPacks) {
            addInviteSection();
        }
        buildPackList();
        // The daily puzzle controller is disabled while this screen is built; PuzzleSelectScreen
        // does the same.
        GameState.INSTANCE.getDailyPuzzleController().setEnabled(false);
    }

    /**
     * Static accessors let PackGestureListener read and write this screen's private long-press
     * state.
     */
    public static final int getPressCount(PackSelectScreen screen) {
        return screen.pressCount;
    }

    public static final long getLastPressTime(PackSelectScreen screen) {
        return screen.lastPressTime;
    }

    public static final PuzzleType getPuzzleType(PackSelectScreen screen) {
        return screen.puzzleType;
    }

    public static final void setPressCount(PackSelectScreen screen, int pressCount) {
        screen.pressCount = pressCount;
    }

    public static final void setLastPressTime(PackSelectScreen screen, long lastPressTime) {
        screen.lastPressTime = lastPressTime;
    }

    /**
     * The Tutorial button is always the first row. Pack rows and the get-more button appear only
     * when showPacks is true.
     */
    private final void buildPackList() {
        Table table = new Table();
        table.defaults().space(BaseScreen.companion.getSpacingSmall());
        table.add(TextButtonBuilder.Companion.medium("Tutorial", ButtonTheme.PRIMARY)
                .build(new Function1<TextButton, Unit>() {
                    @Override
                    public Unit invoke(TextButton it) {
                        GameState.INSTANCE.setScreen(new PuzzleTutorialScreen(PackSelectScreen.this.puzzleType, 0, 2, null));
                        return Unit.INSTANCE;
                    }
                }))
                .fillX().row();
        if (this.showPacks) {
            // Only visible packs that the purchase manager reports as unlocked get a row.
            for (PuzzlePack pack : PuzzlePacks.instance.getVisiblePacks(this.puzzleType)) {
                if (AdPurchaseManager.INSTANCE.isPackUnlocked(pack)) {
                    table.add(createPackButton(pack)).fillX().row();
                }
            }
            String text = GameState.INSTANCE.getLocalization().get("packselect.get-more-button");
            table.add(TextButtonBuilder.Companion.medium(text, ButtonTheme.PRIMARY_GREEN)
                    .build(new Function1<TextButton, Unit>() {

                        @Override
                        public Unit invoke(TextButton it) {
                            GameState.INSTANCE.setScreen(new PackBuyScreen(PackSelectScreen.this.puzzleType));
                            return Unit.INSTANCE;
                        }
                    })).fillX().row();
        }
        ScrollPane pane = new ScrollPane(table);
        // Horizontal scrolling is off and vertical scrolling is on; the scroll bars stay visible
        // instead of fading.
        pane.setScrollingDisabled(true, false);
        pane.setStyle(UiTheme.INSTANCE.getScrollPaneStyles().get(Unit.INSTANCE));
        pane.setFadeScrollBars(false);
        // The pane is 10% wider than its content's preferred width, so 300 becomes 330.
        body.add(pane).width(pane.getPrefWidth() * 1.1F).expand().row();
    }

    private final void addInviteSection() {
        // The explanatory label appears only for TicTacToe and only until the invite button has
        // been pressed; the button itself is added whenever this method runs.
        if (!getPreferences().getBoolean("invited_friends", false) && puzzleType == PuzzleType.TicTacToe) {
            Label inviteLabel = LabelBuilder.Companion.small(GameState.INSTANCE.getLocalization().get("packselect.invite-label"),
                    LabelStyle.PRIMARY_BORDERED).build();
            inviteLabel.setWrap(true);
            inviteLabel.setAlignment(Align.center);
            getContentGroup().addActor(inviteLabel);
            body.add(inviteLabel).width(body.getWidth()).padBottom(BaseScreen.companion.getSpacingSmall()).row();
        }
        TextButton button = TextButtonBuilder.Companion
                .small(GameState.INSTANCE.getLocalization().get("packselect.invite-button"), ButtonTheme.PRIMARY_GREEN)
                .build(new Function1<TextButton, Unit>() {
                    @Override
                    public Unit invoke(TextButton it) {
                        GameState.INSTANCE.getActionResolver().sendInvite();
                        // Flushed before recreate, so the rebuilt screen reads the stored flag and
                        // no longer shows the label.
                        PackSelectScreen.this.getPreferences().putBoolean("invited_friends", true);
                        PackSelectScreen.this.getPreferences().flush();
                        // Rebuilt so that the pack list shows the Bonus pack the invite unlocked.
                        GameState.INSTANCE.setScreen(PackSelectScreen.this.recreate());
                        return Unit.INSTANCE;
                    }
                });
        topBar.add(button).right();
    }

    private final TextButton createPackButton(final PuzzlePack pack) {
        int stars = StarManager.INSTANCE.getPackStars(pack);
        // Three stars per puzzle: a 12-puzzle pack has a maximum of 36.
        int maxStars = pack.getSize() * 3;
        PuzzlePackButton button = new PuzzlePackButton(pack, stars, maxStars);
        // Each button gets its own listener, but all of them point at this screen and so share its
        // press counter.
        button.addListener(new PackGestureListener(pack, this));
        return button;
    }

    private final void buildTopBar() {
        getContentGroup().addActor(topBar);
        Button button = ImageButtonFactory.INSTANCE.createImageButton("back_arrow",
                "back_arrow", new Function1<Button, Unit>() {
                    @Override
                    public Unit invoke(Button it) {
                        navigateBack();
                        return Unit.INSTANCE;
                    }
                });
        // The back arrow is square and slightly smaller than the bar height; the title takes the
        // remaining width.
        topBar.add(button).size(topBar.getHeight() - BaseScreen.companion.getSpacingSmall()).left();
        topBar.add(LabelBuilder.Companion.small(puzzleType.getEnumName(), LabelStyle.PRIMARY).build()).expandX().left();
    }

    /**
     * Returns true only on the first call for a puzzle type's display name and writes the flag at
     * once, so every later screen for that type gets false, including one built by recreate. The
     * key is the display name followed by "_firstTimeTutorial".
     */
    private final boolean checkFirstTimeTutorial() {
        PuzzleType type = this.puzzleType;
        String prefName = type.getDisplayName();
        Preferences prefs = GameState.INSTANCE.getPrefs();
        if (prefs.getBoolean(prefName + "_firstTimeTutorial", false)) {
            return false;
        } else {
            prefs.putBoolean(prefName + "_firstTimeTutorial", true);
            prefs.flush();
            return true;
        }
    }

    @Override
    public void navigateBack() {
        // Back always returns to the puzzle type list.
        GameState.INSTANCE.setScreen(new PuzzleSelectScreen());
    }

    @Override
    public BaseScreen recreate() {
        // Builds a fresh screen, so preference changes such as the invite flag are read again from
        // scratch.
        return new PackSelectScreen(puzzleType);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Advances the content group's actions every frame, after the base render.
        getContentGroup().act(delta);
    }

}
