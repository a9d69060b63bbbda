/*
 * Runs small UI tasks for the face-animation choose screen, chosen by kind. Kind 0 selects the
 * first item and kind 1 paints the title with a vertical gradient. Kinds 2 and 3 show a network
 * toast when the activity is still alive, and kind 4 and any other kind hide the tip view.
 */
package app.album.listener;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.util.ToastUtil2;

public final class AlbumFaChooseRunnable implements Runnable {
    public final int kind;
    public final AlbumFaChooseActivity activity;

    public AlbumFaChooseRunnable(AlbumFaChooseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AlbumFaChooseActivity activity = this.activity;
                activity.selectItem(0, true);
                break;
            case 1:
                // vertical gradient over the height of the text
                TextView textView = this.activity.binding.tvTitle;
                // The gradient runs vertically across one text-size height. For example, a 40px
                // size with 5 characters gives f = 200, so the line runs from (100, 0) to (100,
                // 40), and CLAMP holds the end colours beyond it.
                float textSize = textView.getPaint().getTextSize();
                float f = textSize * (float) textView.getText().length();
                LinearGradient linearGradient = new LinearGradient(f / 2.0f, 0.0f, f / 2.0f, textSize, Color.parseColor("#FFA7AAB8"), Color.parseColor("#FF6F7382"), Shader.TileMode.CLAMP);
                textView.getPaint().setShader(linearGradient);
                // The shader is set on the paint directly, so invalidate is needed to redraw the
                // title with it.
                textView.invalidate();
                break;
            case 2:
                Activity activity2 = this.activity;
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    // The toast is shown only while the screen is neither finishing nor destroyed.
                    ToastUtil2.showNetworkToast();
                    break;
                }
                break;
            case 3:
                Activity activity3 = this.activity;
                if (!activity3.isFinishing() && !activity3.isDestroyed()) {
                    ToastUtil2.showNetworkToast();
                }
                break;
            case 4:
                // INVISIBLE hides the tip but keeps its layout space, so surrounding views do not
                // shift.
                this.activity.binding.tipView.setVisibility(View.INVISIBLE);
                break;
            default:
                this.activity.binding.tipView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
