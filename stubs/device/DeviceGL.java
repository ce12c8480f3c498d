// Device stand-in: the GL of a phone without a GPU. It draws nothing; it answers libGDX's queries so that
// shaders compile, programs link and textures, buffers and framebuffers get ids.
package device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class DeviceGL {
    private DeviceGL() {
    }

    /** One object that is both the GL20 and the GL10 that AndroidGraphics is handed by its surface. */
    public static Object create() {
        AtomicInteger ids = new AtomicInteger();
        return Proxy.newProxyInstance(DeviceGL.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
            (proxy, method, args) -> {
                String name = method.getName();
                Class<?> type = method.getReturnType();
                if (name.equals("glGetString")) {
                    // Only GL_VERSION gets a string here; vendor, renderer and extensions come
                    // back empty, where a real driver names them.
                    return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
                }
                if (name.startsWith("glGet") && name.endsWith("iv") && args[args.length - 1] instanceof IntBuffer) {
                    IntBuffer out = (IntBuffer) args[args.length - 1];
                    int query = (Integer) args[args.length - 2];
                    boolean count = query == GL20.GL_ACTIVE_UNIFORMS || query == GL20.GL_ACTIVE_ATTRIBUTES;
                    // Shader and program queries report 0 active uniforms and attributes and 1 for
                    // the rest, so compile and link status always read as success.
                    out.put(out.position(), count ? 0 : query == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 1);
                    return null;
                }
                if (name.equals("glCheckFramebufferStatus")) {
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                }
                // Array forms such as glGenTextures(n, buffer) return void, so they fall through
                // and write no ids.
                if (name.startsWith("glCreate") || name.startsWith("glGen") && type == int.class) {
                    return ids.incrementAndGet();
                }
                if (name.endsWith("InfoLog")) {
                    return "";
                }
                if (name.equals("hashCode")) {
                    return System.identityHashCode(proxy);
                }
                if (name.equals("equals")) {
                    return proxy == args[0];
                }
                if (name.equals("toString")) {
                    return "DeviceGL";
                }
                if (type == boolean.class) {
                    return false;
                }
                if (type == int.class) {
                    return 0;
                }
                if (type == float.class) {
                    return 0f;
                }
                return null;
            });
    }
}
