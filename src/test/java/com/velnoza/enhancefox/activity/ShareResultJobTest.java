package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ImageEditCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gfx.RenderUtils;

/** The result page after an editor's save: it shows the saved result, and Share, Home and Back act. */
@RunWith(RobolectricTestRunner.class)
public class ShareResultJobTest {

    @Test
    public void adjustedPhotoShowsOnItsPageWhichSharesItAndLeaves() throws Exception {
        AdjustEditActivity editor = AdjustEditJobTest.openEditor();
        editor.findViewById(R.id.tv_start).performClick();
        AppFlow.idle();
        EditPhotos.saveThroughAd(editor, R.id.iv_save);
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Uri saved = RenderUtils.contentUri;
        Bitmap result = ImageEditCache.getInstance().maskBitmap;
        assertNotNull("the editor saved its result", saved);
        ShareActivity share = AppFlow.next(editor, ShareActivity.class);

        // the adjusted photo the editor saved shows in place of the progress view; the Saved card goes after its 2 s
        AppFlow.await(() -> share.resultBitmap != null);
        assertSame(result, share.resultBitmap);
        assertSame(result, ((BitmapDrawable) share.binding.ivPreview.getDrawable()).getBitmap());
        assertNotEquals(View.VISIBLE, share.binding.progressView.getVisibility());
        View card = share.findViewById(R.id.dialogView);
        AppFlow.await(() -> card.getVisibility() == View.GONE);

        // Share hands the saved picture to the system's chooser
        share.binding.secondOptionLayout.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Home reaches the home screen; Back closes the page
        share.binding.secondIcon.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        share.binding.firstIcon.performClick();
        assertTrue(share.isFinishing());
    }
}
