/*
 * Warning dialog whose message is filled with the app's label, with the substring from a second
 * format string colored inside it. createContentView inflates the layout and keeps the text and
 * close views, and setupContent relies on those views. setupContent formats and highlights the
 * text, then binds close to a shared exit action. Outside touches do not dismiss it, and key
 * presses go to a shared listener.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import java.util.Locale;

import app.callback3.ClickActionListener;
import app.dialog3.BaseDialog;
import app.dialog4.SaveKeyListeners;

public class FpjWarningDialog extends BaseDialog<FpjWarningDialog> {
    public TextView contentView2;
    public TextView closeButton;

    /**
     * Color of the highlight span applied in setupContent.
     */
    public int highlightColor = Color.parseColor("#007CFF");
    public static final int defaultFlag;
    static {
        defaultFlag = 0;
    }

    public FpjWarningDialog(Context context) {
        super(context);
        Log.e("FPJWarningDialog", "setUiBeforShow: FPJWarningDialog");
        setCanceledOnTouchOutside(false);
        setOnKeyListener(SaveKeyListeners.KEY_LISTENER);
    }

    @Override
    public View createContentView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_fpj_warning, contentLayout, false);
        contentView2 = rootView.findViewById(com.weltetec.moledetect.R.id.tv_content);
        closeButton = rootView.findViewById(com.weltetec.moledetect.R.id.btn_close);

        return rootView;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void setupContent() {
        String re =String.format(Locale.US, context.getString(R.string.fpj_tip), getAppLabel());
        String gw = String.format(Locale.US, context.getString(R.string.fpj_tip_blue), getAppLabel());
        // indexOf returns -1 when the highlight text is absent. When it is present, say at index
        // 10 with 8 characters, the span covers 10 to 18.
        int startIndex = re.indexOf(gw);
        int endIndex = startIndex + gw.length();
        Log.e("FPJWarningDialog", "setUiBeforShow: " + startIndex + " " + endIndex);
        SpannableString spannableString = new SpannableString(re);

        // Skips the span when the highlight is absent or empty, where the start equals the end.
        if (startIndex >= 0 && startIndex < endIndex) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
            spannableString.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentView2.setText(spannableString);

        closeButton.setOnClickListener(ClickActionListener.EXIT_ACTION);
    }

    /**
     * Reads the application label through the PackageManager and returns an empty string if the
     * manager is null or any lookup fails.
     */
    public String getAppLabel() {
        PackageManager te = context.getPackageManager();
        String appLabel = "";
        if(te != null){
            try {
                appLabel = te.getPackageInfo(context.getPackageName(),0).applicationInfo.loadLabel(context.getPackageManager()).toString();
            }catch (Exception ignored){}
        }
        return appLabel;
    }
}
