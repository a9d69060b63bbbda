package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * Notice that a project made by an older version went back to the preset parameters. Its one
 * button closes it.
 */
public class ReportDialogStyle extends BaseDialog<ReportDialogStyle> {
    public View okButton;

    public ReportDialogStyle(Context context) {
        super(context);
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report_style, contentLayout, false);
        okButton = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(v -> dismiss());
    }
}
