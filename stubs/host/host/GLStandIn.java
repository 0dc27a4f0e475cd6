// Stand-in for the device's OpenGL ES 1 driver: a GL10 proxy that draws nothing. It answers
// glGetString with text and glGenTextures with unique ids; every other call returns 0/false/null.
package host;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class GLStandIn {

	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private GLStandIn() {
	}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			switch (method.getName()) {
				case "glGetString":
					// Every name gets this same text, unlike a real OpenGL ES driver, where
					// GL_VENDOR, GL_RENDERER, GL_VERSION and GL_EXTENSIONS each return their own
					// string.
					return "GL stand-in";
				case "glGenTextures":
					int n = (Integer) args[0];
					for (int i = 0; i < n; i++) {
						if (args[1] instanceof IntBuffer) ((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, NEXT_ID.getAndIncrement());
						else ((int[]) args[1])[(Integer) args[2] + i] = NEXT_ID.getAndIncrement();
					}
					return null;
				case "hashCode":
					return System.identityHashCode(proxy);
				case "equals":
					return proxy == args[0];
				case "toString":
					return "GL stand-in";
				default:
					return defaultValue(method.getReturnType());
			}
		});
	}

	public static Object defaultValue(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		if (type == float.class) return 0f;
		if (type == double.class) return 0d;
		if (type == short.class) return (short) 0;
		if (type == byte.class) return (byte) 0;
		if (type == char.class) return (char) 0;
		return null;
	}
}
