/*
 * Sizes PurchaseBActivity's layout from measured view sizes, so it must run after the views are
 * measured; a measured width of 0 yields a height of 0. Mode 0 sets the banner height from its
 * width, centres the banner text, aligns three rows to the widest one and paints a gradient on the
 * title. Any other mode only sets the header height from its width.
 */
package app.callback3;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.PurchaseBActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

public final class PurchaseLayoutTask implements Runnable {
    public final int mode;
    public final PurchaseBActivity activity;

    public PurchaseLayoutTask(PurchaseBActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // 按 1062:360 的比例计算顶部高度
                int px = this.activity.binding.bannerLayout.getMeasuredWidth();

                // The height is width × 360 / 1062; for example, a 531px width gives 180px.
                float src = (float) px / 1062f;
                px = (int) (src * 360f);

                int measuredHeight = this.activity.binding.bannerTitle.getMeasuredHeight();
                int measuredHeight2 = this.activity.binding.bannerContent.getMeasuredHeight() + measuredHeight;
                // The ratio height is used only if it exceeds the title plus content height by
                // more than 20dp. Otherwise the banner is sized to that text height plus 20dp.
                if (px > AppUtils.dpToPx(20.0f) + measuredHeight2) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.activity.binding.bannerLayout.getLayoutParams();
                    layoutParams.height = px;
                    this.activity.binding.bannerLayout.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.activity.binding.bannerContent.getLayoutParams();

                    int measuredHeight3 = this.activity.binding.bannerTitle.getMeasuredHeight();
                    int measuredHeight4 = this.activity.binding.bannerContent.getMeasuredHeight() + measuredHeight3;
                    // Centres the text block vertically, treating it as 5dp taller than measured.
                    // For example, height 180, text 100 and 5dp = 10px give a 35px top margin.
                    layoutParams2.topMargin = (int) ((px - (AppUtils.dpToPx(5.0f) + measuredHeight4)) / 2.0f);
                    this.activity.binding.bannerContent.setLayoutParams(layoutParams2);
                } else {
                    int measuredHeight5 = this.activity.binding.bannerTitle.getMeasuredHeight();
                    int measuredHeight6 = this.activity.binding.bannerContent.getMeasuredHeight() + measuredHeight5;
                    LinearLayout.LayoutParams  layoutParams3 = (LinearLayout.LayoutParams) this.activity.binding.bannerLayout.getLayoutParams();
                    layoutParams3.height = measuredHeight6 + AppUtils.dpToPx(20.0f);
                    this.activity.binding.bannerLayout.setLayoutParams(layoutParams3);

                    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.activity.binding.bannerContent.getLayoutParams();
                    // In the fallback layout the text gets a fixed 10dp top margin.
                    layoutParams4.topMargin = AppUtils.dpToPx(10.0f);
                    this.activity.binding.bannerContent.setLayoutParams(layoutParams4);
                }
                RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) this.activity.binding.ll1.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) this.activity.binding.ll2.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) this.activity.binding.ll3.getLayoutParams();

                // Whichever of ll1, ll2 or ll3 is strictly widest is centred, and the other two
                // get rule 18 (ALIGN_START) against it so their starts line up. If no width is
                // strictly greatest, as in a tie for widest, no rules are added.
                if (this.activity.binding.ll1.getMeasuredWidth() > this.activity.binding.ll2.getMeasuredWidth() && this.activity.binding.ll1.getMeasuredWidth() > this.activity.binding.ll3.getMeasuredWidth()) {
                    layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams6.addRule(18, R.id.ll_1);
                    layoutParams7.addRule(18, R.id.ll_1);
                } else if (this.activity.binding.ll2.getMeasuredWidth() > this.activity.binding.ll3.getMeasuredWidth() && this.activity.binding.ll2.getMeasuredWidth() > this.activity.binding.ll1.getMeasuredWidth()) {
                    layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams5.addRule(18, R.id.ll_2);
                    layoutParams7.addRule(18, R.id.ll_2);
                } else if (this.activity.binding.ll3.getMeasuredWidth() > this.activity.binding.ll1.getMeasuredWidth() && this.activity.binding.ll3.getMeasuredWidth() > this.activity.binding.ll2.getMeasuredWidth()) {
                    layoutParams7.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams6.addRule(18, R.id.ll_3);
                    layoutParams5.addRule(18, R.id.ll_3);
                }


                // Text width is estimated as text size times character count, and only its half is
                // used, as the x of both gradient ends. The gradient therefore runs vertically
                // from y 0 to the text size and clamps beyond that.
                float textWidth = this.activity.binding.tvGradientTitle.getPaint().getTextSize() * this.activity.binding.tvGradientTitle.getText().length();
                float textHeight = this.activity.binding.tvGradientTitle.getPaint().getTextSize();
                LinearGradient linearGradient = new LinearGradient(textWidth / 2.0f, 0.0f, textWidth / 2.0f, textHeight, Color.parseColor("#FFFFB346"), Color.parseColor("#FFFF6D2F"), Shader.TileMode.CLAMP);
                // The shader is set on the TextView's paint, and invalidate redraws the text with
                // it.
                this.activity.binding.tvGradientTitle.getPaint().setShader(linearGradient);
                this.activity.binding.tvGradientTitle.invalidate();
                break;
            default:
                // 按 414:300 的比例计算高度
                int measuredWidth = this.activity.binding.headerLayout.getMeasuredWidth();

                // The height is width × 300 / 414; for example, an 828px width gives 600px.
                float src1 = (float) measuredWidth / 414f;
                measuredWidth = (int) (src1 * 300f);

                // Only the height is changed; the header keeps its other layout params.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.activity.binding.headerLayout.getLayoutParams();
                layoutParams.height = measuredWidth;
                this.activity.binding.headerLayout.setLayoutParams(layoutParams);
                break;
        }
    }
}
