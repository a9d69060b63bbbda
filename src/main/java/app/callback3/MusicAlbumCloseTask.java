/*
 * Closes the music album finish screen in two steps. Kind 0 stops loading on the outer activity
 * and posts kind 1 to the main thread with zero delay, so the closing step runs on a later
 * main-loop pass. Kind 1 then dismisses the dialog, releases the outer activity and finishes it,
 * in that order.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity.FinishCallback;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.dialog4.ProgressDialog;

import java.util.Objects;

/**
 * MusicAlbumFinishActivity 结束流程的 Runnable：kind 0 先停止加载再投递 kind 1，kind 1 关闭弹窗并结束页面。
 */
public final class MusicAlbumCloseTask implements Runnable {
    public final int kind;
    public final ProgressDialog dialog;
    public final FinishCallback holder;

    public MusicAlbumCloseTask(FinishCallback holder, ProgressDialog dialog, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        switch(kind) {
            case 0:
                holder.outer.stopLoading();
                HandlerUtil.runOnMainDelayed(new MusicAlbumCloseTask(holder, dialog, 1), 0L);
                break;
            case 1:
            default:
                Objects.requireNonNull(holder);
                dialog.dismiss();
                holder.outer.release();
                holder.outer.finish();
                break;
        }
    }
}
