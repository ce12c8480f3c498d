package inputstate;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * The global click guard: a click is handled only on an enabled button, and not while input is blocked
 * for a moment (screen transitions, the start of a game).
 */
public final class ClickGuard {
    private static long blockedUntil;

    private ClickGuard() {
    }

    public static boolean accepts(Actor button) {
        if (button instanceof Button && ((Button) button).isDisabled()) {
            return false;
        }
        return acceptsNow();
    }

    public static boolean acceptsNow() {
        return System.currentTimeMillis() >= blockedUntil;
    }

    /** Blocks input for this long from now; a later, shorter block ends a longer one (a challenge's wait, say). */
    public static void block(long millis) {
        blockedUntil = System.currentTimeMillis() + millis;
    }

    public static boolean isValidEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
