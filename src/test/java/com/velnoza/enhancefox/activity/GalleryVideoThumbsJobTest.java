/*
 * Opens the video album with two clips, of 1.5 s and 2 s, and waits for each row's image view to
 * hold a bitmap. It then checks that each bitmap is 64 by 48.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video gallery: each clip on the device shows the thumbnail that the media store makes of it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryVideoThumbsJobTest {

    @Test
    public void eachClipShowsItsThumbnail() throws Exception {
        AlbumVideoActivity album = PickedVideos.album(R.id.rl_enhance_video_module, 1_500_000L, 2_000_000L);
        for (int i = 0; i < 2; i++) {
            ImageView photo = album.binding.videoList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_photo);
            // Thumbnails load asynchronously and the drawable becomes a BitmapDrawable only once
            // one is set, so the wait is repeated for each row.
            AppFlow.await(() -> photo.getDrawable() instanceof BitmapDrawable);
            Bitmap thumb = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            // 64 × 48 is the frame size of the picked clips, so the thumbnail keeps the clip's own
            // size.
            assertEquals(64, thumb.getWidth());
            assertEquals(48, thumb.getHeight());
        }
    }
}
