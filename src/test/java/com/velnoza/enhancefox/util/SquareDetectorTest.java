/*
 * Checks that SquareDetector.findSquares reports one four-cornered outline for a drawn rectangle
 * and nothing for a small one. Each test builds a 160 x 120 black bitmap with one white rectangle
 * through withWhiteRect and passes it to findSquares with the same arguments 1, 3, 3 and 500. The
 * returned list of point sets is then checked for its size and, in the first test, for where its
 * corners lie.
 */
package com.velnoza.enhancefox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** SquareDetector runs on the served OpenCV build through the org.opencv stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SquareDetectorTest {

    /** A black bitmap with one white w x h rectangle at (x, y). */
    private static Bitmap withWhiteRect(int x, int y, int w, int h) {
        // The bitmap is always 160 x 120, whatever the rectangle, so the pixel array and the
        // setPixels stride below use the same fixed width.
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        int[] px = new int[160 * 120];
        for (int i = 0; i < px.length; i++) {
            // The flat index maps to column i % 160 and row i / 160, so index 161 is the pixel at
            // (1, 1).
            int cx = i % 160, cy = i / 160;
            // The end bounds are exclusive: a rectangle at x 40 with width 80 covers columns 40 to
            // 119.
            px[i] = cx >= x && cx < x + w && cy >= y && cy < y + h ? Color.WHITE : Color.BLACK;
        }
        bitmap.setPixels(px, 0, 160, 0, 0, 160, 120);
        return bitmap;
    }

    @Test
    public void findsTheWhiteRectangleByItsFourCorners() {
        // The 80 x 50 rectangle at (40, 30) covers 4000 pixels, far above the 500 passed last, so
        // exactly one outline is expected.
        List<MatOfPoint2f> squares = SquareDetector.findSquares(withWhiteRect(40, 30, 80, 50), 1, 3, 3, 500);
        assertEquals(1, squares.size());
        List<Point> corners = squares.get(0).toList();
        assertEquals(4, corners.size());
        for (Point p : corners) {
            // With exclusive ends the rectangle spans columns 40 to 119 and rows 30 to 79; each
            // corner may sit within 3 px of one of those edges, in any order.
            boolean nearX = Math.abs(p.x - 40) <= 3 || Math.abs(p.x - 119) <= 3;
            boolean nearY = Math.abs(p.y - 30) <= 3 || Math.abs(p.y - 79) <= 3;
            assertTrue("corner " + p, nearX && nearY);
        }
    }

    @Test
    public void ignoresShapesNoLargerThanTheAreaLimit() {
        // A 20 x 20 rectangle covers 400 pixels, under the 500 passed last, and the result must be
        // empty.
        assertTrue(SquareDetector.findSquares(withWhiteRect(40, 30, 20, 20), 1, 3, 3, 500).isEmpty());
    }
}
