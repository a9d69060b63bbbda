/*
 * Shows a tip whose text ends in a small tappable icon that opens a demo. createContentView
 * decodes the tips icon at about 20 dp square and lays it as an image span over the text's tail.
 * It adds a clickable span over the same range that dismisses the dialog and asks the listener to
 * show the demo. setupContent wires the OK button and the tip icon to ServerDemoClickListener with
 * modes 0 and 1.
 */
package app.dialog4;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

import app.asset.BitmapUtils;
import app.callback3.DemoDialogShower;
import app.dialog3.BaseDialog;
import app.ui2.ClickableLinkMovement;
import app.ui2.DrawableImageSpan;

public class ServerDemoDialog extends BaseDialog<ServerDemoDialog> {
    public static final int DEFAULT_VALUE = 0;

    public TextView okButton;

    public DemoListener listener;
    public TextView contentText;
    public ImageView tipIcon;

    public ServerDemoDialog(Context context, DemoListener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeyListeners.SERVER_DEMO);
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_server_video_demo, contentLayout, false);
        okButton = contentView.findViewById(R.id.ok_btn);
        contentText = contentView.findViewById(com.weltetec.moledetect.R.id.tv_content);
        tipIcon = contentView.findViewById(R.id.iv_tip);

        String text = getContext().getString(R.string.video_model_process_tip);
        SpannableString spannableString = new SpannableString(text);
        Resources resources = getContext().getResources();
        int reqWidth = AppUtils.dpToPx(20.0F);
        int reqHeight = AppUtils.dpToPx(20.0F);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options and returns no bitmap, so the
        // sample size can be chosen before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, R.drawable.album_top_icon_tips, options);
        // Sampling and then scaling keep the decoded bitmap near the 20 dp target instead of
        // loading the resource at full size.
        options.inSampleSize = BitmapUtils.calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.album_top_icon_tips, options);
        Bitmap scaleBitmap = BitmapUtils.scaleBitmap(bitmap, reqWidth, reqHeight);
        // The last 6 characters of the tip are replaced by a clickable icon
        spannableString.setSpan(new DrawableImageSpan(context, scaleBitmap, 0), text.length() - 6, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Covers the same last six characters as the icon, so a tap on the icon runs onClick. The
        // text needs at least six characters or setSpan throws.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                dismiss();
                // The listener must be a DemoDialogShower or the cast throws; a null listener only
                // dismisses.
                if (listener != null) {
                    ((DemoDialogShower) listener).showDemo();
                }
            }
        };
        spannableString.setSpan(clickableSpan, text.length() - 6, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentText.setText(spannableString);
        // A TextView passes taps to a ClickableSpan only through a movement method. One shared
        // instance is made on first use and reused after that.
        if (ClickableLinkMovement.instance == null) {
            ClickableLinkMovement.instance = new ClickableLinkMovement();
        }
        contentText.setMovementMethod(ClickableLinkMovement.instance);
        return contentView;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(new ServerDemoClickListener(this, 0));
        tipIcon.setOnClickListener(new ServerDemoClickListener(this, 1));
    }

    public interface DemoListener {
        void showDemo();
    }
}
