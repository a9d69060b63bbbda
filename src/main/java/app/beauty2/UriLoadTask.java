/*
 * Replaces the drawer's decoder with one opened from a content Uri at the given speed. It binds
 * the new decoder to the copy filter's texture id and reports the result through the callback.
 */
package app.beauty2;

import android.content.Context;
import android.net.Uri;

import app.media.VideoDecoder;
import app.render.pass.OpenCallback;
import app.videoexport.ErrorCallback;

import java.util.Objects;

/**
 * Loads video from a Uri.
 */
public final class UriLoadTask implements Runnable {
    public final VideoDrawer drawer;
    public final Context context;
    public final Uri uri;
    public final float speed;
    public final OpenCallback callback;

    public UriLoadTask(VideoDrawer drawer, Context context, Uri uri, float speed, OpenCallback callback) {
        this.drawer = drawer;
        this.context = context;
        this.uri = uri;
        this.speed = speed;
        this.callback = callback;
    }

    @Override
    public final void run() {
        VideoDrawer vd = this.drawer;
        Context ctx = this.context;
        Uri u = this.uri;
        float s = this.speed;
        OpenCallback cb = this.callback;
        Objects.requireNonNull(vd);
        boolean ok;
        try {
            vd.releaseDecoder();
            VideoDecoder dec = VideoDecoder.openUri(ctx, u, s);
            vd.player = dec;
            TextureCopyFilter rf = vd.getCopyFilter();
            // If getCopyFilter returns null or initSurface throws, the exception is caught and
            // false is reported. The new decoder stays assigned in that case.
            dec.initSurface(rf.textureId);
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        // The callback is cast to ErrorCallback outside the try, so it must be of that type.
        if (cb != null) ((ErrorCallback) cb).onResult(ok);
    }
}
