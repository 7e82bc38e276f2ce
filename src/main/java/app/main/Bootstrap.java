/*
 * Holds a constructor that reads the shared preferences through GameState and discards the result.
 */
package app.main;

public final class Bootstrap {

	public Bootstrap() {
		GameState.INSTANCE.getPrefs();
	}
}
