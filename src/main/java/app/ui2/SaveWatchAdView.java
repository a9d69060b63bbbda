/*
 * Frame layout that inflates the save-watch-ad layout, looks up its four required children by ID,
 * builds a ViewSaveWatchAdBinding from them and adds the binding's root as its child. Four
 * clickable views each get a ButtonActionClickListener bound to this view, with a distinct code
 * from 0 to 3. If any child is missing, construction fails with a NullPointerException naming the
 * first missing ID. removeFromParent relies on the parent field being assigned from outside.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ViewSaveWatchAdBinding;
import com.velnoza.enhancefox.view.MaskView;

public class SaveWatchAdView extends FrameLayout {

    public ViewSaveWatchAdBinding binding;
    public Listener listener;

    public SaveWatchAdView(Context context) {
        super(context, null, 0);

        // Bind the inflated layout's child views by hand
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_save_watch_ad, null, false);
        // missingId is advanced before each lookup, so when a lookup returns null it still holds
        // that lookup's ID for the error message.
        int missingId = R.id.btn_remove_ads;
        RelativeLayout btnRemoveAds = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.btn_remove_ads);
        if (btnRemoveAds != null) {
            missingId = R.id.btn_skip;
            ImageView btnSkip = (ImageView) ViewBindings.findChildViewById(root, R.id.btn_skip);
            if (btnSkip != null) {
                missingId = R.id.btn_watch_ad;
                RelativeLayout btnWatchAd = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.btn_watch_ad);
                if (btnWatchAd != null) {
                    missingId = R.id.maskView;
                    MaskView maskView = (MaskView) ViewBindings.findChildViewById(root, R.id.maskView);
                    if (maskView != null) {
                        binding = new ViewSaveWatchAdBinding((RelativeLayout) root, btnRemoveAds, btnSkip, btnWatchAd, maskView);
                        // Each listener shares this view, and the integer code tells them apart.
                        btnWatchAd.setOnClickListener(new ButtonActionClickListener(this, 0));
                        binding.contentLayout.setOnClickListener(new ButtonActionClickListener(this, 1));
                        binding.maskView.setOnClickListener(new ButtonActionClickListener(this, 2));
                        binding.iconImage.setOnClickListener(new ButtonActionClickListener(this, 3));
                        addView(binding.getRoot());
                        return;
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ViewGroup parent;

    /**
     * Does nothing while parent is null.
     */
    public void removeFromParent() {
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Declares no methods.
     */
    public interface Listener {

    }
}
