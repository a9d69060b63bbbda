/*
 * Three checks on RetouchActivity. An unpaid save from the album-opened screen starts
 * PurchaseBActivity and names the retouch screen as its source. A hold on Compare that ends in a
 * cancel rather than a release puts the edited view back. Under Arabic, a right-to-left locale,
 * the brush dot sits under the finger and the magnifier moves away when the finger goes onto it.
 * The last two start from the screen RetouchRemovalJobTest.open() gives.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The retouch screen as the album opens it on a picked photo (mode 3). */
@RunWith(RobolectricTestRunner.class)
public class RetouchEditTest {

    @Test
    public void opensThePickedPhotoAndSendsAnUnpaidSaveToThePurchasePage() throws Exception {
        RetouchActivity screen = EditPhotos.open(RetouchActivity.class);
        assertFalse(screen.isFinishing());
        assertEquals(View.INVISIBLE, screen.llSeek.getVisibility()); // the brush sliders wait for a brush tool
        screen.findViewById(R.id.bt_save).performClick();
        AppFlow.idle(); // lets ButterKnife take taps again
        // getNextStartedActivity removes the intent it returns, so a later check would see the
        // next start.
        Intent purchase = shadowOf(screen).getNextStartedActivity();
        assertEquals(PurchaseBActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("RetouchActivity", purchase.getStringExtra("isFrom"));
    }

    @Test
    public void aCancelledHoldOnCompareShowsTheEditAgain() throws Exception {
        RetouchActivity screen = RetouchRemovalJobTest.open();
        long t = SystemClock.uptimeMillis();
        // Coordinates are in ivCompare's own frame. The down alone makes the screen show the photo
        // from before the edit.
        screen.ivCompare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, screen.imageView.getVisibility()); // the photo before, held
        assertEquals(View.GONE, screen.removalPanel.maskView.getVisibility());
        // the parent takes the gesture over: the hold ends with a cancel, not a release
        screen.ivCompare.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        // After the cancel the before photo is hidden again and the surface, the back image and
        // the removal marks show, as after a release.
        assertEquals(View.INVISIBLE, screen.imageView.getVisibility());
        assertEquals(View.VISIBLE, screen.surfaceView.getVisibility());
        assertEquals(View.VISIBLE, screen.backImageView.getVisibility());
        assertEquals(View.VISIBLE, screen.removalPanel.maskView.getVisibility()); // the removal's marks too
    }

    @Test
    @Config(qualifiers = "ar")
    public void inArabicTheBrushDotIsUnderTheFingerAndTheMagnifierMovesOffIt() throws Exception {
        RetouchActivity screen = RetouchRemovalJobTest.open();
        View photo = screen.touchPointView, window = screen.getWindow().getDecorView();
        int[] at = new int[2];
        // The window offset lets events sent to the decor view land inside the photo: with the
        // photo at (0, 200), a point 30 px in and 40 px down is sent at (30, 240).
        photo.getLocationInWindow(at);
        // The touch is 30% across the photo and 80% down it, in the photo's own coordinates.
        float x = photo.getWidth() * 0.3F, y = photo.getHeight() * 0.8F;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        AppFlow.idle();
        // The dot's centre is its left edge plus half its width. It must be within 2 px of the
        // finger's x.
        assertEquals(x, screen.offsetSmallView.getLeft() + screen.offsetSmallView.getWidth() / 2F, 2);
        // the finger goes onto the magnifier where it shows: it moves to the other side
        View magnifier = screen.magnifierView;
        // The magnifier's centre, shifted by the photo's window offset the same way as the other
        // touches.
        float overX = magnifier.getX() + magnifier.getWidth() / 2F, overY = magnifier.getY() + magnifier.getHeight() / 2F;
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, at[0] + overX, at[1] + overY, 0));
        AppFlow.idle();
        // After the move, the magnifier's centre is more than one magnifier width from the point
        // the finger went to.
        assertTrue(Math.abs(magnifier.getX() + magnifier.getWidth() / 2F - overX) > magnifier.getWidth());
        // The up ends the gesture so the screen is not left in a stroke.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, at[0] + overX, at[1] + overY, 0));
        AppFlow.idle();
    }
}
