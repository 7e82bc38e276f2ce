package app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.main.DesktopLauncher;
import app.main.GameApp;
import app.main.GameState;
import app.puzzle.util.Platform;
import app.screen.BaseScreen;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * One game per test JVM, started through DesktopLauncher's own wiring on the LWJGL3 backend (run
 * the tests under Xvfb), with its preferences in a temporary folder. Every method but get() is
 * called from the test thread and does its work on the render thread.
 */
public final class GameDriver {

    private static GameDriver driver;
    private static Thread renderThread;
    private static volatile Throwable failure;

    private GameDriver() {
    }

    /** Starts the game once and waits for its first screen. */
    public static synchronized GameDriver get() {
        if (driver != null) {
            return driver;
        }
        try {
            System.setProperty("app.prefsDir", Files.createTempDirectory("game-prefs").toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Thread thread = new Thread(() -> {
            try {
                new Lwjgl3Application(DesktopLauncher.createGame(Platform.DESKTOP), DesktopLauncher.createConfig());
            } catch (Throwable t) {
                failure = t;
            }
        }, "render");
        thread.setDaemon(true);
        renderThread = thread;
        thread.start();
        long end = System.currentTimeMillis() + 60_000;
        while (Gdx.graphics == null || Gdx.graphics.getFrameId() < 3 || GameState.INSTANCE.getScreen() == null) {
            if (failure != null || System.currentTimeMillis() > end) {
                throw new IllegalStateException("the game did not start", failure);
            }
            sleep(20);
        }
        driver = new GameDriver();
        return driver;
    }

    /** Runs the task on the render thread and returns its result (at once when already there). */
    public <T> T call(Callable<T> task) {
        if (Thread.currentThread() == renderThread) {
            try {
                return task.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        CompletableFuture<T> future = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                future.complete(task.call());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        try {
            return future.get(30, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException("render thread did not answer", failure != null ? failure : e);
        }
    }

    public void run(Runnable task) {
        call(() -> {
            task.run();
            return null;
        });
    }

    /** Lets n frames render. */
    public void frames(int n) {
        long target = call(() -> Gdx.graphics.getFrameId()) + n;
        while (call(() -> Gdx.graphics.getFrameId()) < target) {
            sleep(5);
        }
    }

    /** Sets the screen a test starts from. Build it on the render thread (call), or use show(() -> ...). */
    public void show(BaseScreen screen) {
        show(() -> screen);
    }

    /**
     * Builds the screen on the render thread (screens need its GL context) and sets it in the same
     * task, so that a screen a download listener opens meanwhile comes after it.
     */
    public void show(Supplier<? extends BaseScreen> screen) {
        run(() -> GameState.INSTANCE.setScreen(screen.get()));
        frames(2);
    }

    /**
     * Starts the game again through the launcher's wiring on the given platform, keeping prefs: as
     * the backend does, create() and then resize() at the window's size.
     */
    public void restart(Platform platform) {
        run(() -> {
            GameApp app = DesktopLauncher.createGame(platform);
            app.create();
            app.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        });
        frames(2);
    }

    public BaseScreen screen() {
        return call(() -> GameState.INSTANCE.getScreen());
    }

    public Preferences prefs() {
        return GameState.INSTANCE.getPrefs();
    }

    public void resetPrefs() {
        run(() -> {
            prefs().clear();
            prefs().flush();
        });
    }

    /** The text button or label showing exactly this text on the current stage, or null. */
    public Actor find(String text) {
        return call(() -> {
            for (Actor actor : all(stage().getRoot(), Actor.class)) {
                if (actor instanceof TextButton && text.equals(((TextButton) actor).getText().toString())
                        || actor instanceof Label && text.contentEquals(((Label) actor).getText())) {
                    return actor;
                }
            }
            return null;
        });
    }

    public <T> List<T> findAll(Class<T> type) {
        return call(() -> all(stage().getRoot(), type));
    }

    public void tap(Actor actor) {
        Vector2 p = center(actor);
        tapAt(p.x, p.y);
    }

    public void tapAt(float stageX, float stageY) {
        touch(stageX, stageY, 0);
        touch(stageX, stageY, 2);
        frames(2);
    }

    /** Holds the touch long enough for a long press. */
    public void longPress(Actor actor) {
        Vector2 p = center(actor);
        touch(p.x, p.y, 0);
        sleep(1500);
        frames(2);
        touch(p.x, p.y, 2);
        frames(2);
    }

    /** Drags from one stage point to another in the given number of steps. */
    public void drag(float fromX, float fromY, float toX, float toY, int steps) {
        touch(fromX, fromY, 0);
        for (int i = 1; i <= steps; i++) {
            touch(fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps, 1);
            frames(1);
        }
        touch(toX, toY, 2);
        frames(2);
    }

    public void key(int keycode) {
        run(() -> {
            Gdx.input.getInputProcessor().keyDown(keycode);
            Gdx.input.getInputProcessor().keyUp(keycode);
        });
        frames(2);
    }

    private Stage stage() {
        return GameState.INSTANCE.getScreen().getStage();
    }

    private Vector2 center(Actor actor) {
        return call(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
    }

    /** 0 = down, 1 = dragged, 2 = up, at a stage point, through the game's input processor. */
    private void touch(float stageX, float stageY, int phase) {
        run(() -> {
            Vector2 s = stage().stageToScreenCoordinates(new Vector2(stageX, stageY));
            int x = Math.round(s.x), y = Math.round(s.y);
            if (phase == 0) {
                Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
            } else if (phase == 1) {
                Gdx.input.getInputProcessor().touchDragged(x, y, 0);
            } else {
                Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
            }
        });
    }

    private static <T> List<T> all(Actor actor, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(actor)) {
            found.add(type.cast(actor));
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Holds the touch at a stage point long enough for a long press. */
    public void longPressAt(float stageX, float stageY) {
        touch(stageX, stageY, 0);
        sleep(1500);
        frames(2);
        touch(stageX, stageY, 2);
        frames(2);
    }
}
