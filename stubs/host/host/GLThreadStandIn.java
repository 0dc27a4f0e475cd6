// Stand-in for GLSurfaceView's GL thread, which needs a real surface: a separate thread that calls
// the renderer as the view would (onSurfaceCreated, onSurfaceChanged, then onDrawFrame about every
// 16 ms). onPause stops drawing; onResume recreates the surface (the lost-context path) and draws on.
package host;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

public class GLThreadStandIn extends Thread {

	private final GLSurfaceView.Renderer	renderer;
	private final GL10						gl		= GLStandIn.create();
	private final int						width;
	private final int						height;
	private final Object					lock	= new Object();
	private boolean							paused;
	private boolean							surfaceLost	= true;
	private volatile boolean				finished;
	private volatile Throwable				failure;
	private volatile long					frames;

	public GLThreadStandIn(GLSurfaceView.Renderer renderer, int width, int height) {
		super("GLThread stand-in");
		setDaemon(true);
		this.renderer = renderer;
		this.width = width;
		this.height = height;
	}

	/** A frame that throws is recorded and drawing goes on, so that the activity's pause still ends. */
	@Override
	public void run() {
		while (!finished) {
			synchronized (lock) {
				if (!paused) {
					try {
						if (surfaceLost) {
							surfaceLost = false;
							// The config argument is null here, where GLSurfaceView passes the
							// chosen EGLConfig.
							renderer.onSurfaceCreated(gl, null);
							renderer.onSurfaceChanged(gl, width, height);
						}
						renderer.onDrawFrame(gl);
						frames++;
					} catch (Throwable t) {
						if (failure == null) {
							failure = t;
							t.printStackTrace();
						}
					}
				}
			}
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void onPause() {
		synchronized (lock) {
			paused = true;
		}
	}

	public void onResume() {
		synchronized (lock) {
			surfaceLost = true;
			paused = false;
		}
	}

	public void finish() {
		finished = true;
		interrupt();
	}

	public Throwable getFailure() {
		return failure;
	}

	public long getFrames() {
		return frames;
	}
}
