/*
 * Dialog for layout dialog2, 230 dp wide with its height wrapping the content, whose OK button
 * only dismisses it. Touching outside never cancels it, and the base class receives cancelOnBack
 * as true.
 */
package billing.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

public class ConfirmDialog extends BaseDialog {
    public ConfirmDialog(@NonNull Context context) {
        super(context, R.layout.dialog2, AppUtils.dpToPx(230.0f), -2, false, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(com.weltetec.moledetect.R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.dismiss();
            }
        });
    }
}
