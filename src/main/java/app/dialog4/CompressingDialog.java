/*
 * Shows a compressing dialog inflated from a fixed layout with no extra setup; taps outside do not
 * close it, and key presses go to EscKeyListener.INSTANCE.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.dialog3.BaseDialog;

import com.velnoza.enhancefox.cn.R;

public class CompressingDialog extends BaseDialog<CompressingDialog> {
  public static final int LOADING_STYLE = 0;

  public CompressingDialog(Context context) {
    super(context);
    setCanceledOnTouchOutside(false);
    setOnKeyListener(EscKeyListener.INSTANCE);
  }

  @Override
  public View createContentView() {
    // With attachToRoot false, contentLayout only supplies layout parameters and the view comes
    // back unattached.
    return LayoutInflater.from(context).inflate(R.layout.album_common_compressing_dialog, this.contentLayout, false);
  }

  @Override
  public void setupContent() {
  }
}
