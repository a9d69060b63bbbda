/*
 * A render-thread job that either loads the image into the pipeline or tears the drawer down. Mode
 * 0 takes the session's cached bitmap if it is usable; otherwise it decodes the drawer's path as a
 * content/file URI or a plain file. It then records the image size and the GL texture limit,
 * uploads the bitmap as the input stage's fallback texture, applies the fitted size and reports
 * the outcome to the listener. Any other mode releases the drawer and sends message 2 to its
 * render thread.
 */
package app.beauty;

import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Size;
import app.asset.BitmapUtils;
import app.asset.UriUtils;
import app.render.pass.OutputHandler;
import app.settings.AnimationFactory;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.util.EnhanceSession;

public final class LoadTask implements Runnable {

    public final int sortMode;
    public final ImageDrawer drawer;

    public LoadTask(ImageDrawer drawer, int sortMode) {
        this.sortMode = sortMode;
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        switch(this.sortMode) {
            case 0: {
                ImageDrawer drawer = this.drawer;
                // Loads the image once the surface has a size and no image is loaded yet
                if (drawer.surfaceWidth * drawer.surfaceHeight != 0 && (drawer.imageWidth <= 0 || drawer.imageHeight <= 0)) {
                    boolean loaded = true;
                    // init(true) is called before decoding, so it runs even when no bitmap is
                    // obtained.
                    drawer.init(true);
                    String path = drawer.imagePath;
                    int surfaceArea = drawer.surfaceWidth * drawer.surfaceHeight;
                    boolean success = false;
                    if (surfaceArea != 0) {
                        Bitmap bitmap = null;
                        if (BitmapUtils.isUsable(EnhanceSession.getInstance().cachedBitmap)) {
                            // The cached bitmap is copied as a mutable bitmap, so recycling the
                            // copy after upload leaves the session's bitmap in place.
                            bitmap = EnhanceSession.getInstance().cachedBitmap.copy(EnhanceSession.getInstance().cachedBitmap.getConfig(), true);
                        } else if (UriUtils.isContentOrFileUri(path)) {
                            bitmap = BitmapUtils.decodeSampledUri(drawer.context, Uri.parse(path), 0, 0);
                        } else if (path != null) {
                            bitmap = BitmapUtils.decodeSampledFile(path, 0, 0);
                        }

                        // The surface size is checked again after decoding; a null or recycled
                        // bitmap makes the load fail.
                        if (drawer.surfaceWidth * drawer.surfaceHeight != 0 && bitmap != null && !bitmap.isRecycled()) {
                            int[] maxSize = new int[1];
                            // Needs a current GL context on this thread. A non-positive answer
                            // keeps the previous limit, 4000 by default.
                            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                            int maxTextureSize = maxSize[0];
                            drawer.maxTextureSize = maxTextureSize <= 0 ? drawer.maxTextureSize : maxTextureSize;
                            drawer.imageWidth = bitmap.getWidth();
                            int imageHeight = drawer.imageHeight = bitmap.getHeight();
                            // The fit is computed after maxTextureSize is updated, so the new
                            // limit caps this image.
                            Size fitSize = drawer.calcFitSize(drawer.imageWidth, imageHeight);
                            drawer.targetWidth2 = drawer.imageWidth;
                            drawer.targetHeight2 = drawer.imageHeight;
                            FrameStage inputPass = drawer.createInputPass();
                            // Any earlier fallback texture is deleted before the new upload, so a
                            // reload does not leave the old texture behind.
                            int oldTexture = inputPass.fallbackTexture;
                            if (oldTexture != -1) {
                                CommonUtils.deleteTexture(oldTexture);
                                inputPass.fallbackTexture = -1;
                            }

                            // The result is stored as the fallback texture that FrameStage.apply
                            // draws while textureId is -1.
                            inputPass.fallbackTexture = CommonUtils.recycleAndGetSize(bitmap);
                            // Passes both the fitted image size and the surface size on to the
                            // pipeline.
                            drawer.applySize(fitSize.getWidth(), fitSize.getHeight(), drawer.surfaceWidth, drawer.surfaceHeight);
                            AnimationFactory listener = drawer.listener;
                            if (listener != null) {
                                // onLoadStart fires only after a successful upload, just before
                                // onLoadFinished(true).
                                listener.onLoadStart();
                            }
                        } else {
                            loaded = false;
                        }

                        success = loaded;
                    }

                    AnimationFactory listener = drawer.listener;
                    if (listener != null) {
                        // Reached for every attempt that passed the first guard; success is false
                        // when decoding or the size check failed.
                        listener.onLoadFinished(success);
                    }
                }

                return;
            }
            default: {
                ImageDrawer drawer = this.drawer;
                // The drawer is released before message 2 is sent, keeping that order on the
                // render thread.
                drawer.release();
                OutputHandler renderThread = drawer.renderThread;
                if (renderThread != null) {
                    Handler handler = renderThread.handler;
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(2));
                    }
                }

                return;
            }
        }
    }
}
