/*
 * Click handler for the Discord image button on the puzzle selection screen; one shared instance
 * opens a fixed invite link through libGDX and returns Unit.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DiscordButtonListener extends Lambda<Unit> implements Function1<Button, Unit> {
    public static final DiscordButtonListener INSTANCE = new DiscordButtonListener();

    DiscordButtonListener() {
        // Arity 1 matches Function1: the handler receives the clicked button, which it does not
        // use.
        super(1);
    }

    @Override
    public Unit invoke(Button it) {
        Gdx.net.openURI("https://discord.gg/example");
        return Unit.INSTANCE;
    }
}
