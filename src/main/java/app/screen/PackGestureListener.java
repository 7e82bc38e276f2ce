/*
 * Handles touches on one pack button of the pack selection screen. A tap opens the pack's level
 * list, or the video reward screen for the "Daily" pack when ads are off. Long presses are counted
 * in a press count and a timestamp kept on the owning PackSelectScreen and reached through its
 * static accessors. Every pack button on one screen therefore shares a single counter, and only
 * the third press inside a window acts.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.TimeUtils;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzleType;
import kotlin.jvm.internal.Intrinsics;

public final class PackGestureListener extends ActorGestureListener {
    final PuzzlePack pack;
    final PackSelectScreen screen;

     PackGestureListener(PuzzlePack pack, PackSelectScreen screen) {
        // libGDX gesture settings: a 20-pixel half tap square, 0.4 s between taps of a multi-tap,
        // a 0.45 s hold for a long press and a 0.15 s fling delay.
        super(20, 0.4f, 0.45f, 0.15f);
        this.pack = pack;
        this.screen = screen;
    }

    @Override
    public boolean longPress(Actor actor, float x, float y) {
        // Three long presses within ten seconds trigger the hidden pack actions.
        if (TimeUtils.millis() - PackSelectScreen.getLastPressTime(screen) > 10000) {
            // The window starts at the first press after expiry, and later presses do not move it.
            // Presses at 0 s, 6 s and 9 s reach three, while a press at 11 s resets the count and
            // becomes the first press of a new window.
            PackSelectScreen.setPressCount(screen, 0);
            PackSelectScreen.setLastPressTime(screen, TimeUtils.millis());
        }
        PackSelectScreen.setPressCount(screen, PackSelectScreen.getPressCount(screen) + 1);

        // A paid pack has its file deleted. The free Allazo "Beginner" pack unlocks "Secret".
        // The count resets to 0 even when neither branch applies.
        if (PackSelectScreen.getPressCount(screen) == 3) {
            if (!pack.isFree()) {
                System.out.println("Deleting pack file...");
                GameState.INSTANCE.deletePackFile(pack);
            } else if (pack.getType() == PuzzleType.Allazo && Intrinsics.areEqual(pack.getName(),"Beginner")) {
                PuzzlePack.companion.markVisible(PuzzleType.Allazo, "Secret");
                GameState.INSTANCE.setScreen(screen.recreate());
            }
            PackSelectScreen.setPressCount(screen, 0);
        }

        // Returning true reports the long press as handled.
        return true;
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        super.tap(event, x, y, count, button);
        BaseScreen next;
        // With ads disabled, the "Daily" pack leads to the video reward screen for the owning
        // screen's puzzle type; every other case opens the pack's level list.
        if (!AdPurchaseManager.INSTANCE.shouldShowAds() && Intrinsics.areEqual(pack.getName(), "Daily")) {
            next = new VideoRewardScreen(PackSelectScreen.getPuzzleType(screen));
        } else {
            next = new LevelSelectScreen(pack);
        }
        GameState.INSTANCE.setScreen(next);
    }
}
