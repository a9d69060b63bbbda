package toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast that takes a custom view and still accepts text: setText writes into the view's first
 * TextView instead of failing as a plain Toast does once its view is replaced. Every call goes to
 * the wrapped toast, which is the one shown.
 */
public class CustomToast extends Toast {
    public final Toast toast;
    private final Context context;

    public CustomToast(Context context, Toast toast) {
        super(context);
        this.context = context;
        this.toast = toast;
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        return new CustomToast(context, Toast.makeText(context, text, duration));
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
    }

    @Override
    public View getView() {
        return toast.getView();
    }

    @Override
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    @Override
    public int getDuration() {
        return toast.getDuration();
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setText(int resId) {
        setText(context.getText(resId));
    }

    @Override
    public void setText(CharSequence text) {
        TextView textView = findText(toast.getView());
        if (textView != null) {
            textView.setText(text);
        } else if (toast.getView() == null) {
            toast.setText(text);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
