/*
 * Picks an EGL configuration for a GLSurfaceView. It asks the display twice, first for the number
 * of configs matching configSpec and then for the configs themselves, and then reads each config's
 * attributes through getConfigAttrib. The scan keeps the first config that qualifies in each of
 * three groups. It returns the sampled one if there is one, else the RGB888 one, else the RGB565
 * one. Because attribValue is shared scratch space, concurrent calls on one instance would
 * overwrite each other's results.
 */
package app.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses a configuration with a depth buffer of at least 16 bits, preferring a
 * multisampled RGB888 one, then a plain RGB888 one, then RGB565.
 */
public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * One-element out-parameter reused by every getConfigAttrib call; it only holds a meaningful
     * value right after a successful query.
     */
    public final int[] attribValue = new int[1];
    /**
     * Attribute/value pairs ending with EGL_NONE. EGL treats the colour sizes as lower bounds, so
     * 5/6/5 and 8/8/8 configs pass these minimums and are separated in the loop below.
     */
    public final int[] configSpec =
            {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE};

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] otherNum = new int[1];
        // A null array with size 0 makes EGL only report the count of matches in otherNum, so the
        // array below can be sized to fit.
        egl.eglChooseConfig(display, this.configSpec, null, 0, otherNum);
        int numConfigs = otherNum[0];
        // When nothing matches, the method skips to the exception at the end instead of returning
        // null.
        if (numConfigs > 0) {
            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, this.configSpec, configs, numConfigs, otherNum);
            EGLConfig rgb888Config = null;
            EGLConfig rgb565Config = null;
            EGLConfig multisampleConfig = null;
            for (int index = 0; index < numConfigs; index++) {
                EGLConfig config = configs[index];
                int depth = getConfigAttrib(egl, display, config, 12325);
                int stencil = getConfigAttrib(egl, display, config, 12326);
                // A failed attribute query yields 0, so a config whose depth value could not be
                // read is skipped along with any whose value is below 16.
                if (depth >= 16 && stencil >= 0) {
                    int red = getConfigAttrib(egl, display, config, 12324);
                    int green = getConfigAttrib(egl, display, config, 12323);
                    int blue = getConfigAttrib(egl, display, config, 12322);
                    int alpha = getConfigAttrib(egl, display, config, 12321);
                    // Requires exactly 5/6/5 colour bits and alpha 0; a 5/6/5/8 config is not
                    // taken as the RGB565 fallback.
                    if (rgb565Config == null && red == 5 && green == 6 && blue == 5 && alpha == 0) {
                        rgb565Config = config;
                    }
                    // Only the first RGB888 match with alpha 0 is kept; the scan continues so a
                    // multisampled config can still be found.
                    if (rgb888Config == null && red == 8 && green == 8 && blue == 8 && alpha == 0) {
                        rgb888Config = config;
                    }
                    int sampleBuffers = getConfigAttrib(egl, display, config, 12338);
                    int samples = getConfigAttrib(egl, display, config, 12337);
                    // Example: an 8/8/8 config with alpha 0 and sampleBuffers 1 is kept here even
                    // though it may also have been stored as rgb888Config above.
                    if (multisampleConfig == null && sampleBuffers == 1 && samples >= 0 && red == 8 && green == 8 && blue == 8 && alpha == 0) {
                        multisampleConfig = config;
                    } else {
                        // Coverage sampling attributes
                        int coverageBuffers = getConfigAttrib(egl, display, config, 12512);
                        int coverageSamples = getConfigAttrib(egl, display, config, 12513);
                        if (multisampleConfig == null && coverageBuffers == 1 && coverageSamples >= 0 && red == 8 && green == 8 && blue == 8 && alpha == 0) {
                            multisampleConfig = config;
                        }
                    }
                }
            }
            // Returns null when configs matched configSpec but none passed the filters, unlike the
            // exception thrown when nothing matched at all.
            return multisampleConfig == null ? rgb888Config != null ? rgb888Config : rgb565Config : multisampleConfig;
        }
        throw new IllegalArgumentException("No configs match configSpec");
    }

    /**
     * Returns 0 when eglGetConfigAttrib reports failure, so callers cannot tell a failed query
     * from a real zero.
     */
    public final int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        return egl.eglGetConfigAttrib(display, config, attribute, this.attribValue) ? this.attribValue[0] : 0;
    }
}
