/*
 * Collects a redeem code in a dialog with a close button, a confirm button, an error hint and a
 * loading overlay. Button taps go to RedeemListener, which sends the code; RedeemResultTask later
 * updates the hint, or dismisses and calls RedeemCallback.onConfirm on success. The overlay and
 * hint are state shared with those classes, and editing the code hides any shown hint. Closing
 * through dismiss always hides the soft keyboard first.
 */
package app.dialog2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

public class RedeemDialog extends BaseDialog<RedeemDialog> {

    /**
     * Called once a code is accepted, after the dialog has been dismissed.
     */
    public interface RedeemCallback {
        void onConfirm();
    }

    public RedeemCallback callback;

    public View closeButton;
    public TextView okButton;
    public EditText codeInput;
    public TextView hintText;
    /**
     * Overlay shown while a request is pending; RedeemListener and RedeemResultTask both check it
     * for null before use.
     */
    public RelativeLayout loadingGroup;
    public ImageView loadingView;


    public RedeemDialog(@NonNull Context context, RedeemCallback callback) {
        super(context);
        this.callback = callback;
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_redeem, this.contentLayout, false);
        this.closeButton = view.findViewById(R.id.iv_cancel);
        this.okButton = view.findViewById(R.id.ok_btn);
        this.codeInput = view.findViewById(com.weltetec.moledetect.R.id.text_input_view);
        this.hintText = view.findViewById(R.id.tv_hint);
        this.loadingGroup = view.findViewById(R.id.loading_view_group);
        this.loadingView = view.findViewById(R.id.loading_view);
        return view;
    }

    @Override
    public void setupContent() {
        // 拦截加载遮罩上的点击, 防止穿透到下层
        this.loadingGroup.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
            }
        }));
        // Any edit hides a visible error hint.
        this.codeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(@Nullable Editable s) {
                if (RedeemDialog.this.hintText.getVisibility() == View.VISIBLE) {
                    RedeemDialog.this.hintText.setVisibility(View.GONE);
                }

            }
        });
        this.closeButton.setOnClickListener(new RedeemListener(this, 0));
        this.okButton.setOnClickListener(new RedeemListener(this, 1));
    }

    @Override
    public void dismiss() {
        EditText editText = this.codeInput;
        Context context = getContext();
        String hideMethod = Context.INPUT_METHOD_SERVICE;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(hideMethod);
        // The keyboard is hidden with the input's window token before super.dismiss(), while the
        // view is still attached to the dialog window.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        super.dismiss();
    }


}
