/*
 * Shows a SameGame puzzle's score and remaining tile count as two labels in one table row, each
 * against its star threshold. The labels get their text once when built. A ScoreBarListener then
 * rewrites both labels on every change notification from the puzzle.
 */
package app.samegame.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.main.GameState;
import app.puzzle.sameGame.SameGameModel;
import app.ui.dialog.PuzzleTableBase;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.screen.BaseScreen;

public final class ScoreBar extends PuzzleTableBase {
    private final SameGameModel puzzle;

    public ScoreBar(SameGameModel puzzle) {
        super(puzzle);
        this.puzzle = puzzle;
        // Small spacing on both sides keeps the two labels apart in the row.
        defaults().spaceLeft(BaseScreen.companion.getSpacingSmall())
                .spaceRight(BaseScreen.companion.getSpacingSmall());
        final Label scoreLabel = LabelBuilder.Companion.create(buildScoreText(), LabelStyle.SECONDARY).build();
        final Label tilesLabel = LabelBuilder.Companion.create(buildTilesText(), LabelStyle.SECONDARY).build();
        add(scoreLabel).left().expandX();
        add(tilesLabel).right().expandX();
        // The listener keeps both labels and this bar, and rebuilds the text through the static
        // getters below.
        getPuzzle().addListener(new ScoreBarListener(scoreLabel, this, tilesLabel));
    }

    /**
     * These static wrappers give ScoreBarListener access to the private text builders.
     */
    public static final String getScoreText(ScoreBar scoreBar) {
        return scoreBar.buildScoreText();
    }

    public static final String getTilesText(ScoreBar scoreBar) {
        return scoreBar.buildTilesText();
    }

    private final String buildScoreText() {
        final int starScoreThreshold = getPuzzle().getStarScoreThreshold();
        // With progress 120 and a threshold of 500 the result is the localized label followed by
        // ": 120/500".
        return GameState.Companion.getLocalization().get("puzzle.score") + ": " + getPuzzle().getProgress() + '/' + starScoreThreshold;
    }

    private final String buildTilesText() {
        final int starCountThreshold = getPuzzle().getStarCountThreshold();
        // Counts tiles still on the board, not tiles removed, so 8 left against a threshold of 10
        // reads as 8/10.
        return GameState.Companion.getLocalization().get("puzzle.tiles") + ": " + getPuzzle().getRemainingTiles() + '/' + starCountThreshold;
    }

    protected SameGameModel getPuzzle() {
        return this.puzzle;
    }
}
