package com.talbedor.engine;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Drives the game from the GL thread and paces the frames to the target fps.
 */
public class DefaultRenderer implements GLSurfaceView.Renderer {

	private final long frameMillis;
	private long lastFrame = 0;

	public DefaultRenderer(int targetFps) {
		frameMillis = 1000 / targetFps;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		App.nativeInit();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		App.nativeResize(width, height);
	}

	/**
	 * Sleeps what is left of the frame's time since the last frame, then renders.
	 */
	public void onDrawFrame(GL10 gl) {
		long left = frameMillis - (SystemClock.uptimeMillis() - lastFrame);
		if (left > 0) SystemClock.sleep(left);
		lastFrame = SystemClock.uptimeMillis();
		App.nativeRender();
	}
}
