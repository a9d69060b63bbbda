/*
 * Applies a SurfaceSize for the renderer. Kind 0 sets the SurfaceTexture's default buffer size.
 * Any other kind passes width, height and the source's rotDegree to the player's decoder listener,
 * and does nothing when no player is attached.
 */
package app.video3;

import app.codec.check.VideoDecoderListener;
import app.media.core.MediaSource;
import geom.SurfaceSize;

public final class SizeUpdateTask implements Runnable {
	public final VideoGlRenderer owner;
	public final SurfaceSize size;
	public final int kind;

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				VideoGlRenderer renderer = this.owner;
				SurfaceSize st = this.size;
				renderer.surfaceTexture.setDefaultBufferSize(st.width, st.height);
				break;
			}
			default: {
				VideoGlRenderer renderer = owner;
				SurfaceSize dim = this.size;
				MediaSource cmp = renderer.playerWrapper;
				if (cmp != null) {
					int vWidth = dim.width;
					int vHeight = dim.height;
					float scale = renderer.source.rotDegree;
					VideoDecoderListener l = (VideoDecoderListener)cmp.payload;
					l.setSize(vWidth, vHeight, scale);
				}
				break;
			}
		}
	}

	public SizeUpdateTask(VideoGlRenderer renderer, SurfaceSize ss, int kind) {
		super();
		this.kind = kind;
		owner = renderer;
		size = ss;
	}
}
