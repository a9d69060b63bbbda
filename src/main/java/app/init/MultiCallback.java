/*
 * One class implements several listener interfaces, and the kind value changes behavior only in
 * onCompletion. It also starts the billing experiment config download, which BillingConfigType
 * parses into a JSONObject and BillingExperimentCallback applies to AreaRange. It gives a crash
 * handler's ExceptionTask time to run before the crashing thread continues.
 */
package app.init;

import android.media.MediaCodec;

import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.contrast.SplashContrastVideoView;
import com.velnoza.enhancefox.view.dialog.dialogfragment.BaseDialogFragment;
import com.velnoza.enhancefox.view.main.MainHomeView3;

import app.billing.AreaRange;
import app.callback.ResultCallback;
import app.crash.CrashHandler;
import app.crash.ExceptionTask;
import app.gfx.RenderUtils;
import app.ui2.LikePopupWindow;
import app.video2.SampleExtractor;
import app.video4.PlayerSurfaceView;
import app.work.RunnableTask;
import export.ExportPipeline;
import state.NativeCrashListener;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class MultiCallback
        implements PlayerSurfaceView.OnCompletionListener,
        LikePopupWindow.FeedbackListener,
        SampleExtractor.SampleCallback,
        ResultCallback,
        NativeCrashListener {

    /**
     * Kinds run from 0 to 5, plus 7 and 8; any kind without its own case in onCompletion takes the
     * default branch.
     */
    public static final MultiCallback NOOP_0            = new MultiCallback(0);
    public static final MultiCallback PURCHASE_PRO      = new MultiCallback(1);
    public static final MultiCallback ONE_MORE_PANEL    = new MultiCallback(2);
    public static final MultiCallback SPLASH_CONTRAST   = new MultiCallback(3);
    public static final MultiCallback MAIN_HOME         = new MultiCallback(4);
    public static final MultiCallback BILLING_CONFIG    = new MultiCallback(5);
    public static final MultiCallback ARG_7             = new MultiCallback(7);
    public static final MultiCallback ARG_8             = new MultiCallback(8);

    public final int kind;
    public MultiCallback(int kind) { this.kind = kind; }

    @Override
    public boolean onSample(SampleExtractor ext, ByteBuffer buf, MediaCodec.BufferInfo info) {
        // Accepts every sample without reading the buffer or the info.
        return true;
    }

    @Override
    public void onCompletion(ExportPipeline player) {
        int baseline;
        switch (kind) {
            // Kinds 1, 4 and 5 read a mode from PurchaseProActivity, OneMorePanel or
            // SplashContrastVideoView, and all other kinds read MainHomeView3's. Every branch
            // calls playToEnd(0) only when player is non-null.
            default:
                baseline = MainHomeView3.DEFAULT_MODE;
                if (player != null) player.playToEnd(0x0L);
                break;
            case 1:
                baseline = PurchaseProActivity.DEFAULT_MODE;
                if (player != null) player.playToEnd(0x0L);
                break;
            case 4:
                baseline = OneMorePanel.defaultMode;
                if (player != null) player.playToEnd(0x0L);
                break;
            case 5:
                baseline = SplashContrastVideoView.DEFAULT_FLAG;
                if (player != null) player.playToEnd(0x0L);
                break;
        }
    }

    /**
     * The result must be a BaseDialogFragment.OnDismissListener; any other type throws
     * ClassCastException before onDismiss is called.
     */
    @Override
    public void onResultReady(Object o) {
        ((BaseDialogFragment.OnDismissListener) o).onDismiss();
    }

    public void fetchBillingExperiment(boolean complete, RunnableTask task) {
        // Fails fast with a NullPointerException if AreaRange.getInstance() returns null, before
        // any request is made.
        Objects.requireNonNull(AreaRange.getInstance());
        // The request is sent only while this stored flag is false; nothing in this method sets
        // it.
        boolean cached = SpUtil.getBoolean2("KEY_BILLING_EXPERIMENT_INITED", false);
        if (!cached) {
            String url = RenderUtils.getVersionedUrl("config/billing_experiment_config.json");
            HttpUtil.get(url, new BillingConfigType(), new BillingExperimentCallback());
        }
    }

    public void handleCrash(Throwable t) {
        // With no listener set, the method returns at once. Otherwise ExceptionTask runs on a new
        // thread while this thread sleeps for CrashHandler.timeoutMs, giving the task that long
        // before returning. An interrupt only shortens the wait.
        if (CrashHandler.listener != null) {
            new Thread(new ExceptionTask(t, 0)).start();
            try { Thread.sleep(CrashHandler.timeoutMs); }
            catch (InterruptedException e) { e.printStackTrace(); }
        }
    }
}
