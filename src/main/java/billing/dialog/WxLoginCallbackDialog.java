/*
 * Dialog for layout dialog6, 290 dp wide, with a text close button and a login button that is a
 * LinearLayout. Each click first dismisses the dialog and then forwards the view to that button's
 * own optional callback, closeListener or loginListener. The caller therefore decides what closing
 * and logging in do.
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

public class WxLoginCallbackDialog extends BaseDialog {
    public TextView closeButton;
    public View.OnClickListener closeListener;
    public View.OnClickListener loginListener;
    public LinearLayout wxLoginButton;

    public WxLoginCallbackDialog(@NonNull Context context) {
        super(context, R.layout.dialog6, AppUtils.dpToPx(290.0f), -2, false, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids must resolve to views in dialog6; findViewById returns null otherwise, and
        // setting a click listener below would then throw.
        this.closeButton = (TextView) findViewById(com.weltetec.moledetect.R.id.btn_close);
        this.wxLoginButton = (LinearLayout) findViewById(R.id.btn_wxlogin);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxLoginCallbackDialog.this.dismiss();
                // Both listener fields are read at click time, so they can be set after show(). A
                // null field means the button only closes the dialog.
                View.OnClickListener onClickListener = WxLoginCallbackDialog.this.closeListener;
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        this.wxLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxLoginCallbackDialog.this.dismiss();
                View.OnClickListener onClickListener = WxLoginCallbackDialog.this.loginListener;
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
