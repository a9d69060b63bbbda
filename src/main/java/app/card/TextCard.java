package app.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

/**
 * Card with a value line and a tip line; type tells which stage of the server task it shows.
 */
public class TextCard extends BaseCard {
    public int type;
    public TextView tipText;
    public TextView valueText;
    public String tip;

    public TextCard(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public View createView() {
        view = LayoutInflater.from(context).inflate(R.layout.card_text, null, false);
        bindView(view);
        return view;
    }

    public void bindView(View view) {
        tipText = view.findViewById(R.id.tv_tip);
        valueText = view.findViewById(R.id.tv_value);
        if (tip != null) {
            tipText.setText(tip);
        }
    }

    /** Keeps the tip for a view made later, as pages are built only when the pager needs them. */
    public void setTip(String tip) {
        this.tip = tip;
        if (tipText != null) {
            tipText.setText(tip);
        }
    }
}
