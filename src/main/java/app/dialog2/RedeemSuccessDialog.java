/*
 * Shows a redeem-success dialog with a single OK button that the user can't close by touching
 * outside. setupContent reads okButton, which createContentView assigns, so BaseDialog must call
 * createContentView first.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;
import app.dialog4.ClickHandler;

public class RedeemSuccessDialog extends BaseDialog<RedeemSuccessDialog> {
    public TextView okButton;

    public RedeemSuccessDialog(Context context) {
        super(context);
        // Only the OK button closes the dialog; an outside touch is ignored.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Closes the dialog through superDismiss, which calls BaseDialog.dismiss directly and so skips
     * any subclass override of dismiss.
     */
    public static void onOkClick(RedeemSuccessDialog dialog, View view) {
        dialog.superDismiss();
    }

    @Override // app.dialog3.BaseDialog
    public View createContentView() {
        // Inflated with attachToRoot false, so the view is returned unattached to contentLayout.
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_redeem_success, this.contentLayout, false);
        this.okButton = view.findViewById(R.id.ok_btn);
        return view;
    }

    @Override // app.dialog3.BaseDialog
    public void setupContent() {
        this.okButton.setOnClickListener(new ClickHandler(this));
    }

    @Override // app.dialog3.BaseDialog
    public void dismiss() {
        super.dismiss();
    }

    // Lets the static click callback reach the base dialog's dismiss
    private void superDismiss() {
        super.dismiss();
    }
}
