/*
 * Tears down renderer resources, then counts down a latch so a waiting thread can continue. Kind 0
 * releases the player, detaches the EGL context, destroys the EGL surface and releases the core,
 * in that order. Other kinds release the SurfaceTexture and null it.
 */
package app.video3;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

import java.util.concurrent.CountDownLatch;

import app.gl.EglCore;

public final class SurfaceReleaseTask implements Runnable {
	public final VideoGlRenderer owner;
	public final CountDownLatch latch;
	public final int kind;

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				VideoGlRenderer renderer = this.owner;
				CountDownLatch l = this.latch;
				renderer.releasePlayer();
				renderer.eglCore.makeNothingCurrent();
				EglCore core = renderer.eglCore;
				EGLSurface s = renderer.eglSurface;
				EGL14.eglDestroySurface(core.display, s);
				renderer.eglCore.release();
				l.countDown();
				break;
			}
			default: {
				VideoGlRenderer self = owner;
				CountDownLatch l = this.latch;

				try {
					self.surfaceTexture.release();
					self.surfaceTexture = null;
				} finally {
						// Counting down in finally keeps the waiter from blocking forever if
						// release throws.
						l.countDown();
				}

				break;
			}
		}
	}

	public SurfaceReleaseTask(VideoGlRenderer renderer, CountDownLatch outer, int kind) {
		super();
		this.kind = kind;
		owner = renderer;
		latch = outer;
	}
}
