/*
 * Shows a fixed saving layout with no controls of its own. Outside taps do not close it, and keys
 * go to the SAVE_LOADING listener.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

public class SaveLoadingDialog extends BaseDialog<SaveLoadingDialog>  {
    public static final int DEFAULT_VALUE = 0;

    public SaveLoadingDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(SaveKeyListeners.SAVE_LOADING);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.save_loading_dialog, contentLayout, false);
    }

    @Override
    public void setupContent() {
    }
}
