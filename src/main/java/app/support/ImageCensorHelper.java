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
        BaiduCensorService.InstanceHolder.instance.imgCensor(imgPath, previewBitmap, new BaiduCensorService.CensorCallback() {
            public void onSuccess() {
                HandlerUtil.runOnMainDelayed(new TaskRunnable5(skipCensor, project, onPass, onBlock), 0L);
            }

            @Override
            public void onFailure() {
                ErrorLogger.log(this);
            }
        });
    }
}
