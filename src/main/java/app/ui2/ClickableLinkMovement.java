/*
 * Link movement method that fires a ClickableSpan when a touch is released over it and consumes
 * the matching press too, so the span gets one click and the default handling is skipped for that
 * gesture.
 */
package app.ui2;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovement extends LinkMovementMethod {
    public static ClickableLinkMovement instance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Maps the touch into layout coordinates by removing padding and adding scroll, so a
            // scrolled view still finds the right character; x 120 with 16 left padding and no
            // scroll gives 104.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            if (spans.length != 0) {
                final ClickableSpan span = spans[0];
                if (action == MotionEvent.ACTION_UP) {
                    span.onClick(widget);
                }
                return true;
            } else {
                // Touches away from any span clear the selection and then fall through to the
                // default handling; moves and other actions reach it directly.
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
