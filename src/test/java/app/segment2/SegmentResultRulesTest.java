package app.segment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.prilaren.ncnn4j.SegHelper;
import com.velnoza.enhancefox.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fallback.LocalSegFallbackTask;

/** How the blur screen's remote cutout answers decide between the remote and the local cutout. */
@RunWith(RobolectricTestRunner.class)
public class SegmentResultRulesTest {

    @Test
    public void theFourthRemoteFailureGoesLocalOnlyAndATimelyAnswerTakesTheRequestBack() {
        SegHelper helper = SegHelper.getInstance();
        for (int i = 0; i < 3; i++) {
            new SegmentResultTask(null, false, 0, 0, null, null, null).run();
        }
        assertFalse(helper.willIgnoreBaidu);
        new SegmentResultTask(null, false, 0, 0, null, null, null).run();
        assertTrue(helper.willIgnoreBaidu);
        assertTrue(SpUtil.getBoolean2(helper.ignoreBaiduKey, false));

        // an answer to an older request is dropped; one to the current request within 5 s clears the flag and takes it
        SegHelper.SegId current = new SegHelper.SegId();
        helper.blurId = current;
        new SegmentResultTask(null, true, current.uniqueId - 1, System.currentTimeMillis(), null, null, current).run();
        assertTrue(helper.willIgnoreBaidu);
        new SegmentResultTask(null, true, current.uniqueId, System.currentTimeMillis(), null, null, current).run();
        assertFalse(helper.willIgnoreBaidu);
        assertFalse(SpUtil.getBoolean2(helper.ignoreBaiduKey, true));
        assertEquals(0, helper.baiduFailureTimes);
        assertEquals(2, current.autoHandlerState);

        // the local cutout that comes after an answered request is not used
        Bitmap local = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        new LocalSegFallbackTask(null, current.uniqueId, local, null, current).run();
        assertTrue(local.isRecycled());
        assertEquals(2, current.autoHandlerState);
    }
}
