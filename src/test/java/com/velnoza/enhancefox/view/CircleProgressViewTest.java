package com.velnoza.enhancefox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The circular progress of the customize panels: the icon is filled clockwise from the top as far
 * as the progress goes (the arc that masks it is checked; pixels need native graphics, which
 * this project's Robolectric has on x86 only).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleProgressViewTest {

    private static ShadowCanvas.ArcPaintHistoryEvent draw(CircleProgressView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        ShadowCanvas arcs = Shadow.extract(view.progressCanvas);
        return arcs.getDrawnArc(arcs.getArcPaintHistoryCount() - 1);
    }

    @Test
    public void fillsClockwiseFromTheTopAndStopsAtFull() {
        CircleProgressView view = new CircleProgressView(RuntimeEnvironment.getApplication(), null);
        view.setProgress(0.25f);
        ShadowCanvas.ArcPaintHistoryEvent quarter = draw(view);
        assertEquals(new RectF(0, 0, 100, 100), quarter.oval);
        assertEquals(-90f, quarter.startAngle, 0f);
        assertEquals(90f, quarter.sweepAngle, 0f);
        assertTrue(quarter.useCenter);
        assertEquals(Color.parseColor("#007CFF"), quarter.paint.getColor());

        // Past 1 the circle is simply full, in the other colour once set.
        view.setProgress(3f);
        view.setPro(true);
        ShadowCanvas.ArcPaintHistoryEvent full = draw(view);
        assertEquals(1f, view.progress, 0f);
        assertEquals(360f, full.sweepAngle, 0f);
        assertEquals(Color.parseColor("#FF872E"), full.paint.getColor());
    }
}
