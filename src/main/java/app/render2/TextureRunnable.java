/*
 * Runs one maintenance job on a BaseTextureView, chosen by a kind code. The jobs are GL teardown,
 * re-initialisation, fitting the image into the view, resetting the history list, or dropping
 * textures before re-initialising. The constructor only stores the view and the kind; run() does
 * all the work.
 */
package app.render2;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;

import app.gl.EglCore;
import app.gl.GlUtils;

import com.welnolix.perfectme.view.texture.BaseTextureView;

/**
 * 按kind对纹理视图执行释放、刷新、适配等操作
 */
public final class TextureRunnable implements Runnable {
    public final int                kind;
    public final BaseTextureView view;

    public TextureRunnable(BaseTextureView view, int arg) {
        kind = arg;
        // Every kind stores the same view, so the switch does not change the outcome.
        switch (kind){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                this.view = view;
                break;

            default:
                this.view = view;
                break;
        }
    }

    public final void run() {
        switch (kind) {
            case 0:
                BaseTextureView vue = this.view;
                // Teardown happens only when a GL core exists. Both textures are deleted and all
                // three ids set to -1, the SurfaceTexture is released, and the EGL surface is
                // destroyed before the core is released.
                if (vue.glCore != null) {
                    GlUtils.deleteTexture(vue.lastId);
                    GlUtils.deleteTexture(vue.currentFaceIndex);
                    vue.currentFaceIndex = -1;
                    vue.lastId = -1;
                    vue.textureId = -1;
                    SurfaceTexture surfaceTexture = vue.surfaceTexture;
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                    }
                    EglCore eglCore = vue.glCore;
                    if (eglCore != null) {
                        EGLSurface eglSurface = vue.eglSurface;
                        EGL14.eglDestroySurface(eglCore.display, eglSurface);
                        vue.glCore.release();
                    }
                }
                break;
            case 1:
                BaseTextureView beautyTextureView = view;
                beautyTextureView.onInit();
                break;
            case 2:
                beautyTextureView = view;
                beautyTextureView.onInit();
                break;
            case 3:
                beautyTextureView = view;
                // The current view size is copied into the overrides before the aspect comparison.
                beautyTextureView.viewWidthOverride = beautyTextureView.getWidth();
                beautyTextureView.viewHeightOverride = beautyTextureView.getHeight();
                // An image wider than the view fills its width and is centred vertically. Example:
                // a 2000×1000 image in a 1000×1000 view gives offsetX 0 and offsetY (1000 −
                // 0.5·1000)/2 = 250. Otherwise offsetX centres the image horizontally.
                if ((((float) beautyTextureView.imageWidth) / ((float) beautyTextureView.imageHeight)) > (((float) beautyTextureView.getViewWidth()) / ((float) beautyTextureView.getViewHeight()))) {
                    beautyTextureView.offsetX = 0.0f;
                    beautyTextureView.offsetY = (((float) beautyTextureView.getViewHeight()) - ((((float) beautyTextureView.imageHeight) / ((float) beautyTextureView.imageWidth)) * ((float) beautyTextureView.getViewWidth()))) / 2.0f;
                } else {
                    beautyTextureView.offsetX = (((float) beautyTextureView.getViewWidth()) - ((((float) beautyTextureView.imageWidth) / ((float) beautyTextureView.imageHeight)) * ((float) beautyTextureView.getViewHeight()))) / 2.0f;
                    beautyTextureView.offsetY = 0.0f;
                }
                beautyTextureView.updateTranslation();
                break;
            case 4:
                view.setHistoryList(0);
                break;
            default:
                beautyTextureView = view;
                // Unlike kind 0, this kind resets the ids to 0 and then calls onInit to rebuild.
                beautyTextureView.deleteTexture(beautyTextureView.currentFaceIndex);
                beautyTextureView.currentFaceIndex = 0;
                beautyTextureView.deleteTexture(beautyTextureView.lastId);
                beautyTextureView.lastId = 0;
                beautyTextureView.onInit();
                break;
        }

    }
}
