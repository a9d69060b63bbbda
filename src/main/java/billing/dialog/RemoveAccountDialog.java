/*
 * Dialog for layout remove_account_warning1, 290 dp wide, with a cancel button and a remove
 * button. Both clicks go to RemoveAccountDialogListener: type 0 only dismisses, and type 1
 * dismisses and then calls removeListener.
 */
package billing.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

public class RemoveAccountDialog extends BaseDialog {
    public TextView cancelButton;
    public TextView removeButton;
    /**
     * Optional callback for the remove button; if it is still null when the button is tapped, the
     * button only closes the dialog.
     */
    public View.OnClickListener removeListener;

    public RemoveAccountDialog(@NonNull Context context) {
        super(context, R.layout.remove_account_warning1, AppUtils.dpToPx(290.0f), -2, false, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cancelButton = (TextView) findViewById(R.id.cancel_btn);
        this.removeButton = (TextView) findViewById(R.id.remove_btn);
        this.cancelButton.setOnClickListener(new RemoveAccountDialogListener(this, 0));
        this.removeButton.setOnClickListener(new RemoveAccountDialogListener(this, 1));
    }

    @Override
    public void show() {
        super.show();
    }
}
