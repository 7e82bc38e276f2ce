/*
 * Refreshes both ScoreBar labels with newly built text whenever the puzzle reports a change; a
 * solve needs no extra work.
 */
package app.samegame.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.puzzle.PuzzleListener;

public final class ScoreBarListener implements PuzzleListener {
    final Label scoreLabel;
    final ScoreBar scoreBar;
    final Label tilesLabel;

    ScoreBarListener(Label scoreLabel, ScoreBar scoreBar, Label tilesLabel) {
        this.scoreLabel = scoreLabel;
        this.scoreBar = scoreBar;
        this.tilesLabel = tilesLabel;
    }

    @Override
    public void onSolved() {
    }

    @Override
    public void onChanged() {
        // The text is rebuilt from the puzzle each time, so the labels always show current values.
        scoreLabel.setText(ScoreBar.getScoreText(scoreBar));
        tilesLabel.setText(ScoreBar.getTilesText(scoreBar));
    }
}
