/*
 * Packages one deferred action as a Runnable so it can be posted to a thread or handler. Each
 * constructor records a kind code, a target object and one argument, and run() switches on the
 * kind to cast both back and perform that action. The actions include binding the history screen,
 * billing and banner UI updates, importing a camera scan, restarting video playback after export,
 * a four-stage export pipeline, recycling filter textures, and notifying and tearing down
 * thumbnails. Kinds 15 and 16 decrement counters that kind 17 waits on before it frees the
 * thumbnail bitmap pool and cache. The constructor overload picks the kind, so the casts in run()
 * line up with the parameter types that overload accepted.
 */
package app.dialog;

import android.app.ActivityManager;
import android.net.Uri;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.util.Consumer;
import androidx.viewbinding.ViewBindings;

import app.videoexport.EnhanceExportController;
import app.videoexport.ExportResultRunnable;
import app.videoexport.BaseEditModule;

import ad.banner.BannerAdHandler;

import app.history2.HistoryView;
import app.history2.HistoryClickListener;

import app.asset.MemoryUtils;
import app.asset.ThreadUtils;
import app.beauty.ViewportStage;
import app.beauty.BeautyDataCache;
import app.beauty2.VideoDrawer;
import app.callback3.CallbackRouter;
import app.callback3.MultiTaskRunnable2;
import app.decode.YuvVideoDecoder;
import app.export2.DebugFlags;
import app.filter.FilterNode;
import app.norvorix.support.ExportTask;
import app.gfx.RenderUtils;
import app.gl3.FilterChain;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MetadataManager;
import app.media.VideoDecoder;
import app.render.pass.OutputHandler;
import app.scan.ScanResultHolder;
import app.thumb.ThumbCache;
import app.thumb.ThumbClient;
import app.thumb.ThumbManager;
import glcore.BaseTexture;
import app.util3.CommonUtils;
import app.video3.FrameTimeListener;
import app.video3.VideoGlRenderer;
import gl.pool.FrameBufferPool;
import billing.dialog.ConfirmDialog;
import billing.dialog.LoadingDialog;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.MainHistoryBinding;
import com.prilaren.utils.FileUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.UriUtil;
import com.velnoza.enhancefox.view.NoScrollViewPager;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import com.velnoza.wxbillingdialog.BaseBillingActivity;
import com.prilaren.ncnn4j.SegHelper;
import com.prilaren.vavcomposition.export.ExportConfig;

import java.io.File;
import app.saver.PictureSaver;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). Only the constructors set it, to a value from 0 to 19, and it
     * cannot change afterwards because the field is final.
     */
    public final int kind;
    /**
     * The object the action works on. run() casts it back to the type its constructor took, so a
     * kind paired with a target of another type would fail with ClassCastException.
     */
    public final Object target;
    /**
     * Single payload for the action: a value, a callback, a view or a shared counter array,
     * depending on kind. Some branches check it for null before use and others use it directly.
     */
    public final Object arg;

    /**
     * Kind 2: the list is handed to the history view once run() has inflated and bound its layout.
     */
    public DispatchRunnable(HistoryView target, List arg) {
        this.kind = 2;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 3: the loading dialog is dismissed and a confirmation dialog shown, unless the activity
     * is already finishing or destroyed.
     */
    public DispatchRunnable(BaseBillingActivity.PurchaseQueryCallback target, LoadingDialog arg) {
        this.kind = 3;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 4: the scan result carries the photo path that is imported into the scan activity.
     */
    public DispatchRunnable(ScanResultHolder target, ScanResultHolder.ScanResult arg) {
        this.kind = 4;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 5: the view is a banner that gets attached to the handler's ad layout.
     */
    public DispatchRunnable(BannerAdHandler target, View arg) {
        this.kind = 5;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 6: both values are passed straight to SegHelper.invokeBlurCallback.
     */
    public DispatchRunnable(SegHelper.BlurSegCallback target, SegHelper.SegId arg) {
        this.kind = 6;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 7: the size becomes the viewport width and height after playback is restarted.
     */
    public DispatchRunnable(EnhanceExportController target, Size arg) {
        this.kind = 7;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 8: the string is the exported video's result path. It is stored in the project and
     * copied to the album.
     */
    public DispatchRunnable(EnhanceExportController.ErrorListener target, String arg) {
        this.kind = 8;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 9: the callback is installed on the stage and the stage's release and reload flags are
     * set.
     */
    public DispatchRunnable(ViewportStage target, ViewportStage.CaptureCallback arg) {
        this.kind = 9;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 10: if the consumer is not null, it receives Boolean.TRUE after the wait on the decoder
     * ends.
     */
    public DispatchRunnable(VideoDrawer target, Consumer arg) {
        this.kind = 10;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 11: the listener is attached only when the renderer's player payload is a
     * YuvVideoDecoder.
     */
    public DispatchRunnable(VideoGlRenderer target, FrameTimeListener arg) {
        this.kind = 11;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 12: the config's width and height size the frame slots before four export stages are
     * submitted.
     */
    public DispatchRunnable(DebugFlags target, ExportConfig arg) {
        this.kind = 12;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 13: the texture is recycled into the filter's frame buffer pool.
     */
    public DispatchRunnable(FilterNode target, BaseTexture arg) {
        this.kind = 13;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 14: the list is delivered as one batch to the owning client's listener.
     */
    public DispatchRunnable(ThumbClient.AlignThumbRange target, List arg) {
        this.kind = 14;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 15 takes a ThumbManager as target, as kind 17 does, but pairs it with a Runnable. The
     * Runnable is run, and then one pending notification is counted off the manager.
     */
    public DispatchRunnable(ThumbManager target, Runnable arg) {
        this.kind = 15;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 16: the array is the shared client counter. Its element 0 is decremented after this
     * client's range has been released.
     */
    public DispatchRunnable(ThumbClient target, int[] arg) {
        this.kind = 16;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 17: the same one-element counter that kind 16 decrements. releaseThumbManager waits on
     * it until it reaches zero.
     */
    public DispatchRunnable(ThumbManager target, int[] arg) {
        this.kind = 17;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 18 has no case label in run(). The default branch handles it and passes a new
     * MediaMetadata built from this one.
     */
    public DispatchRunnable(MetadataManager.ResultCallback target, MediaMetadata arg) {
        this.kind = 18;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 0: the string is set as the video view's asset path.
     */
    public DispatchRunnable(MutableVideoView target, String arg) {
        this.kind = 0;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 1: works like kind 0, but reaches the player through the dialog view's videoView field.
     */
    public DispatchRunnable(QueryModelVideoDemoDialogView target, String arg) {
        this.kind = 1;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 19: the request's path is reported to the saver's listener.
     */
    public DispatchRunnable(PictureSaver target, PictureSaver.SaveRequest arg) {
        this.kind = 19;
        this.target = target;
        this.arg = arg;
    }

    /**
     * run() keeps no state of its own between calls, because every field is final. Posting the
     * same instance twice repeats its action.
     */
    @Override
    public void run() {
        // Kinds 0 to 17 and 19 each have their own case. Kind 18 and any other value fall to default.
        switch (this.kind) {
            // Each case casts target and arg back to the types its constructor accepted and then
            // returns or throws, so no case falls through into the next.
            case 0:
                MutableVideoView target = (MutableVideoView) this.target;
                String arg = (String) this.arg;
                target.setVideoAssetPath(arg);
                return;
            case 1:
                QueryModelVideoDemoDialogView target2 = (QueryModelVideoDemoDialogView) this.target;
                String arg2 = (String) this.arg;
                target2.videoView.setVideoAssetPath(arg2);
                return;
            case 2:
                HistoryView target3 = (HistoryView) this.target;
                List list = (List) this.arg;
                // The context is cast to MainActivity. Once that activity is finishing or
                // destroyed, nothing is inflated, so no views are added to a window that is going
                // away.
                if (((MainActivity) target3.context).isFinishing() || ((MainActivity) target3.context).isDestroyed()) {
                    return;
                }
                // Inflated with attachToRoot false and then added by hand, so the inflated root
                // becomes a direct child of the history view. The binding below casts that root to
                // RelativeLayout.
                View inflate = target3.activity.getLayoutInflater().inflate(R.layout.main_history, target3, false);
                target3.addView(inflate);
                // viewId always holds the id currently being looked up. When a view is missing, the
                // exception below then names the first id that failed.
                int viewId = R.id.bt_all;
                // Each lookup below runs only if the one before it found its view. The first null
                // skips all remaining lookups and drops out of the nest to the throw.
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.bt_all);
                if (imageView != null) {
                    viewId = R.id.iv_cancel;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_cancel);
                    if (imageView2 != null) {
                        viewId = R.id.iv_no_history;
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_no_history);
                        if (imageView3 != null) {
                            viewId = R.id.ll_history;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_history);
                            if (linearLayout != null) {
                                viewId = R.id.rl_history;
                                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rl_history);
                                if (relativeLayout != null) {
                                    viewId = R.id.rl_no_history;
                                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rl_no_history);
                                    if (relativeLayout2 != null) {
                                        viewId = com.weltetec.moledetect.R.id.rl_top_bar;
                                        RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(inflate, com.weltetec.moledetect.R.id.rl_top_bar);
                                        if (relativeLayout3 != null) {
                                            viewId = org.litepal.R.id.scrollView;
                                            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(inflate, org.litepal.R.id.scrollView);
                                            if (horizontalScrollView != null) {
                                                viewId = R.id.tv_adjust;
                                                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_adjust);
                                                if (textView != null) {
                                                    viewId = R.id.tv_album;
                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_album);
                                                    if (textView2 != null) {
                                                        viewId = R.id.tv_animator;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_animator);
                                                        if (textView3 != null) {
                                                            viewId = R.id.tv_blur;
                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_blur);
                                                            if (textView4 != null) {
                                                                viewId = R.id.tv_choose_from_album;
                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_choose_from_album);
                                                                if (textView5 != null) {
                                                                    viewId = R.id.tv_colorize;
                                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_colorize);
                                                                    if (textView6 != null) {
                                                                        viewId = R.id.tv_de_haze;
                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_de_haze);
                                                                        if (textView7 != null) {
                                                                            viewId = R.id.tv_de_scratch;
                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_de_scratch);
                                                                            if (textView8 != null) {
                                                                                viewId = R.id.tv_enhance;
                                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_enhance);
                                                                                if (textView9 != null) {
                                                                                    viewId = R.id.tv_enhance_video;
                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_enhance_video);
                                                                                    if (textView10 != null) {
                                                                                        viewId = R.id.tv_frame_rate;
                                                                                        TextView textView11 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_frame_rate);
                                                                                        if (textView11 != null) {
                                                                                            viewId = R.id.tv_no_history;
                                                                                            TextView textView12 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_no_history);
                                                                                            if (textView12 != null) {
                                                                                                viewId = R.id.tv_oops;
                                                                                                TextView textView13 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_oops);
                                                                                                if (textView13 != null) {
                                                                                                    viewId = R.id.tv_retouch;
                                                                                                    TextView textView14 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_retouch);
                                                                                                    if (textView14 != null) {
                                                                                                        viewId = R.id.tv_selfie;
                                                                                                        TextView textView15 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_selfie);
                                                                                                        if (textView15 != null) {
                                                                                                            viewId = R.id.tv_toon;
                                                                                                            TextView textView16 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_toon);
                                                                                                            if (textView16 != null) {
                                                                                                                viewId = R.id.view_pager;
                                                                                                                NoScrollViewPager noScrollViewPager = (NoScrollViewPager) ViewBindings.findChildViewById(inflate, R.id.view_pager);
                                                                                                                if (noScrollViewPager != null) {
                                                                                                                    // Reached only when all 25 child views were found.
                                                                                                                    // The binding is stored before allTabs is filled,
                                                                                                                    // because the tab list takes its views from
                                                                                                                    // target3.binding.
                                                                                                                    target3.binding = new MainHistoryBinding((RelativeLayout) inflate, imageView, imageView2, imageView3, linearLayout, relativeLayout, relativeLayout2, relativeLayout3, horizontalScrollView, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, noScrollViewPager);
                                                                                                                    noScrollViewPager.setScanScroll(true);
                                                                                                                    // Fourteen of the sixteen bound text views become
                                                                                                                    // tabs, in this order. tvNoHistory and tvOops are
                                                                                                                    // bound but are not added to allTabs.
                                                                                                                    target3.allTabs.add(target3.binding.tvAlbum);
                                                                                                                    target3.allTabs.add(target3.binding.tvEnhance);
                                                                                                                    target3.allTabs.add(target3.binding.tvEnhanceVideo);
                                                                                                                    target3.allTabs.add(target3.binding.tvChooseFromAlbum);
                                                                                                                    target3.allTabs.add(target3.binding.tvFrameRate);
                                                                                                                    target3.allTabs.add(target3.binding.tvToon);
                                                                                                                    target3.allTabs.add(target3.binding.tvAnimator);
                                                                                                                    target3.allTabs.add(target3.binding.tvDeScratch);
                                                                                                                    target3.allTabs.add(target3.binding.tvDeHaze);
                                                                                                                    target3.allTabs.add(target3.binding.tvColorize);
                                                                                                                    target3.allTabs.add(target3.binding.tvSelfie);
                                                                                                                    target3.allTabs.add(target3.binding.tvAdjust);
                                                                                                                    target3.allTabs.add(target3.binding.tvRetouch);
                                                                                                                    target3.allTabs.add(target3.binding.tvBlur);
                                                                                                                    // Every tab gets its own HistoryClickListener in
                                                                                                                    // mode 0. The cancel button uses mode 1 and the all
                                                                                                                    // button uses mode 2.
                                                                                                                    for (TextView textView17 : target3.allTabs) {
                                                                                                                        textView17.setOnClickListener(new HistoryClickListener(target3, 0));
                                                                                                                    }
                                                                                                                    target3.binding.ivCancel.setOnClickListener(new HistoryClickListener(target3, 1));
                                                                                                                    target3.binding.btAll.setOnClickListener(new HistoryClickListener(target3, 2));
                                                                                                                    // Groups are rebuilt from the list first, and the
                                                                                                                    // running task count is then shown from the same
                                                                                                                    // list.
                                                                                                                    target3.rebuildGroups(list);
                                                                                                                    target3.showRunningTaskCount(list);
                                                                                                                    return;
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null. viewId still holds that view's id, and
                // getResourceName turns it into a readable resource name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(viewId)));
            case 3:
                final BaseBillingActivity.PurchaseQueryCallback target4 = (BaseBillingActivity.PurchaseQueryCallback) this.target;
                final LoadingDialog loadingDialog = (LoadingDialog) this.arg;
                // The guard keeps both dialogs from being touched once the billing activity is
                // finishing or destroyed.
                if (target4.activity.isFinishing() || target4.activity.isDestroyed()) {
                    return;
                }
                // The loading dialog is closed before the confirmation dialog opens, so this path
                // never shows the two at once.
                loadingDialog.dismiss();
                new ConfirmDialog(target4.activity).show();
                return;
            case 4:
                ScanResultHolder target5 = (ScanResultHolder) this.target;
                ScanResultHolder.ScanResult scanResult = (ScanResultHolder.ScanResult) this.arg;
                ScanResultHolder.ScanListener scanListener = target5.listener;
                // Nothing happens without a registered listener or a non-null result.
                if (scanListener == null || scanResult == null) {
                    return;
                }
                String originPhotoStr = scanResult.photoPath;
                // The listener is cast to ScanPhotoActivity, so a listener of any other type makes
                // this case throw ClassCastException.
                ScanPhotoActivity mScanPhotoActivity = (ScanPhotoActivity) scanListener;
                // SCAN_CAMERA_TIME counts captures up to 2. Trace: a stored 0 becomes 1 and a
                // stored 1 becomes 2, and showTapHint is left alone both times. From then on the
                // value is above 1, so nothing is written and showTapHint is cleared on the third
                // and every later capture.
                int scanCameraTime = SpUtil.getInt2("SCAN_CAMERA_TIME", 0);
                if (scanCameraTime > 1) {
                    mScanPhotoActivity.showTapHint = false;
                } else {
                    SpUtil.putInt2("SCAN_CAMERA_TIME", scanCameraTime + 1);
                }
                // capturing is reset to false on both paths of the hint check, before the photo is
                // imported.
                mScanPhotoActivity.capturing = false;
                // When UriUtil.isAndroidQOrLater() is true, the file path is wrapped in a content
                // URI from the FileProvider whose authority is the package name plus
                // ".fileprovider". Otherwise the raw path string is imported.
                if (UriUtil.isAndroidQOrLater()) {
                    File file = new File(originPhotoStr);
                    Uri uriForFile = FileProvider.getUriForFile(RenderUtils.appContext, RenderUtils.appContext.getPackageName() + ".fileprovider", file);
                    mScanPhotoActivity.importPhoto(uriForFile.toString());
                } else {
                    mScanPhotoActivity.importPhoto(originPhotoStr);
                }
                return;
            case 5:
                BannerAdHandler target6 = (BannerAdHandler) this.target;
                View arg3 = (View) this.arg;
                // No banner is attached to an activity that is finishing or destroyed.
                if (target6.activity.isFinishing() || target6.activity.isDestroyed()) {
                    return;
                }
                Log.e("BannerAdHandler", "onFinish: step 2 " + target6.activity.toString());
                // The banner is added only when the layout exists and does not already hold it;
                // indexOfChild returns -1 for a non-child. Adding a view that already has a parent
                // throws IllegalStateException, so this check keeps a repeated post from attaching
                // the same view twice.
                if (target6.adLayout != null && target6.adLayout.indexOfChild(arg3) < 0) {
                    target6.adLayout.addView(arg3);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arg3.getLayoutParams();
                    // These rules centre the banner along the bottom edge. The cast above holds
                    // only when adLayout supplies RelativeLayout params.
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    arg3.setLayoutParams(layoutParams);
                    return;
                }
                // Logs either "null" or the child index. Here the index is 0 or more, which means
                // the banner was already attached.
                Log.e("BannerAdHandler", "adLayout is null ? ?? " + (target6.adLayout == null ? "null" : String.valueOf(target6.adLayout.indexOfChild(arg3))));
                return;
            case 6:
                // The whole action is delegated to SegHelper, with no state of its own.
                SegHelper.invokeBlurCallback((SegHelper.BlurSegCallback) this.target, (SegHelper.SegId) this.arg);
                return;
            case 7:
                EnhanceExportController target7 = (EnhanceExportController) this.target;
                Size size = (Size) this.arg;
                // Does nothing when there is no controller or the export controller reports itself
                // invalid.
                if (target7.controller == null || target7.isInvalid()) {
                    return;
                }
                // Cached beauty data is cleared and both controller flags are set false before the
                // old surface is released and playback restarts.
                BeautyDataCache.clear();
                target7.controller.syncFlag(false);
                target7.controller.setFlag(false);
                // Any exception from releasing the old output surface is printed and ignored, so
                // the decoder restart and viewport update below still run.
                try {
                    OutputHandler outputHandler = target7.controller.renderHandler;
                    if (outputHandler != null && outputHandler.surface != null) {
                        outputHandler.surface.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The decoder's listener is pointed back at the controller. The decoder's start
                // task goes to a background thread only if the decoder is not paused, and that
                // check is made while holding the decoder's monitor.
                if (target7.controller.player != null) {
                    VideoDecoder videoDecoder = target7.controller.player;
                    videoDecoder.listener = target7.controller;
                    synchronized (videoDecoder) {
                        if (!videoDecoder.paused) {
                            ThreadUtils.runInBackground(videoDecoder.startTask);
                        }
                    }
                }
                // The viewport takes the posted size's width and height in pixels.
                target7.controller.updateViewport(size.getWidth(), size.getHeight());
                VideoDrawer videoDrawer = target7.controller;
                long startTimeMs = target7.startTimeMs;
                // A new seek token is taken and the seek thread ensured, then a seek to
                // startTimeMs is posted to that thread's handler. Without a player, no seek is
                // posted.
                if (videoDrawer.player != null) {
                    videoDrawer.nextSeekToken();
                    videoDrawer.ensureSeekThread();
                    videoDrawer.seekHandler.post(new MultiTaskRunnable2(videoDrawer, startTimeMs));
                    return;
                }
                return;
            case 8:
                EnhanceExportController.ErrorListener target8 = (EnhanceExportController.ErrorListener) this.target;
                String arg4 = (String) this.arg;
                // Ignored once the owner reports itself invalid.
                if (target8.owner.isInvalid()) {
                    return;
                }
                // The progress dialog, playback and every edit module's view are shut down, export
                // is prepared and the exporter released, in that order, before the result is
                // stored.
                EnhanceExportController.dismissProgressDialog(target8.owner);
                target8.owner.activity.setPlaying(false);
                for (BaseEditModule cVar : target8.owner.activity.editModules) {
                    cVar.onHide();
                }
                EnhanceExportController.prepareExport(target8.owner);
                target8.releaseExporter();
                target8.owner.retryPending = false;
                // The raw result path is saved into the project info before the album copy, so the
                // project keeps it even when the copy returns null.
                target8.owner.activity.project.projectVideoEnhance.resultPath = arg4;
                target8.owner.activity.project.saveProjectInfo();
                EnhanceExportController enhanceExportController = target8.owner;
                Objects.requireNonNull(enhanceExportController);
                // The album copy goes into MediaUtil.saveDir and is named with the current epoch
                // milliseconds followed by ".mp4".
                String saveDir = MediaUtil.saveDir;
                String currentTimeMillis = System.currentTimeMillis() + ".mp4";
                String savedPath = FileUtil.saveToAlbum(enhanceExportController.activity, arg4, saveDir, currentTimeMillis);
                // shareUri is a file URI for the copied file, or null when FileUtil.saveToAlbum
                // returned null.
                enhanceExportController.shareUri = savedPath == null ? null : Uri.fromFile(new File(savedPath));
                // Mode 2 of ExportResultRunnable is posted through runOnUiThread only after
                // shareUri has been assigned.
                target8.owner.activity.runOnUiThread(new ExportResultRunnable(target8, 2));
                return;
            case 9:
                ViewportStage target9 = (ViewportStage) this.target;
                ViewportStage.CaptureCallback arg5 = (ViewportStage.CaptureCallback) this.arg;
                // The FilterChain is created on first use and kept for later calls.
                if (target9.frame == null) {
                    target9.frame = new FilterChain();
                }
                // Installing a callback sets needsRelease and clears needsReload, whatever their
                // earlier values were.
                target9.callback = arg5;
                target9.needsRelease = true;
                target9.needsReload = false;
                return;
            case 10:
                VideoDrawer target10 = (VideoDrawer) this.target;
                Consumer consumer = (Consumer) this.arg;
                // Without a player, seeking is not reset and the consumer is never called.
                VideoDecoder decoder = target10.player;
                if (decoder != null) {
                    int waitsLeft = 500;
                    // wait up to about two seconds for the decoder to become idle
                    try {
                        // Because of the prefix decrement, the loop runs at most 499 times at 4 ms
                        // each, about 1996 ms. It stops early once decoder.finished is true, and
                        // on a timeout seeking is still cleared and the consumer still gets TRUE.
                        while (--waitsLeft > 0 && !decoder.finished) {
                            Thread.sleep(4L);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    target10.seeking = false;
                    if (consumer != null) {
                        consumer.accept(Boolean.TRUE);
                        return;
                    }
                    return;
                }
                return;
            case 11:
                VideoGlRenderer target11 = (VideoGlRenderer) this.target;
                FrameTimeListener arg6 = (FrameTimeListener) this.arg;
                // Nothing is set when there is no player wrapper, or when its payload is any type
                // other than YuvVideoDecoder.
                if (target11.playerWrapper != null) {
                    Object payload = target11.playerWrapper.payload;
                    if (payload instanceof YuvVideoDecoder) {
                        ((YuvVideoDecoder) payload).mDecoder.listener = arg6;
                        return;
                    }
                    return;
                }
                return;
            case 12:
                DebugFlags target12 = (DebugFlags) this.target;
                ExportConfig exportConfig = (ExportConfig) this.arg;
                // frameLock is held while the slot list is rebuilt and the head and tail indices
                // are reset, and the finally block releases it.
                target12.frameLock.lock();
                // "activity" is the ActivityManager system service name, and MemoryInfo.totalMem
                // is given in bytes.
                ActivityManager activityManager = (ActivityManager) RenderUtils.appContext.getSystemService("activity");
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                float totalMemGb;
                // With no ActivityManager, totalMemGb = -1 makes the budget negative, so the slot count
                // comes out negative and is raised to the minimum of 3.
                if (activityManager == null) {
                    totalMemGb = -1.0f;
                } else {
                    activityManager.getMemoryInfo(memoryInfo);
                    totalMemGb = memoryInfo.totalMem / 1000.0f / 1000.0f / 1000.0f;
                }
                // budget a twentieth of total memory for buffered RGBA frames, 3 to 10 of them
                long budgetBytes = (long) (totalMemGb / 20.0d * 1000.0d * 1000.0d * 1000.0d);
                // Frames are budgeted at 4 bytes per pixel against a twentieth of total memory,
                // where totalMemGb is total memory in units of 10^9 bytes. For example, 4,000,000,000 bytes
                // gives totalMemGb = 4.0 and a budget of 200,000,000 bytes. A 1920x1080 frame takes
                // 8,294,400 bytes, which gives 24 slots, clamped to 10. With 1,000,000,000 bytes
                // of memory the budget is 50,000,000, which gives 6 slots for the same frame size.
                int slotCount = (int) (budgetBytes * 1.0d / (long) (exportConfig.width * exportConfig.height * 4));
                if (slotCount < 3) {
                    slotCount = 3;
                } else if (slotCount > 10) {
                    slotCount = 10;
                }
                // frameSlots is cleared and refilled with frameBufferCount empty slots, so its
                // size matches the new count.
                target12.frameBufferCount = slotCount;
                target12.frameSlots.clear();
                for (int slotIndex = 0; slotIndex < target12.frameBufferCount; slotIndex++) {
                    target12.frameSlots.add(new DebugFlags.Slot(null));
                }
                try {
                    // headIndex starts at -1 and tailIndex at the last slot, for example 9 when
                    // there are 10 slots.
                    target12.headIndex = -1;
                    target12.tailIndex = target12.frameBufferCount - 1;
                } finally {
                    target12.frameLock.unlock();
                }
                // All stage end and abort flags are reset before any stage is submitted, so no
                // stage starts with flags left over from a previous export.
                target12.stage1Ended = false;
                target12.stage2Ended = false;
                target12.stage2Aborted = false;
                target12.stage3Ended = false;
                target12.stage3Aborted = false;
                target12.stage4Ended = false;
                // Each stage runs as an ExportTask with its own number on its own executor, and
                // the four futures are stored on the target.
                target12.firstFuture = target12.stage1Executor.submit(new ExportTask(target12, 1));
                target12.secondFuture = target12.stage2Executor.submit(new ExportTask(target12, 2));
                target12.thirdFuture = target12.stage3Executor.submit(new ExportTask(target12, 3));
                target12.fourthFuture = target12.stage4Executor.submit(new ExportTask(target12, 4));
                return;
            case 13:
                // renderContext must be a FrameBufferPool for the cast below. The texture is
                // handed back to that pool.
                FilterNode target13 = (FilterNode) this.target;
                BaseTexture baseTexture = (BaseTexture) this.arg;
                ((FrameBufferPool) target13.renderContext).recycle(baseTexture);
                return;
            case 14:
                ThumbClient.AlignThumbRange target14 = (ThumbClient.AlignThumbRange) this.target;
                List list2 = (List) this.arg;
                // Throws NullPointerException when the client's manager is null, before the batch
                // reaches the listener.
                Objects.requireNonNull(target14.client.manager);
                target14.client.listener.onBatch(list2);
                return;
            case 15:
                ThumbManager target15 = (ThumbManager) this.target;
                Runnable runnable2 = (Runnable) this.arg;
                Objects.requireNonNull(target15);
                try {
                    // The runnable runs only while the manager is initialized. After release it is
                    // skipped and logged, and it still counts as handled.
                    if (target15.isInitialized()) {
                        if (runnable2 != null) {
                            runnable2.run();
                        }
                    } else {
                        Log.e("ThumbManager", "doNotify: ignore for manager released");
                    }
                } finally {
                    // The decrement and notifyAll sit in finally, so pendingCount drops even when
                    // the runnable throws. releaseThumbManager waits on target.lock for this count
                    // to reach zero.
                    synchronized (target15.lock) {
                        target15.pendingCount--;
                        target15.lock.notifyAll();
                    }
                }
                return;
            case 16:
                ThumbClient target16 = (ThumbClient) this.target;
                int[] clientCounter = (int[]) this.arg;
                // The align range is released before the counter is decremented.
                // releaseThumbManager waits on that counter, so it resumes only after this
                // client's range has been released.
                target16.alignRange.releaseAll();
                synchronized (clientCounter) {
                    clientCounter[0]--;
                    clientCounter.notifyAll();
                }
                return;
            case 19:
                // A saved camera frame: its listener hears the file's path.
                PictureSaver saver = (PictureSaver) this.target;
                saver.listener.onPictureSaved(((PictureSaver.SaveRequest) this.arg).path);
                return;
            case 17:
                // Blocks the calling thread through three waits in turn; see releaseThumbManager.
                releaseThumbManager();
                return;
            default:
                // Here default serves kind 18. The target is cast further to CallbackRouter, so
                // any other ResultCallback implementation throws ClassCastException.
                MetadataManager.ResultCallback target17 = (MetadataManager.ResultCallback) this.target;
                // A new MediaMetadata instance is constructed from the posted one and passed to
                // setResult.
                MediaMetadata mediaMetadata = (MediaMetadata) this.arg;
                ((CallbackRouter) target17).setResult(new MediaMetadata(mediaMetadata));
                return;
        }
    }

    /**
     * Teardown runs in a fixed order. First the executor must finish, then every ThumbClient
     * counted in clientCounter[0], then every pending notification. Only after all of that are the bitmap
     * pool and thumb cache freed.
     */
    private void releaseThumbManager() {
        ThumbManager target = (ThumbManager) this.target;
        int[] clientCounter = (int[]) this.arg;
        Objects.requireNonNull(target);
        System.currentTimeMillis();
        try {
            // awaitTermination only waits and does not shut the executor down. With Long.MAX_VALUE
            // seconds it has no practical limit, and an interrupt is logged before teardown moves
            // on to the next wait.
            target.executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.e("ThumbManager", "release: ", e);
        }
        // clientCounter is a one-element counter that doubles as its own monitor. Each case 16 run
        // decrements it and calls notifyAll. This loop returns once the count is zero or below.
        synchronized (clientCounter) {
            // wait() releases the clientCounter monitor so that kind 16 runs can enter and
            // decrement it. The count is re-read after every wake, whether from notifyAll, an
            // interrupt or a spurious wakeup.
            do {
                int remaining = clientCounter[0];
                if (remaining > 0) {
                    try {
                        clientCounter.wait();
                    } catch (InterruptedException e2) {
                        Log.e("ThumbManager", "release: ", e2);
                    }
                } else {
                    break;
                }
            } while (true);
        }
        // secs holds 1000, so each wait below lasts up to 1000 ms.
        long secs = TimeUnit.SECONDS.toMillis(1L);
        synchronized (target.lock) {
            // fail if the pending count stops changing for too long
            long stalledMs = 0;
            // The stall timer stalledMs grows by one wait period for each wait in which pendingCount did
            // not change, and it resets to 0 as soon as the count moves. It throws only when the
            // count has stood still for longer than recycleTimeoutMillis in total. An interrupt is
            // logged and the wait resumes.
            while (target.pendingCount != 0) {
                // Trace starting from pendingCount 2: a wait ends with 2 still pending, so
                // stalledMs becomes 1000. The next wait ends with 1, so stalledMs resets to 0. The
                // wait after that ends with 0, and the loop exits.
                try {
                    int countBefore = target.pendingCount;
                    target.lock.wait(secs);
                    if (countBefore == target.pendingCount) {
                        stalledMs += secs;
                        if (stalledMs > ThumbManager.recycleTimeoutMillis) {
                            // The exception leaves the synchronized block and the method, so in
                            // that case the bitmap pool and thumb cache below are not freed.
                            throw new IllegalStateException("notify thread not quit safely?????");
                        }
                    } else {
                        stalledMs = 0;
                    }
                } catch (InterruptedException e3) {
                    Log.e("ThumbManager", "release: ", e3);
                }
            }
        }
        // The pool is released with true and the field set to null, so a later teardown skips this
        // step.
        if (target.bitmapPool != null) {
            target.bitmapPool.release(true);
            target.bitmapPool = null;
        }
        ThumbCache LruCache = target.thumbCache;
        // The cache entries and both pools are cleared under the cache's own monitor, so other
        // code that synchronizes on it never sees a partly cleared cache.
        synchronized (LruCache) {
            LruCache.cache.evictAll();
            LruCache.keyPool.clear();
            LruCache.valuePool.clear();
        }
    }
}
