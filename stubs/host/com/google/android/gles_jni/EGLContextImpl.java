// Test-scope stand-in for Android's EGLContextImpl, which EGL10's constants create: the real one
// builds a native GL object, which Robolectric cannot load.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		// Gives null, where Android's returns the context's GL object.
		return null;
	}
}
