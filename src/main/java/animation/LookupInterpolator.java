package animation;

import android.view.animation.Interpolator;

/**
 * An interpolator that uses a lookup table to approximate the result of a non-linear function on
 * the domain [0,1].
 */
public abstract class LookupInterpolator implements Interpolator {

  /**
   * Map of a function on the domain 0 to 1 with evenly spaced x-coordinates.
   */
  public final float[] values;
  /**
   * Size of each bin in {@link #values}.
   */
  public final float step;

  public LookupInterpolator(float[] values) {
    this.values = values;
    // Needs at least two values; a single value makes step infinite.
    step = 1f / (values.length - 1);
  }

  @Override
  public final float getInterpolation(float input) {
    if (input >= 1f) {
      return 1f;
    }
    if (input <= 0f) {
      return 0f;
    }
    // With 5 values, input 0.6 gives bin 2 (0.6 * 4 = 2.4); the min keeps binNo + 1 in range.
    final int binNo = Math.min((int) (input * (values.length - 1)), values.length - 2);
    return (values[binNo + 1] - values[binNo]) * ((input - binNo * step) / step)
        + values[binNo];
  }
}
