/*
 * Runs an image-blur editing screen with five blur modes, rendered through OpenGL on the render
 * thread of surfaceView. onCreate loads a saved project or builds a new one from the launching
 * intent, registers this activity as the view's renderer, selects a mode and posts a delayed start
 * task. Render requests are posted either to surfaceView.renderHandler or to the handler of
 * BlurManager's view. drawTexture draws the current texture to screen; while needReadPixels is set
 * it also renders at renderBitmap size, reads the pixels back and hands a copy to a background
 * task. The mode, the isReady and readback flags, and project.projectBlur are shared by the UI
 * callbacks and the GL callbacks.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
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
import butterknife.OnTouch;

import com.velnoza.enhancefox.bean.BlurShapeInfo;
import com.velnoza.enhancefox.cn.R;
import app.gl.EglCore;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectBlur;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.BlurManager;
import com.velnoza.enhancefox.util.FrameRenderTask;
import com.velnoza.enhancefox.util.GeometryUtil;
import com.velnoza.enhancefox.util.GlConstants;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TimeUtil;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.guide.EditBlurGuideView;
import com.prilaren.ncnn4j.SegHelper;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.billing.VipManager;
import app.billing.WatchAdHelper;

import util.thread.ThreadUtil;

import app.model2.StringCarrier;
import app.model2.StringHolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import app.callback3.BlurActivityTask;
import app.callback3.BlurRenderRunnable;
import app.callback3.BlurTaskRunnable;
import app.callback3.ClickActionListener;
import app.callback3.ProcessTask;
import app.callback3.DelayedActionTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.gl.TextureRenderer;

import app.task3.TaskDispatcher;
import app.task3.GlobalFlags;

import app.blurfilter.BokehBlurBravoFilter;
import app.blurfilter.BokehBlurDebugFilter;
import app.blurfilter.BokehBlurDiagonalFilter;
import app.blurfilter.BokehBlurPreFilter;
import app.blurfilter.BokehBlurVerticalFilter;

import app.dialog4.TimedSaveLoadingDialog;
import app.dialog4.SaveLoadingDialog;

import app.filter4.RadiusBlurFilter;

import app.gl4.GlFilter;

import app.util3.CommonUtils;

import app.gfx.RenderUtils;

import app.click.ClickGuard;

/**
 * 人像背景虚化
 */
public class BlurActivity extends BaseEditActivity implements VideoTextureView.Renderer {

    /**
     * Same value as the initial mode field, which is mode 0.
     */
    public static final int MODE_NORMAL = 0;

    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.backImageView)
    public MyImageView backImageView;
    @BindView(R.id.portraitView)
    public MyImageView portraitView;
    @BindView(R.id.tabContent)
    public FrameLayout tabContent;
    /**
     * Bound but not drawn to in this class; every GL draw here targets surfaceView.
     */
    @BindView(R.id.textureView)
    public VideoTextureView textureView;
    /**
     * Receives this activity as its renderer. Its width and height set the on-screen viewport, and
     * its renderHandler takes the render runnables.
     */
    @BindView(R.id.surfaceView)
    public VideoTextureView surfaceView;
    /**
     * Its scale is copied from shapeInfo in the round and line modes and reset to 1 in the others,
     * by resetTransform.
     */
    @BindView(R.id.touchPointView)
    public TouchPointView touchPointView;
    @BindView(R.id.iv_save)
    public ImageView btnSave;
    @BindView(R.id.iv_blur_pro)
    public ImageView ivBlurPro;
    /**
     * The order of these lists matches the mode numbers 0 to 4, so setMode can select entry i
     * exactly when i equals the mode.
     */
    @BindViews({R.id.bt_normal, R.id.bt_blur, R.id.bt_radius, R.id.bt_round, R.id.bt_line})
    public List<View> btList;
    @BindViews({R.id.iv_normal, R.id.iv_blur, R.id.iv_radius, R.id.iv_round, R.id.iv_line})
    public List<ImageView> ivList;
    @BindViews({R.id.iv_normal_select, R.id.iv_blur_select, R.id.iv_radius_select, R.id.iv_round_select, R.id.iv_line_select})
    public List<ImageView> ivListSelect;
    @BindViews({R.id.tv_normal, R.id.tv_blur, R.id.tv_radius, R.id.tv_round, R.id.tv_line})
    public List<TextView> tvList;
    /**
     * Together with btLine, used by showModeGuide to place the guide's highlight hole over the
     * button.
     */
    @BindView(R.id.bt_round)
    public LinearLayout btRound;
    @BindView(R.id.bt_line)
    public LinearLayout btLine;
    /**
     * Shown only in modes 3 and 4; setMode hides it otherwise.
     */
    @BindView(R.id.blurSmoothMenu)
    public View blurSmoothMenu;
    /**
     * Both seek bars are refilled from the project's stored values on every setMode.
     */
    @BindView(R.id.intensitySeekBar)
    public SeekBar intensitySeekBar;
    @BindView(R.id.smoothSeekBar)
    public SeekBar smoothSeekBar;


    /**
     * Hidden for VIP users and shown for everyone else, by updateProUi.
     */
    @BindView(R.id.rl_pro)
    public RelativeLayout rlPro;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    @BindView(R.id.iv_lantern)
    public ImageView ivLantern;

    /**
     * Made visible while loading, saving and previewing, so the user sees the screen is busy.
     */
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;

    // 引导
    @BindView(R.id.guide_view)
    public EditBlurGuideView editBlurGuideView;

    @BindView(R.id.iv_round)
    public ImageView ivRound;
    @BindView(R.id.iv_line)
    public ImageView ivLine;
    /**
     * Marker for the radial blur centre, placed by updateCenterIcon and hidden again on each mode
     * change.
     */
    @BindView(R.id.ivCenter)
    public ImageView ivCenter;

    /**
     * Its current size is the space that initFrameSize fits the image frame into.
     */
    @BindView(R.id.rl_edit)
    public RelativeLayout container;

    // 0 普通, 1 人像, 2 径向, 3 圆形, 4 线性
    public int mode = 0;
    /**
     * Passed to every render request. The starting 30 is replaced by the project's stored
     * intensity as soon as setMode runs.
     */
    public int currentIntensity = 30;

    /**
     * Width divided by height of the image file's bounds. For example, 4000 x 3000 gives 1.333, so
     * the radial filter's height becomes 0.75.
     */
    public float aspectRatio = 1.0f;

    public Bitmap originalBitmap;

    public boolean isBlurVisible = true;
    /**
     * Gates drawTexture, renderPreview, save and preview. A crop result sets it back to false so
     * nothing draws until the new image is loaded.
     */
    public boolean isReady = false;
    /**
     * One-shot request: drawTexture clears it right after reading the rendered pixels back.
     */
    public boolean needReadPixels = false;
    /**
     * Set by enterEditMode; while it is set, onResume re-renders the round and line modes.
     */
    public boolean pendingBlurOnResume = false;
    /**
     * Replaced by the cropped file after a crop, while sourcePath keeps the uncropped image that
     * is sent to the crop screen.
     */
    public String imagePath;
    public String sourcePath;

    public Bitmap sourceBitmap;
    /**
     * Its width and height set the size of the off-screen render and of the pixel readback.
     */
    public Bitmap renderBitmap;

    /**
     * Created lazily by getLoadingDialog with an 8000 ms timeout value.
     */
    public TimedSaveLoadingDialog loadingDialog;
    /**
     * Intermediate target used by drawTexture for both the on-screen pass and the readback pass.
     */
    public GLFrameBuffer frameBuffer;
    /**
     * Target that stays bound while glReadPixels runs during a readback.
     */
    public GLFrameBuffer outputFrameBuffer;
    public GLFrameBuffer maskFrameBuffer;
    public RadiusBlurFilter radiusBlurFilter;
    /**
     * Draws every texture pass in drawTexture; created once, on the first context.
     */
    public TextureRenderer blurProgram;
    /**
     * drawTexture reads pressedTexture instead of this one while the contrast button is held down.
     */
    public int normalTexture;
    public int pressedTexture;
    public SurfaceTexture surfaceTexture;

    /**
     * Persisted through ProjectDataManager. Mode, centre, crop data, intensity and reverse flags
     * are stored in its projectBlur.
     */
    public Project project;

    public boolean fromHistory;

    /**
     * In frame pixel coordinates. It is rebuilt from touchCenter by multiplying with the cropFrame
     * size.
     */
    public PointF center;
    //  相对center值
    public PointF touchCenter;

    public BlurShapeInfo shapeInfo;
    public boolean reverse;

    /**
     * Each of these five filters is built and given its program on the first GL context, and
     * destroyed in onDestroy.
     */
    public GlFilter blurFilter;
    public GlFilter smoothFilter;
    public GlFilter roundMaskFilter;
    public GlFilter lineMaskFilter;
    public GlFilter grainFilter;
    /**
     * Zero blocks portrait mode; a new project with a positive count starts in mode 1.
     */
    public int faceCount;

    /**
     * Makes initFrameSize run once. onPause clears it, so the frame is measured again after the
     * screen comes back.
     */
    public boolean frameSized = false;
    public int intensity;
    public int smooth;


    /**
     * Decides which branch runs after a readback: saving, or the other result path.
     */
    public boolean saveAfterRender = false;

    /**
     * True between ACTION_DOWN and the release on the contrast button.
     */
    public boolean isPressed;

    public SegHelper.SegId segId;

    public void onGLSurfaceDestroyed() {
    }

    @Override
    public void onDrawFrame() {
    }

    @Override
    public void drawTexture(SurfaceTexture st) {
        // Nothing is drawn until the image and textures are ready.
        if (!isReady) {
            return;
        }
        int inputTexture = isPressed ? pressedTexture : normalTexture;
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        // Radial mode, when not pressed, draws its texture straight to screen. Every other case
        // first draws into frameBuffer at view size and then draws that attachment to screen.
        if (mode == 2 && !isPressed) {
            blurProgram.drawFrame(null, null, GlConstants.DEFAULT_MATRIX, null, inputTexture);
        } else {
            frameBuffer.bindFrameBuffer(surfaceView.getWidth(), surfaceView.getHeight());
            GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
            GLES20.glClearColor(1f, 1f, 1f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            blurProgram.drawFrame(null, null, null, null, inputTexture);
            int inputTexture1 = frameBuffer.getAttachedTexture();
            frameBuffer.unBindFrameBuffer();
            blurProgram.drawFrame(null, null, GlConstants.DEFAULT_MATRIX, null, inputTexture1);
        }
        // Readback pass, taken only once per request because both branches below clear the flag.
        if (needReadPixels) {
            int inputTexture2 = inputTexture;
            // Outside radial mode the texture is first resolved through frameBuffer at bitmap
            // size, as on screen, before being copied into outputFrameBuffer.
            if (mode != 2) {
                frameBuffer.bindFrameBuffer(renderBitmap.getWidth(), renderBitmap.getHeight());
                GLES20.glViewport(0, 0, renderBitmap.getWidth(), renderBitmap.getHeight());
                GLES20.glClearColor(1f, 1f, 1f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                blurProgram.drawFrame(null, null, null, null, inputTexture);
                inputTexture2 = frameBuffer.getAttachedTexture();
                frameBuffer.unBindFrameBuffer();
            }
            // outputFrameBuffer stays bound through readPixelsToBitmap, which reads whatever
            // buffer is bound, and is unbound only at the end.
            outputFrameBuffer.bindFrameBuffer(renderBitmap.getWidth(), renderBitmap.getHeight());
            GLES20.glViewport(0, 0, renderBitmap.getWidth(), renderBitmap.getHeight());
            GLES20.glClearColor(1f, 1f, 1f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            blurProgram.drawFrame(null, null, GlConstants.DEFAULT_MATRIX, null, inputTexture2);
            if (saveAfterRender) {
                needReadPixels = false;
                Bitmap bitmap = readPixelsToBitmap();
                // A failed readback posts task code 5 to the executor on the save path, while the
                // other path posts code 4 to the main thread.
                if (bitmap == null) {
                    ThreadUtil.executor.execute(new BlurActivityTask(this, 5));
                } else {
                    // In portrait mode the portrait bitmap is painted over the blurred result at
                    // the origin before the copy is made.
                    if (mode == 1) {
                        Canvas canvas = new Canvas(bitmap);
                        if (portraitBitmap != null) {
                            canvas.drawBitmap(portraitBitmap, 0, 0, null);
                        }
                    }
                    // Copies the result into a fresh bitmap so the readback bitmap can be recycled
                    // right away; the copy is handed to BlurTaskRunnable with 1 for saving.
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Canvas canvas = new Canvas(newBitmap);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    ThreadUtil.executor.execute(new BlurTaskRunnable(this, newBitmap, 1));
                }
            } else {
                needReadPixels = false;
                Bitmap bitmap = readPixelsToBitmap();
                if (bitmap == null) {
                    ThreadUtil.executeOnMain(new BlurActivityTask(this, 4));
                } else {
                    if (mode == 1) {
                        Canvas canvas = new Canvas(bitmap);
                        if (portraitBitmap != null) {
                            canvas.drawBitmap(portraitBitmap, 0, 0, null);
                        }
                    }
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Canvas canvas = new Canvas(newBitmap);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // Same hand-off as the save branch, but with 0.
                    ThreadUtil.executor.execute(new BlurTaskRunnable(this, newBitmap, 0));
                }
            }
            outputFrameBuffer.unBindFrameBuffer();
        }
    }

    @Override
    public void onContextCreated(EglCore glCore) {
        Log.e("BlurActivity", "onGLSurfaceCreated: ");
        if (frameBuffer == null) {
            frameBuffer = new GLFrameBuffer();
        }
        if (outputFrameBuffer == null) {
            outputFrameBuffer = new GLFrameBuffer();
        }
        if (maskFrameBuffer == null) {
            maskFrameBuffer = new GLFrameBuffer();
        }
        if (radiusBlurFilter == null) {
            radiusBlurFilter = new RadiusBlurFilter();
        }
        if (blurProgram == null) {
            blurProgram = new TextureRenderer(1);
        }
        // Starts the radial centre in the middle of the texture. Width is fixed at 1 and height is
        // scaled by the image ratio, so the filter's two axes are measured in the same units.
        radiusBlurFilter.setCenter(new PointF(0.5f, 0.5f));
        // The second argument is true only for a new, uncropped image; history and cropped images
        // pass false.
        BitmapFactory.Options bitmapBounds = BitmapUtil.getBitmapBounds(imagePath, !fromHistory && !cropped);
        aspectRatio = bitmapBounds.outWidth * 1.0f / bitmapBounds.outHeight;
        radiusBlurFilter.width = 1;
        radiusBlurFilter.height = 1.0f / aspectRatio;
        if (blurFilter == null) {
            blurFilter = new BokehBlurPreFilter();
            blurFilter.initProgram();
        }
        if (smoothFilter == null) {
            smoothFilter = new BokehBlurVerticalFilter();
            smoothFilter.initProgram();
        }
        if (roundMaskFilter == null) {
            roundMaskFilter = new BokehBlurDiagonalFilter();
            roundMaskFilter.initProgram();
        }
        if (lineMaskFilter == null) {
            lineMaskFilter = new BokehBlurBravoFilter();
            lineMaskFilter.initProgram();
        }
        if (grainFilter == null) {
            grainFilter = new BokehBlurDebugFilter();
            grainFilter.initProgram();
        }
        if (tempBufferA == null) {
            tempBufferA = new GLFrameBuffer();
        }
        if (tempBufferB == null) {
            tempBufferB = new GLFrameBuffer();
        }
        if (tempBufferC == null) {
            tempBufferC = new GLFrameBuffer();
        }
    }

    public Bitmap portraitBitmap;

    public GLFrameBuffer tempBufferA;
    public GLFrameBuffer tempBufferB;
    public GLFrameBuffer tempBufferC;

    public int imageWidth;
    public int imageHeight;
    public int maxLength;

    public long renderStartTime;

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Log.e("BlurActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_blur);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            frameRect = (GeometryUtil.FloatRect) savedInstanceState.getSerializable("frameRect");
            if (project == null) {
                project = ProjectDataManager.getInstance().findProjectById(savedInstanceState.getLong("projectId"));
            }
        }
        updateProUi();
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imagePath");
        // Defaults to 1080 when the caller gives no limit.
        maxLength = intent.getIntExtra("maxLengthAfterScale", 1080);
        faceCount = intent.getIntExtra("faceCount", 0);
        String fromPlace = intent.getStringExtra("fromPlace");
        if ("HISTORY".equals(fromPlace)) {
            long projectId = intent.getLongExtra("curProjectId", -1L);
            fromHistory = true;
            // A history launch without a valid id keeps the project restored from saved state, if
            // any. An id with no matching project ends the screen.
            if (projectId != -1L) {
                project = ProjectDataManager.getInstance().findProjectById(projectId);
                if (project == null) {
                    finish();
                    return;
                }
                ProjectBlur projectBlur = project.projectBlur;
                mode = projectBlur.curMode;
                faceCount = projectBlur.faceCount;

                imagePath = project.curOrigin;

                shapeInfo = projectBlur.getShapeInfo();
                PointF center1 = project.projectBlur.getCenter();
                center = center1;
                // Older projects with no stored source path fall back to the current image path.
                sourcePath = TextUtils.isEmpty(project.projectBlur.sourcePath) ? imagePath : project.projectBlur.sourcePath;
            }
        } else {
            fromHistory = false;
            if (project == null) {
                project = new Project(2);
                // The new project's id is taken from the least significant 64 bits of a random
                // UUID.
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
                project.projectBlur.faceCount = faceCount;
            }
            if (faceCount > 0) {
                mode = 1;
            }
            // Non-VIP users get the smart-pro flag, which makes saving in portrait mode lead to
            // the purchase screen.
            if (VipManager.isVipNow()) {
                project.projectBlur.isSmartPro = false;
            } else {
                project.projectBlur.isSmartPro = true;
            }
            sourcePath = imagePath;
        }
        if (!project.projectBlur.isSmartPro) {
            ivBlurPro.setVisibility(View.GONE);
        }
        Analytics.sendEvent("背景虚化_进入编辑页", "2.4");
        if (fromHistory) {
            Analytics.sendEvent("背景虚化_进入编辑页_历史页", "2.4");
        } else {
            Analytics.sendEvent("背景虚化_进入编辑页_主页", "2.4");
        }
        // The renderer must be registered before any render is requested. The setMode call below
        // has renderPreview return early because isReady is still false.
        surfaceView.setRenderer(this);
        setMode(mode);
        ivRound.setImageResource(project.projectBlur.reverseRound ? R.drawable.edit_bgblur_icon_round_inside : R.drawable.edit_bgblur_icon_round_outside);
        ivLine.setImageResource(project.projectBlur.reverseLine ? R.drawable.edit_bgblur_icon_line_inside : R.drawable.edit_bgblur_icon_line_outside);
        // The start task runs 48 ms later, once the layout has had a chance to be measured.
        tabContent.postDelayed(new BlurActivityTask(this, 0), 48L);
        topLoading.setVisibility(View.VISIBLE);
        topLoading.setOnClickListener(ClickActionListener.BLUR_ACTION);
    }

    public long lastBackPressTime;

    @Override
    public void onBackPressed() {
        if (exitConfirmed) {
            exitConfirmed = false;
            topLoading.setVisibility(View.VISIBLE);
            saveAndExit();
        } else {
            long curTime = System.currentTimeMillis();
            // Example: a press at t=0 shows the toast, and a press at t=1500 saves and exits. A
            // second press at t=2500 would only show the toast again, because every press updates
            // the timestamp.
            if (curTime - lastBackPressTime <= 2000L) {
                lastBackPressTime = curTime;
                topLoading.setVisibility(View.VISIBLE);
                saveAndExit();
            } else {
                lastBackPressTime = curTime;
                Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("frameRect", frameRect);
        if (project != null) {
            outState.putLong("projectId", project.id);
        }
    }

    public final void updateProUi() {
        // VIP users get the save button at the end with a 15 dp margin; everyone else gets it
        // centred next to the pro button.
        if (VipManager.isVipNow()) {
            ivBlurPro.setVisibility(View.GONE);
            rlPro.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams1.setMarginEnd(AppUtils.dpToPx(15.0f));
            btnSave.setLayoutParams(layoutParams1);
        } else {
            ivBlurPro.setVisibility(View.VISIBLE);
            rlPro.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMarginEnd(AppUtils.dpToPx(0.0f));
            btnSave.setLayoutParams(layoutParams);
            // During the promo period the pro icon and lantern use their seasonal look.
            if (TimeUtil.isInPromoPeriod()) {
                ivLantern.setVisibility(View.VISIBLE);
                ivPro.setImageResource(R.drawable.home_top_icon_vip_new_year);
            } else {
                ivLantern.setVisibility(View.GONE);
                ivPro.setImageResource(R.drawable.home_top_icon_vip_pro);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder message) {
        if (!isFinishing() && !isDestroyed()) {
            Log.e("BlurActivity", "onMessage: " + message.text);
            if (VipManager.isVipNow()) {
                updateProUi();
                ivBlurPro.setVisibility(View.GONE);
                if (project != null) {
                    project.projectBlur.isSmartPro = false;
                }
            } else {
                ivBlurPro.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadUtil.executor.execute(DelayedActionTask.BLUR_ACTION);
        BlurManager blurManager = BlurManager.getInstance();
        blurManager.reset();
        VideoTextureView managerView = blurManager.videoView;
        if (managerView != null) {
            TaskDispatcher releaseTask = new TaskDispatcher(blurManager);
            Handler handler = managerView.renderHandler;
            if (handler != null) {
                handler.post(releaseTask);
            }
        }
        releaseBitmaps();
        BitmapUtil.recycleBitmap(originalBitmap);
        if (surfaceView != null) {
            surfaceView.quitRenderThread();
        }
        if (frameBuffer != null) {
            frameBuffer.destroyFrameBuffer();
        }
        if (outputFrameBuffer != null) {
            outputFrameBuffer.destroyFrameBuffer();
        }
        if (maskFrameBuffer != null) {
            maskFrameBuffer.destroyFrameBuffer();
        }
        if (radiusBlurFilter != null) {
            int programId = radiusBlurFilter.program;
            if (programId != -1) {
                GLES20.glDeleteProgram(programId);
                radiusBlurFilter.program = -1;
            }
        }
        if (blurProgram != null) {
            blurProgram.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (blurFilter != null) {
            blurFilter.destroy();
        }
        if (smoothFilter != null) {
            smoothFilter.destroy();
        }
        if (roundMaskFilter != null) {
            roundMaskFilter.destroy();
        }
        if (lineMaskFilter != null) {
            lineMaskFilter.destroy();
        }
        if (grainFilter != null) {
            grainFilter.destroy();
        }
        if (tempBufferA != null) {
            tempBufferA.destroyFrameBuffer();
        }
        if (tempBufferB != null) {
            tempBufferB.destroyFrameBuffer();
        }
        if (tempBufferC != null) {
            tempBufferC.destroyFrameBuffer();
        }
        // Tells other screens to reload their project lists before this activity stops listening
        // for events.
        EventBus.getDefault().post(new StringCarrier("update projects when BlurActivity onDestroy"));
        EventBus.getDefault().unregister(this);
        System.gc();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses a progress dialog that was still showing when another screen was opened from
        // here.
        if (loadingShown && getProgressDialog().isShowing()) {
            getProgressDialog().dismiss();
        }
        // Re-renders the round and line modes after a readback request, so the preview is current
        // again on return.
        if (pendingBlurOnResume && surfaceView != null && isShapeMode()) {
            renderBlurAsync(currentIntensity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forces initFrameSize to measure the container again next time.
        frameSized = false;
    }

    public boolean hasCropped;
    public GeometryUtil.FloatRect cropFrame;
    public RectF cropRect;
    public float[] cropMatrix;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
            hasCropped = true;
            cropRect = (RectF) data.getParcelableExtra("ivCropRect");
            cropMatrix = data.getFloatArrayExtra("cropMatrix");
            String cropPath = data.getStringExtra("imagePath");

            // 更新 project 保存的裁剪数据
            ProjectBlur projectBlur = project.projectBlur;
            projectBlur.croppedRect = cropRect;
            projectBlur.matrixValue = cropMatrix;

            // From here on the cropped file is the working image, and cropped changes how bounds
            // are read and how the centre is reset.
            imagePath = cropPath;
            cropped = true;

            portraitView.setVisibility(View.INVISIBLE);
            releaseBitmaps();

            // Stops drawing, resets zoom and pan, then reloads through task code 1 after 48 ms.
            isReady = false;
            resetTransform();
            tabContent.postDelayed(new BlurActivityTask(this, 1), 48L);
        }
    }

    public static void initFrameSize(BlurActivity activity) {
        // Runs once until onPause clears frameSized.
        if (activity.frameSized) return;
        activity.frameSized = true;
        BitmapFactory.Options options = BitmapUtil.getBitmapBounds(activity.imagePath, !activity.fromHistory && !activity.cropped);
        float imageRatio = options.outWidth * 1.0f / options.outHeight;
        GeometryUtil.FloatSize containerSize = new GeometryUtil.FloatSize(activity.container.getWidth(), activity.container.getHeight());
        // The three frames are computed identically but are separate objects, so changing one does
        // not move the others.
        activity.frameRect = GeometryUtil.fitRect(containerSize.width, containerSize.height, imageRatio);
        activity.portraitFrame = GeometryUtil.fitRect(containerSize.width, containerSize.height, imageRatio);
        activity.cropFrame = GeometryUtil.fitRect(containerSize.width, containerSize.height, imageRatio);
        // Offsets centre the frame in the container. If frameRect came out 1080 x 1440 in a 1080 x
        // 1500 container, they would be 0 and 30.
        activity.frameOffsetX = (activity.container.getWidth() - activity.frameRect.width) / 2f;
        activity.frameOffsetY = (activity.container.getHeight() - activity.frameRect.height) / 2f;
        // The centre is reset to the middle of the frame when none was stored or when the image
        // was just cropped, since an old centre would no longer match the image.
        if (activity.center == null || activity.cropped) {
            activity.center = new PointF(activity.frameRect.width / 2f, activity.frameRect.height / 2f);
            activity.shapeInfo = new BlurShapeInfo(new PointF(activity.center.x, activity.center.y), 1, 0);
            activity.project.projectBlur.initShapeInfo(activity.center, activity.cropped);
        }
        if (activity.cropped) {
            if (activity.mode == 2) {
                activity.updateCenterIcon(activity.project.projectBlur.getCenter());
            }
        }
        Log.e("BlurActivity", "resize: " + activity.cropFrame + " " + activity.center.x + " " + activity.center.y);
        // Continues the setup with task code 8 after 160 ms on the main thread.
        ThreadUtil.executeOnMainDelay(new BlurActivityTask(activity, 8), 160L);
    }

    public GeometryUtil.FloatRect portraitFrame;
    public float frameOffsetX;
    public float frameOffsetY;
    public boolean cropped;

    public final void updateCenterIcon(PointF centerNorm) {
        // Despite its parameter name, the point is in frame pixels. The icon is placed so that its
        // own centre sits on the point.
        FrameLayout.LayoutParams ivCenterParams = (FrameLayout.LayoutParams) ivCenter.getLayoutParams();
        Log.e("BlurActivity", "updateIvCenter: " + centerNorm.x + "  " + tabContent.getWidth() + "  " + ivCenter.getWidth());
        // In right-to-left layouts the start margin counts from the right, so x is mirrored. With
        // a width of 1080, x=300 and a 60 px icon, the margin is 780 - 30 = 750; left to right it
        // would be 270.
        float centerX = CommonUtils.isRtlLayout() ? cropFrame.width - centerNorm.x : centerNorm.x;
        ivCenterParams.setMarginStart((int) (centerX - ivCenter.getWidth() / 2));
        ivCenterParams.topMargin = (int) centerNorm.y - ivCenter.getHeight() / 2;
        ivCenter.setLayoutParams(ivCenterParams);
        ivCenter.setVisibility(View.VISIBLE);
    }

    public boolean exitConfirmed;

    @OnClick({R.id.bt_normal, R.id.bt_blur, R.id.bt_radius, R.id.bt_round, R.id.bt_line, R.id.iv_save, R.id.iv_back, R.id.iv_preview, R.id.iv_edit_crop, R.id.rl_pro})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_crop:
                if (ClickGuard.isFastClick()) return;
                Analytics.sendEvent("背景模糊_编辑页_裁剪页", "2.8");
                Intent intent = new Intent(this, CropEditActivity.class);
                intent.putExtra("mode", 2);
                // Always sends the uncropped source. A previous crop rect and matrix are added so
                // the crop screen can reopen at the last crop.
                intent.putExtra("imagePath", sourcePath);
                intent.putExtra("imageWidth", imageWidth);
                intent.putExtra("imageHeight", imageHeight);
                if (hasCropped) {
                    intent.putExtra("ivCropRect", cropRect);
                    // 传入矩阵位置
                    intent.putExtra("cropMatrix", cropMatrix);
                }
                startActivityForResult(intent, 104);
                break;

            case R.id.rl_pro:
                Analytics.sendEvent("内购按钮_B版_点击", "2.4");
                CommonUtils.startPurchaseActivity(this, "BlurActivity");
                break;
            case R.id.iv_back:
                exitConfirmed = true;
                onBackPressed();
                break;
            case R.id.iv_save:
                // Saving in portrait mode needs the pro feature. Otherwise WatchAdHelper decides
                // whether an ad comes before task code 2 runs.
                if (!isReady) return;
                if (mode == 1 && project.projectBlur.isSmartPro) {
                    Analytics.sendEvent("编辑页_背景虚化_人像_保存_内购", "2.0");
                    CommonUtils.startPurchaseActivity(BlurActivity.this, "BlurActivity");
                    return;
                }
                WatchAdHelper.showWatchAdOrRun(this, new BlurActivityTask(this, 2), btnSave);
                break;
            case R.id.bt_line:
                // Tapping the line or round button while already in that mode flips the reverse
                // setting instead of switching modes.
                if (mode == 4) {
                    setReverse(!project.projectBlur.isReverse());
                    return;
                }
                guideType = 1;
                setMode(4);
                showModeGuide();
                renderBlurAsync(currentIntensity);
                break;
            case R.id.bt_round:
                if (mode == 3) {
                    setReverse(!project.projectBlur.isReverse());
                    return;
                }
                guideType = 0;
                setMode(3);
                showModeGuide();
                renderBlurAsync(currentIntensity);
                break;
            case R.id.bt_normal:
                if (mode == 0) {
                    return;
                }
                setMode(0);
                renderBlurAsync(currentIntensity);
                break;
            case R.id.bt_radius:
                if (mode == 2) {
                    return;
                }
                setMode(2);
                // Uses the stored centre, or the middle of tabContent when none is set yet.
                PointF p = center;
                if (p == null) {
                    p = new PointF(tabContent.getWidth() / 2f, tabContent.getHeight() / 2f);
                }
                updateCenterIcon(p);
                renderRadialBlur(currentIntensity);
                break;
            case R.id.bt_blur:
                if (mode == 1) {
                    return;
                }
                // Portrait mode is refused when no face was found.
                if (faceCount == 0) {
                    ToastUtil.showToastResource(R.string.no_portrait_detected);
                    return;
                }
                setMode(1);
                startBlurMode();
                break;
            case R.id.iv_preview:
                if (!isReady) break;
                topLoading.setVisibility(View.VISIBLE);
                // Preview work runs off the main thread as task code 6, with the loading overlay
                // shown.
                ThreadUtil.executor.execute(new BlurActivityTask(this, 6));
                break;
            default:
                break;
        }
    }

    public final TimedSaveLoadingDialog getLoadingDialog() {
        // Created lazily and reused, so show and dismiss calls act on the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new TimedSaveLoadingDialog(this, 8000L);
        }
        return loadingDialog;
    }

    public GeometryUtil.FloatRect frameRect;

    public final void setMode(int mode) {
        //  设置模式之前，先渲染预览图
        renderPreview(null);
        this.mode = mode;
        // A mode outside 0 to 4 leaves every button unselected.
        for (int i = 0; i < ivList.size(); i++) {
            boolean select = i == mode;
            ivList.get(i).setSelected(select);
            tvList.get(i).setSelected(select);
            ivListSelect.get(i).setVisibility(select ? View.VISIBLE : View.INVISIBLE);
        }

        if (mode == 3) {
            guideType = 0;
        } else if (mode == 4) {
            guideType = 1;
        }
        // Needs center and cropFrame to be set whenever touchCenter is set; the normalised touch
        // point is scaled back to frame pixels and stored.
        if (touchCenter != null) {
            center.x = touchCenter.x * cropFrame.width;
            center.y = touchCenter.y * cropFrame.height;
            project.projectBlur.setCenter(center);
        }
        project.projectBlur.curMode = this.mode;
        resetTransform();
        blurSmoothMenu.setVisibility(mode == 3 || mode == 4 ? View.VISIBLE : View.GONE);

        portraitView.setVisibility(View.INVISIBLE);
        ivCenter.setVisibility(View.INVISIBLE);
        // Intensity and smooth are read back from the project on each switch, and currentIntensity
        // follows them.
        intensity = project.projectBlur.getIntensity();
        intensitySeekBar.setProgress(intensity);
        smooth = project.projectBlur.getSmooth();
        smoothSeekBar.setProgress(smooth);
        currentIntensity = this.intensity;
    }

    public final boolean isShapeMode() {
        return mode == 3 || mode == 4;
    }

    public final void resetTransform() {
        // Round and line modes restore the shape's stored scale on the touch view; every other
        // mode resets it to 1.
        if (isShapeMode()) {
            shapeInfo = project.projectBlur.getShapeInfo();
            touchPointView.scale = shapeInfo.scale;
        } else {
            touchPointView.scale = 1;
        }
        // The surface, background and portrait views are reset together so they stay on top of
        // each other.
        surfaceView.setScaleX(1);
        surfaceView.setScaleY(1);
        backImageView.setScaleX(1);
        backImageView.setScaleY(1);
        portraitView.setScaleX(1);
        portraitView.setScaleY(1);
        surfaceView.setTranslationX(0);
        surfaceView.setTranslationY(0);
        backImageView.setTranslationX(0);
        backImageView.setTranslationY(0);
        portraitView.setTranslationX(0);
        portraitView.setTranslationY(0);
    }

    public final void saveAndExit() {
        // Both flags are set, so the next drawTexture takes the save branch. Shape modes go
        // through a fresh render; other modes only request a texture update.
        needReadPixels = true;
        saveAfterRender = true;
        if (isShapeMode()) {
            renderBlurAsync(currentIntensity);
        } else {
            surfaceView.updateTexture(surfaceTexture);
        }
    }

    // 虚化操作
    public final void startBlurMode() {
        // Clears the pro flag if the user has since become VIP.
        if (VipManager.isVipNow()) {
            project.projectBlur.isSmartPro = false;
        }
        getLoadingDialog().show();
        renderBlurAsync(currentIntensity);
        // An existing, unrecycled portrait is shown right away. Otherwise task code 11 is posted
        // after 16 ms to continue.
        if (portraitBitmap != null && !portraitBitmap.isRecycled()) {
            portraitView.setImageBitmap(portraitBitmap);
            portraitView.setVisibility(View.VISIBLE);
            getLoadingDialog().dismiss();
            return;
        }
        ThreadUtil.mainHandler.postDelayed(new BlurActivityTask(this, 11), 16L);
    }

    public int guideType;

    public final void showModeGuide() {
        // Each guide appears once per install, as tracked by its SpUtil flag. The button's origin
        // is converted into the guide view's coordinates to place the hole.
        if (mode == 3) {
            if (SpUtil.getBoolean("show_round_blur_guide", false)) {
                return;
            }
            SpUtil.putBoolean("show_round_blur_guide", true);
            float[] xy = {0, 0};
            RenderUtils.convertPointFromViewToView(xy, btRound, editBlurGuideView);
            editBlurGuideView.setHoleBounds(xy, btRound.getWidth(), btRound.getHeight());
            Analytics.sendEvent("编辑页_背景虚化_圆形模糊引导", "1.9");
        } else if (mode == 4) {
            if (SpUtil.getBoolean("show_line_blur_guide", false)) {
                return;
            }
            SpUtil.putBoolean("show_line_blur_guide", true);
            float[] xy = {0, 0};
            RenderUtils.convertPointFromViewToView(xy, btLine, editBlurGuideView);
            editBlurGuideView.setHoleBounds(xy, btLine.getWidth(), btLine.getHeight());
            Analytics.sendEvent("编辑页_背景虚化_线性模糊引导", "1.9");
        }
    }


    @OnTouch({R.id.iv_contrast})
    public boolean touchContrast(View view, MotionEvent event) {
        // Holding the button switches drawTexture to pressedTexture. Releasing switches back, with
        // shape modes re-rendered and task code 3 posted after 1500 ms.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                surfaceView.updateTexture(surfaceTexture);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                if (!fromHistory) {
                    Analytics.sendEvent("编辑页_背景虚化_长按对比", "1.9");
                }
                if (isShapeMode()) {
                    isBlurVisible = false;
                    renderBlurAsync(currentIntensity);
                    surfaceView.postDelayed(new BlurActivityTask(this, 3), 1500L);
                } else {
                    surfaceView.updateTexture(surfaceTexture);
                }
                break;
        }
        // Returns true so the view keeps receiving the matching UP or CANCEL event.
        return true;
    }

    public boolean frameVisible;

    /**
     * Kind 0 is used for the normal, portrait, round and line modes. The request is dropped if the
     * render thread's handler does not exist yet or is gone.
     */
    public final void renderBlurAsync(int intensity) {
        Log.e("BlurActivity", "onBlur: " + mode);
        BlurRenderRunnable renderRunnable = new BlurRenderRunnable(this, intensity, 0);
        Handler handler = surfaceView.renderHandler;
        if (handler != null) {
            handler.post(renderRunnable);
        }
    }

    /**
     * Same routing as renderBlurAsync, but with kind 1, used for radial mode.
     */
    public final void renderRadialBlur(int intensity) {
        BlurRenderRunnable renderRunnable = new BlurRenderRunnable(this, intensity, 1);
        Handler handler = surfaceView.renderHandler;
        if (handler != null) {
            handler.post(renderRunnable);
        }
    }

    public final void releaseBitmaps() {
        // The image views let go of their bitmaps before the bitmaps are recycled, so they do not
        // draw a recycled bitmap.
        if (null != backImageView) {
            backImageView.setImageBitmap(null);
        }
        if (null != portraitView) {
            portraitView.setImageBitmap(null);
        }
        BitmapUtil.recycleBitmap(sourceBitmap);
        BitmapUtil.recycleBitmap(renderBitmap);
        BitmapUtil.recycleBitmap(portraitBitmap);
    }

    public boolean loadingShown;

    public final PointF convertToTexCoord(PointF pointF) {
        // 模糊中心 归一
        Log.e("BlurActivity", "coordinateConvert: " + pointF);
        PointF point = new PointF(pointF.x, pointF.y);
        double rotation = surfaceView.getRotation();
        // Rotating by the negative view angle undoes the rotation the view shows.
        double v = -rotation * Math.PI / 180.0f;
        point.x -= cropFrame.width / 2f;
        point.y -= cropFrame.height / 2f;
        point.x -= surfaceView.getTranslationX();
        point.y -= surfaceView.getTranslationY();
        double x = point.x;
        double y = point.y;
        point.x = (float) (x * Math.cos(v) - y * Math.sin(v));
        point.y = (float) (x * Math.sin(v) + y * Math.cos(v));
        // Example: cropFrame 1000 x 800, no rotation or pan, scale 2, point (750,400). Centred it
        // is (250,0); adding (1000,800) gives (1250,800); dividing by size and scale gives
        // (0.625,0.5).
        point.x += cropFrame.width * surfaceView.getScaleX() / 2f;
        point.y += cropFrame.height * surfaceView.getScaleY() / 2f;
        point.x /= cropFrame.width;
        point.x /= surfaceView.getScaleX();
        point.y /= cropFrame.height;
        point.y /= surfaceView.getScaleY();
        Log.e("BlurActivity", "coordinateConvert: " + cropFrame);
        // Points outside the image are clamped onto its edge.
        point.x = Math.max(0, Math.min(point.x, 1));
        point.y = Math.max(0, Math.min(point.y, 1));
        return point;
    }

    public final void finishEdit() {
        // Only new edits, not history re-edits, are counted and mark the global edited flag.
        if (!fromHistory) {
            Analytics.sendEvent("编辑页_背景虚化_返回", "1.9");
            GlobalFlags.blurEdited = true;
        }
        runOnUiThread(new BlurActivityTask(this, 7));
    }

    public final void enterEditMode() {
        // Asks for a readback while leaving saveAfterRender as it is, and marks the render to be
        // repeated in onResume.
        needReadPixels = true;
        pendingBlurOnResume = true;
        getProgressDialog().show();
        if (mode == 2) {
            renderRadialBlur(currentIntensity);
        } else {
            renderBlurAsync(currentIntensity);
        }
    }

    public static void clampTranslation(BlurActivity activity, float dx, float dy) {
        // Zooming by s about the centre lets the content move up to width*(s-1)/2 in each
        // direction. Width 1000 at scale 1.5 gives 250, so 300 is clamped to 250 and -400 to -250;
        // at scale 1 every pan is clamped to 0.
        float translateX = activity.surfaceView.getTranslationX() + dx;
        float translateY = activity.surfaceView.getTranslationY() + dy;
        float offsetX = (activity.surfaceView.getWidth() * (activity.surfaceView.getScaleX() - 1f) / 2f);
        float offsetY = (activity.surfaceView.getHeight() * (activity.surfaceView.getScaleY() - 1f) / 2f);
        //  从中心向 offsetX放大，平移不能超出 [-offsetX, offsetX]
        if (translateX - offsetX > 0) {
            translateX -= (translateX - offsetX);
        } else if (translateX + offsetX < 0) {
            translateX -= translateX + offsetX;
        }
        if (translateY - offsetY > 0) {
            translateY -= translateY - offsetY;
        } else if (translateY + offsetY < 0) {
            translateY -= (translateY + offsetY);
        }
        // The same clamped pan is applied to all three stacked views.
        activity.surfaceView.setTranslationX(translateX);
        activity.surfaceView.setTranslationY(translateY);
        activity.backImageView.setTranslationX(translateX);
        activity.backImageView.setTranslationY(translateY);
        activity.portraitView.setTranslationX(translateX);
        activity.portraitView.setTranslationY(translateY);
    }

    public SaveLoadingDialog progressDialog;

    public final SaveLoadingDialog getProgressDialog() {
        // Created lazily so that onResume and enterEditMode operate on the same dialog.
        if (progressDialog == null) {
            progressDialog = new SaveLoadingDialog(this);
        }
        return progressDialog;
    }

    public final void saveProjectCover(Bitmap hdBitmap) {
        if (project == null) {
            return;
        }
        // Copies the latest touch position into the project centre before saving.
        if (touchCenter != null) {
            center.x = touchCenter.x * cropFrame.width;
            center.y = touchCenter.y * cropFrame.height;
            project.projectBlur.setCenter(center);
        }
        if (hdBitmap != null) {
            // Thumbnail is 300 px wide with its height kept in proportion. For example, 1200 x
            // 1600 becomes 300 x 400.
            Bitmap thumbBitmap = BitmapUtil.scaleBitmap(hdBitmap, 300, (int) (300 * hdBitmap.getHeight() * 1f / hdBitmap.getWidth()), false);
            if (thumbBitmap != null) {
                //  缩略图保存
                String projectDir = MediaUtil.projectDir + File.separator + project.id;
                String coverPath;
                if ("jpeg".equals(project.saveMimeType)) {
                    coverPath = projectDir + File.separator + "blur_cover.jpg";
                } else {
                    coverPath = projectDir + File.separator + "blur_cover.png";
                }
                // coverPath is updated only when writing the file succeeds; the project is saved
                // asynchronously either way.
                if (BitmapUtil.saveBitmap(thumbBitmap, coverPath, 100, project.saveMimeType)) {
                    project.coverPath = coverPath;
                }
                BitmapUtil.recycleBitmap(thumbBitmap);
            }
        }

        project.projectBlur.curMode = mode;
        ProjectDataManager.getInstance().saveProjectAsync(project);
    }

    public final void renderPreview(BlurManager.BlurCallback runnable) {
        // Needs sourceBitmap and BlurManager's videoView to be set once isReady is true, because
        // their sizes and handler are used without checks.
        if (!isReady) return;
        if (mode == 2) {
            RadiusBlurFilter blurFilter = BlurManager.getInstance().renderer;
            if (null != blurFilter) {
                blurFilter.width = 1;
                blurFilter.height = 1.0f / aspectRatio;

                blurFilter.setCenter(convertToTexCoord(project.projectBlur.getCenter()));
                // Radius is 40 percent of the stored radial intensity, cut to an integer: 50 gives
                // 20.
                blurFilter.radius = (int) (project.projectBlur.intensityRadial * 0.4);
            }
            BlurManager blurManager = BlurManager.getInstance();
            FrameRenderTask renderTask = new FrameRenderTask(blurManager, sourceBitmap.getWidth(), sourceBitmap.getHeight(), runnable);
            Handler handler = blurManager.videoView.renderHandler;
            if (handler != null) {
                handler.post(renderTask);
            }
        } else {
            BlurManager blurManager = BlurManager.getInstance();
            // Non-radial modes pass the mode number so the task renders that mode at source size.
            ProcessTask renderTask = new ProcessTask(blurManager, mode, sourceBitmap.getWidth(), sourceBitmap.getHeight(), runnable);
            Handler handler = blurManager.videoView.renderHandler;
            if (handler != null) {
                handler.post(renderTask);
            }
        }
    }

    public static void setIntensityAndApply(BlurActivity activity, int intensity) {
        // Stores the value in the project before rendering. A mode outside 0 to 4 is stored but
        // not rendered.
        activity.currentIntensity = intensity;
        activity.project.projectBlur.setIntensity(intensity);
        switch (activity.mode) {
            case 0:
            case 1:
                activity.renderBlurAsync(activity.currentIntensity);
                break;
            case 2:
                activity.renderRadialBlur(activity.currentIntensity);
                break;
            case 3:
            case 4:
                activity.renderBlurAsync(activity.currentIntensity);
                break;
        }

    }

    public final void setReverse(boolean isReverse) {
        // The mode decides which icon changes; any mode other than 3 updates the line icon.
        project.projectBlur.setReverse(isReverse);
        if (mode == 3) {
            ivRound.setImageResource(isReverse ? R.drawable.edit_bgblur_icon_round_inside : R.drawable.edit_bgblur_icon_round_outside);
        } else {
            ivLine.setImageResource(isReverse ? R.drawable.edit_bgblur_icon_line_inside : R.drawable.edit_bgblur_icon_line_outside);
        }
        renderBlurAsync(currentIntensity);
    }

    public final Bitmap readPixelsToBitmap() {
        // Reads whatever frame buffer is bound; from drawTexture that is outputFrameBuffer. Four
        // bytes per pixel, so 1080 x 1440 needs 6,220,800 bytes.
        final int width = renderBitmap.getWidth();
        final int height = renderBitmap.getHeight();
        ByteBuffer rgbaBuf = ByteBuffer.allocateDirect(width * height * 4);
        Bitmap bmp = null;
        rgbaBuf.position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaBuf);
        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(rgbaBuf);
        // glReadPixels returns rows starting at the bottom of the buffer; the 180 degree rotation
        // followed by a horizontal flip reorders them into bitmap orientation.
        Bitmap postRotateBitmap = BitmapUtil.rotateAndRecycle(bmp, 180);
        Bitmap flipHorizontalBitmap = BitmapUtil.flipHorizontal(postRotateBitmap);
        // The rotated bitmap is recycled only if the flip returned a different object, so the
        // returned bitmap stays valid.
        if (postRotateBitmap != flipHorizontalBitmap && !postRotateBitmap.isRecycled()) {
            postRotateBitmap.recycle();
        }
        return flipHorizontalBitmap;
    }
}
