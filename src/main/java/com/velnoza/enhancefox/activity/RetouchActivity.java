/*
 * Runs the retouch editor: it decodes the chosen image, shows it through a GL texture view, and
 * lets the user switch between removal, quick repair and restore while keeping undo and redo
 * history. Each tool has its own store: the removal panel's HistoryManager in mode 1, RenderCache
 * in mode 2, and RenderManager.shared otherwise. UI handlers turn touches and slider moves into
 * normalized image points and post the GL work to surfaceView.renderHandler. drawTexture
 * composites the active texture with the restore mask on every frame. When pendingAction,
 * isSavePending or isExitAfterSave is set, drawTexture also reads the composite back into a
 * Bitmap. onDestroy releases the GL names, the bitmaps and the shared singletons, and then
 * replaces RenderManager.shared with a new instance.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.support.ItemEntry;
import app.support.RenderCache;
import app.support.RenderManager;
import app.support.VertexBuffer;

import app.render.FrameInfo;

import app.history.HistoryManager;
import app.history.HistoryItem;
import app.history.ImageRecord;
import app.history.ProcessingTask;
import app.history.TouchRecord;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.billing.WatchAdHelper;
import app.billing.VipManager;

import app.dispatch3.DispatchTask;

import app.gpu.TextureLoader;

import app.util3.CommonUtils;

import app.callback4.BooleanPairListener;

import app.model2.StringCarrier;
import app.model2.StringHolder;

import app.dialog4.CancelableLoadingDialog;
import app.dialog4.RetouchTipDialog;
import app.dialog4.SaveLoadingDialog;

import app.callback3.ActionRunnable;
import app.callback3.ClickAction;
import app.callback3.ClickActionListener;
import app.callback3.RetouchResultCallback;
import app.callback3.ClickDispatcher;
import app.callback3.MultiTaskRunnable;
import app.callback3.RetouchActivityTask;
import app.callback3.RetouchListener;
import app.callback3.BitmapUpdateTask;
import app.callback3.ViewAnimationTask;
import app.callback3.RetouchActionTask;
import app.callback3.RetouchDismissListener;
import app.callback3.RetouchStateListener;
import app.callback3.TaskRunnable3;
import app.callback3.ViewClickListener;

import app.filter4.CloneStampFilter;
import app.filter4.EraserFilter;
import app.filter4.MagnifierFilter;
import app.filter4.MaskCompositeFilter;
import app.filter4.PassThroughFilter;

import app.click.ClickGuard;

import reset.ResetDialogListener;

import util.thread.ThreadUtil;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import app.gl.EglCore;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectRetouch;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.GeometryUtil;
import com.velnoza.enhancefox.util.GlConstants;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.view.CircleColorView;
import com.velnoza.enhancefox.view.CleanserTouchView;
import com.velnoza.enhancefox.view.ColorMaskView;
import com.velnoza.enhancefox.view.GradeView;
import com.velnoza.enhancefox.view.MagnifiersView;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.RetouchGoView;
import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.mesh.TargetMeshView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The retouch editor. GL drawing runs on the VideoTextureView render thread, reached through
 * surfaceView.renderHandler, and the magnifier draws into its own SurfaceView. editMode 0 is the main
 * tools, while 1, 2 and 3 are removal, quick repair and restore, matching the ivList order plus
 * one.
 */
public class RetouchActivity extends BaseEditActivity implements VideoTextureView.Renderer, SurfaceHolder.Callback, MagnifiersView.DrawMagnifierCallback {
    public static boolean isMagnifierHidden;

    /**
     * Static, so they are shared with the task classes. onClick does nothing while isInputLocked is
     * set.
     */
    public static boolean isToolBusy;
    /**
     * While this is set, onRadiusChanged places the offset circles at touchPoint and pushes the
     * new radius into the current tool. While it is clear, the circles are centred on frameRect as
     * a preview.
     */
    public static boolean isInputLocked;
    /**
     * Both modes are created once, when the class loads, and are shared through these static
     * fields.
     */
    public static final PorterDuffXfermode XFERMODE_SRC_IN;
    public static final PorterDuffXfermode XFERMODE_SRC_ATOP;

    @BindView(R.id.backImageView)
    public MyImageView backImageView;
    @BindView(R.id.bottomLayout)
    public LinearLayout bottomLayout;
    @BindView(R.id.bottomMask)
    public View bottomMask;
    @BindView(R.id.iv_edit_crop)
    public View btnCrop;
    @BindView(R.id.btnGo)
    public RetouchGoView btnGo;
    @BindView(R.id.cleanserLayout)
    public RelativeLayout cleanserLayout;
    @BindView(R.id.cleanserTouchView)
    public CleanserTouchView cleanserTouchView;
    @BindView(R.id.colorMaskView)
    public ColorMaskView colorMaskView;
    @BindView(R.id.rl_edit)
    public RelativeLayout container;
    @BindView(R.id.gradeView)
    public GradeView gradeView;
    @BindView(R.id.imageView)
    public MyImageView imageView;
    @BindView(R.id.ivCleanser)
    public ImageView ivCleanser;
    @BindView(R.id.ivCleanser_select)
    public View ivCleanserSelect;
    @BindView(R.id.ivCleanserSize)
    public ImageView ivCleanserSize;
    @BindView(R.id.btn_contrast)
    public View ivCompare;
    @BindViews({R.id.ivRemoval, R.id.ivquickRepair, R.id.ivRestore})
    public List<ImageView> ivList;
    @BindView(R.id.ivQuick)
    public ImageView ivQuick;
    @BindView(R.id.ivQuick_select)
    public View ivQuickSelect;
    @BindView(R.id.ivRedo)
    public ImageView ivRedo;
    @BindView(R.id.ivRemoval)
    public ImageView ivRemoval;
    @BindView(R.id.ivRestore)
    public ImageView ivRestore;
    @BindView(R.id.ivRestore_select)
    public View ivRestoreSelect;
    @BindView(R.id.iv_save_pro)
    public ImageView ivSavePro;
    @BindView(R.id.ivTutorial)
    public View ivTutorial;
    @BindView(R.id.ivUndo)
    public ImageView ivUndo;
    @BindView(R.id.ivquickRepair)
    public ImageView ivquickRepair;
    @BindView(R.id.llGradeSeek)
    public LinearLayout llGradeSeek;
    @BindView(R.id.llSeek)
    public LinearLayout llSeek;
    @BindView(R.id.magnifierView)
    public MagnifiersView magnifierView;
    @BindView(R.id.mainToolsView)
    public LinearLayout mainToolsView;
    @BindView(R.id.meshView)
    public TargetMeshView meshView;
    @BindView(R.id.offsetBigView)
    public CircleColorView offsetBigView;
    @BindView(R.id.offsetSeekBar)
    public SeekBar offsetSeekBar;
    @BindView(R.id.offsetSmallView)
    public CircleColorView offsetSmallView;
    @BindView(R.id.quickBtn)
    public RelativeLayout quickBtn;
    @BindView(R.id.quickRepairBtn)
    public RelativeLayout quickRepairBtn;
    /**
     * The index in this list becomes quickRepairMode: 0 is the quick repair tool (ivQuick) and 1
     * is the cleanser. quickRepairTvList is indexed in step with it, so both lists must keep the
     * same order.
     */
    @BindViews({R.id.ivQuick, R.id.ivCleanser})
    public List<ImageView> quickRepairIvList;
    @BindView(R.id.quickRepairTextView)
    public TextView quickRepairTextView;
    @BindView(R.id.quickRepairToolsView)
    public LinearLayout quickRepairToolsView;
    @BindViews({R.id.quickTextView, R.id.tvCleanser})
    public List<TextView> quickRepairTvList;
    @BindView(R.id.quickTextView)
    public TextView quickTextView;
    @BindView(R.id.radiusSeekBar)
    public SeekBar radiusSeekBar;
    @BindView(R.id.redoContainer)
    public View redoContainer;
    @BindView(R.id.btnRemoval)
    public RelativeLayout removalBtn;
    @BindView(R.id.removalTextView)
    public TextView removalTextView;
    @BindView(R.id.restoreBtn)
    public RelativeLayout restoreBtn;
    @BindView(R.id.restoreTextView)
    public TextView restoreTextView;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.surfaceView)
    public VideoTextureView surfaceView;
    @BindView(R.id.tabContent)
    public FrameLayout tabContent;
    @BindView(R.id.toolsContainer)
    public FrameLayout toolsContainer;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.topMask)
    public View topMask;
    @BindView(R.id.touchBanView)
    public TouchPointView touchBanView;
    @BindView(R.id.touchPointView)
    public TouchPointView touchPointView;
    @BindView(R.id.tvCleanser)
    public TextView tvCleanser;
    /**
     * selectMainTool selects the entries at the same index in ivList and tvList, so the two lists
     * must keep the same order and length.
     */
    @BindViews({R.id.removalTextView, R.id.quickRepairTextView, R.id.restoreTextView})
    public List<TextView> tvList;
    @BindView(R.id.tvOffset)
    public TextView tvOffset;
    @BindView(R.id.tvSize)
    public TextView tvSize;

    /**
     * loadSourceBitmap decodes this path. It becomes project.curOrigin when a project is reopened
     * from history, and the cropped file's path after the crop screen returns.
     */
    public String imagePath;
    public String cachePath;
    public String tempPath;
    /**
     * This is the uncropped image handed to CropEditActivity. It comes from
     * projectRetouch.sourcePath when a history project has one, and is otherwise the same as
     * imagePath.
     */
    public String sourcePath;
    public RemovalPanelControl removalPanel;
    public Bitmap sourceBitmap;
    public Bitmap originBitmap;
    public Bitmap baseBitmap;
    public Bitmap resultBitmap;
    public Bitmap magnifierBitmap;
    public Bitmap overlayBitmap;
    /**
     * A value of -1 means the magnifier background has not been uploaded yet. onDrawFrame uploads
     * magnifierBitmap once, stores the texture name here and recycles the bitmap. onDestroy
     * deletes the texture and sets this back to -1.
     */
    public int magnifierTextureId = -1;
    public volatile boolean isTextureReady = true;
    public volatile boolean isRenderDone = true;
    /** False while a native inpaint (RetouchTask) runs on the GL resources. */
    public volatile boolean isGlReady = true;
    /**
     * onSaveInstanceState saves this rect and onCreate restores it. Its width is the base for the
     * brush radius in onRadiusChanged and setupRenderer.
     */
    public GeometryUtil.FloatRect frameRect;
    public GeometryUtil.FloatRect displayRect;
    /**
     * This is the on-screen frame used to turn touches into image points. Its left edge and width
     * also mirror x for right-to-left layouts in adjustOffsetViewPosition.
     */
    public GeometryUtil.FloatRect curFrameRect;
    public PointF touchStartPoint;
    public PointF touchPoint;
    public int quickRepairType;
    public boolean restoreStarted = false;
    public boolean restoreEnded = false;
    public boolean touchMoved;
    public RetouchTipDialog tipDialog;
    public int quickRepairMode;
    public CancelableLoadingDialog progressDialog;
    public SaveLoadingDialog saveDialog;
    public int maxLengthAfterScale;
    /**
     * convertToImagePoint subtracts this from a touch's y, except in removal mode while the panel
     * is shown. adjustOffsetViewPosition lifts the big circle by the same amount, so the point
     * that gets edited is the one drawn above the finger.
     */
    public float touchOffsetY;
    /**
     * onContextCreated counts this down once and surfaceCreated counts it down once. It reaches
     * zero only after both the GL context and the magnifier surface exist. Any later count-down is
     * skipped because of the getCount check.
     */
    public CountDownLatch readyLatch = new CountDownLatch(2);
    public boolean isZoomEnabled;
    /**
     * onRadiusChanged sets this to frameRect.width times the slider ratio, in view pixels.
     */
    public int brushRadius;
    public FrameInfo currentAction;
    public int cleanserCount;
    public PassThroughFilter quickProgram;
    public MagnifierFilter blendProgram;
    public EraserFilter cleanserProgram;
    public int frameCounter = 0;
    public MaskCompositeFilter meshProgram;
    public CloneStampFilter cloneStampFilter;
    public GLFrameBuffer frameBufferA;
    public GLFrameBuffer frameBufferB;
    public GLFrameBuffer tmpFrameBuffer;
    public GLFrameBuffer sampleFrameBuffer;
    public GLFrameBuffer brushFrameBuffer = new GLFrameBuffer();
    public GLFrameBuffer maskFrameBuffer = new GLFrameBuffer();
    /**
     * drawTexture keeps the previous active texture here just before it uploads a read-back result
     * as the new activeTexture.
     */
    public int lastTextureId;
    /**
     * While this is non-null, every drawTexture pass reads the composite back into a Bitmap, runs
     * this runnable, and uploads the result as the new active texture. The UI sets it together
     * with surfaceView.updateTexture so that a frame is drawn.
     */
    public Runnable pendingAction;
    public SurfaceTexture surfaceTexture;
    public Project project;
    public boolean isFromHistory;
    /**
     * The first surfaceCreated only hands the surface to the magnifier. Later ones, after the
     * surface has been recreated, also post task 1 to the render thread.
     */
    public boolean isFirstSurface = true;
    public boolean isMagnifierLeft = true;
    public boolean isBackPending;
    /**
     * This holds the time of the last hardware back press. onBackPressed exits only when two
     * presses fall within 2000 ms.
     */
    public long lastBackPressTime;
    /**
     * This is volatile because the UI side sets it while drawTexture reads and clears it on the
     * render thread.
     */
    public volatile boolean isSavePending = false;
    public boolean isImageReady = false;
    public boolean isBitmapLoading = false;
    public boolean isExitAfterSave;
    /**
     * setEditMode also checks for the values 6 and 7 and clears redoContainer's background when
     * leaving them.
     */
    public int editMode;
    public boolean isRedrawPending = false;
    public boolean isDirty;
    public int defaultRadius = 15;
    public int defaultOffset = 32;
    /**
     * Once set, loadSourceBitmap passes false as the second argument to getBitmapBounds. That
     * argument is true only for a new image that has never been cropped.
     */
    public boolean isCropped;
    public boolean hasCropInfo = false;
    public RectF cropRect;
    public float[] cropMatrix;
    public int imageWidth;
    public int imageHeight;
    public boolean isInitialized = false;
    /**
     * The pan and zoom applied to both tabContent and imageView. onDrawFrame derives the magnifier
     * zoom from curScale, and syncTransform copies these values to or from the cleanser view.
     */
    public float curScale = 1.0F;
    public float curTransX = 0.0F;
    public float curTransY = 0.0F;
    public Paint paint;
    public boolean isUnsupported;

    static {
        new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        XFERMODE_SRC_IN = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        XFERMODE_SRC_ATOP = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The isBitmapLoading guard stops a second call from starting another decode until onPause
     * clears the flag. Only the image bounds are read here. The real decode runs in a
     * DispatchTask, 160 ms later, and receives these options.
     */
    public static void loadSourceBitmap(RetouchActivity activity) {
        if (!activity.isBitmapLoading) {
            activity.isBitmapLoading = true;
            BitmapFactory.Options options = BitmapUtil.getBitmapBounds(activity.imagePath,
                    !activity.isFromHistory && !activity.isCropped);
            // A width or height of zero or less means the bounds could not be read. The image is
            // then treated as unsupported and the screen closes.
            if (options.outHeight > 0 && options.outWidth > 0) {
                ThreadUtil.runDelayed(new DispatchTask(activity, options), 160L);
            } else {
                try {
                    // This blocks the calling thread for 200 ms before the loading view is hidden
                    // and the error toast shows.
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.topLoading.setVisibility(View.INVISIBLE);
                // With this flag set, onDestroy returns straight after super.onDestroy and skips
                // all GL and bitmap teardown.
                activity.isUnsupported = true;
                ToastUtil.showToastResource(R.string.NotSupportedType);
                activity.finish();
            }
        }
    }

    /** Whether the point lies inside the circle drawn by the magnifier in its current corner. */
    public static boolean isInMagnifierArea(RetouchActivity activity, PointF point) {
        // The circle's centre is 65 dp down from the top and 65 dp in from whichever edge holds
        // the magnifier, and its radius is 50 dp. For example, if dpToPx(65) is 195 and dpToPx(50)
        // is 150, then on the right side of a 1080 px container the centre is (885, 195). A touch
        // at (885, 300) is 105 px away, so it counts as inside.
        float centerY = AppUtils.dpToPx(65.0F);
        float centerX = activity.isMagnifierLeft ? AppUtils.dpToPx(65.0F)
                : activity.container.getWidth() - AppUtils.dpToPx(65.0F);
        // This is the plain Euclidean distance: the square root of dx² plus dy², compared against
        // the radius.
        double dxSquared = Math.pow(point.x - centerX, 2.0);
        return (float) Math.sqrt(Math.pow(point.y - centerY, 2.0) + dxSquared) <= AppUtils.dpToPx(50.0F);
    }

    /**
     * This flips which corner the magnifier uses and moves the view to match. isInMagnifierArea
     * reads isMagnifierLeft, so the hit test follows the move.
     */
    public static void toggleMagnifierSide(RetouchActivity activity) {
        activity.isMagnifierLeft = !activity.isMagnifierLeft;
        if (activity.isMagnifierLeft) {
            activity.magnifierView.setX(AppUtils.dpToPx(15.0F));
        } else {
            // Both positions place the point 50 dp right of the view's left edge on the 65 dp
            // centre that isInMagnifierArea tests. On the left side that is 15 + 50; on the right
            // it is width − 115 + 50.
            activity.magnifierView.setX(activity.container.getWidth() - AppUtils.dpToPx(115.0F));
        }
    }

    /**
     * This positions two markers around a touch. The small dot is 6 dp across (3 dp doubled) and
     * sits exactly on the touch. The big circle uses offsetBigView.width and is centred on the
     * same x. Both use margin-start, so x is mirrored in right-to-left layouts first.
     */
    public final void adjustOffsetViewPosition(float touchX, float touchY, boolean highOffset) {
        Log.e("RetouchActivity", "adjustOffsetViewPosition: " + touchX);
        // Only the big circle is raised. When highOffset is true it sits touchOffsetY above the
        // finger; otherwise both markers are centred on the same point.
        float offsetY = highOffset ? touchOffsetY : 0.0F;
        int bigViewSize = offsetBigView.width;
        int smallViewSize = AppUtils.dpToPx(3.0F) * 2;

        float mirrorX = touchX;
        // In a right-to-left layout, margin-start counts from the right. x becomes 2·left + (width
        // − x). For example, with left 20, width 1000 and touch x 300, the result is 40 + 700 =
        // 740.
        if (CommonUtils.isRtlLayout()) {
            mirrorX = this.curFrameRect.getLeft() * 2.0F + (this.curFrameRect.width - mirrorX);
        }

        RelativeLayout.LayoutParams smallParams = new RelativeLayout.LayoutParams(smallViewSize, smallViewSize);
        int halfSmallSize = smallViewSize / 2;
        smallParams.setMarginStart((int) (mirrorX - halfSmallSize));
        smallParams.topMargin = (int) (touchY - halfSmallSize);
        // The dot takes the removal panel's colour while the panel is active. Otherwise it uses
        // the fixed default colour value.
        offsetSmallView.fillColor = (removalPanel == null || !removalPanel.active) ? 1996520703 : removalPanel.getColor();
        offsetSmallView.setLayoutParams(smallParams);

        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(bigViewSize, bigViewSize);
        int halfBigSize = bigViewSize / 2;
        bigParams.setMarginStart((int) (mirrorX - halfBigSize));
        // Subtracting half the size centres the circle on touchY, and subtracting offsetY then
        // lifts it.
        bigParams.topMargin = (int) (touchY - halfBigSize - offsetY);
        offsetBigView.fillColor = (removalPanel == null || !removalPanel.active) ? 1996520703 : removalPanel.getColor();
        offsetBigView.setLayoutParams(bigParams);
    }

    /**
     * onCreate calls this, and so does onMessage whenever a StringHolder event arrives, so the Pro
     * badge follows the current VIP state.
     */
    public final void updateSaveProVisibility() {
        if (VipManager.isVipNow()) {
            ivSavePro.setVisibility(View.GONE);
        } else {
            ivSavePro.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This reads from whatever framebuffer is bound, at the size of originBitmap. It must run on
     * the render thread. drawTexture calls it while sampleFrameBuffer is bound.
     */
    public final Bitmap readPixelsToBitmap() {
        int width = this.originBitmap.getWidth();
        int height = this.originBitmap.getHeight();
        // Four bytes per pixel. For example, a 2000×1500 image needs 12,000,000 bytes of direct
        // memory.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        buffer.position(0);
        // GL_RGBA and GL_UNSIGNED_BYTE match the ARGB_8888 byte layout used by
        // copyPixelsFromBuffer.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.copyPixelsFromBuffer(buffer);
        // A 180° turn followed by a horizontal flip equals a vertical flip. This turns GL's
        // bottom-up rows into the top-down row order a Bitmap uses.
        result = BitmapUtil.rotateAndRecycle(result, 180);
        Bitmap flipped = BitmapUtil.flipHorizontal(result);
        // The intermediate bitmap is recycled only when flipHorizontal returned a separate bitmap.
        // Recycling the returned one would destroy the result.
        if (result != flipped && !result.isRecycled()) {
            result.recycle();
        }

        return flipped;
    }

    /**
     * The save dialog is created on first use and the same instance is returned after that.
     */
    public final SaveLoadingDialog getProgressDialog() {
        if (saveDialog == null) {
            saveDialog = new SaveLoadingDialog(this);
        }
        return saveDialog;
    }

    /**
     * Turns the size slider value into a brush radius and hands it to the overlay views, the
     * removal masks and the GL eraser. The shader radius is posted to the render thread.
     */
    public final void onRadiusChanged(int progress) {
        // The ratio runs from 0.01 at progress 0 to 0.51 at progress 400. For example, progress 80
        // on a 1000 px wide frame gives ratio 0.11 and brushRadius 110. The mask views then get
        // 220.
        float ratio = progress / 800.0F + 0.01F;
        // The raw progress is kept in RenderManager.frameLimit. setEditMode(0) restores the slider
        // from it, and setupRenderer recomputes the shader radius from it.
        RenderManager.frameLimit = progress;
        int radius = brushRadius = (int) (frameRect.width * ratio);
        offsetBigView.setRadius(radius);
        colorMaskView.setRadius(frameRect.width * ratio * 2.0F);
        // With no touch in progress, the preview circle sits at the centre of frameRect.
        if (!isInputLocked) {
            GeometryUtil.FloatRect rect = frameRect;
            adjustOffsetViewPosition(rect.width / 2.0F + rect.x, rect.height / 2.0F + rect.y, true);
        } else {
            PointF point = touchPoint;
            if (point != null) {
                RemovalPanelControl panel = this.removalPanel;
                // The big circle is lifted unless the removal panel is showing, which matches the
                // touchOffsetY rule in convertToImagePoint.
                adjustOffsetViewPosition(point.x, point.y, panel == null || !panel.isShown());
                PointF imagePoint = convertToImagePoint(touchPoint);
                int mode = this.editMode;
                // Each mode gets the point in its own units. Removal takes image pixels (the
                // normalized point times frameRect's integer size). Quick repair takes
                // curFrameRect units, and only in quick repair mode 0. Restore posts the
                // normalized point to the render thread.
                if (mode == 1) {
                    this.removalPanel.updateTouchPoint(new PointF(imagePoint.x * frameRect.wInt(), imagePoint.y * frameRect.hInt()));
                } else if (mode == 2) {
                    if (quickRepairMode == 0) {
                        GeometryUtil.FloatRect rect = curFrameRect;
                        colorMaskView.addPoint(new PointF(rect.width * imagePoint.x, rect.height * imagePoint.y));
                    }
                } else if (mode == 3) {
                    DispatchTask task = new DispatchTask(this, imagePoint);
                    Handler handler = surfaceView.renderHandler;
                    if (handler != null) {
                        handler.post(task);
                    }
                }
                // The render handler runs posted tasks in order, so this preview task runs after
                // the mode-specific task posted above.
                RetouchActivityTask previewTask = new RetouchActivityTask(this, 0);
                Handler handler = surfaceView.renderHandler;
                if (handler != null) {
                    handler.post(previewTask);
                }
            }
        }
        // Both removal masks get the same diameter-sized value that colorMaskView receives.
        if (this.editMode == 1) {
            RemovalPanelControl panel = this.removalPanel;
            float maskRadius = frameRect.width * ratio * 2.0F;
            panel.primaryMask.setRadius(maskRadius);
            panel.secondaryMask.setRadius(maskRadius);
        }
        // The shader radius is normalized to the surface width. For example, 110 px on a 1080 px
        // surface is about 0.102. This is the same formula setupRenderer uses.
        float glRadius = frameRect.width * ratio / this.surfaceView.getWidth();
        ViewAnimationTask radiusTask = new ViewAnimationTask(this, glRadius);
        Handler handler = surfaceView.renderHandler;
        if (handler != null) {
            handler.post(radiusTask);
        }
    }

    /**
     * This clears the selection on every main tool and then enters mode index + 1.
     */
    public final void selectMainTool(ImageView v) {

        for (int i = 0; i < ivList.size(); i++) {
            ivList.get(i).setSelected(false);
            tvList.get(i).setSelected(false);
        }
        int index = ivList.indexOf(v);
        // For removal and quick repair the icons stay unselected. Only restore highlights its own
        // icon and label here.
        if (v == ivRemoval || v == ivquickRepair) {
            setEditMode(index + 1);
        } else if (v == ivRestore) {
            setEditMode(index + 1);
            v.setSelected(true);
            tvList.get(index).setSelected(true);
        }
    }

    /**
     * v must be ivQuick or ivCleanser. Any other view gives index −1, and
     * quickRepairTvList.get(−1) throws. This also clears isToolBusy.
     */
    public final void selectQuickRepairTool(ImageView v) {
        isToolBusy = false;
        for (int i = 0; i < quickRepairIvList.size(); i++) {
            quickRepairIvList.get(i).setSelected(false);
            quickRepairTvList.get(i).setSelected(false);
        }
        v.setSelected(true);
        int index = quickRepairIvList.indexOf(v);
        quickRepairMode = index;
        // Index 1 is the cleanser: the grade slider replaces the size slider. Index 0 hides
        // cleanserLayout and brings back the size slider and tabContent.
        if (index == 1) {
            llGradeSeek.setVisibility(View.VISIBLE);
            llSeek.setVisibility(View.GONE);
            ivRestoreSelect.setVisibility(View.INVISIBLE);
            ivCleanserSelect.setVisibility(View.VISIBLE);
            ivQuickSelect.setVisibility(View.INVISIBLE);
        } else {
            cleanserLayout.setVisibility(View.INVISIBLE);
            tabContent.setVisibility(View.VISIBLE);

            llGradeSeek.setVisibility(View.GONE);
            llSeek.setVisibility(View.VISIBLE);
            ivRestoreSelect.setVisibility(View.VISIBLE);
            ivCleanserSelect.setVisibility(View.INVISIBLE);
            ivQuickSelect.setVisibility(View.VISIBLE);
        }
        quickRepairTvList.get(index).setSelected(true);
    }

    /**
     * The removal panel and its callback are built only on the first call. Every call then shows
     * the loading view, clears isTextureReady and enters mode 1. It sets pendingAction to task 17
     * and asks for a frame, so the next drawTexture pass bakes the current composite before the
     * panel uses it.
     */
    public final void showRemovalPanel() {
        if (removalPanel == null) {
            RemovalPanelControl control = new RemovalPanelControl(tabContent, toolsContainer, this);
            removalPanel = control;
            control.goButton = btnGo;
            btnGo.setOnClickListener(new ViewClickListener(control));
            // The callback reaches this activity's views and render handler. onOffsetChanged shows
            // or hides the two markers and colours them. postRunnable sends the panel's work to
            // the render thread. onResult ends the removal session.
            removalPanel.callback = new RetouchCallback() {
                @Override
                public void onOffsetChanged(boolean visible, int color) {
                    if (visible) {
                        offsetBigView.setVisibility(View.VISIBLE);
                        offsetSmallView.setVisibility(View.VISIBLE);
                    } else {
                        offsetBigView.setVisibility(View.INVISIBLE);
                        offsetSmallView.setVisibility(View.INVISIBLE);
                    }
                    offsetBigView.fillColor = color;
                    offsetSmallView.fillColor = color;
                    offsetBigView.invalidate();
                    offsetSmallView.invalidate();
                }

                @Override
                public void postRunnable(Runnable runnable, boolean zX) {
                    // Here, this is the callback object, not the activity. The refresh flag is
                    // passed through to MultiTaskRunnable unchanged.
                    MultiTaskRunnable task = new MultiTaskRunnable(this, runnable, zX);
                    Handler handler = surfaceView.renderHandler;
                    if (handler != null) {
                        handler.post(task);
                    }
                }

                @Override
                public void onResult(Bitmap bitmap) {
                    // The icons reflect RenderManager's stacks because the main tools are shown
                    // again after setEditMode(0). A null bitmap leaves the displayed texture as it
                    // is.
                    ivUndo.setSelected(!RenderManager.shared.undoStack.empty());
                    ivRedo.setSelected(!RenderManager.shared.redoStack.empty());
                    setEditMode(0);
                    btnCrop.setVisibility(View.VISIBLE);
                    if (bitmap != null) {
                        ActionRunnable task = new ActionRunnable(this, bitmap);
                        Handler handler = surfaceView.renderHandler;
                        if (handler != null) {
                            handler.post(task);
                        }
                    }
                }
            };
        }
        // Cropping is hidden while the panel works, and onResult shows it again.
        btnCrop.setVisibility(View.GONE);
        topLoading.setVisibility(View.VISIBLE);
        isTextureReady = false;
        selectMainTool(ivRemoval);
        // The stored task runs inside drawTexture, after the frame has been read back.
        // updateTexture makes sure such a frame is drawn.
        pendingAction = new RetouchActionTask(this, 17);
        surfaceView.updateTexture(surfaceTexture);
    }

    /**
     * Always clears isToolBusy first. Values other than 0 to 3 change nothing else.
     */
    public final void setEditMode(int nEditMode) {
        isToolBusy = false;
        switch (nEditMode) {
            case 0:
                // Leaving mode 6 or 7 in any branch clears redoContainer's background.
                if (editMode == 6 || editMode == 7) {
                    redoContainer.setBackground(null);
                }
                // Mode 0 rebuilds the UI only when it is entered from another mode. Calling it
                // again while in mode 0 does nothing.
                if (editMode != 0) {
                    editMode = 0;
                    quickRepairMode = -1;
                    cleanserLayout.setVisibility(View.INVISIBLE);
                    tabContent.setVisibility(View.VISIBLE);

                    mainToolsView.setVisibility(View.VISIBLE);
                    llGradeSeek.setVisibility(View.GONE);
                    llSeek.setVisibility(View.INVISIBLE);
                    ivRestoreSelect.setVisibility(View.INVISIBLE);
                    quickRepairToolsView.setVisibility(View.GONE);
                    tvSize.setText(R.string.Size);
                    tvOffset.setText(R.string.Offset);
                    // The sliders are restored from the values stored in RenderManager, so each
                    // tool session starts from the last size and offset.
                    radiusSeekBar.setProgress(RenderManager.frameLimit);
                    offsetSeekBar.setProgress(RenderManager.uploadCount);
                }
                break;
            case 1:
                if (editMode == 6 || editMode == 7) {
                    redoContainer.setBackground(null);
                }
                editMode = 1;
                quickRepairToolsView.setVisibility(View.GONE);
                mainToolsView.setVisibility(View.GONE);
                llGradeSeek.setVisibility(View.GONE);
                llSeek.setVisibility(View.VISIBLE);
                ivRestoreSelect.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (editMode == 6 || editMode == 7) {
                    redoContainer.setBackground(null);
                }
                editMode = 2;
                quickRepairToolsView.setVisibility(View.VISIBLE);
                mainToolsView.setVisibility(View.GONE);

                llGradeSeek.setVisibility(View.GONE);
                llSeek.setVisibility(View.VISIBLE);
                ivRestoreSelect.setVisibility(View.VISIBLE);
                // selectQuickRepairTool(ivQuick) also sets quickRepairMode to index 0, so entering
                // quick repair always starts on the quick tool.
                quickRepairMode = 0;
                selectQuickRepairTool(ivQuick);
                break;
            case 3:
                if (editMode == 6 || editMode == 7) {
                    redoContainer.setBackground(null);
                }
                editMode = 3;
                cleanserLayout.setVisibility(View.INVISIBLE);
                tabContent.setVisibility(View.VISIBLE);
                mainToolsView.setVisibility(View.VISIBLE);
                llGradeSeek.setVisibility(View.GONE);
                llSeek.setVisibility(View.VISIBLE);
                ivRestoreSelect.setVisibility(View.VISIBLE);
                quickRepairToolsView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * In cleanser mode, only the cleanser view's own pan and zoom go back to identity, and mesh
     * moves are turned off. Otherwise, the shared transform on tabContent and imageView is reset.
     * Task 8 then runs on the render thread, and every mask view is reset as well.
     */
    public final void resetTransform() {
        if (editMode == 2 && quickRepairMode == 1) {
            meshView.setMoveEnabled(false);
            CleanserTouchView cleanserTouchView = this.cleanserTouchView;
            cleanserTouchView.currXOffset = 0.0f;
            cleanserTouchView.currYOffset = 0.0f;
            cleanserTouchView.currScale = 1f;
            return;
        }
        curScale = 1;
        curTransX = 0;
        curTransY = 0;
        tabContent.setTranslationX(0);
        tabContent.setTranslationY(0);
        imageView.setTranslationX(0);
        imageView.setTranslationY(0);

        tabContent.setScaleX(1);
        tabContent.setScaleY(1);
        imageView.setScaleX(1);
        imageView.setScaleY(1);

        RetouchActionTask task = new RetouchActionTask(this, 8);
        Handler handler = surfaceView.renderHandler;
        if (handler != null) {
            handler.post(task);
        }
        if (removalPanel != null) {
            ColorMaskView mask = removalPanel.primaryMask;
            mask.resetTransform();
            removalPanel.secondaryMask.resetTransform();
        }
        colorMaskView.resetTransform();
    }

    /**
     * Does nothing for null or already recycled bitmaps, so it can be called more than once on the
     * same reference.
     */
    public final void recycleBitmap(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }

    /**
     * The fast-click guard stops a double tap from queueing two saves. The analytics event is
     * logged only for projects not opened from history.
     */
    public final void save() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (!isFromHistory) {
            Analytics.logEvent("\u7f16\u8f91\u9875_\u4e3b\u9875_\u6742\u7269\u64e6\u9664_\u4fdd\u5b58", "2.0");
        }
        getProgressDialog().show();
        RetouchActionTask task = new RetouchActionTask(this, 11);
        // Task 11 runs on the background scheduler, and the dialog shown above stays up while it
        // works.
        ThreadUtil.scheduler.execute(task);
    }

    /**
     * Views are bound before anything touches them. EventBus registration here is matched by
     * unregister in onDestroy. A restored bundle supplies frameRect and the project id before the
     * intent is read. The loading view stays visible until the image is ready.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_retouch);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // The project is looked up again by its saved id after a process restart, so its edits
        // carry over.
        if (bundle != null) {
            frameRect = (GeometryUtil.FloatRect) bundle.getSerializable("frameRect");

            if (project == null) {
                long projectId = bundle.getLong("projectId");
                project = ProjectDataManager.getInstance().findProjectById(projectId);
            }
        }

        updateSaveProVisibility();

        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imagePath");
        maxLengthAfterScale = intent.getIntExtra("maxLengthAfterScale", 1080);
        // The labelled block lets a history project that cannot be found skip the rest of setup
        // right after finish(). The analytics and view setup below it still run.
        setup:
        {
            String fromPlace = intent.getStringExtra("fromPlace");
            // History projects take imagePath from curOrigin and sourcePath from the saved
            // projectRetouch.sourcePath, when one is set.
            if ("HISTORY".equals(fromPlace)) {
                long projectId = intent.getLongExtra("curProjectId", -1L);
                isFromHistory = true;
                if (projectId != -1L) {
                    project = ProjectDataManager.getInstance().findProjectById(projectId);
                    if (project == null) {
                        finish();
                        break setup;
                    }
                    imagePath = project.curOrigin;
                }
                // A VIP user never sees the Pro lock, even on a project saved earlier with isPro
                // set.
                if (VipManager.isVipNow()) {
                    project.projectRetouch.isPro = false;
                }
                if (TextUtils.isEmpty(project.projectRetouch.sourcePath)) {
                    sourcePath = imagePath;
                } else {
                    sourcePath = project.projectRetouch.sourcePath;
                }
            } else {
                Analytics.logEvent("编辑页_主页_杂物擦除", "2.0");
                isFromHistory = false;
                // A new project is made only when none was restored. Its id is the low 64 bits of
                // a random UUID. saveMimeType defaults to png, and resolution to the default value
                // shown. isPro is set for users who are not VIP.
                if (project == null) {
                    project = new Project(3);
                    project.id = UUID.randomUUID().getLeastSignificantBits();
                    project.isModel = intent.getBooleanExtra("isModel", false);
                    String saveMimeType = intent.getStringExtra("saveMimeType");
                    if (saveMimeType == null) {
                        saveMimeType = "png";
                    }
                    project.saveMimeType = saveMimeType;

                    project.demoOrigin = intent.getStringExtra("before");
                    project.demoResult = intent.getStringExtra("after");
                    project.resolution = intent.getLongExtra("resolution", 2073600L);
                    if (VipManager.isVipNow()) {
                        project.projectRetouch.isPro = false;
                    } else {
                        project.projectRetouch.isPro = true;
                    }
                }
                sourcePath = imagePath;
            }
            // The Pro badge is hidden once the project is known to be free to save.
            // updateSaveProVisibility may already have hidden it.
            if (!project.projectRetouch.isPro) {
                ivSavePro.setVisibility(View.GONE);
            }
        }
        Analytics.logEvent("杂物擦除_进入编辑页", "2.4");
        if (isFromHistory) {
            Analytics.logEvent("杂物擦除_进入编辑页_历史页", "2.4");
        } else {
            Analytics.logEvent("杂物擦除_进入编辑页_主页", "2.4");
        }

        topLoading.setVisibility(View.VISIBLE);

        topLoading.setOnClickListener(ClickActionListener.RETOUCH_ACTION);

        bottomMask.setOnClickListener(ClickDispatcher.RETOUCH);
        topMask.setOnClickListener(ClickAction.retouchClick);

        // The listener objects receive this activity, so cancelling or dismissing the dialog can
        // act on the editor.
        progressDialog = new CancelableLoadingDialog(this, new RetouchStateListener(this));
        progressDialog.setOnDismissListener(new RetouchDismissListener(this));
        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);
        MagnifiersView magnifierView = this.magnifierView;
        magnifierView.primaryLayer.setAlpha(0.6F);
        magnifierView.secondaryLayer.setAlpha(0.6F);
        // The activity receives the magnifier surface's lifecycle through surfaceCreated,
        // surfaceChanged and surfaceDestroyed, and draws the magnifier's contents through the draw
        // callback.
        this.magnifierView.getHolder().addCallback(this);
        this.magnifierView.setDrawMagnifierCallback(this);

        offsetBigView.setVisibility(View.INVISIBLE);
        offsetSmallView.setVisibility(View.INVISIBLE);
        // Task 2 is posted to tabContent's queue, so it runs on the UI thread after onCreate
        // returns.
        tabContent.post(new RetouchActionTask(this, 2));
        // Each main tool button is 1/4.5 of the screen width. For example, a 1080 px screen gives
        // 240 px per button.
        int width = (int) (AppUtils.getScreenWidth() * 1.0F / 4.5);

        for (ImageView iv : ivList) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.width = width;
            iv.requestLayout();
        }
    }

    /**
     * The render thread calls this so that task code runs on the UI thread.
     */
    public final void postResultToUi(boolean firstTime) {
        runOnUiThread(new TaskRunnable3(this, firstTime));
    }

    /**
     * Writes the project's files into MediaUtil.projectDir/<project id>. These are the result, the
     * source (only when no source file is recorded or the recorded one is gone), the current
     * origin, and a cover. Each path is recorded only if its save succeeded. The project record is
     * saved asynchronously even when bitmap is null.
     */
    public final void saveBitmaps(Bitmap bitmap) {
        if (this.project == null) {
            return;
        }
        if (bitmap != null) {
            Project project = this.project;
            Bitmap source = this.sourceBitmap;
            Bitmap origin = this.originBitmap;
            String projectDir = MediaUtil.projectDir;
            String separator = File.separator;
            String dir = projectDir + separator + project.id;
            String resultPath;
            // The extension follows saveMimeType: jpg for "jpeg", png for anything else, including
            // null.
            if ("jpeg".equals(project.saveMimeType)) {
                resultPath = dir + separator + "result.jpg";
            } else {
                resultPath = dir + separator + "result.png";
            }
            if (BitmapUtil.saveBitmap(bitmap, resultPath, 100, project.saveMimeType)) {
                project.projectRetouch.resultPath = resultPath;
            }
            // The source image is written at most once per project. Later saves reuse the recorded
            // file while it still exists.
            if (source != null && (TextUtils.isEmpty(project.projectRetouch.sourcePath)
                    || !new File(project.projectRetouch.sourcePath).exists())) {
                String path;
                if ("jpeg".equals(project.saveMimeType)) {
                    path = dir + separator + "source.jpg";
                } else {
                    path = dir + separator + "source.png";
                }
                if (BitmapUtil.saveBitmap(source, path, 100, project.saveMimeType)) {
                    project.projectRetouch.sourcePath = path;
                }
            }
            if (origin != null) {
                String path;
                if ("jpeg".equals(project.saveMimeType)) {
                    path = dir + separator + "curOrigin.jpg";
                } else {
                    path = dir + separator + "curOrigin.png";
                }
                if (BitmapUtil.saveBitmap(origin, path, 100, project.saveMimeType)) {
                    project.curOrigin = path;
                }
            }
            // The cover is 300 px wide and keeps the aspect ratio. For example, a 2000×1500 result
            // gives a 300×225 cover, which is recycled once written.
            Bitmap cover = BitmapUtil.scaleBitmap(bitmap, 300, (int) ((float) (bitmap.getHeight() * 300) / bitmap.getWidth()), false);
            if (cover != null) {
                String coverDir = projectDir + separator + this.project.id;
                String coverPath;
                if ("jpeg".equals(this.project.saveMimeType)) {
                    coverPath = coverDir + separator + "retouch_cover.jpg";
                } else {
                    coverPath = coverDir + separator + "retouch_cover.png";
                }
                if (BitmapUtil.saveBitmap(cover, coverPath, 100, this.project.saveMimeType)) {
                    this.project.coverPath = coverPath;
                }
                BitmapUtil.recycleBitmap(cover);
            }
        }
        ProjectDataManager.getInstance().saveProjectAsync(this.project);
    }

    /**
     * drawTexture calls this on the render thread, so task 13 is sent to the UI thread.
     */
    public final void finishAfterSave() {
        runOnUiThread(new RetouchActionTask(this, 13));
    }

    /** Maps a touch point on screen to normalized image coordinates, undoing translation, rotation and scale. */
    public final PointF convertToImagePoint(PointF point) {
        // Worked example: curFrameRect (0, 100, 1000×800), touch (600, 500), no offset,
        // translation or rotation, and scale 2. This becomes (600, 400), then (100, 0) from the
        // centre, then (1100, 800), and finally (0.55, 0.5). That is 50 px right of centre in the
        // unscaled frame.
        PointF result = new PointF(point.x, point.y);
        // The rotation is turned into radians and negated, so the inverse rotation is applied.
        double rad = tabContent.getRotation() * -0.017453292519943295;
        result.x = result.x - curFrameRect.x;
        result.y = result.y - curFrameRect.y;
        // In removal mode, the finger offset applies only while the panel is hidden. This matches
        // the highOffset argument onRadiusChanged passes.
        if (editMode == 1) {
            if (removalPanel == null || !removalPanel.isShown()) {
                result.y = result.y - touchOffsetY;
            }
        } else {
            result.y = result.y - touchOffsetY;
        }
        result.x = result.x - curFrameRect.width / 2.0F;
        result.y = result.y - curFrameRect.height / 2.0F;
        result.x = result.x - tabContent.getTranslationX();
        result.y = result.y - tabContent.getTranslationY();
        double x = result.x;
        double y = result.y;
        result.x = (float) (Math.cos(rad) * x - Math.sin(rad) * y);
        result.y = (float) (Math.cos(rad) * y + Math.sin(rad) * x);
        // Adding back half of the scaled size moves the origin to the scaled frame's corner.
        // Dividing by size and scale then gives 0..1 across the image.
        result.x = (float) (tabContent.getScaleX() * curFrameRect.width / 2.0 + result.x);
        result.y = (float) (tabContent.getScaleY() * curFrameRect.height / 2.0 + result.y);
        result.x = result.x / curFrameRect.width / tabContent.getScaleX();
        result.y = result.y / curFrameRect.height / tabContent.getScaleY();
        return result;
    }

    /**
     * Runs on the render thread with the context current. It wraps
     * RenderManager.shared.activeTexture in a new SurfaceTexture and sets the eraser's fixed
     * uniforms: alpha 1, hardness 0.7, the surface aspect ratio, and 0 for the smart and mode
     * flags.
     */
    public final void setupRenderer(boolean t) {
        // cleanserProgram must already exist. onContextCreated creates it before it calls this
        // method.
        surfaceTexture = new SurfaceTexture(RenderManager.shared.activeTexture);

        cleanserProgram.reset();
        EraserFilter program = this.cleanserProgram;
        // A uniform goes to the program in use, so the program is bound before each uniform call.
        GLES20.glUseProgram(program.program);
        GLES20.glUniform1f(program.alphaHandle, 1.0F);
        GLES20.glUseProgram(program.program);
        GLES20.glUniform1f(program.hardnessHandle, 0.7F);

        // The ratio is width over height. For example, a 1080×1920 surface gives 0.5625.
        float fX = (float) surfaceView.getWidth() / surfaceView.getHeight();
        GLES20.glUseProgram(program.program);
        GLES20.glUniform1f(program.ratioHandle, fX);
        GLES20.glUseProgram(program.program);
        GLES20.glUniform1i(program.smartHandle, 0);

        // The radius uses the same formula as onRadiusChanged's shader radius. With t set, the
        // scale from surfaceView is not applied.
        if (t) {
            cleanserProgram.setRadius((RenderManager.frameLimit / 800.0F + 0.01F) * frameRect.width / surfaceView.getWidth());
            GLES20.glUseProgram(program.program);
            GLES20.glUniform1i(program.modeHandle, 0);
            return;
        }
        float radius = (RenderManager.frameLimit / 800.0F + 0.01F) * frameRect.width / surfaceView.getWidth();
        cleanserProgram.setRadius(radius);
        cleanserProgram.setScale(surfaceView.getScaleX());
        GLES20.glUseProgram(program.program);
        GLES20.glUniform1i(program.modeHandle, 0);
    }

    /**
     * NaN is ignored. Otherwise the scale goes to both views, task 18 runs on the render thread,
     * and the mask views get the inverse scale. For example, scale 2 gives the masks 0.5.
     */
    public final void applyScale(float scale) {
        if (Float.isNaN(scale)) {
            return;
        }
        curScale = scale;
        tabContent.setScaleX(scale);
        tabContent.setScaleY(scale);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        RetouchActionTask task = new RetouchActionTask(this, 18);
        Handler handler = surfaceView.renderHandler;
        if (handler != null) {
            handler.post(task);
        }
        if (removalPanel != null) {
            float inverse = 1.0F / scale;
            removalPanel.primaryMask.setScale(inverse);
            removalPanel.secondaryMask.setScale(inverse);
        }
        colorMaskView.setScale(1.0F / scale);
    }

    /**
     * The copy direction depends on the mode. In cleanser mode, the activity's pan and zoom are
     * pushed into the cleanser view and both meshes. In any other mode, the cleanser view's
     * transform is pulled back into the activity.
     */
    public void syncTransform() {
        // Callers change the mode first. btnQuickLast calls setEditMode(0), and quickBtn calls
        // selectQuickRepairTool(ivQuick). So in those cases the else branch runs and copies the
        // cleanser view's transform back.
        if (editMode == 2 && quickRepairMode == 1) {
            CleanserTouchView touchView = this.cleanserTouchView;
            float offsetX = curTransX;
            float offsetY = curTransY;
            touchView.currXOffset = offsetX;
            touchView.currYOffset = offsetY;
            touchView.targetMesh.updateOffset(offsetX, offsetY);
            TargetMeshView secondary = touchView.originTargetMesh;
            if (secondary != null) {
                secondary.updateOffset(offsetX, offsetY);
            }
            float scale = curScale;
            touchView.currScale = scale;
            TargetMeshView primaryMesh = touchView.targetMesh;
            if (primaryMesh.meshPoints != null) {
                primaryMesh.updateScale(scale);
                primaryMesh.invalidate();
            }
            TargetMeshView secondaryMesh = touchView.originTargetMesh;
            if (secondaryMesh != null && secondaryMesh.meshPoints != null) {
                secondaryMesh.updateScale(scale);
                secondaryMesh.invalidate();
            }
        } else {
            applyScale(this.cleanserTouchView.getCurrScale());
            applyTranslation(this.cleanserTouchView.getCurrXOffset(), this.cleanserTouchView.getCurrYOffset());
        }
    }

    /**
     * The pan is stored and applied to both views, so they stay lined up.
     */
    public final void applyTranslation(float x, float y) {
        curTransX = x;
        curTransY = y;
        tabContent.setTranslationX(x);
        tabContent.setTranslationY(y);
        imageView.setTranslationX(x);
        imageView.setTranslationY(y);
    }

    /**
     * Runs on the render thread each time a GL context is created. It builds every filter and
     * framebuffer for this context. bCreated is true only when the eraser program already existed
     * from an earlier context. In that case setupRenderer(false) sets up the new programs and
     * creates a new SurfaceTexture.
     */
    @Override
    public void onContextCreated(EglCore cTex) {
        Log.e("RetouchActivity", "onGLSurfaceCreated: " + Thread.currentThread().getName());

        Surface surface = magnifierView.getSurface();
        Handler handler = surfaceView.renderHandler;
        if (handler != null) {
            // Message 5 hands the magnifier's Surface to the render thread.
            handler.sendMessage(handler.obtainMessage(5, surface));
        }
        boolean bCreated = (cleanserProgram != null);
        quickProgram = new PassThroughFilter();

        blendProgram = new MagnifierFilter();

        cleanserProgram = new EraserFilter();

        meshProgram = new MaskCompositeFilter();

        cloneStampFilter = new CloneStampFilter();

        frameBufferA = new GLFrameBuffer();
        frameBufferB = new GLFrameBuffer();
        tmpFrameBuffer = new GLFrameBuffer();
        sampleFrameBuffer = new GLFrameBuffer();

        if (bCreated) {
            setupRenderer(false);
        }

        // This is one of the two count-downs of readyLatch. The other is in surfaceCreated.
        if (this.readyLatch != null && readyLatch.getCount() > 0) {
            this.readyLatch.countDown();
        }
    }

    /**
     * The size change is only logged. Sizes are read from surfaceView whenever they are needed.
     */
    @Override
    public void onSurfaceSizeChanged(int nSurfaceWidth, int nSurfaceHeight) {
        Log.e("RetouchActivity", "onGLSurfaceChanged: " + nSurfaceWidth + ", " + nSurfaceHeight);
    }

    /**
     * Runs on the render thread for every frame and draws nothing until isImageReady is set. The
     * restore pass and the on-screen draw come first. After that, pendingAction and then the save
     * or exit request each read the composite back into a Bitmap.
     */
    @Override
    public void drawTexture(SurfaceTexture texture) {
        if (!isImageReady) {
            return;
        }
        RenderManager stack = RenderManager.shared;

        int width = this.originBitmap.getWidth();

        int height = this.originBitmap.getHeight();

        int actionTexId;

        // At the start of a restore stroke, RenderManager takes over the current frameBufferA and
        // reserveTexture (kept as spareTexture), and the stroke draws into a new frameBufferA. The
        // previous mask stays intact for the undo record built when restoreEnded is set.
        if (this.restoreStarted) {
            stack.spareTexture = stack.reserveTexture;
            stack.frameBuffer = this.frameBufferA;
            this.restoreStarted = false;
            this.frameBufferA = new GLFrameBuffer();
        }

        // The base texture is uploaded from baseBitmap only once, on the first frame where it is
        // still −1.
        if (stack.primaryTexture == -1) {
            RenderManager.shared.primaryTexture = TextureLoader.loadTexture(this.baseBitmap, stack.primaryTexture, false);
        }

        // The removal panel's texture is used only while the panel is active. Otherwise mode 1
        // falls back to activeTexture, like modes 0 and 3.
        int mode = this.editMode;
        if (mode == 1 && this.removalPanel != null && this.removalPanel.active) {
            actionTexId = HistoryManager.instance.textureId;
        } else if (mode == 2) {
            actionTexId = RenderCache.instance.textureId;
        } else {
            actionTexId = stack.activeTexture;
        }

        // In restore mode, the eraser blends the image with the current mask, at image size, into
        // frameBufferA. The result becomes the new reserveTexture. The composite is also rendered
        // at surface size into maskFrameBuffer, which onDrawFrame's restore branch reads.
        if (mode == 3) {
            this.frameBufferA.bindFrameBuffer(width, height);
            GLES20.glViewport(0, 0, width, height);
            EraserFilter program = this.cleanserProgram;
            int reserveTexture = stack.reserveTexture;
            FloatBuffer vertexBuffer = GlConstants.VERTEX_BUFFER;
            FloatBuffer texCoordBuffer = GlConstants.TEX_COORD_BUFFER;
            GLES20.glUseProgram(program.program);
            // The two sampler uniforms are set to 0 and 1 to match units GL_TEXTURE0 and
            // GL_TEXTURE1.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, actionTexId);
            GLES20.glUniform1i(program.inputImageTextureHandle, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, reserveTexture);
            GLES20.glUniform1i(program.inputImageTexture2Handle, 1);
            float[] matrix = GlConstants.IDENTITY_MATRIX;
            GLES20.glUniformMatrix4fv(program.vertexMatrixHandle, 1, false, matrix, 0);
            GLES20.glUniformMatrix4fv(program.texMatrixHandle, 1, false, matrix, 0);
            vertexBuffer.position(0);
            // Each vertex is two floats, so the stride is 8 bytes. The mask
            // coordinates reuse the texture-coordinate buffer, because the mask covers the same
            // full quad.
            GLES20.glVertexAttribPointer(program.positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
            GLES20.glEnableVertexAttribArray(program.positionHandle);
            texCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(program.texCoordHandle);
            texCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(program.texCoordHandle2, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(program.texCoordHandle2);
            // Four vertices draw the full-screen quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glDisableVertexAttribArray(program.positionHandle);
            GLES20.glDisableVertexAttribArray(program.texCoordHandle);
            GLES20.glDisableVertexAttribArray(program.texCoordHandle2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
            this.frameBufferA.unBindFrameBuffer();
            // The next pass, the screen draw and the undo record all use the mask that was just
            // drawn.
            stack.reserveTexture = this.frameBufferA.getAttachedTexture();

            this.maskFrameBuffer.bindFrameBuffer(surfaceView.getWidth(), surfaceView.getHeight());
            GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
            meshProgram.draw(actionTexId, stack.reserveTexture, vertexBuffer, texCoordBuffer, texCoordBuffer);
            this.maskFrameBuffer.unBindFrameBuffer();
        }

        // The viewport is reset to the surface because the restore pass left it at image size.
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        meshProgram.draw(actionTexId, stack.reserveTexture, GlConstants.VERTEX_BUFFER, GlConstants.TEX_COORD_BUFFER, GlConstants.TEX_COORD_BUFFER);

        // When a restore stroke ends, a type 3 FrameInfo joins the undo stack. It holds the old
        // and new buffers and textures. When the stack is already at maxConcurrent, the oldest
        // entry is removed and released first. For example, with a limit of 10 and 10 entries,
        // index 0 is dropped.
        if (this.restoreEnded) {
            this.restoreEnded = false;
            if (this.editMode == 3) {
                RenderManager manager = RenderManager.shared;
                GLFrameBuffer frameBuffer = stack.frameBuffer;
                GLFrameBuffer spareFrameBuffer = this.frameBufferA;
                int spareTexture = stack.spareTexture;
                int reserveTexture = stack.reserveTexture;
                if (manager.undoStack.size() >= manager.maxConcurrent) {
                    FrameInfo oldestFrame = manager.undoStack.get(0);
                    manager.undoStack.remove(oldestFrame);
                    manager.releaseFrame(oldestFrame);
                }

                FrameInfo frameInfo = new FrameInfo(3, frameBuffer, spareFrameBuffer, spareTexture, reserveTexture);
                frameInfo.sourceId = actionTexId;
                manager.undoStack.add(frameInfo);
                manager.flushStacks();
            }
        }

        // The read-back renders at image size with flipped texture coordinates. It draws the
        // composite into tmpFrameBuffer, then runs the clone-stamp pass with primaryTexture into
        // sampleFrameBuffer, which readPixelsToBitmap reads.
        if (this.pendingAction != null) {
            this.tmpFrameBuffer.bindFrameBuffer(originBitmap.getWidth(), originBitmap.getHeight());
            GLES20.glViewport(0, 0, originBitmap.getWidth(), originBitmap.getHeight());
            meshProgram.draw(actionTexId, stack.reserveTexture, GlConstants.VERTEX_BUFFER, GlConstants.FLIPPED_TEX_COORD_BUFFER, GlConstants.FLIPPED_TEX_COORD_BUFFER);
            this.tmpFrameBuffer.unBindFrameBuffer();

            this.sampleFrameBuffer.bindFrameBuffer(originBitmap.getWidth(), originBitmap.getHeight());
            GLES20.glViewport(0, 0, originBitmap.getWidth(), originBitmap.getHeight());
            cloneStampFilter.draw(RenderManager.shared.primaryTexture, this.tmpFrameBuffer.getAttachedTexture(), true);

            Bitmap bitmap = this.readPixelsToBitmap();
            // Only a 100×100 copy is checked for transparency, which keeps the check cheap on
            // large images.
            Bitmap tmpBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
            float ratio = BitmapUtil.getTransparentRatio(tmpBitmap, true);
            if (tmpBitmap != bitmap) {
                this.recycleBitmap(tmpBitmap);
            }

            // Above 0.98, tmpFrameBuffer is destroyed and recreated, and the clone-stamp pass is
            // drawn again before pixels are read a second time.
            if (ratio > 0.98F) {
                this.tmpFrameBuffer.unBindFrameBuffer();
                this.tmpFrameBuffer.destroyFrameBuffer();
                this.tmpFrameBuffer = new GLFrameBuffer();
                this.tmpFrameBuffer.bindFrameBuffer(originBitmap.getWidth(), originBitmap.getHeight());
                GLES20.glViewport(0, 0, originBitmap.getWidth(), originBitmap.getHeight());
                cloneStampFilter.draw(RenderManager.shared.primaryTexture, this.tmpFrameBuffer.getAttachedTexture(), true);
                this.recycleBitmap(bitmap);
                bitmap = this.readPixelsToBitmap();
            }

            this.sampleFrameBuffer.unBindFrameBuffer();
            // The lock is on the activity, so the result swap and pendingAction run as one step
            // against any other code that synchronizes on this activity.
            synchronized (this) {
                if (bitmap == null) {
                    Runnable runLogic = this.pendingAction;
                    if (runLogic != null) {
                        runLogic.run();
                    }
                    this.postResultToUi(false);
                } else {
                    // resultBitmap is replaced with a mutable copy of the read-back, drawn onto a
                    // new bitmap of the same size and config.
                    resultBitmap.recycle();
                    resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Bitmap copyBitmap = bitmap.copy(bitmap.getConfig(), true);
                    Bitmap resizedCopy = BitmapUtil.resizeBitmapToFit(copyBitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                    if (resizedCopy != copyBitmap) {
                        this.recycleBitmap(copyBitmap);
                    }
                    new Canvas(this.resultBitmap).drawBitmap(resizedCopy, 0.0F, 0.0F, null);
                    resizedCopy.recycle();

                    Runnable runLogic = this.pendingAction;
                    if (runLogic != null) {
                        runLogic.run();
                    }

                    // The read-back becomes the new active texture, and overlayBitmap is uploaded
                    // as the new mask. isTextureReady marks the hand-over as complete.
                    stack = RenderManager.shared;
                    this.lastTextureId = stack.activeTexture;
                    stack.activeTexture = TextureLoader.loadTexture(bitmap, -1, true);
                    stack.reserveTexture = TextureLoader.loadTexture(this.overlayBitmap, -1, false);
                    this.isTextureReady = true;
                }
            }
        }

        // Save and exit share the read-back path. On exit, the project files are written and the
        // screen closes. On save, the image also goes to the gallery and task 10 follows. A null
        // result gives task 9, or finishes directly on exit.
        if (this.isSavePending || this.isExitAfterSave) {
            this.tmpFrameBuffer.bindFrameBuffer(originBitmap.getWidth(), originBitmap.getHeight());
            GLES20.glViewport(0, 0, originBitmap.getWidth(), originBitmap.getHeight());
            meshProgram.draw(actionTexId, stack.reserveTexture, GlConstants.VERTEX_BUFFER, GlConstants.FLIPPED_TEX_COORD_BUFFER, GlConstants.FLIPPED_TEX_COORD_BUFFER);
            this.tmpFrameBuffer.unBindFrameBuffer();

            this.sampleFrameBuffer.bindFrameBuffer(originBitmap.getWidth(), originBitmap.getHeight());
            GLES20.glViewport(0, 0, originBitmap.getWidth(), originBitmap.getHeight());
            cloneStampFilter.draw(RenderManager.shared.primaryTexture, this.tmpFrameBuffer.getAttachedTexture(), true);

            Bitmap bitmap = this.readPixelsToBitmap();
            Bitmap tmpBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
            float ratio = BitmapUtil.getTransparentRatio(tmpBitmap, true);
            if (tmpBitmap != bitmap) {
                this.recycleBitmap(tmpBitmap);
            }

            if (ratio > 0.98F) {
                this.tmpFrameBuffer.unBindFrameBuffer();
                this.tmpFrameBuffer.destroyFrameBuffer();
                this.tmpFrameBuffer = new GLFrameBuffer();
                this.tmpFrameBuffer.bindFrameBuffer(originBitmap.getWidth(), originBitmap.getHeight());
                GLES20.glViewport(0, 0, originBitmap.getWidth(), originBitmap.getHeight());
                cloneStampFilter.draw(RenderManager.shared.primaryTexture, this.tmpFrameBuffer.getAttachedTexture(), true);
                this.recycleBitmap(bitmap);
                bitmap = this.readPixelsToBitmap();
            }

            this.sampleFrameBuffer.unBindFrameBuffer();
            // Exit wins if both flags are set. Clearing the flag before writing stops the next
            // frame from repeating the work.
            if (this.isExitAfterSave) {
                if (bitmap == null) {
                    this.finishAfterSave();
                } else {
                    this.isExitAfterSave = false;
                    this.saveBitmaps(bitmap);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    this.finishAfterSave();
                }
            } else if (bitmap == null) {
                ThreadUtil.runOnMain(new RetouchActionTask(this, 9));
            } else {
                // The flag is cleared before the slow writes, so frames drawn meanwhile do not
                // save again.
                this.isSavePending = false;
                MediaUtil.savePhoto(this, bitmap, this.project.saveMimeType);
                this.saveBitmaps(bitmap);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                ThreadUtil.runOnMain(new RetouchActionTask(this, 10));
            }
        }

        // While surfaceView is not visible, every frame posts task 4 to the main thread.
        if (this.surfaceView.getVisibility() != View.VISIBLE) {
            ThreadUtil.runOnMain(new RetouchActionTask(this, 4));
        }
    }

    /**
     * Request code 102 is not handled in onActivityResult. projectType 3 matches the Project(3)
     * created in onCreate.
     */
    public final void openShare() {
        if (!isFromHistory) {
            Analytics.logEvent("编辑页_主页_杂物擦除_保存成功", "2.0");
        }
        Analytics.logEvent("主页_C版_杂物擦除_保存", "2.4");
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("bmIndex", 307);
        intent.putExtra("isFromHistory", isFromHistory);
        intent.putExtra("projectId", project.id);
        intent.putExtra("saveMimeType", project.saveMimeType);
        intent.putExtra("projectType", 3);
        startActivityForResult(intent, 102);
    }

    /**
     * Every button goes through this handler. While isInputLocked is set, taps are ignored. Undo
     * and redo act on the store of the current mode.
     */
    @OnClick({2131296947, 2131296920, 2131297125, 2131296465, 2131296915, 2131296921, 2131297473, 2131296503,
            2131296502, 2131297472, 2131296494, 2131297496, 2131296496, 2131296990})
    public void onClick(View view) {
        if (isInputLocked) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.bt_save:
                // A Pro project goes to the purchase screen and is not saved. Otherwise, task 6
                // runs through WatchAdHelper, which may show an ad first.
                if (project.projectRetouch.isPro) {
                    Analytics.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u4fdd\u5b58_\u5185\u8d2d", "2.0");
                    Analytics.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u4fdd\u5b58_\u5185\u8d2d_Pro\u6807\u7b7e",
                            "2.0");
                    CommonUtils.startPurchaseActivity(this, "RetouchActivity");
                    return;
                }
                WatchAdHelper.showWatchAdOrRun(this, new RetouchActionTask(this, 6), findViewById(R.id.bt_save));
                break;
            case R.id.btnCleanser:
                // Switching to the cleanser happens only when it is not already active. The
                // analytics event is logged on every tap.
                if (this.quickRepairMode != 1 || this.editMode != 2) {
                    selectQuickRepairTool(ivCleanser);
                    gradeView.post(new RetouchActionTask(this, 14));
                    touchBanView.setVisibility(View.VISIBLE);
                    RelativeLayout loading = this.topLoading;
                    if (loading != null) {
                        loading.setVisibility(View.VISIBLE);
                    }
                    // Task 15 runs after the next frame's read-back, so the cleanser starts from
                    // the current composite.
                    pendingAction = new RetouchActionTask(this, 15);
                    this.surfaceView.updateTexture(this.surfaceTexture);
                }
                Analytics.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u5feb\u901f\u64e6\u9664_\u795b\u75d8", "2.0");
                break;
            case R.id.btnQuickLast: {
                // quickRepairMode is saved before setEditMode(0) sets it to −1. If the cleanser
                // was active, its transform is copied back.
                int mode = this.quickRepairMode;
                setEditMode(0);
                if (mode == 1) {
                    syncTransform();
                }
                btnCrop.setVisibility(View.VISIBLE);
                // The last RenderCache entry picks the bitmap to commit: kind 1 is decoded from
                // its file, and kind 2 uses the mesh view's result. The one-element array is
                // handed to the render thread. With no entries, nothing is posted.
                ItemEntry item = RenderCache.instance.getLastItem();
                Bitmap[] bitmaps = new Bitmap[1];
                if (item != null) {
                    int type = item.kind;
                    if (type == 1) {
                        bitmaps[0] = BitmapUtil.decodeRotatedFile(item.path);
                    } else if (type == 2) {
                        bitmaps[0] = meshView.resultBitmap;
                    }
                    DispatchTask task = new DispatchTask(this, bitmaps);
                    Handler handler = surfaceView.renderHandler;
                    if (handler != null) {
                        handler.post(task);
                    }
                }
                if (RenderManager.shared.redoStack.isEmpty()) {
                    ivRedo.setSelected(false);
                } else {
                    ivRedo.setSelected(true);
                }
                if (RenderManager.shared.undoStack.isEmpty()) {
                    ivUndo.setSelected(false);
                    break;
                }
                ivUndo.setSelected(true);
                break;
            }
            case R.id.btnRemoval:
                Analytics.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u7269\u4f53\u64e6\u9664", "2.0");
                showRemovalPanel();
                break;
            case R.id.ivRedo: {
                Analytics.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u91cd\u505a", "2.0");
                int mode = this.editMode;
                // Removal redo moves the top item from redo to undo before applying it. Redo calls
                // the record listener's onRemoved, and undo calls onAdded.
                if (mode == 1) {
                    HistoryManager history = this.removalPanel.history;
                    boolean redone = false;
                    // Item types: 1 is a touch record (brushMode 0 to 3 picks the toast label), 2
                    // is an image record, 3 is a processing task. A type whose listener is null is
                    // moved without being applied.
                    if (!history.redoStack.empty()) {
                        HistoryItem item = history.redoStack.pop();
                        history.undoStack.push(item);
                        try {
                            int type = item.type;
                            if (type != 1) {
                                if (type != 2) {
                                    if (type == 3 && history.effectRecords != null) {
                                        ToastUtil.showToast(history.formatLabel(R.string.Redo, R.string.Alter), Toast.LENGTH_SHORT);
                                        history.effectRecords.onRemoved((ProcessingTask) item);
                                    }
                                } else if (history.imageRecords != null) {
                                    ToastUtil.showToast(history.formatLabel(R.string.Redo, R.string.Go), Toast.LENGTH_SHORT);
                                    history.imageRecords.onRemoved((ImageRecord) item);
                                }
                            } else if (history.touchRecords != null) {
                                TouchRecord record = (TouchRecord) item;
                                int tool = record.brushMode;
                                if (tool == 0) {
                                    ToastUtil.showToast(history.formatLabel(R.string.Redo, R.string.Brush), Toast.LENGTH_SHORT);
                                } else if (tool == 1) {
                                    ToastUtil.showToast(history.formatLabel(R.string.Redo, R.string.Lasso), Toast.LENGTH_SHORT);
                                } else if (tool == 2) {
                                    ToastUtil.showToast(history.formatLabel(R.string.Redo, R.string.Mask), Toast.LENGTH_SHORT);
                                } else if (tool == 3) {
                                    ToastUtil.showToast(history.formatLabel(R.string.Redo, R.string.Erase), Toast.LENGTH_SHORT);
                                }
                                history.touchRecords.onRemoved(record);
                            }
                        } catch (Exception e) {
                            // If applying fails, the move is undone, but only when the item is
                            // still on top of the undo stack.
                            ToastUtil.showToastResource(R.string.error);
                            if (!history.undoStack.empty() && item == history.undoStack.peek()) {
                                history.redoStack.push(history.undoStack.pop());
                            }
                        }
                        // The recorder receives the new availability of undo and of redo, whether
                        // the step succeeded or not.
                        BooleanPairListener stateListener = history.recorder;
                        if (stateListener != null) {
                            stateListener.onStateChanged(!history.undoStack.empty(), !history.redoStack.empty());
                        }
                        redone = true;
                    }
                    if (!redone) {
                        ToastUtil.showToastResource(R.string.No_more_redos);
                    }
                    break;
                }
                // In quick repair, retired works as the redo stack and items as the undo stack.
                // Both take from and add to the end of the list.
                if (mode == 2) {
                    RenderCache cache = RenderCache.instance;
                    if (cache.retired.isEmpty()) {
                        ToastUtil.showToastResource(R.string.No_more_redos);
                        break;
                    }
                    // A redone repair (kind 1) adds to RenderManager.quickRepairCount and reloads
                    // its bitmap in the background. A redone cleanser step (kind 2) adds to
                    // cleanserCount and restores the cleanser state.
                    ItemEntry item = cache.retired.remove(cache.retired.size() - 1);
                    cache.items.add(item);
                    int type = item.kind;
                    if (type == 2) {
                        ToastUtil.showToast(cache.joinResStrings(R.string.Redo, R.string.Cleanser), Toast.LENGTH_SHORT);
                    } else if (type == 1) {
                        ToastUtil.showToast(cache.joinResStrings(R.string.Redo, R.string.Repair), Toast.LENGTH_SHORT);
                    }
                    RenderCache.Listener itemListener = cache.listener;
                    if (itemListener != null) {
                        RetouchListener listener = (RetouchListener) itemListener;
                        int itemType = item.kind;
                        if (itemType == 1) {
                            RenderManager.quickRepairCount++;
                        }
                        if (itemType == 2) {
                            listener.activity.cleanserCount++;
                        }
                        if (itemType == 2) {
                            listener.activity.cleanserLayout.setVisibility(View.VISIBLE);
                            RetouchActivity activity = listener.activity;
                            activity.selectQuickRepairTool(activity.ivCleanser);
                            listener.activity.cleanserTouchView.restoreState(item, true);
                        } else if (itemType == 1) {
                            listener.activity.cleanserLayout.setVisibility(View.INVISIBLE);
                            RetouchActivity activity = listener.activity;
                            activity.selectQuickRepairTool(activity.ivQuick);
                            RetouchActivity target = listener.activity;
                            target.quickRepairType = item.index;
                            target.topLoading.setVisibility(View.VISIBLE);
                            BitmapUpdateTask task = new BitmapUpdateTask(listener, item, 0);
                            ThreadUtil.scheduler.execute(task);
                        }
                    }
                    // By the calls in this method, onTaskFailed carries whether redo is empty and
                    // onTaskSucceeded whether undo is empty. After a redo, undo is never empty, so
                    // false is passed.
                    RenderCache.HistoryCallback stateCallback = cache.callback;
                    if (stateCallback != null) {
                        boolean redoEmpty = cache.retired == null || cache.retired.isEmpty();
                        ((RetouchResultCallback) stateCallback).onTaskFailed(redoEmpty);
                        ((RetouchResultCallback) cache.callback).onTaskSucceeded(false);
                    }
                    break;
                }
                // Removal and quick-repair frames (index 1 and 2) go to secondaryCallback, and
                // restore frames (index 3) to primaryCallback. Other indexes are only moved
                // between stacks.
                RenderManager manager = RenderManager.shared;
                if (manager.redoStack.isEmpty()) {
                    ToastUtil.showToastResource(R.string.No_more_redos);
                } else {
                    FrameInfo frame = manager.redoStack.pop();
                    manager.undoStack.push(frame);
                    int type = frame.index;
                    if (type != 1) {
                        if (type != 2) {
                            if (type == 3) {
                                manager.primaryCallback.redo(frame);
                                ToastUtil.showToast(manager.joinResStrings(R.string.Redo, R.string.Restore), Toast.LENGTH_SHORT);
                            }
                        } else {
                            manager.secondaryCallback.redo(frame);
                            ToastUtil.showToast(manager.joinResStrings(R.string.Redo, R.string.Quick_repair), Toast.LENGTH_SHORT);
                        }
                    } else {
                        manager.secondaryCallback.redo(frame);
                        ToastUtil.showToast(manager.joinResStrings(R.string.Redo, R.string.Object_removal), Toast.LENGTH_SHORT);
                    }
                    Log.e("RetouchHelper", "redo: undos=" + manager.undoStack.size() + ",redos =" + manager.redoStack.size());
                }
                // A stack that holds a single frame with index 7 counts as empty for the icon. For
                // example, an undo stack of just that frame leaves ivUndo unselected.
                if (!RenderManager.shared.redoStack.isEmpty() && (RenderManager.shared.redoStack.size() != 1
                        || RenderManager.shared.redoStack.peek().index != 7)) {
                    ivRedo.setSelected(true);
                } else {
                    ivRedo.setSelected(false);
                }
                if (!RenderManager.shared.undoStack.isEmpty() && (RenderManager.shared.undoStack.size() != 1
                        || RenderManager.shared.undoStack.peek().index != 7)) {
                    ivUndo.setSelected(true);
                    break;
                }
                ivUndo.setSelected(false);
                break;
            }
            case R.id.ivTutorial: {
                Analytics.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u6559\u7a0b", "2.0");
                Intent intent = new Intent(this, GuideActivity.class);
                int mode = this.editMode;
                // In removal mode the tutorial type follows the panel's mode: 1 gives 1, 2 gives
                // 2, and anything else 0. The panel's context starts it.
                if (mode == 1) {
                    RemovalPanelControl panel = this.removalPanel;
                    Intent guideIntent = new Intent(panel.context, GuideActivity.class);
                    int panelMode = panel.mode;
                    int guideType = 2;
                    if (panelMode == 1) {
                        guideType = 1;
                    } else if (panelMode != 2) {
                        guideType = 0;
                    }
                    guideIntent.putExtra("type", guideType);
                    panel.context.startActivity(guideIntent);
                    break;
                }
                // Tutorial types outside removal: 3 for the cleanser, 4 for restore, and 0 for
                // quick repair and the main tools.
                int type;
                if (mode == 2) {
                    if (this.quickRepairMode == 1) {
                        type = 3;
                    } else {
                        type = 0;
                    }
                } else if (mode == 3) {
                    type = 4;
                } else {
                    type = 0;
                }
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            }
            case R.id.ivUndo: {
                Analytics.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u64a4\u9500", "2.0");
                int mode = this.editMode;
                // This mirrors redo: the top item moves from undo to redo first, the listener's
                // onAdded is called, and a failure puts the item back.
                if (mode == 1) {
                    HistoryManager history = this.removalPanel.history;
                    boolean undone = false;
                    if (!history.undoStack.empty()) {
                        HistoryItem item = history.undoStack.pop();
                        history.redoStack.push(item);
                        try {
                            int type = item.type;
                            if (type != 1) {
                                if (type != 2) {
                                    if (type == 3 && history.effectRecords != null) {
                                        ToastUtil.showToast(history.formatLabel(R.string.Undo, R.string.Alter), Toast.LENGTH_SHORT);
                                        history.effectRecords.onAdded((ProcessingTask) item);
                                    }
                                } else if (history.imageRecords != null) {
                                    ToastUtil.showToast(history.formatLabel(R.string.Undo, R.string.Go), Toast.LENGTH_SHORT);
                                    history.imageRecords.onAdded((ImageRecord) item);
                                }
                            } else if (history.touchRecords != null) {
                                TouchRecord record = (TouchRecord) item;
                                int tool = record.brushMode;
                                if (tool == 0) {
                                    ToastUtil.showToast(history.formatLabel(R.string.Undo, R.string.Brush), Toast.LENGTH_SHORT);
                                } else if (tool == 1) {
                                    ToastUtil.showToast(history.formatLabel(R.string.Undo, R.string.Lasso), Toast.LENGTH_SHORT);
                                } else if (tool == 2) {
                                    ToastUtil.showToast(history.formatLabel(R.string.Undo, R.string.Mask), Toast.LENGTH_SHORT);
                                } else if (tool == 3) {
                                    ToastUtil.showToast(history.formatLabel(R.string.Undo, R.string.Erase), Toast.LENGTH_SHORT);
                                }
                                history.touchRecords.onAdded(record);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToastResource(R.string.error);
                            if (!history.redoStack.empty() && item == history.redoStack.peek()) {
                                history.undoStack.push(history.redoStack.pop());
                            }
                        }
                        BooleanPairListener stateListener = history.recorder;
                        if (stateListener != null) {
                            stateListener.onStateChanged(!history.undoStack.empty(), !history.redoStack.empty());
                        }
                        undone = true;
                    }
                    if (!undone) {
                        ToastUtil.showToastResource(R.string.No_more_undos);
                    }
                    break;
                }
                // After a quick-repair undo, the tool follows the new last entry. A cleanser entry
                // restores its state, and a repair entry reloads its bitmap with task mode 2. When
                // no entries remain, the removed item is used instead, with mode 1 or a false
                // restore flag.
                if (mode == 2) {
                    RenderCache cache = RenderCache.instance;
                    if (cache.items.isEmpty()) {
                        ToastUtil.showToastResource(R.string.No_more_undos);
                        break;
                    }
                    ItemEntry item = cache.items.remove(cache.items.size() - 1);
                    cache.retired.add(item);
                    int type = item.kind;
                    if (type == 2) {
                        ToastUtil.showToast(cache.joinResStrings(R.string.Undo, R.string.Cleanser), Toast.LENGTH_SHORT);
                    } else if (type == 1) {
                        ToastUtil.showToast(cache.joinResStrings(R.string.Undo, R.string.Repair), Toast.LENGTH_SHORT);
                    }
                    RenderCache.Listener itemListener = cache.listener;
                    if (itemListener != null) {
                        RetouchListener listener = (RetouchListener) itemListener;
                        ItemEntry lastItem;
                        if (RenderCache.instance.items.isEmpty()) {
                            lastItem = null;
                        } else {
                            lastItem = RenderCache.instance.items.get(RenderCache.instance.items.size() - 1);
                        }
                        int itemType = item.kind;
                        if (itemType == 1) {
                            RenderManager.quickRepairCount--;
                        }
                        if (itemType == 2) {
                            listener.activity.cleanserCount--;
                        }
                        if (lastItem == null) {
                            if (itemType == 1) {
                                RetouchActivity activity = listener.activity;
                                activity.selectQuickRepairTool(activity.ivQuick);
                                listener.activity.cleanserLayout.setVisibility(View.INVISIBLE);
                                listener.activity.topLoading.setVisibility(View.VISIBLE);
                                BitmapUpdateTask task = new BitmapUpdateTask(listener, item, 1);
                                ThreadUtil.scheduler.execute(task);
                            } else if (itemType == 2) {
                                listener.activity.cleanserLayout.setVisibility(View.VISIBLE);
                                RetouchActivity activity = listener.activity;
                                activity.selectQuickRepairTool(activity.ivCleanser);
                                listener.activity.cleanserTouchView.restoreState(item, false);
                            }
                        } else {
                            int lastType = lastItem.kind;
                            if (lastType == 2) {
                                listener.activity.cleanserLayout.setVisibility(View.VISIBLE);
                                RetouchActivity activity = listener.activity;
                                activity.selectQuickRepairTool(activity.ivCleanser);
                                listener.activity.cleanserTouchView.restoreState(lastItem, true);
                            } else if (lastType == 1) {
                                listener.activity.cleanserLayout.setVisibility(View.INVISIBLE);
                                RetouchActivity activity = listener.activity;
                                activity.selectQuickRepairTool(activity.ivQuick);
                                BitmapUpdateTask task = new BitmapUpdateTask(listener, lastItem, 2);
                                ThreadUtil.scheduler.execute(task);
                            }
                        }
                    }
                    // The argument order is reversed from redo: onTaskSucceeded gets whether undo
                    // is now empty, and onTaskFailed gets false because redo now holds the item.
                    RenderCache.HistoryCallback stateCallback = cache.callback;
                    if (stateCallback != null) {
                        boolean undoEmpty = cache.items == null || cache.items.isEmpty();
                        ((RetouchResultCallback) stateCallback).onTaskSucceeded(undoEmpty);
                        ((RetouchResultCallback) cache.callback).onTaskFailed(false);
                    }
                    break;
                }
                RenderManager manager = RenderManager.shared;
                if (manager.undoStack.isEmpty()) {
                    ToastUtil.showToastResource(R.string.No_more_undos);
                } else {
                    FrameInfo frame = manager.undoStack.pop();
                    manager.redoStack.push(frame);
                    int type = frame.index;
                    if (type != 1) {
                        if (type != 2) {
                            if (type == 3) {
                                manager.primaryCallback.undo(frame);
                                ToastUtil.showToast(manager.joinResStrings(R.string.Undo, R.string.Restore), Toast.LENGTH_SHORT);
                            }
                        } else {
                            manager.secondaryCallback.undo(frame);
                            ToastUtil.showToast(manager.joinResStrings(R.string.Undo, R.string.Quick_repair), Toast.LENGTH_SHORT);
                        }
                    } else {
                        manager.secondaryCallback.undo(frame);
                        ToastUtil.showToast(manager.joinResStrings(R.string.Undo, R.string.Object_removal), Toast.LENGTH_SHORT);
                    }
                    Log.e("RetouchHelper", "undo: undos=" + manager.undoStack.size() + ",redos =" + manager.redoStack.size());
                }
                if (!RenderManager.shared.redoStack.isEmpty() && (RenderManager.shared.redoStack.size() != 1
                        || RenderManager.shared.redoStack.peek().index != 7)) {
                    ivRedo.setSelected(true);
                } else {
                    ivRedo.setSelected(false);
                }
                if (!RenderManager.shared.undoStack.isEmpty() && (RenderManager.shared.undoStack.size() != 1
                        || RenderManager.shared.undoStack.peek().index != 7)) {
                    ivUndo.setSelected(true);
                    break;
                }
                ivUndo.setSelected(false);
                break;
            }
            case com.weltetec.moledetect.R.id.iv_back:
                // The flag makes onBackPressed exit at once and skip the double-press check.
                isBackPending = true;
                onBackPressed();
                break;
            case R.id.iv_edit_crop: {
                // Cropping is blocked until the image is ready. The uncropped sourcePath is sent,
                // along with any earlier crop rect and matrix, so the crop screen opens where it
                // was left. The result returns with request code 104.
                if (!isImageReady) {
                    return;
                }
                if (ClickGuard.isFastClick()) {
                    return;
                }
                Analytics.logEvent("\u6742\u7269\u64e6\u9664_\u7f16\u8f91\u9875_\u88c1\u526a\u9875", "2.8");
                Intent intent = new Intent(this, CropEditActivity.class);
                intent.putExtra("mode", 0);
                intent.putExtra("imagePath", sourcePath);
                intent.putExtra("imageWidth", imageWidth);
                intent.putExtra("imageHeight", imageHeight);
                if (hasCropInfo) {
                    intent.putExtra("ivCropRect", cropRect);
                    intent.putExtra("cropMatrix", cropMatrix);
                }
                startActivityForResult(intent, 104);
                break;
            }
            case R.id.iv_reset:
                Analytics.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u91cd\u7f6e", "2.0");
                // The listener is attached right after show().
                tipDialog = new RetouchTipDialog(this);
                tipDialog.show();
                tipDialog.listener = new ResetDialogListener(this);
                break;
            case R.id.quickBtn:
                // This switches to the quick tool only when it is not already active. The
                // cleanser's transform is copied back, and task 7 runs on the render thread.
                if (this.quickRepairMode != 0 || this.editMode != 2) {
                    selectQuickRepairTool(ivQuick);
                    syncTransform();
                    RetouchActionTask task = new RetouchActionTask(this, 7);
                    Handler handler = surfaceView.renderHandler;
                    if (handler != null) {
                        handler.post(task);
                    }
                }
                Analytics.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u5feb\u901f\u64e6\u9664_\u4fee\u590d", "2.0");
                break;
            case R.id.quickRepairBtn:
                // Both counters restart for the new quick-repair session. Task 12 runs after the
                // next frame's read-back.
                cleanserCount = 0;
                RenderManager.quickRepairCount = 0;
                pendingAction = new RetouchActionTask(this, 12);
                this.surfaceView.updateTexture(this.surfaceTexture);
                Analytics.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u5feb\u901f\u64e6\u9664", "2.0");
                Analytics.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u5feb\u901f\u64e6\u9664_\u4fee\u590d", "2.0");
                break;
            case R.id.restoreBtn:
                llSeek.setVisibility(View.VISIBLE);
                ivRestoreSelect.setVisibility(View.VISIBLE);
                // selectMainTool(ivRestore) sets editMode to 3. Cropping stays hidden until
                // another tool brings it back.
                this.quickRepairMode = -1;
                btnCrop.setVisibility(View.GONE);
                selectMainTool(ivRestore);
                Analytics.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u6062\u590d", "2.0");
                break;
            default:
                break;
        }
    }

    /**
     * Teardown order matters. Task 5 is queued, the render thread is told to quit and joined for
     * up to one second, and only then are bitmaps recycled and GL names deleted. The shared stores
     * are emptied and RenderManager.shared is replaced, so a later editor starts with empty
     * history.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isUnsupported) {
            return;
        }
        // Task 5 runs on the background scheduler.
        RetouchActionTask releaseTask = new RetouchActionTask(this, 5);
        ThreadUtil.scheduler.execute(releaseTask);
        if (surfaceView != null) {
            surfaceView.quitRenderThread();
            // The quit is only queued: the frames still queued run first, so the bitmaps below are
            // recycled once the render thread has ended.
            try {
                surfaceView.renderHandler.getLooper().getThread().join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Every bitmap field is recycled and set to null, so later code cannot draw with a
        // recycled bitmap.
        recycleBitmap(sourceBitmap);
        sourceBitmap = null;
        recycleBitmap(baseBitmap);
        baseBitmap = null;
        recycleBitmap(originBitmap);
        originBitmap = null;
        recycleBitmap(resultBitmap);
        resultBitmap = null;
        recycleBitmap(overlayBitmap);
        overlayBitmap = null;
        recycleBitmap(magnifierBitmap);
        magnifierBitmap = null;

        if (removalPanel != null && removalPanel.active) {
            removalPanel.release();
        }
        Bitmap cursor = cleanserTouchView.cursorBitmap;
        if (cursor != null && !cursor.isRecycled()) {
            cursor.recycle();
        }

        // HistoryManager is a shared instance, so its listeners are cleared here to drop
        // references to this activity's panel.
        HistoryManager history = HistoryManager.instance;
        history.releaseBitmaps();
        history.imageRecords = null;
        history.touchRecords = null;
        history.effectRecords = null;
        history.recorder = null;

        if (history.textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{history.textureId}, 0);
            history.textureId = -1;
        }

        // Every RenderManager texture still set is deleted. Then the new RenderManager below
        // replaces the old one, along with its stacks and callbacks.
        RenderManager.shared.releaseAll(true);
        RenderManager manager = RenderManager.shared;
        if (manager.spareTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{manager.spareTexture}, 0);
        }
        if (manager.primaryTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{manager.primaryTexture}, 0);
        }
        if (manager.reserveTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{manager.reserveTexture}, 0);
        }
        if (manager.activeTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{manager.activeTexture}, 0);
        }

        manager.primaryCallback = null;
        manager.secondaryCallback = null;
        manager.stateListener = null;

        RenderManager.shared = new RenderManager();

        RenderCache cache = RenderCache.instance;
        cache.clearItems();
        cache.deleteTexture();
        cache.callback = null;
        cache.listener = null;
        if (magnifierTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{magnifierTextureId}, 0);
            magnifierTextureId = -1;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (frameBufferA != null) {
            frameBufferA.destroyFrameBuffer();
        }
        if (frameBufferB != null) {
            frameBufferB.destroyFrameBuffer();
        }
        if (quickProgram != null && quickProgram.program != -1) {
            GLES20.glDeleteProgram(quickProgram.program);
            quickProgram.program = -1;
        }

        // The eraser and mask-composite programs have a static instance count. Their GL program is
        // deleted only when the count drops to zero.
        if (cleanserProgram != null) {
            if (--EraserFilter.instanceCount <= 0) {
                if (cleanserProgram.program != -1) {
                    GLES20.glDeleteProgram(cleanserProgram.program);
                    cleanserProgram.program = -1;
                }
            }
        }

        if (meshProgram != null) {
            if (--MaskCompositeFilter.instanceCount <= 0) {
                if (meshProgram.program != -1) {
                    GLES20.glDeleteProgram(meshProgram.program);
                    meshProgram.program = -1;
                }
            }
        }

        if (blendProgram != null && blendProgram.program != -1) {
            GLES20.glDeleteProgram(blendProgram.program);
            blendProgram.program = -1;
        }

        if (tmpFrameBuffer != null) {
            tmpFrameBuffer.destroyFrameBuffer();
        }
        if (maskFrameBuffer != null) {
            maskFrameBuffer.destroyFrameBuffer();
        }
        if (brushFrameBuffer != null) {
            brushFrameBuffer.destroyFrameBuffer();
        }
        if (sampleFrameBuffer != null) {
            sampleFrameBuffer.destroyFrameBuffer();
        }
        if (cloneStampFilter != null && cloneStampFilter.program != -1) {
            GLES20.glDeleteProgram(cloneStampFilter.program);
            cloneStampFilter.program = -1;
        }

        // Other screens listening on EventBus are told to refresh their project lists before this
        // activity unregisters.
        EventBus.getDefault().post(new StringCarrier("update projects when RetouchActivity onDestroy"));
        EventBus.getDefault().unregister(this);
        System.gc();
        System.gc();
    }

    /**
     * The back button in the toolbar exits at once through task 0 on the scheduler. A hardware
     * back needs two presses within 2000 ms. For example, presses at 0 ms and 1500 ms exit, while
     * presses at 0 ms and 2500 ms only show the hint again and restart the window.
     */
    @Override
    public void onBackPressed() {
        if (isBackPending) {
            isBackPending = false;
            topLoading.setVisibility(View.VISIBLE);
            RetouchActionTask task = new RetouchActionTask(this, 0);
            ThreadUtil.scheduler.execute(task);
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime <= 2000) {
            lastBackPressTime = currentTime;
            topLoading.setVisibility(View.VISIBLE);
            RetouchActionTask task = new RetouchActionTask(this, 0);
            ThreadUtil.scheduler.execute(task);
        } else {
            lastBackPressTime = currentTime;
            final Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Clearing the flag lets loadSourceBitmap start a new decode after the activity comes back.
     */
    @Override
    public void onPause() {
        super.onPause();
        isBitmapLoading = false;
    }

    /**
     * When the activity returns, for example from the crop or share screen, surfaceView is given
     * the existing SurfaceTexture again so the editor redraws.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.updateTexture(surfaceTexture);
        }
    }

    /**
     * This pairs with onCreate: frameRect and the project id are enough to rebuild the editor
     * state after the process is killed.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("frameRect", frameRect);

        if (project != null) {
            bundle.putLong("projectId", project.id);
        }
    }

    /**
     * Only the crop result (104) is handled. The crop data goes into the project, imagePath
     * switches to the cropped file, and isCropped changes how loadSourceBitmap reads bounds.
     * isImageReady is cleared so drawTexture stops drawing until task 3 has loaded the image
     * again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104:
                if (resultCode == RESULT_OK && data != null) {
                    hasCropInfo = true;
                    cropRect = data.getParcelableExtra("ivCropRect");
                    cropMatrix = data.getFloatArrayExtra("cropMatrix");

                    String imagePath = data.getStringExtra("imagePath");
                    ProjectRetouch projectRetouch = project.projectRetouch;
                    projectRetouch.croppedRect = cropRect;
                    projectRetouch.matrixValue = cropMatrix;

                    this.imagePath = imagePath;
                    isCropped = true;
                    isImageReady = false;

                    topLoading.setVisibility(View.VISIBLE);
                    resetTransform();
                    tabContent.post(new RetouchActionTask(this, 3));
                }
                break;
        }
    }

    /**
     * Every new magnifier surface is handed to the magnifier view. Surfaces created after the
     * first also trigger task 1 on the render thread.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        magnifierView.setSurface(holder.getSurface());
        if (isFirstSurface) {
            isFirstSurface = false;
        } else {
            RetouchActionTask task = new RetouchActionTask(this, 1);
            Handler handler = surfaceView.renderHandler;
            if (handler != null) {
                handler.post(task);
            }
        }

        if (readyLatch != null && readyLatch.getCount() > 0) {
            readyLatch.countDown();
        }
    }

    /**
     * Only logged. The magnifier's size is read from magnifierView on every draw.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("RetouchActivity", "surfaceChanged: ");
    }

    /**
     * Nothing is released here. onDestroy does all teardown.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Draws the magnifier contents on the render thread, only while isZoomEnabled. On the first
     * call it uploads magnifierBitmap and draws it into brushFrameBuffer as the background. Later
     * calls reuse that buffer.
     */
    @Override
    public void onDrawFrame() {
        if (!isZoomEnabled) {
            return;
        }

        // The zoom is curScale + 0.25, kept between 1 and 8. For example, 1 gives 1.25, 0.5 gives
        // 1, and 9 gives 8.
        float zoom = Math.min(Math.max(1.0f, curScale + 0.25f), 8.0f);
        VertexBuffer vertexBuffer = VertexBuffer.shared;
        vertexBuffer.updateCorners(surfaceView.getWidth(), surfaceView.getHeight(), false, zoom);

        // If magnifierBitmap is missing or recycled, the id stays −1 and the upload is tried again
        // on the next frame. If glGenTextures returns 0, that 0 is stored and no further upload is
        // tried.
        if (this.magnifierTextureId == -1) {
            int textureId = -1;
            Bitmap bitmap = magnifierBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                if (textures[0] != 0) {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    try {
                        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    } catch (Exception e) {
                        Log.e("GlUtil", "\u751f\u6210\u7eb9\u7406\u5f02\u5e38");
                        e.printStackTrace();
                    }
                }
                textureId = textures[0];
            }
            // The bitmap is recycled right after upload, so the texture is the only copy left.
            magnifierTextureId = textureId;
            recycleBitmap(magnifierBitmap);
            brushFrameBuffer.bindFrameBuffer(surfaceView.getWidth(), surfaceView.getHeight());
            GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
            PassThroughFilter program = this.quickProgram;
            GLES20.glUseProgram(program.program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, magnifierTextureId);
            GLES20.glUniform1i(program.textureHandle, 0);
            GLES20.glVertexAttribPointer(program.positionHandle, 2, GLES20.GL_FLOAT, false, 0, program.vertexBuffer);
            GLES20.glEnableVertexAttribArray(program.positionHandle);
            GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, program.texCoordBuffer);
            GLES20.glEnableVertexAttribArray(program.texCoordHandle);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(program.positionHandle);
            GLES20.glDisableVertexAttribArray(program.texCoordHandle);
            brushFrameBuffer.unBindFrameBuffer();
        }

        // Restore mode blends maskFrameBuffer (written by drawTexture's restore pass) over the
        // brushFrameBuffer background. Other modes draw their own current texture and then refresh
        // both overlay layers.
        if (this.editMode == 3) {
            vertexBuffer.updateCorners(surfaceView.getWidth(), surfaceView.getHeight(), false, zoom);
            GLES20.glViewport(0, 0, magnifierView.getWidth(), magnifierView.getHeight());
            blendProgram.drawWithBackground(vertexBuffer.anchor, vertexBuffer.corners,
                    this.maskFrameBuffer.getAttachedTexture(), vertexBuffer.corners,
                    this.brushFrameBuffer.getAttachedTexture());
        } else {
            GLES20.glViewport(0, 0, magnifierView.getWidth(), magnifierView.getHeight());
            vertexBuffer.updateCorners(surfaceView.getWidth(), surfaceView.getHeight(), true, zoom);

            if (editMode == 2) {
                blendProgram.draw(vertexBuffer.anchor, vertexBuffer.corners, RenderCache.instance.textureId);
            } else if (editMode == 1) {
                blendProgram.draw(vertexBuffer.anchor, vertexBuffer.corners, HistoryManager.instance.textureId);
            } else {
                blendProgram.draw(vertexBuffer.anchor, vertexBuffer.corners, RenderManager.shared.activeTexture);
            }
            magnifierView.primaryLayer.postInvalidate();
            magnifierView.secondaryLayer.postInvalidate();
        }
    }

    /**
     * Runs on the main thread for each StringHolder event, and is skipped once the activity is
     * finishing or destroyed. A user who is now VIP loses the Pro lock on the open project as
     * well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder message) {
        if (!isFinishing() && !isDestroyed()) {
            updateSaveProVisibility();
            if (VipManager.isVipNow()) {
                if (project != null) {
                    project.projectRetouch.isPro = false;
                }
            }
        }
    }

    /**
     * The removal panel's callback: it runs the panel's work on the render thread and shows the
     * touch cursor of the panel's tool.
     */
    public abstract class RetouchCallback implements RemovalPanelControl.PanelCallback {
        /**
         * Both fields hold the same enclosing activity.
         */
        public final RetouchActivity activity = RetouchActivity.this;
        public final RetouchActivity outer = RetouchActivity.this;

        public void onPanelTouch(boolean touching, int color) {
            onOffsetChanged(touching, color);
        }

        /**
         * runAction, queueRenderTask and submitUpdate all forward to postRunnable with the same
         * arguments, so they differ only in name.
         */
        public void runAction(Runnable runnable, boolean refresh) {
            postRunnable(runnable, refresh);
        }

        public void queueRenderTask(Runnable runnable, boolean refresh) {
            postRunnable(runnable, refresh);
        }

        public void submitUpdate(Runnable runnable, boolean refresh) {
            postRunnable(runnable, refresh);
        }
    }
}
