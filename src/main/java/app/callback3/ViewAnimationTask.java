/*
 * Applies a float value to one of six target types when run. Each type has its own constructor,
 * which fixes kind and stores the target as an Object that run casts back. For the two finish
 * activities the value goes to fitRect to size the progress view and animation inside the space
 * above the bottom bar. For RetouchActivity it becomes the cleanser radius. For the two export
 * panels it is a fraction that shrinks a fill bar and labels the percent. For ChooseFrameRateView
 * it becomes the seek bar position.
 */
package app.callback3;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.util.GeometryUtil;
import com.velnoza.enhancefox.view.ChooseFrameRateView;
import app.panel.FaceAnimExportController;
import app.panel.FaceAnimExportPanel;

import java.util.Locale;

/**
 * 按目标类型刷新视图尺寸与进度的 Runnable。
 */
public final class ViewAnimationTask implements Runnable {
    public final int kind;  // 0: FaceAnimFinishActivity, 1: RetouchActivity, 2: AlbumFaFinishActivity
    /**
     * Holds one of the six accepted types; the cast in run must match kind, which only the
     * constructors set.
     */
    public final Object target;
    /**
     * Its meaning depends on kind: fitRect argument, radius, completed fraction or seek bar value.
     */
    public final float progress;

    public ViewAnimationTask(FaceAnimFinishActivity activity, float progress) {
        this.kind = 0;
        this.target = activity;
        this.progress = progress;
    }

    public ViewAnimationTask(RetouchActivity target, float progress) {
        this.kind = 1;
        this.target = target;
        this.progress = progress;
    }

    public ViewAnimationTask(AlbumFaFinishActivity target, float progress) {
        this.kind = 2;
        this.target = target;
        this.progress = progress;
    }

    public ViewAnimationTask(FaceAnimExportController target, float progress) {
        this.kind = 3;
        this.target = target;
        this.progress = progress;
    }

    public ViewAnimationTask(FaceAnimExportPanel target, float progress) {
        this.kind = 4;
        this.target = target;
        this.progress = progress;
    }

    public ViewAnimationTask(ChooseFrameRateView target, float progress) {
        this.kind = 5;
        this.target = target;
        this.progress = progress;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                FaceAnimFinishActivity faActivity = (FaceAnimFinishActivity) target;
                // Available width is the top view's width minus 30dp, and available height is its
                // height minus 15dp and the bottom view's height; the rectangle fitRect returns
                // for that space sizes both views.
                GeometryUtil.FloatRect displayFrame = GeometryUtil.fitRect(
                        faActivity.binding.topView.getWidth() - AppUtils.dpToPx(30f),
                        faActivity.binding.topView.getHeight() - AppUtils.dpToPx(15f) - faActivity.binding.bottomView.getHeight(),
                        progress);
                ViewGroup.LayoutParams progressViewLp = faActivity.binding.progressView.getLayoutParams();
                // The progress view is floored and the animation rounded up, so for a 333.4 px
                // wide frame the view gets 333 and the animation 334, and the animation is never
                // smaller than the view.
                progressViewLp.width = (int) Math.floor(displayFrame.width);
                progressViewLp.height = (int) Math.floor(displayFrame.height);
                faActivity.binding.progressView.setLayoutParams(progressViewLp);

                ViewGroup.LayoutParams progressAnimLp = faActivity.binding.progressAnim.getLayoutParams();
                progressAnimLp.width = (int) Math.ceil(displayFrame.width);
                progressAnimLp.height = (int) Math.ceil(displayFrame.height);
                faActivity.binding.progressAnim.setLayoutParams(progressAnimLp);

                // The animation starts only after its new size is set.
                faActivity.binding.progressAnim.start();
                break;
            case 1:
                RetouchActivity rrActivity = (RetouchActivity) target;
                // The value is passed through unchanged as the cleanser program's radius.
                rrActivity.cleanserProgram.setRadius(progress);
                break;
            case 2:
                AlbumFaFinishActivity albumActivity = (AlbumFaFinishActivity) target;
                // Same sizing as kind 0, applied to the album finish activity's binding.
                GeometryUtil.FloatRect albumDisplayFrame = GeometryUtil.fitRect(
                        albumActivity.binding.topView.getWidth() - AppUtils.dpToPx(30f),
                        albumActivity.binding.topView.getHeight() - AppUtils.dpToPx(15f) - albumActivity.binding.bottomView.getHeight(),
                        progress);
                ViewGroup.LayoutParams albumProgressViewLp = albumActivity.binding.progressView.getLayoutParams();
                albumProgressViewLp.width = (int) Math.floor(albumDisplayFrame.width);
                albumProgressViewLp.height = (int) Math.floor(albumDisplayFrame.height);
                albumActivity.binding.progressView.setLayoutParams(albumProgressViewLp);
                ViewGroup.LayoutParams albumProgressAnimLp = albumActivity.binding.progressAnim.getLayoutParams();
                albumProgressAnimLp.width = (int) Math.ceil(albumDisplayFrame.width);
                albumProgressAnimLp.height = (int) Math.ceil(albumDisplayFrame.height);
                albumActivity.binding.progressAnim.setLayoutParams(albumProgressAnimLp);
                albumActivity.binding.progressAnim.start();
                break;
            case 3:
                FaceAnimExportController controller = (FaceAnimExportController) target;
                RelativeLayout.LayoutParams progressParams =
                        (RelativeLayout.LayoutParams) controller.imagePanelBinding.progressFill.getLayoutParams();
                // The fill covers the part not yet done: an export image 400 px wide at progress
                // 0.25 gives a fill of 300 px.
                progressParams.width = (int) (controller.imagePanelBinding.exportImage.getWidth() * (1 - progress));
                controller.imagePanelBinding.progressFill.setLayoutParams(progressParams);
                // At zero or below, the label is pinned to the start of mask_export_progress. Once
                // the fill is narrower than the label, it is pinned to the parent end instead. In
                // between, the label keeps its current rule.
                if (progress <= 0) {
                    RelativeLayout.LayoutParams progressLabelParams =
                            (RelativeLayout.LayoutParams) controller.imagePanelBinding.progressLabel.getLayoutParams();
                    progressLabelParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    progressLabelParams.addRule(RelativeLayout.ALIGN_START, R.id.mask_export_progress);
                } else if (progressParams.width < controller.imagePanelBinding.progressLabel.getWidth()) {
                    RelativeLayout.LayoutParams progressLabelParams =
                            (RelativeLayout.LayoutParams) controller.imagePanelBinding.progressLabel.getLayoutParams();
                    progressLabelParams.removeRule(RelativeLayout.ALIGN_START);
                    progressLabelParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                }
                // Shows the percentage with one decimal, so 0.256 becomes 25.6%, formatted in the
                // device's default locale.
                String progressText = String.format(Locale.getDefault(), "%.1f%%", 100 * progress);
                controller.imagePanelBinding.progressLabel.setText(progressText);
                break;
            case 4:
                FaceAnimExportPanel panel = (FaceAnimExportPanel) target;
                RelativeLayout.LayoutParams panelProgressParams =
                        (RelativeLayout.LayoutParams) panel.imageBinding.progressFill.getLayoutParams();
                // Same fill width rule as kind 3, on the panel's image binding.
                panelProgressParams.width = (int) (panel.imageBinding.exportImage.getWidth() * (1 - progress));
                panel.imageBinding.progressFill.setLayoutParams(panelProgressParams);
                if (progress <= 0) {
                    RelativeLayout.LayoutParams progressLabelParams =
                            (RelativeLayout.LayoutParams) panel.imageBinding.progressLabel.getLayoutParams();
                    progressLabelParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    progressLabelParams.addRule(RelativeLayout.ALIGN_START, R.id.mask_export_progress);
                } else if (panelProgressParams.width < panel.imageBinding.progressLabel.getWidth()) {
                    RelativeLayout.LayoutParams progressLabelParams =
                            (RelativeLayout.LayoutParams) panel.imageBinding.progressLabel.getLayoutParams();
                    progressLabelParams.removeRule(RelativeLayout.ALIGN_START);
                    progressLabelParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                }
                // Formats through CommonUtils.formatUs rather than the default locale used by kind
                // 3.
                String panelProgressText = CommonUtils.formatUs("%.1f%%", 100 * progress);
                panel.imageBinding.progressLabel.setText(panelProgressText);
                break;
            default:
                ChooseFrameRateView frameView = (ChooseFrameRateView) target;
                if (!frameView.isAttachedToWindow()) return;
                // Reached only for kind 5. The value is truncated toward zero, so 29.9 sets 29,
                // and a view detached from its window is left untouched.
                frameView.binding.chooseFrameRateSB.setProgress((int) progress);
                break;
        }
    }
}
