package com.velnoza.enhancefox.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads the MediaStore thumbnail of one video (by its media id) off the main thread and shows it
 * in the image view. Adapters tag the view with the task (tag -1) and cancel it on recycling; a
 * cancelled task, or one whose view has since been given another task, shows nothing.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private static final int THUMB_SIZE = 320;

    public final WeakReference<ImageView> imageViewRef;
    public final int videoId;

    public ImageLoadTask(ImageView imageView, int videoId) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.videoId = videoId;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        ImageView imageView = imageViewRef.get();
        if (imageView == null || isCancelled()) {
            return null;
        }
        ContentResolver resolver = imageView.getContext().getContentResolver();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
                return resolver.loadThumbnail(uri, new Size(THUMB_SIZE, THUMB_SIZE), null);
            }
            return MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId,
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewRef.get();
        if (bitmap == null || imageView == null || isCancelled() || imageView.getTag(-1) != this) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
