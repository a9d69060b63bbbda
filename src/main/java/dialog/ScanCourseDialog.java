package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.ScanNoticeView;

import app.dialog4.BaseDialog;

/**
 * The first-visit course of the scan screen: how to place the photo, shown over the camera.
 * Start, skip and back all close it.
 */
public class ScanCourseDialog extends BaseDialog<ScanCourseDialog> {
    public ScanNoticeView noticeView;

    public ScanCourseDialog(Context context) {
        super(context);
        widthRatio = 1.0f;
    }

    @Override
    public View createContentView() {
        noticeView = new ScanNoticeView(context, null);
        return noticeView;
    }

    @Override
    public void setupContent() {
        if (noticeView.tvTips != null) {
            noticeView.tvTips.setText(R.string.scan_course_tips_1);
        }
        View.OnClickListener close = v -> dismiss();
        for (View button : new View[]{noticeView.btnStart, noticeView.btnSkip, noticeView.btnBack}) {
            if (button != null) {
                button.setOnClickListener(close);
            }
        }
    }
}
