/*
 * Runs steps for the SL edit screen by kind. Kinds 0 and 1 re-post themselves to the view's render
 * thread as kinds 2 and 3, which draw the unselected faces with different callbacks. Any other
 * kind refreshes the edit view after loading and may post a follow-up runnable on first use. Kinds
 * 2 and 3 cast the view, so it must be an AutoBeautyTextureView.
 */
package app.album.listener;

import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.util.SpUtil;

import java.util.Objects;

import app.beauty3.CallbackDispatcher;
import app.callback3.CallbackRouter;

public final class SlEditTask implements Runnable
{
    public final int kind;
    public final AlbumSLEditActivity activity;
    public final BaseTextureView view;

    public SlEditTask(AlbumSLEditActivity activity, BaseTextureView view, int kind)
    {
        this.kind = kind;

        switch (kind) {
            case 2, 3, 1 -> {
                this.activity = activity;
                this.view = view;
            }
            case 0 -> {
                this.activity = activity;
                this.view = view;
            }
            default -> {
                this.activity = activity;
                this.view = view;
            }
        }
    }

    @Override
    public final void run()
    {
        switch (kind) {
            case 0, 1, 2, 3 -> {
                var activity = this.activity;
                var view = this.view;

                // kinds 0 and 1 hop onto the render thread and continue as kinds 2 and 3
                if (kind == 0) {
                    Objects.requireNonNull(activity);
                    view.postToRenderThread(new SlEditTask(activity, view, 2));
                    return;
                }

                if (kind == 1) {
                    Objects.requireNonNull(activity);
                    view.postToRenderThread(new SlEditTask(activity, view, 3));
                    return;
                }

                if (kind == 2) {
                    Objects.requireNonNull(activity);
                    // Drawing is skipped while the view's glCore is null; otherwise results go to
                    // a CallbackRouter built from this activity and view.
                    if (view.glCore != null) {
                        CallbackRouter callbackRouter = new CallbackRouter(activity, view);
                        ((AutoBeautyTextureView) view).drawUnselectedFaces(callbackRouter);
                    }
                    return;
                }

                // Only kind 3 reaches here. It draws the same way but reports through a
                // CallbackDispatcher built from the activity alone.
                Objects.requireNonNull(activity);
                if (view.glCore == null) {
                    return;
                }
                CallbackDispatcher runnable = new CallbackDispatcher(activity);
                ((AutoBeautyTextureView) view).drawUnselectedFaces(runnable);
                return;
            }

            default -> {
                var activity = this.activity;
                var view = this.view;

                // The remaining kinds act on the activity's views, so they stop once it is
                // finishing or destroyed.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }

                activity.refreshEditView(true);
                activity.dismissLoading();

                // The SP_CHANGE_FACE_GUIDE flag defaults to true and is written false before
                // AlbumSLEditRunnable kind 12 is posted on the view. That runnable is therefore
                // posted only while the stored flag is still unset or true.
                if (SpUtil.getBoolean2("SP_CHANGE_FACE_GUIDE", true)) {
                    SpUtil.putBoolean2("SP_CHANGE_FACE_GUIDE", false);
                    view.post(new AlbumSLEditRunnable(activity, 12));
                }
            }
        }
    }
}
