/*
 * Input panel for a SudokuActor: nine digit buttons send their number to the actor's enterNumber,
 * and a toggle button sets the actor's note mode, so the same digits either set values or pencil
 * marks. All digit buttons share one text style whose font is sized from the screen and disposed
 * in dispose.
 */
package game.sudoku.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ui.assets.AssetController;
import app.screen.BaseScreen;
import app.ui.ImageButtonFactory;
import app.ui.dialog.PuzzleWidget;

import kotlin.Unit;

/**
 * Button panel for the Sudoku puzzle actor.
 */
public final class NumberPad extends PuzzleWidget {
	private final TextButton.TextButtonStyle numberStyle;
	private final SudokuActor sudokuActor;

	public NumberPad(SudokuActor sudokuActor) {
		super(sudokuActor);

		this.sudokuActor = sudokuActor;
		this.numberStyle = new TextButton.TextButtonStyle();

		// Ten cells (nine digits plus the note toggle), each pointSize wide, add up to the shorter
		// screen side less two small spacings; a 1080 by 1920 screen with spacing 8 gives (1080 -
		// 16) / 10 = 106.4.
		float pointSize = (kotlin.ranges.RangesKt.coerceAtMost(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) - BaseScreen.companion.getSpacingSmall() * 2) / 10f;

		this.numberStyle.font = AssetController.instance.getPrimaryFont(pointSize * 2);  //仅仅显示数字 两倍size
		this.numberStyle.fontColor = Color.BLACK;

		this.numberStyle.up = AssetController.getDrawable(AssetController.instance, "puzzles/sudoku/sudoku_background", null, 2, null);
		this.numberStyle.down = AssetController.getDrawable(AssetController.instance, "puzzles/sudoku/sudoku_background_down", null, 2, null);

		for (int i = 1; i < 10; i++) {
			// Copy of the loop counter, which is not effectively final and so cannot be captured
			// by the listener.
			int number = i;

			TextButton button = new TextButton(String.valueOf(number), numberStyle);
			add(button).width(pointSize).height(pointSize).fill();

			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					NumberPad.this.getSudokuActor().enterNumber(number);
				}
			});
		}

		add(ImageButtonFactory.instance.createImageButton("puzzles/sudoku/sudoku_note",
			"puzzles/sudoku/sudoku_note_down", "puzzles/sudoku/sudoku_note_down", it -> {
			NumberPad.this.getSudokuActor().setNoteMode(it.isChecked());
			return Unit.INSTANCE;
		})).width(pointSize).height(pointSize);
	}

	public SudokuActor getSudokuActor() {
		return sudokuActor;
	}

	@Override
	public void dispose() {
		numberStyle.font.dispose();
	}
}
