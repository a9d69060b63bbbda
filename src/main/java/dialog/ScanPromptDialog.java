package dialog;

import android.content.Context;

import com.velnoza.enhancefox.cn.R;

import app.dialog4.TipDialog;

/**
 * A one-button tip on how to hold the phone for a scan.
 */
public class ScanPromptDialog extends TipDialog {
    public ScanPromptDialog(Context context) {
        super(context, context.getString(R.string.scan_prompt_tip));
    }
}
