// Test-scope stand-in for Android's EGLContext: under Robolectric the real one reaches a native
// class initialiser. getEGL answers with an EGL10 proxy whose calls return null, 0 or false.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	/**
	 * toString, equals and hashCode also go to this handler, unlike on Android's EGL object.
	 */
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, (proxy, method, args) -> host.GLStandIn.defaultValue(method.getReturnType()));

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
