package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

/**
 * Policy notice of the AI-generated content page. Its link opens the policy page through the
 * callback; its ok button closes the dialog.
 */
public class PolicyDialog extends BaseDialog<PolicyDialog> {
    public Callback callback;
    public View policyLink;
    public View okButton;

    public PolicyDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.policy_dialog, contentLayout, false);
        policyLink = view.findViewById(R.id.tv_policy);
        okButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        policyLink.setOnClickListener(v -> {
            if (callback != null) {
                callback.openPolicyPage();
            }
        });
        okButton.setOnClickListener(v -> dismiss());
    }

    public interface Callback {
        void openPolicyPage();
    }
}
