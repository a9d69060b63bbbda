/*
 * Dialog for layout dialog8, 230 dp wide with wrapped height, whose OK button dismisses it and
 * then passes the click on to okListener when one is set.
 */
package billing.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

public class OkCallbackDialog extends BaseDialog {
    public View.OnClickListener okListener;

    public OkCallbackDialog(@NonNull Context context) {
        super(context, R.layout.dialog8, AppUtils.dpToPx(230.0f), -2, false, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(com.weltetec.moledetect.R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkCallbackDialog.this.dismiss();
                // okListener is read when the click happens, so it can be set or replaced after
                // the dialog is shown. It runs after dismiss() has already been called.
                View.OnClickListener onClickListener = OkCallbackDialog.this.okListener;
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }
}
