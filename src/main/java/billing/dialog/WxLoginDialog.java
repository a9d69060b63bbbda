/*
 * Dialog for layout dialog7, 290 dp wide, with a close button that only dismisses it and a login
 * button that dismisses it and then calls the optional loginListener. BillingClickListener type 0
 * creates this dialog and sets loginListener to a listener that clears loggingIn and calls
 * wxLogin.
 */
package billing.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

public class WxLoginDialog extends BaseDialog {
    public TextView closeButton;
    public View.OnClickListener loginListener;
    public LinearLayout wxLoginButton;

    public WxLoginDialog(@NonNull Context context) {
        super(context, R.layout.dialog7, AppUtils.dpToPx(290.0f), -2, false, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.closeButton = (TextView) findViewById(com.weltetec.moledetect.R.id.btn_close);
        this.wxLoginButton = (LinearLayout) findViewById(R.id.btn_wxlogin);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxLoginDialog.this.dismiss();
            }
        });
        this.wxLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxLoginDialog.this.dismiss();
                // loginListener is read when the tap happens, so it only needs to be assigned
                // before the user taps, not before show().
                View.OnClickListener onClickListener = WxLoginDialog.this.loginListener;
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
