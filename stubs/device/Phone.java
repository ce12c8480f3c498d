// Device stand-in: the phone's part for the launcher activity when there is no GPU and no GL thread. It drives
// libGDX's AndroidGraphics as the GL thread would, passes taps to the game's input and prints what the screen shows.
package device;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class Phone {
    private final AndroidApplication activity;
    private final AndroidGraphics graphics;
    private final Object gl = DeviceGL.create();
    private final Runnable idle;
    private final PrintStream out;
    private final long started = System.currentTimeMillis();
    private String shown;
    private long shownAt;
    /** What else runs on the phone's clock, once a frame: its Bluetooth and the phones in its range. */
    public final List<Runnable> parts = new ArrayList<>();

    /** Turns the screen on: the surface is created and gets its size, which starts the game. */
    public Phone(AndroidApplication activity, int width, int height, Runnable idle, PrintStream out) {
        this.activity = activity;
        this.idle = idle;
        this.out = out;
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.setGL20((GL20) gl);
        graphics.onSurfaceCreated((GL10) gl, null);
        graphics.onSurfaceChanged((GL10) gl, width, height);
        idle.run();
    }

    /**
     * One frame: the activity's main thread runs what is due, then the game renders, then the phone's other parts answer
     * what the game asked of them in between; the screen is printed if it changed.
     */
    public void frame() {
        idle.run();
        graphics.onDrawFrame((GL10) gl);
        for (Runnable part : new ArrayList<>(parts)) {
            part.run();
        }
        String now = String.join(" | ", texts());
        if (!now.equals(shown)) {
            shown = now;
            shownAt = System.currentTimeMillis();
            out.printf("[%5.1f s] %s%n", (System.currentTimeMillis() - started) / 1000f, now.isEmpty() ? "(no text)" : now);
        }
    }

    /** Runs frames in real time for the given seconds; each tap is made, in order, once its text has shown a second. */
    public List<String> run(double seconds, List<String> taps) throws InterruptedException {
        List<String> pending = new ArrayList<>(taps);
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            frame();
            if (!pending.isEmpty() && System.currentTimeMillis() - shownAt >= 1000 && tap(pending.get(0))) {
                out.println("tap: " + pending.remove(0));
                shownAt = System.currentTimeMillis();
            }
            Thread.sleep(30);
        }
        return pending;
    }

    /** The texts of the visible labels on the current screen's stages, in drawing order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Stage stage : stages()) {
            collect(stage.getRoot(), texts, null);
        }
        return texts;
    }

    /**
     * Taps the visible label with this text as printed (case aside), as a finger would: down and up on its centre. A
     * text ending in "..." stands for the start of a longer one. Where no label shows it, an image or image button
     * whose art has this name (its atlas region or image file, e.g. btn_settings) is tapped.
     */
    public boolean tap(String text) {
        String wanted = text.trim().toLowerCase();
        boolean start = wanted.endsWith("...");
        for (Stage stage : stages()) {
            List<Actor> found = new ArrayList<>();
            collect(stage.getRoot(), new ArrayList<>(), a -> {
                String shown = a instanceof Label ? ((Label) a).getText().toString().trim().replace('\n', ' ').toLowerCase() : null;
                return shown != null && (start ? shown.startsWith(wanted.substring(0, wanted.length() - 3)) : shown.equals(wanted))
                    && found.add(a);
            });
            if (!found.isEmpty()) {
                return tap(found.get(found.size() - 1));
            }
        }
        for (Stage stage : stages()) {
            List<Actor> found = new ArrayList<>();
            collect(stage.getRoot(), new ArrayList<>(), a -> wanted.equals(art(a)) && found.add(a));
            if (!found.isEmpty()) {
                return tap(found.get(found.size() - 1));
            }
        }
        return false;
    }

    /** The name of the art an image or image button shows: its atlas region's last part, or its image file's name. */
    private static String art(Actor actor) {
        Drawable drawable = actor instanceof Image ? ((Image) actor).getDrawable()
            : actor instanceof Button ? ((Button) actor).getStyle().up : null;
        if (actor instanceof ImageButton && ((ImageButton) actor).getStyle().imageUp != null) {
            drawable = ((ImageButton) actor).getStyle().imageUp;
        }
        if (!(drawable instanceof TextureRegionDrawable)) {
            return null;
        }
        TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
        if (region instanceof TextureAtlas.AtlasRegion) {
            String name = ((TextureAtlas.AtlasRegion) region).name;
            return name.substring(name.lastIndexOf('/') + 1).toLowerCase();
        }
        TextureData data = region.getTexture() == null ? null : region.getTexture().getTextureData();
        return data instanceof FileTextureData ? ((FileTextureData) data).getFileHandle().nameWithoutExtension().toLowerCase() : null;
    }

    /** Taps an actor of the current screen as a finger would: down and up on its centre. */
    public boolean tap(Actor actor) {
        InputProcessor input = Gdx.input.getInputProcessor();
        Stage stage = actor.getStage();
        if (input == null || stage == null) {
            return false;
        }
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage.stageToScreenCoordinates(point);
        input.touchDown((int) point.x, (int) point.y, 0, 0);
        input.touchUp((int) point.x, (int) point.y, 0, 0);
        return true;
    }

    /** The last visible actor of this type on the current screen's stages, or null. */
    public <T extends Actor> T find(Class<T> type) {
        List<Actor> found = new ArrayList<>();
        for (Stage stage : stages()) {
            collect(stage.getRoot(), new ArrayList<>(), a -> type.isInstance(a) && found.add(a));
        }
        return found.isEmpty() ? null : type.cast(found.get(found.size() - 1));
    }

    private interface Visitor {
        boolean visit(Actor actor);
    }

    private static void collect(Actor actor, List<String> texts, Visitor visitor) {
        if (!actor.isVisible()) {
            return;
        }
        if (visitor != null) {
            visitor.visit(actor);
        }
        if (actor instanceof Label) {
            String text = ((Label) actor).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text.replace('\n', ' '));
            }
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, texts, visitor);
            }
        }
    }

    /** The stages that the current screen holds. */
    private List<Stage> stages() {
        List<Stage> stages = new ArrayList<>();
        if (!(activity.getApplicationListener() instanceof Game)) {
            return stages;
        }
        Screen screen = ((Game) activity.getApplicationListener()).getScreen();
        for (Class<?> type = screen == null ? null : screen.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Stage.class.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        Stage stage = (Stage) field.get(screen);
                        if (stage != null && !stages.contains(stage)) {
                            stages.add(stage);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return stages;
    }

    public static List<String> split(String taps) {
        return taps == null || taps.isBlank() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(taps.split(",")));
    }
}
