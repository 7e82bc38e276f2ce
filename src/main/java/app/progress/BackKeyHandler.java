package app.progress;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

import app.main.GameState;

/**
 * Last processor of the input multiplexer: the Android back key (Escape on a desktop) takes the
 * current screen back.
 */
public final class BackKeyHandler extends InputAdapter {

	@Override
	public boolean keyDown(int keycode) {
		if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) {
			return false;
		}
		GameState.INSTANCE.getScreen().navigateBack();
		return true;
	}
}
