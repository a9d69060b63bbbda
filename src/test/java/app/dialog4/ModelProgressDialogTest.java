package app.dialog4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.util.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model2.DownloadProgressEvent;
import app.model2.DownloadStatusEvent;
import app.util3.CommonUtils;

/**
 * A face-anim model download that an earlier run started comes back as the home screen's progress
 * dialog; the asset pack's reports move its percent and its end closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelProgressDialogTest {

    @Test
    public void packReportsReachTheProgressDialog() throws Exception {
        EditPhotos.server();
        SpUtil.putBoolean2("ModelIsDownloading", true);
        MainActivity home = AppFlow.home();
        // as the face-anim result screen's "more" opens the home screen
        Intent intent = new Intent(home, MainActivity.class).putExtra("needDownloadModel", true);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppFlow.idle();
        ModelProgressDialog dialog = screen.modelProgressDialog;
        assertTrue(dialog.isShowing());

        // what the pack download posts (AssetPackManager's watcher): the face-anim pack is 5
        EventBus.getDefault().post(new DownloadProgressEvent(5, 40));
        assertEquals(CommonUtils.formatPercent(40), dialog.progressText.getText().toString());
        // another pack's progress is not this dialog's
        EventBus.getDefault().post(new DownloadProgressEvent(1, 90));
        assertEquals(CommonUtils.formatPercent(40), dialog.progressText.getText().toString());

        EventBus.getDefault().post(new DownloadStatusEvent(5, "done"));
        assertFalse(dialog.isShowing());
        assertFalse(SpUtil.getBoolean2("ModelIsDownloading", true));
    }
}
