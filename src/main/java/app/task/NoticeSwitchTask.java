/*
 * Chain step that starts DeferredTask.FLUSH_FILTER on a background thread named
 * queryNoticeSwitchConfig, then may let PayGuard show something for mode 1 or 2. If PayGuard
 * shows, the chain stops here; otherwise next runs on the same call stack.
 */
package app.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.velnoza.enhancefox.util.HandlerUtil;

import app.billing.PayGuard;
import app.init.DeferredTask;
import renderModel.VideoRenderer;

public class NoticeSwitchTask extends VideoRenderer {
    public Context context;
    public int mode;

    public NoticeSwitchTask(Context context, int mode) {
        super(2);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void execute() {
        DeferredTask runnable = DeferredTask.FLUSH_FILTER;
        Handler handler = HandlerUtil.handler;

        Thread thread = new Thread(runnable);
        {
            String name = "queryNoticeSwitchConfig";
            if (!TextUtils.isEmpty(name)) {
                thread.setName(name);
            }
            thread.start();
        }

        if (mode == 1) {
            // tryShow is tried only while the mode's counter is 0; a true result returns without
            // running next, while false or a non-zero count falls through, and other modes go
            // straight to next.
            if (PayGuard.getInstance().countOne == 0 && PayGuard.getInstance().tryShow(context, 1, null)) {
                return;
            }
        } else if (mode == 2) {
            if (PayGuard.getInstance().countTwo == 0 && PayGuard.getInstance().tryShow(context, 2, null)) {
                return;
            }
        }
        VideoRenderer next = this.next;
        if (next != null) {
            next.execute();
        }
    }
}
