/*
 * Shows the end-of-puzzle result as a scene2d actor. The panel slides in, reveals gold or locked
 * stars one by one, then a cheer image, then the back, retry and next buttons. Clicks lead to the
 * level list, the same level or the next unsolved level. The constructor only picks the images and
 * builds the buttons; start() must be called to size and place the panel, build and run the tween
 * timeline, and install the click listener. Each timeline callback raises the shared stage
 * counter, and draw() reads it to decide what appears. The buttons are not children of the panel:
 * draw() paints them itself and the listener hit-tests them by hand.
 */
package app.screen.result;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.screen.PuzzleScreen;
import app.ui.assets.AssetController;
import app.screen.LevelSelectScreen;
import app.screen.PackSelectScreen;
import app.ui.ButtonTheme;
import app.ui.TextButtonBuilder;
import app.puzzle.util.ScaleHelper;

import java.util.List;
import java.util.Random;

public final class PuzzleResultPanel extends Actor {

    /**
     * Pack and level that were just played; the retry click reopens them and the next click starts
     * its search from them.
     */
    private final PuzzlePack puzzlePack;
    private final int levelIndex;
    /**
     * Gold stars earned. Exactly 3 picks a random cheer word and hides retry; any other value gets
     * "notbad", so a value above 3 still gets three gold stars and no retry, but also "notbad".
     */
    private final int starCount;

    private final List<String> cheerWords;
    private String cheerWord;

    /**
     * These images and buttons are built in the constructor but get their places and sizes only
     * from the timeline in start().
     */
    private NinePatchDrawable background;
    private Image firstStar;
    private Image secondStar;
    private Image thirdStar;
    private Image cheerImage;
    private TextButton backButton;
    private TextButton nextButton;
    private TextButton retryButton;

    // Animation progress; decides which parts of the panel are drawn.
    private int stage;

    public PuzzleResultPanel(final PuzzlePack puzzlePack, final int levelIndex, final int starCount) {
        super();

        this.puzzlePack = puzzlePack;
        this.levelIndex = levelIndex;
        this.starCount = starCount;

        cheerWords = CollectionsKt.listOf(
                "nice",
                "sweet",
                "goodjob",
                "awesome",
                "welldone",
                "impressive",
                "wow"
        );
        new Random().nextFloat();
        // Math.floor(Math.random() * 7) yields 0 to 6, so any of the seven words can come up; for
        // example a random 0.5 gives index 3, "awesome".
        cheerWord = (this.starCount == 3)
                ? cheerWords.get((int) Math.floor(Math.random() * cheerWords.size()))
                : "notbad";

        {
            this.background = AssetController.instance.getNinePatch("modal_background");

            // Star n is gold when starCount is at least n: with starCount 2 the first two are gold
            // and the third is locked. Only the outer two stars are rotated, by 20 and -20
            // degrees.
            this.firstStar =
                    new Image(AssetController.instance.getDrawable(this.starCount > 0 ? "stars/star_gold" : "stars/star_locked"));
            this.firstStar.setRotation(20f);
            this.secondStar =
                    new Image(AssetController.instance.getDrawable(this.starCount > 1 ? "stars/star_gold" : "stars/star_locked"));
            this.thirdStar =
                    new Image(AssetController.instance.getDrawable(this.starCount > 2 ? "stars/star_gold" : "stars/star_locked"));
            this.thirdStar.setRotation(-20f);
            this.cheerImage = new Image(AssetController.instance.getDrawable("cheers/" + cheerWord));
            // The lambda passed to each build call only returns Unit.INSTANCE; navigation happens
            // only in the listener that start() adds to the panel.
            this.backButton =
                    TextButtonBuilder
                            .Companion
                            .medium(GameState.Companion.getLocalization().get("common.back"), ButtonTheme.PRIMARY)
                            .build(it -> Unit.INSTANCE);
            this.nextButton =
                    TextButtonBuilder
                            .Companion
                            .medium(GameState.Companion.getLocalization().get("common.next"), ButtonTheme.PRIMARY_GREEN)
                            .build(it -> Unit.INSTANCE);
            this.retryButton =
                    TextButtonBuilder
                            .Companion
                            .medium(GameState.Companion.getLocalization().get("common.retry"), ButtonTheme.PRIMARY)
                            .build(it -> Unit.INSTANCE);
        }
    }

    // Opens the next unsolved level, moving on to the following packs; falls back to the pack list.
    private void navigateToLevel(final PuzzlePack puzzlePack, final int levelIndex) {
        // A null result, or a locked pack, makes the search move on to the following visible packs.
        final Integer nextUnlockedLevelIndex = AdPurchaseManager.INSTANCE.isPackUnlocked(puzzlePack) ? puzzlePack.findNextUnsolved(levelIndex) : null;
        if (nextUnlockedLevelIndex != null) {
            GameState.Companion.setScreen(PuzzleScreen.companion.create(puzzlePack, nextUnlockedLevelIndex));
        } else {
            // Searches the packs of the same type in their visible order; indexOf gives -1 if this
            // pack is not among them.
            final List<PuzzlePack> packs = PuzzlePacks.instance.getVisiblePacks(puzzlePack.getType());
            final int packIndex = packs.indexOf(puzzlePack);
            // A pack missing from the list, or the last one, ends the search at the pack select
            // screen, so the recursion makes at most one call per remaining pack.
            boolean isLast = packIndex == -1 || packIndex == CollectionsKt.getLastIndex(packs);
            if (isLast) {
                GameState.Companion.setScreen(new PackSelectScreen(puzzlePack.getType()));
            } else {
                // The following pack is searched from level 0. Example with visible packs A, B, C
                // and no result in A: B is checked, and if B is locked or has no result, C is
                // checked, then the pack select screen is shown.
                navigateToLevel(packs.get(packIndex + 1), 0);
            }
        }
    }

    /**
     * Ignores parentAlpha and draws everything fully opaque; the background always covers the
     * panel's bounds, and each stage threshold adds one more element on top.
     */
    @Override
    public void draw(final Batch spritebatch, final float parentAlpha) {
        super.draw(spritebatch, 1);

        this.background.draw(spritebatch, this.getX(), this.getY(), this.getWidth(), this.getHeight());

        // Stage 1 is never set, so only the background shows until the slide-in ends at stage 2;
        // the first star then shows while its own tweens still run.
        if (this.stage >= 2) {
            this.firstStar.draw(spritebatch, 1);
        }
        if (this.stage >= 3) {
            this.secondStar.draw(spritebatch, 1);
        }
        if (this.stage >= 4) {
            this.thirdStar.draw(spritebatch, 1);
        }
        if (this.stage >= 5) {
            this.cheerImage.draw(spritebatch, 1);
        }
        if (this.stage >= 6) {
            this.backButton.draw(spritebatch, 1);

            // Retry is drawn, and clickable, only when fewer than three stars were earned.
            if (starCount < 3) {
                this.retryButton.draw(spritebatch, 1);
            }

            this.nextButton.draw(spritebatch, 1);
        }
    }

    /**
     * Must run before the panel is drawn, since the panel's size and the stars' and buttons'
     * places come only from here. Each call resets stage to 0 and starts a new timeline.
     */
    public final void start() {
        this.stage = 0;

        final float width = Gdx.graphics.getWidth();
        final float height = Gdx.graphics.getHeight();
        this.setWidth(ScaleHelper.instance.scaleWithinLimit(15f, width * 0.9f));
        // Panel height is width * 0.54. If the width comes out as 1000, the height is 540, and on
        // a 1280 by 720 screen panelX is 140 and panelY is 90.
        this.setHeight(this.getWidth() * 0.9f * 0.6f);
        final float panelX = (width - this.getWidth()) * 0.5f;
        final float panelY = (height - this.getHeight()) * 0.5f;

        // starWidth, 243 for a 1000-wide panel, is each star's final type-6 target on both values;
        // half of it, 121.5, is taken off its type-3 target.
        final float starWidth = this.getWidth() * 0.243f;
        // The panel and the cheer image both start with x at the screen width. The panel's first
        // tween, type 1, brings it to panelX. The cheer image keeps this spot until its Tween.set,
        // which runs after stage 5 already lets it be drawn.
        this.setPosition(width, panelY);
        this.cheerImage.setPosition(width, panelY);

        // Tween types 1, 3, 6 and 7 are the actor accessor's; the callbacks fire on completion.
        final Timeline timeline = Timeline.createSequence();

        {
            // Takes 0.3 s; its completion moves stage from 0 straight to 2.
            final Tween t = Tween.to(this, 1, 0.3f).target(panelX);
            t.setCallbackTriggers(TweenCallback.COMPLETE);
            t.setCallback((type, source) -> this.stage = 2);
            timeline.push(t);
        }

        {
            // Each star follows the same steps. Tween.set instantly puts its type-3 value at an
            // anchor inside the panel and its type-6 value at zero. A 0.25 s parallel group then
            // moves type 3 back by half of starWidth while type 6 grows to starWidth. For the
            // first star on a 1000 by 540 panel at (140, 90), the anchor is (330, 468) and the end
            // value is (208.5, 346.5).
            final Tween t = Tween.set(firstStar, 3);
            t.target(panelX + this.getWidth() * 0.19f, panelY + this.getHeight() * 0.7f);
            timeline.push(t);
        }
        {
            final Tween t = Tween.set(firstStar, 6);
            t.target(0f, 0f);
            timeline.push(t);
        }

        // Parallel tweens of equal length finish together, so the callback on any one of them
        // marks the end of the whole group.
        timeline.beginParallel();
        {
            final Tween t0 = Tween.to(firstStar, 3, 0.25f);
            t0.target(panelX + this.getWidth() * 0.19f - starWidth / 2f, panelY + this.getHeight() * 0.7f - starWidth / 2f);
            timeline.push(t0);
        }
        {
            final Tween t0 = Tween.to(firstStar, 6, 0.25f);
            t0.target(starWidth, starWidth);
            timeline.push(t0);
        }
        {
            // Type 7 is tweened only for the two rotated outer stars, to half of starWidth.
            final Tween t0 = Tween.to(firstStar, 7, 0.25f);
            t0.target(starWidth / 2f, starWidth / 2f);
            t0.setCallbackTriggers(TweenCallback.COMPLETE);
            t0.setCallback((type, source) -> this.stage = 3);
            timeline.push(t0);
        }
        timeline.end();

        {
            final Tween t = Tween.set(secondStar, 3);
            t.target(panelX + this.getWidth() / 2f, panelY + this.getHeight() * 0.75f);
            timeline.push(t);
        }
        {
            final Tween t = Tween.set(secondStar, 6);
            t.target(0f, 0f);
            timeline.push(t);
        }

        timeline.beginParallel();
        {
            final Tween t0 = Tween.to(secondStar, 3, 0.25f);
            t0.target(
                    panelX + this.getWidth() / 2f - starWidth / 2f,
                    panelY + this.getHeight() * 0.75f - starWidth / 2f
            );
            timeline.push(t0);
        }
        {
            final Tween t0 = Tween.to(secondStar, 6, 0.25f);
            t0.target(starWidth, starWidth);
            t0.setCallbackTriggers(TweenCallback.COMPLETE);
            // The middle star has no type-7 tween, so its completion callback sits on the type-6
            // tween instead.
            t0.setCallback((type, source) -> this.stage = 4);
            timeline.push(t0);
        }
        timeline.end();

        {
            final Tween t = Tween.set(thirdStar, 3);
            t.target(panelX + this.getWidth() * 0.81f, panelY + this.getHeight() * 0.7f);
            timeline.push(t);
        }
        {
            final Tween t = Tween.set(thirdStar, 6);
            t.target(0f, 0f);
            timeline.push(t);
        }

        timeline.beginParallel();
        {
            final Tween t0 = Tween.to(thirdStar, 3, 0.25f);
            t0.target(panelX + this.getWidth() * 0.81f - starWidth / 2f, panelY + this.getHeight() * 0.7f - starWidth / 2f);
            timeline.push(t0);
        }
        {
            final Tween t0 = Tween.to(thirdStar, 6, 0.25f);
            t0.target(starWidth, starWidth);
            timeline.push(t0);
        }
        {
            final Tween t0 = Tween.to(thirdStar, 7, 0.25f);
            t0.target(starWidth / 2f, starWidth / 2f);
            t0.setCallbackTriggers(TweenCallback.COMPLETE);
            t0.setCallback((type, source) -> this.stage = 5);
            timeline.push(t0);
        }
        timeline.end();

        // Short pause before the cheer image moves; by now stage 5 already draws it at its start
        // spot.
        timeline.pushPause(0.1f);

        {
            // The cheer image starts at half the panel width and 0.35 of its height with a type-6
            // value of zero. Over 0.3 s it reaches a type-6 value of 0.8 by 0.2 of panel width,
            // 800 by 200 on a 1000-wide panel.
            final Tween t = Tween.set(cheerImage, 3);
            t.target(panelX + this.getWidth() * 0.5f, panelY + this.getHeight() * 0.35f);
            timeline.push(t);
        }
        {
            final Tween t = Tween.set(cheerImage, 6);
            t.target(0f, 0f);
            timeline.push(t);
        }

        timeline.beginParallel();
        {
            final Tween t0 = Tween.to(cheerImage, 3, 0.3f);
            t0.target(panelX + this.getWidth() * 0.1f, panelY + this.getHeight() * 0.35f - this.getWidth() * 0.1f);
            timeline.push(t0);
        }
        {
            final Tween t0 = Tween.to(cheerImage, 6, 0.3f);
            t0.target(this.getWidth() * 0.8f, this.getWidth() * 0.2f);
            timeline.push(t0);
        }
        timeline.end();

        timeline.pushPause(0.1f);

        {
            // The buttons sit in a row at 0.03 of the panel height, at 0.03, 0.35 and 0.67 of its
            // width. Retry is placed even when starCount is 3; it is just not drawn or clicked.
            final Tween t = Tween.set(backButton, 3);
            t.target(panelX + this.getWidth() * 0.03f, panelY + this.getHeight() * 0.03f);
            timeline.push(t);
        }
        {
            final Tween t = Tween.set(backButton, 6);
            t.target(0f, 0f);
            timeline.push(t);
        }
        {
            final Tween t = Tween.set(nextButton, 3);
            t.target(panelX + this.getWidth() * 0.67f, panelY + this.getHeight() * 0.03f);
            timeline.push(t);
        }
        {
            final Tween t = Tween.set(nextButton, 6);
            t.target(0f, 0f);
            timeline.push(t);
        }
        {
            final Tween t = Tween.set(retryButton, 3);
            t.target(panelX + this.getWidth() * 0.35f, panelY + this.getHeight() * 0.03f);
            timeline.push(t);
        }
        {
            final Tween t = Tween.set(retryButton, 6);
            t.target(0f, 0f);
            timeline.push(t);
        }

        // All six button tweens last 0.1 s, so the callback on the last one raises stage to 6 once
        // the whole row is done. The full timeline takes 0.3 + 3 * 0.25 + 0.1 + 0.3 + 0.1 + 0.1 =
        // 1.65 s.
        timeline.beginParallel();
        {
            final Tween t0 = Tween.to(backButton, 1, 0.1f);
            t0.target(panelX + this.getWidth() * 0.03f);
            timeline.push(t0);
        }
        {
            final Tween t0 = Tween.to(backButton, 6, 0.1f);
            t0.target(this.getWidth() * 0.3f, this.getHeight() * 0.18f);
            timeline.push(t0);
        }
        {
            final Tween t0 = Tween.to(nextButton, 1, 0.1f);
            t0.target(panelX + this.getWidth() * 0.67f);
            timeline.push(t0);
        }
        {
            final Tween t0 = Tween.to(nextButton, 6, 0.1f);
            t0.target(this.getWidth() * 0.3f, this.getHeight() * 0.18f);
            timeline.push(t0);
        }
        {
            final Tween t0 = Tween.to(retryButton, 1, 0.1f);
            t0.target(panelX + this.getWidth() * 0.35f);
            timeline.push(t0);
        }
        {
            final Tween t0 = Tween.to(retryButton, 6, 0.1f);
            t0.target(this.getWidth() * 0.3f, this.getHeight() * 0.18f);
            t0.setCallbackTriggers(TweenCallback.COMPLETE);
            t0.setCallback((type, source) -> this.stage = 6);
            timeline.push(t0);
        }
        timeline.end();

        // Runs on the tween manager GameState returns; the stage callbacks fire only as that
        // manager is updated.
        timeline.start(GameState.Companion.getTicker());

        // ClickListener reports x and y relative to the panel, while the button values come from
        // screen-based tween targets. Each test therefore subtracts the panel's x and y from the
        // button bounds. The comparisons are strict, so a click exactly on an edge misses.
        this.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // The three tests are independent ifs. The final button spans, 0.03 to 0.33, 0.35
                // to 0.65 and 0.67 to 0.97 of the panel width, do not overlap, so one click then
                // matches at most one button.
                if (
                        x > backButton.getX() - PuzzleResultPanel.this.getX() &&
                                y > backButton.getY() - PuzzleResultPanel.this.getY() &&
                                x < backButton.getX() + backButton.getWidth() - PuzzleResultPanel.this.getX() &&
                                y < backButton.getY() + backButton.getHeight() - PuzzleResultPanel.this.getY()
                ) {
                    GameState.Companion.setScreen(new LevelSelectScreen(PuzzleResultPanel.this.puzzlePack));
                }
                // Next starts the search in the current pack from levelIndex, so which level
                // follows depends on findNextUnsolved.
                if (
                        x > nextButton.getX() - PuzzleResultPanel.this.getX() &&
                                y > nextButton.getY() - PuzzleResultPanel.this.getY() &&
                                x < nextButton.getX() + nextButton.getWidth() - PuzzleResultPanel.this.getX() &&
                                y < nextButton.getY() + nextButton.getHeight() - PuzzleResultPanel.this.getY()
                ) {
                    PuzzleResultPanel.this.navigateToLevel(puzzlePack, levelIndex);
                }
                // The starCount check matches draw(): a three-star result has no retry area, even
                // though the button still has bounds.
                if (
                        starCount < 3 &&
                                x > retryButton.getX() - PuzzleResultPanel.this.getX() &&
                                y > retryButton.getY() - PuzzleResultPanel.this.getY() &&
                                x < retryButton.getX() + retryButton.getWidth() - PuzzleResultPanel.this.getX() &&
                                y < retryButton.getY() + retryButton.getHeight() - PuzzleResultPanel.this.getY()
                ) {
                    GameState.Companion.setScreen(PuzzleScreen.companion.create(puzzlePack, levelIndex));
                }
            }
        });
    }
}
