package com.velnoza.enhancefox.activity.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaren.hotdl.gleffect.jni.RetouchJniUtil;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.view.CircleColorView;
import com.velnoza.enhancefox.view.ColorMaskView;

import java.util.List;

import app.album.listener.TaskRunnable;
import app.dialog4.CancelableLoadingDialog;
import app.history.HistoryManager;
import app.panel.RemovalPanelListener;
import app.panel.RemovalTouchRecordListener;
import app.history.ImageRecord;

/**
 * The object-removal panel of the retouch screen. The user marks what to remove with one of four
 * tools (brush, lasso, mask, eraser); GO sends the marked areas to the removal, whose results go
 * to the panel's history, so undo and redo step through them. Render work and the final result go
 * back to the screen through the callback.
 */
public class RemovalPanelControl {

    // Painting with it cuts the painted areas out of the layer below.
    public static final PorterDuffXfermode XFER_ERASE = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    // Painting with it keeps only the painted areas of the layer below.
    public static final PorterDuffXfermode XFER_KEEP = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * What the panel hands back to the screen that shows it.
     */
    public interface PanelCallback {
        void onOffsetChanged(boolean visible, int color);

        void postRunnable(Runnable runnable, boolean refresh);

        void onResult(Bitmap bitmap);
    }

    public final Context context;
    public PanelCallback callback;
    // The panel's history also holds the texture that the screen draws while the panel is active.
    public HistoryManager history = HistoryManager.instance;
    public HistoryManager historyManager = history;
    public HistoryManager renderer = history;
    public HistoryManager glRenderer = history;

    // Views: the image area the marks are drawn over and the panel's tool bar.
    public View view;
    public View panelView;
    public View goButton;
    public View actionButton;
    public View compareButton;
    public View toggleButton;
    public View resultButton;
    public ImageView ivErase;
    public TextView tvErase;
    public View btnErase;
    public List<ImageView> removalIvList;
    public List<TextView> removalTvList;
    public List<ImageView> removalIvListSelect;
    // The strokes of brush, lasso and eraser, and those of the mask tool.
    public ColorMaskView colorMaskView;
    public ColorMaskView maskView;
    public ColorMaskView primaryMask;
    public ColorMaskView secondaryMask;
    public ColorMaskView previewMaskView;
    public CircleColorView brushView;
    public CircleColorView brushCursorView;
    public CancelableLoadingDialog dialog;
    public CancelableLoadingDialog loadingDialog;
    public Paint paint;
    public Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // State: the tool (0 brush, 1 lasso, 2 mask, 3 eraser), whether the panel is shown and the
    // strokes counted per tool.
    public int mode;
    public int toolType;
    public boolean active;
    public boolean isActive;
    public boolean showing;
    public boolean eraseMode;
    public boolean isTipShowing;
    public boolean startLogged;
    public boolean busy;
    public boolean processCanceled;
    public Boolean autoApply = Boolean.FALSE;
    public int savedButtonVisibility;
    public int goClickCount;
    public int processingCount;
    public int brushCount;
    public int lassoCount;
    public int maskCount;
    public int eraserCount;
    public int eraseCount;
    public int pendingBrushCount;
    public int pendingLassoCount;
    public int pendingEraseCount;
    public int historyStep;
    public int processMode;
    public final Object lock = new Object();

    // The source image, the removal's inputs and results and the history entries shown.
    public Bitmap sourceBitmap;
    public Bitmap currentBitmap;
    public Bitmap firstBitmap;
    public Bitmap secondBitmap;
    public Bitmap thirdBitmap;
    public Bitmap maskA;
    public Bitmap maskB;
    public Bitmap removalSource;
    public Bitmap removalMask;
    public Bitmap removalResult;
    public ImageRecord currentRecord;
    public String firstPath;
    public String secondPath;
    public String thirdPath;
    public String label;
    public String hint;
    public View toggle;

    public RemovalPanelControl(FrameLayout imageArea, FrameLayout toolsContainer, RetouchActivity activity) {
        this.context = activity;
        this.view = imageArea;
        this.panelView = toolsContainer;
        new RemovalPanelControl_ViewBinding(this, toolsContainer);
        this.colorMaskView = activity.colorMaskView;
        this.maskView = new ColorMaskView(activity, null);
        imageArea.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.primaryMask = colorMaskView;
        this.secondaryMask = maskView;
        this.previewMaskView = maskView;
        this.brushView = activity.offsetBigView;
        this.brushCursorView = activity.offsetSmallView;
        this.actionButton = activity.btnGo;
        this.compareButton = activity.findViewById(R.id.btn_contrast);
        this.resultButton = compareButton;
        this.toggleButton = compareButton;
        this.toggle = compareButton;
        RemovalPanelListener listener = new RemovalPanelListener(this, 0);
        history.recorder = listener;
        history.effectRecords = new RemovalRedoListener(this);
        history.imageRecords = new RemovalUndoListener(this);
        history.touchRecords = new RemovalTouchRecordListener(this);
        this.dialog = new CancelableLoadingDialog(activity, listener);
        this.loadingDialog = dialog;
        setBrushMode(0);
    }

    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.btnBrush) {
            setBrushMode(0);
        } else if (id == R.id.btnLasso) {
            setBrushMode(1);
        } else if (id == R.id.btnMask) {
            setBrushMode(2);
        } else if (id == R.id.btnErase) {
            setBrushMode(3);
        } else if (id == R.id.btnRemovalLast && callback != null) {
            // Back to the main tools without a result.
            callback.onResult(null);
        }
    }

    /**
     * Picks the tool; its icon, label and selection mark are highlighted.
     */
    public void setBrushMode(int type) {
        toolType = type;
        mode = type;
        eraseMode = type == 3;
        for (int i = 0; removalIvList != null && i < removalIvList.size(); i++) {
            removalIvList.get(i).setSelected(i == type);
            removalTvList.get(i).setSelected(i == type);
            removalIvListSelect.get(i).setVisibility(i == type ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isBrushMode() {
        return toolType == 0;
    }

    public boolean isEraserMode() {
        return toolType == 3;
    }

    public boolean isShown() {
        return showing;
    }

    /**
     * The colour of the touch cursor: the restore colour for the eraser, else the mark colour.
     */
    public int getColor() {
        return isEraserMode() ? colorMaskView.restoreColor : colorMaskView.maskColor;
    }

    public int getCurrentScreen() {
        return getColor();
    }

    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // the shown result is the panel's own: a removal's result recycles it
        currentBitmap = bitmap.copy(bitmap.getConfig(), true);
        // the history's texture, which the screen draws while the panel is active, starts as the photo
        if (callback != null) {
            callback.postRunnable(new TaskRunnable(this, bitmap), true);
        }
    }

    public void setScale(float scale) {
        updateScale(scale);
    }

    public void updateScale(float scale) {
        colorMaskView.setScale(1.0f / scale);
    }

    public void addTouchPoint(PointF point) {
        colorMaskView.addPoint(point);
    }

    public void updateTouchPoint(PointF point) {
        colorMaskView.addPoint(point);
    }

    public void updateOffsetPoint(PointF point) {
        if (callback != null) {
            callback.onOffsetChanged(true, getColor());
        }
    }

    /**
     * GO is on once something is marked; undo and redo follow the history's stacks.
     */
    public void updateButtons() {
        boolean marked = brushCount + lassoCount + maskCount + eraserCount + eraseCount > 0;
        goButton.setSelected(currentRecord != null);
        goButton.setEnabled(marked || currentRecord != null);
    }

    public void updateButtons(boolean canUndo, boolean canRedo) {
        updateButtons();
        updateHistoryButtons();
    }

    public void updateHistoryButtons() {
        if (callback instanceof RetouchActivity.RetouchCallback) {
            RetouchActivity activity = ((RetouchActivity.RetouchCallback) callback).activity;
            activity.ivUndo.setSelected(!history.undoStack.isEmpty());
            activity.ivRedo.setSelected(!history.redoStack.isEmpty());
        }
    }

    public void refreshState() {
        updateButtons();
        updateHistoryButtons();
    }

    public void refreshState(boolean buttons, boolean historyButtons) {
        if (buttons) {
            updateButtons();
        }
        if (historyButtons) {
            updateHistoryButtons();
        }
    }

    public void refresh(boolean buttons, boolean historyButtons) {
        refreshState(buttons, historyButtons);
    }

    public void onHistoryChanged() {
        refreshState();
    }

    public void resetTool() {
        setBrushMode(toolType);
        colorMaskView.clearMask();
    }

    /**
     * Back to the source image: the marks and the removal results are dropped.
     */
    public void resetToOriginal() {
        colorMaskView.clearMask();
        currentRecord = null;
        currentBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        brushCount = lassoCount = maskCount = eraserCount = eraseCount = 0;
        refreshState();
    }

    /**
     * Starts a fresh edit on the panel.
     */
    public void reset() {
        resetToOriginal();
        startLogged = false;
        showing = true;
        active = true;
        history.undoStack.clear();
        history.redoStack.clear();
        updateHistoryButtons();
    }

    /**
     * Fills the marked areas of the source image into result: erased is the source layer with
     * the marks cut out, mask the marks. False when the native removal fails.
     */
    public boolean runRemoval(Bitmap erased, Bitmap mask, Bitmap result) {
        if (sourceBitmap == null || erased == null || mask == null || result == null) {
            return false;
        }
        try {
            RetouchJniUtil.inpaintJFA(sourceBitmap, erased, mask, result);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void release() {
        active = false;
        showing = false;
        BitmapUtil.recycleBitmap(firstBitmap);
        BitmapUtil.recycleBitmap(secondBitmap);
        BitmapUtil.recycleBitmap(thirdBitmap);
        BitmapUtil.recycleBitmap(maskA);
        BitmapUtil.recycleBitmap(maskB);
        history.releaseBitmaps();
    }
}
