/*
 * Base for the package's fixed-layout dialogs. The constructor records a layout resource, a window
 * size and two cancel flags. onCreate inflates that layout, applies the size to the window and
 * installs a back-key listener. Subclasses call super.onCreate first and only then look up their
 * buttons, because findViewById needs the content view that is set here.
 */
package billing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnoza.enhancefox.cn.R;

public class BaseDialog extends Dialog {
    public View contentView;
    public boolean cancelOnBack;
    public boolean cancelOnTouchOutside;
    /**
     * Window sizes are in pixels, and -2 is LayoutParams.WRAP_CONTENT; the constructor overwrites
     * both defaults.
     */
    public int height = -2;
    public int layoutId;
    public int width = -2;

    public BaseDialog(Context context, int layoutId, int width, int height, boolean cancelOnTouchOutside, boolean cancelOnBack) {
        super(context, R.style.CommonDialog);
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.cancelOnBack = cancelOnBack;
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(getContext(), this.layoutId, null);
        this.contentView = inflate;
        setContentView(inflate);
        setCanceledOnTouchOutside(this.cancelOnTouchOutside);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = this.height;
        attributes.width = this.width;
        window.setAttributes(attributes);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override // android.content.DialogInterface.OnKeyListener
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key's release (keyCode 4 is KEYCODE_BACK,
                // action 1 is ACTION_UP), so while cancelOnBack is set the dialog's own back
                // handling never sees it. Every other key, and the back key press, passes through.
                return BaseDialog.this.cancelOnBack && keyCode == 4 && event.getAction() == 1;
            }
        });
    }
}
