/*
 * Holds a finish listener, a position and a speed; only the three-argument constructor can build
 * one.
 */
package app.model;

public final class Timer {

	public final Listener listener;
	public float x = 0.0f;
	public float y = 0.0f;
	public float speed = 0.0f;
	public boolean enabled;

	public interface Listener {
		void onFinish();
	}

	public Timer(Listener listener, float x, float y) {
		this.listener = listener;
		this.x = x;
		this.y = y;
	}

	public Timer() {
		// Throwing null raises NullPointerException, so this constructor never completes.
		throw null;
	}
}
