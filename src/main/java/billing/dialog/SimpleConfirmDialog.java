/*
 * Dialog for layout dialog3, 230 dp wide with wrapped height, whose OK button only dismisses it.
 * Outside touches never cancel it, and the base class receives cancelOnBack as true, so its key
 * listener consumes the back key's release.
 */
package billing.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

import java.util.Objects;

public class SimpleConfirmDialog extends BaseDialog {
    public SimpleConfirmDialog(@NonNull Context context) {
        super(context, R.layout.dialog3, AppUtils.dpToPx(230.0f), -2, false, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(com.weltetec.moledetect.R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleConfirmDialog.this.dismiss();
                Objects.requireNonNull(SimpleConfirmDialog.this);
            }
        });
    }
}
