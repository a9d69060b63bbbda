package app.support;

import android.graphics.Bitmap;

import app.callback3.SwitchRunnable;
import app.callback3.TaskRunnable5;
import app.dispatch4.ErrorLogger;

import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.BaiduCensorService;
import com.velnoza.enhancefox.util.HandlerUtil;

public class ImageCensorHelper {
    /**
     * A nonzero stored imgCensor result is reused unless skipCensor is set: 2 runs onPass, 1 runs
     * onBlock, and any other nonzero value runs nothing. Otherwise the server is asked.
     */
    public static void loadCensored(final String imgPath, final Project project, final boolean skipCensor,
                                    Bitmap previewBitmap, final Runnable onBlock, final Runnable onPass, final Runnable onError) {
        int code = project.imgCensor;
        if (code != 0 && !skipCensor) {
            if (code == 2) {
                // A delay of 0 still posts to the main thread instead of running inline.
                HandlerUtil.runOnMainDelayed(new SwitchRunnable(onPass, 11), 0L);
            } else if (code == 1) {
                HandlerUtil.runOnMainDelayed(new SwitchRunnable(onBlock, 12), 0L);
            }
            return;
        }
        // 请求服务器
        BaiduCensorService.InstanceHolder.instance.imgCensor(imgPath, previewBitmap,
                new CensorResultListener(skipCensor, project, onPass, onBlock, onError));
    }

    /**
     * The censor service's callback. A passed image runs onBlock's slot through TaskRunnable5 (stored
     * code 1); the service's DispatchTask reads val$a, val$b and val$c for a non-compliant image
     * (stored code 2). A censor that can't run (switched off, no bitmap, no token) counts as passed,
     * as the service's own failures do.
     */
    public static class CensorResultListener implements BaiduCensorService.CensorCallback {
        public final boolean val$a;
        public final Project val$b;
        public final Runnable val$c;
        final Runnable onBlock;
        final Runnable onError;

        CensorResultListener(boolean skipCensor, Project project, Runnable onPass, Runnable onBlock, Runnable onError) {
            this.val$a = skipCensor;
            this.val$b = project;
            this.val$c = onPass;
            this.onBlock = onBlock;
            this.onError = onError;
        }

        public void onPass() {
            HandlerUtil.runOnMainDelayed(new TaskRunnable5(val$a, val$b, val$c, onBlock), 0L);
        }

        @Override
        public void onCensorFailed() {
            onPass();
        }

        @Override
        public void onError() {
            ErrorLogger.logError(this);
            HandlerUtil.runOnMainDelayed(new SwitchRunnable(onError, 13), 0L);
        }
    }
}
