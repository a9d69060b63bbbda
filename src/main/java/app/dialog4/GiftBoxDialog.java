package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

/**
 * Special offer of the home gift box. Close only closes it; the offer button closes it and
 * passes the click on to clickListener.
 */
public class GiftBoxDialog extends BaseDialog<GiftBoxDialog> {
    public View.OnClickListener clickListener;
    public View closeButton;
    public View offerButton;

    public GiftBoxDialog(Context context) {
        super(context);
        widthRatio = 0.85f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_special_offer, contentLayout, false);
        closeButton = view.findViewById(R.id.iv_close);
        offerButton = view.findViewById(R.id.tv_buy);
        return view;
    }

    @Override
    public void setupContent() {
        closeButton.setOnClickListener(new OfferDialogClickListener(this, 0));
        offerButton.setOnClickListener(new OfferDialogClickListener(this, 1));
    }
}
