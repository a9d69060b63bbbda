/*
 * Runs steps for SelfieActivity face rendering, chosen by kind. Kinds 0 and 1 hop onto the texture
 * view's render thread by posting kinds 3 and 2. There, when a GL core exists, the view is treated
 * as an AutoBeautyTextureView and draws unselected faces with a SelfieCallback or a
 * CallbackRouter. Any other kind refreshes the edit view and hides the loading while the activity
 * is alive. On the first such run, guarded by a SharedPreferences flag, it also posts a SelfieTask
 * guide step.
 */
package app.callback3;

import android.view.TextureView;

import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.util.SpUtil;

import java.util.Objects;

public final class SelfieUnselectedFacesTask implements Runnable {
    public final int kind;
    public final SelfieActivity activity;
    public final BaseTextureView view;

    /**
     * Every branch stores the same two fields, so the kind only changes what run() does.
     */
    public SelfieUnselectedFacesTask(SelfieActivity activity, BaseTextureView textureView, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.activity = activity;
                this.view = textureView;
                break;
            case 3:
                this.activity = activity;
                this.view = textureView;
                break;
            case 2:
                this.activity = activity;
                this.view = textureView;
                break;
            case 1:
                this.activity = activity;
                this.view = textureView;
        }
    }

    @Override
    public final void run() {
        // The default kind refreshes the edit view and hides the loading, but only while the activity is
        // alive. Kinds 0 and 1 queue kinds 3 and 2 through the view's postToRenderThread.
        switch (kind) {
            default:
                SelfieActivity activity = this.activity;
                TextureView textureView = this.view;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    activity.refreshEditView(true);
                    activity.dismissLoading();
                    // 首次进入时显示换脸引导
                    if (SpUtil.getBoolean2("SP_CHANGE_FACE_GUIDE", true)) {
                        SpUtil.putBoolean2("SP_CHANGE_FACE_GUIDE", false);
                        // Posts SelfieTask kind 15 to the view's UI message queue rather than
                        // running it at once.
                        textureView.post(new SelfieTask(activity, 15));
                    }
                    break;
                }
                break;
            case 0:
                final SelfieActivity activity2 = this.activity;
                final BaseTextureView textureView2 = this.view;
                Objects.requireNonNull(activity2);
                // Requires a non-null activity, then re-posts itself as kind 3 so the drawing runs
                // on the render thread.
                textureView2.postToRenderThread(new SelfieUnselectedFacesTask(activity2, textureView2, 3));
                break;
            case 3:
                final SelfieActivity activity3 = this.activity;
                final BaseTextureView textureView3 = this.view;
                Objects.requireNonNull(activity3);
                // Kind 3 passes SelfieCallback kind 2 and kind 2 passes CallbackRouter, each only
                // when glCore is non-null; otherwise nothing happens.
                if (textureView3.glCore != null) {
                    // The cast requires the BaseTextureView to be an AutoBeautyTextureView, and any other type
                    // throws ClassCastException.
                    final AutoBeautyTextureView textureView4 = (AutoBeautyTextureView) textureView3;
                    // Kind 3 passes SelfieCallback kind 2, which is built from the activity alone.
                    final SelfieCallback callback = new SelfieCallback(activity3, 2);
                    textureView4.drawUnselectedFaces(callback);
                    break;
                }
                break;
            case 1:
                final SelfieActivity activity4 = this.activity;
                final BaseTextureView textureView5 = this.view;
                Objects.requireNonNull(activity4);
                // Same as kind 0, but it continues as kind 2, so the draw uses a CallbackRouter
                // instead.
                textureView5.postToRenderThread(new SelfieUnselectedFacesTask(activity4, textureView5, 2));
                break;
            case 2:
                final SelfieActivity activity5 = this.activity;
                final BaseTextureView textureView6 = this.view;
                Objects.requireNonNull(activity5);
                if (textureView6.glCore != null) {
                    final AutoBeautyTextureView textureView7 = (AutoBeautyTextureView) textureView6;
                    // Unlike kind 3, the router gets both the activity and the view.
                    final CallbackRouter callbackRouter = new CallbackRouter(activity5, textureView6);
                    textureView7.drawUnselectedFaces(callbackRouter);
                }
                break;
        }
    }
}
