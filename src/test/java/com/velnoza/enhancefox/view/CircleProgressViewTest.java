package com.velnoza.enhancefox.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The circular progress of the customize panels: the icon is filled clockwise from the top as far
 * as the progress goes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleProgressViewTest {

    private static Bitmap draw(CircleProgressView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void fillsClockwiseFromTheTopAndStopsAtFull() {
        CircleProgressView view = new CircleProgressView(RuntimeEnvironment.getApplication(), null);
        view.setProgress(0.25f);
        Bitmap quarter = draw(view);
        assertEquals(Color.parseColor("#007CFF"), quarter.getPixel(75, 25));
        assertEquals(0, Color.alpha(quarter.getPixel(25, 75)));
        assertEquals(0, Color.alpha(quarter.getPixel(25, 25)));

        // Past 1 the circle is simply full, in the other colour once set.
        view.setProgress(3f);
        view.setPro(true);
        Bitmap full = draw(view);
        assertEquals(1f, view.progress, 0f);
        assertEquals(Color.parseColor("#FF872E"), full.getPixel(25, 75));
        assertEquals(Color.parseColor("#FF872E"), full.getPixel(75, 25));
    }
}
