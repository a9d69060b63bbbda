package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ViewClickListener;

/**
 * Explains one option of an edit panel: page index of the hint set of the given type (the panel
 * or screen that opens it). Its title and text are the strings hint_title_TYPE_INDEX and
 * hint_content_TYPE_INDEX; the ok button closes it.
 */
public class HintPopup extends BaseDialog<HintPopup> {
    public final int index;
    public final int type;
    public TextView titleText;
    public TextView contentText;
    public TextView okButton;

    public HintPopup(Context context, int index, int type) {
        super(context);
        this.index = index;
        this.type = type;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.hint_popup, contentLayout, false);
        titleText = view.findViewById(R.id.tv_title);
        contentText = view.findViewById(R.id.tv_content);
        okButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        titleText.setText(hintText("hint_title_"));
        contentText.setText(hintText("hint_content_"));
        okButton.setOnClickListener(new ViewClickListener(this));
    }

    private String hintText(String prefix) {
        int id = context.getResources().getIdentifier(prefix + type + "_" + index, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
