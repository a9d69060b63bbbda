package app.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/** The adjust screen's filter panel: a chosen filter's lookup comes from the resource server into the edit, its strength too. */
@RunWith(RobolectricTestRunner.class)
public class IntellFilterChoiceTest {

    @Test
    public void chosenFilterAndStrengthReachTheEdit() throws Exception {
        StandInServer server = new StandInServer();
        String url = server.start();
        // All four properties get the same URL, so whichever base the screen uses is answered by
        // this one server.
        for (String key : new String[]{"enhancefox.server", "enhancefox.res", "enhancefox.support", "enhancefox.apptrace"}) {
            System.setProperty(key, url);
        }
        ByteArrayOutputStream lookup = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; the later width check of 64
        // shows this image was downloaded and decoded.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, lookup);
        server.putResource("enhancefox/intellFilter/filter/basic/cool.png", lookup.toByteArray());

        AdjustEditActivity screen = EditPhotos.open(AdjustEditActivity.class);
        screen.findViewById(R.id.rl_filter_mode).performClick();
        AppFlow.idle();
        screen.findViewById(R.id.tv_start).performClick();
        IntellFilterPanel panel = screen.filterPanel;
        // The adapter is set asynchronously; waiting for it and then idling lets the list bind its
        // four items before they are counted.
        AppFlow.await(() -> panel.filterAdapter != null);
        AppFlow.idle();
        RecyclerView list = panel.binding.rvFilterList;
        assertEquals(4, list.getAdapter().getItemCount());
        // The list is scrolled, measured and laid out at a fixed 1080x200 so that position 1 has a
        // view holder to click.
        list.scrollToPosition(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);

        // the second filter, "Cool", is not bundled: its lookup is downloaded, then applied
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppFlow.await(() -> screen.filterBitmap != null);
        assertEquals("Cool", screen.intellFilter.name);
        assertSame(screen.filterBitmap, screen.projectAdjust.intellFilterParam.bitmap);
        assertEquals(64, screen.filterBitmap.getWidth());

        // Progress 40 gives intensity 40 / 100 = 0.4 and the label "40".
        panel.binding.seekBar.setProgress(40);
        assertEquals(0.4f, screen.projectAdjust.intellFilterParam.intensityValue, 1e-6);
        assertEquals("40", panel.binding.tvSeekBarProgress.getText().toString());
    }
}
