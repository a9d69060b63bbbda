/*
 * One-button tip dialog that outside touches cannot cancel, with keys routed to
 * NoFaceKeyListeners.NO_FACE_CLOSE and its OK button handed to a ClickHandler built on this
 * dialog.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.dialog3.BaseDialog;
import app.dialog4.ClickHandler;
import app.dialog4.NoFaceKeyListeners;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.SpUtil;

public class ColorizeTipsDialog extends BaseDialog<ColorizeTipsDialog> {

    public TextView okBtn;

    public ColorizeTipsDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(NoFaceKeyListeners.NO_FACE_CLOSE);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_colorize_tips, contentLayout, false);
        okBtn = view.findViewById(R.id.ok_btn);
        return view;
    }

    @Override
    public void setupContent() {
        // The flag is written as soon as the content is set up, so it is stored as true even if
        // the user never taps OK.
        SpUtil.putBoolean2("SP_SERVER_COLORIZE_IS_TIP_POP", true);
        okBtn.setOnClickListener(new ClickHandler(this));
    }
}
