package app.feedback.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the refund reason list; it adds itself to the container when made.
 */
public class ReasonItemView {
    public final TextView itemView;
    public final TextView textView;

    public ReasonItemView(Context context, LinearLayout container) {
        itemView = new TextView(context);
        textView = itemView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (12 * context.getResources().getDisplayMetrics().density);
        container.addView(itemView, params);
    }
}
