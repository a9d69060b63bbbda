/*
 * One callback object serves the crash SDK, shader init error reporting, playback position updates
 * and player-prepared events. The five constants differ only in type, which only onPrepared reads.
 * Position values are forwarded as IntCarrier events on the default EventBus, and reported errors
 * become custom crash logs.
 */
package app.init;

import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.main.MainHomeView3;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;

import org.greenrobot.eventbus.EventBus;

import app.crash.ShaderInitApi;
import app.model2.IntCarrier;
import app.video3.GlFrameRenderer;
import app.video4.PlayerSurfaceView;
import export.ExportPipeline;

public final class CrashCallback
        implements ShaderInitApi,
        GlFrameRenderer.PositionListener,
        UMCrashCallback,
        PlayerSurfaceView.OnPreparedListener {

    public static final CrashCallback DEFAULT_HANDLER     = new CrashCallback(0);
    public static final CrashCallback ALT_HANDLER_1       = new CrashCallback(1);
    public static final CrashCallback ALT_HANDLER_2       = new CrashCallback(2);
    public static final CrashCallback ALT_HANDLER_3       = new CrashCallback(3);
    public static final CrashCallback EVENT_HANDLER       = new CrashCallback(4);

    public final int type;
    public CrashCallback(int type) { this.type = type; }

    @Override
    public String onCallback() {
        return "崩溃时register的自定义内容字符串";
    }

    @Override
    public void reportError(Throwable t) {
        // Records the throwable as a custom log tagged UmengException; nothing is rethrown.
        UMCrash.generateCustomLog(t, "UmengException");
    }

    @Override
    public void onPosition(int position) {
        IntCarrier event = new IntCarrier(position);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onPrepared(ExportPipeline player) {
        int baseline;
        // Type 3 reads OneMorePanel's mode and every other type reads MainHomeView3's; both
        // branches then call playToEnd(0).
        switch (type) {
            default:
                baseline = MainHomeView3.DEFAULT_MODE;
                player.playToEnd(0x0L);
                break;
            case 3:
                baseline = OneMorePanel.defaultMode;
                player.playToEnd(0x0L);
                break;
        }
    }
}
