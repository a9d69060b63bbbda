/*
 * Runs a setup job on an AutoBeautyTextureView. Kind 0 re-initialises only when a GL core exists.
 * Any other kind deletes the face and last textures, zeroes both ids, loads the texture if needed,
 * marks the view ready and initialises it.
 */
package app.render2;

import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;

public final class TextureTask implements Runnable {
	public final int                 kind;
	public final AutoBeautyTextureView view;

	public TextureTask(AutoBeautyTextureView view, int arg) {
		kind = arg;
		this.view = view;
	}

	public final void run() {
		switch (kind) {
			case 0:
				AutoBeautyTextureView vue = view;
				int i = AutoBeautyTextureView.NONE;
				if(vue.glCore != null){
					vue.onInit();
				}
				break;
			default:
				vue = view;
				i = AutoBeautyTextureView.NONE;
				vue.deleteTexture(vue.currentFaceIndex);
				vue.currentFaceIndex = 0;
				vue.deleteTexture(vue.lastId);
				vue.lastId = 0;
				vue.loadTextureIfNeeded();
				vue.ready = true;
				vue.onInit();
				break;
		}

	}
}
