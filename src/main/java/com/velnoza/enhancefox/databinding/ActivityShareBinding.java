/*
 * Binds the activity_share layout, whose root is a RelativeLayout. inflate builds the tree, and
 * bind looks up forty-four ids below the root in one fixed order, then passes them with the root
 * to a forty-five-argument constructor. If any id is absent, bind stops at the first gap and
 * throws a NullPointerException carrying its resource name. A returned binding has therefore
 * passed every lookup, and its twenty-seven public final fields are set once in the constructor.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.velnoza.enhancefox.cn.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

public final class ActivityShareBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    /**
     * MyImageView is a class of this app; the layout must declare it or a subclass under
     * firstImage, or the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final MyImageView firstImage;

    @NonNull
    public final MyImageView secondImage;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final RelativeLayout topLayout;

    /**
     * The androidx CardView, not the platform one, so the layout must use that class under
     * previewCard.
     */
    @NonNull
    public final CardView previewCard;

    @NonNull
    public final LinearLayout iconContainer;

    @NonNull
    public final RecyclerView shareList;

    @NonNull
    public final RelativeLayout firstOptionLayout;

    @NonNull
    public final RelativeLayout secondOptionLayout;

    @NonNull
    public final RelativeLayout thirdOptionLayout;

    /**
     * A FrameLayout under adContainer; its type is checked when bind assigns the lookup result.
     */
    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final RelativeLayout fourthOptionLayout;

    @NonNull
    public final RelativeLayout fifthOptionLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final CardView footerCard;

    @NonNull
    public final View dividerView;

    /**
     * A plain View, so any widget class may sit under the progressView id.
     */
    @NonNull
    public final View progressView;

    /**
     * Must be an ImageView or a subclass in the layout, or the typed assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final ImageView resultView;

    @NonNull
    public final RelativeLayout videoContainer;

    @NonNull
    public final ImageView ivPreview;

    @NonNull
    public final RelativeLayout rlVideo;

    @NonNull
    public final View contentView;

    /**
     * Forty-five positional arguments, in the exact order bind collects them. Many neighbours
     * share a type, for example fourthIcon to seventhIcon followed by secondIcon, so a swap
     * compiles and silently binds the wrong widget to a field.
     */
    public ActivityShareBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout midLayout, @NonNull View dividerView, @NonNull RelativeLayout topLayout, @NonNull RelativeLayout bottomLayout, @NonNull TextView footerTitleText, @NonNull TextView promptText, @NonNull TextView titleText, @NonNull CardView previewCard, @NonNull SavedDialogView dialogView, @NonNull ImageView firstIcon, @NonNull ImageView fourthIcon, @NonNull ImageView fifthIcon, @NonNull ImageView sixthIcon, @NonNull ImageView seventhIcon, @NonNull ImageView secondIcon, @NonNull ProgressBar progressBar, @NonNull ImageView eighthIcon, @NonNull MyImageView firstImage, @NonNull MyImageView secondImage, @NonNull ImageView thirdIcon, @NonNull LinearLayout iconContainer, @NonNull RelativeLayout fourthLayout, @NonNull OneMorePanel oneMorePanel, @NonNull RecyclerView shareList, @NonNull RelativeLayout firstOptionLayout, @NonNull RelativeLayout secondOptionLayout, @NonNull RelativeLayout thirdOptionLayout, @NonNull FrameLayout adContainer, @NonNull RelativeLayout fourthOptionLayout, @NonNull RelativeLayout extraOptionLayout, @NonNull RelativeLayout fifthOptionLayout, @NonNull TextView sixthTextView, @NonNull TextView seventhTextView, @NonNull TextView eighthTextView, @NonNull TextView ninthTextView, @NonNull TextView footerText, @NonNull TextView tenthTextView, @NonNull CardView footerCard, @NonNull View progressView, @NonNull ImageView resultView, @NonNull RelativeLayout videoContainer, @NonNull ImageView ivPreview, @NonNull RelativeLayout rlVideo, @NonNull View contentView) {
        // The fields are written in a different order from the arguments. Each final field is
        // assigned exactly once, so this order has no effect on the result.
        this.progressView = progressView;
        this.resultView = resultView;
        this.videoContainer = videoContainer;
        this.ivPreview = ivPreview;
        this.rlVideo = rlVideo;
        this.contentView = contentView;
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.previewCard = previewCard;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdIcon = thirdIcon;
        this.iconContainer = iconContainer;
        this.shareList = shareList;
        this.firstOptionLayout = firstOptionLayout;
        this.secondOptionLayout = secondOptionLayout;
        this.thirdOptionLayout = thirdOptionLayout;
        this.adContainer = adContainer;
        this.fourthOptionLayout = fourthOptionLayout;
        this.fifthOptionLayout = fifthOptionLayout;
        this.footerText = footerText;
        this.footerCard = footerCard;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the same RelativeLayout that bind received, cast once at construction.
        return rootLayout;
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form: no parent, so the root's layout_ attributes have no parent to
        // build params from, and the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is decided below, so bind always gets
        // the inflated root itself.
        View root = inflater.inflate(R.layout.activity_share, parent, false);
        if (attachToParent) {
            // addView is called on parent directly, so attachToParent true with a null parent
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShareBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes id before searching, so a break leaves id on the first view that was
        // not found, and the message after the block names it.
        missingId: {
            id = R.id.midLayout;
            // findChildViewById searches the root's descendants but not the root itself. If the
            // root is not a ViewGroup it returns null, so such a root fails at midLayout.
            RelativeLayout midLayout = ViewBindings.findChildViewById(rootView, id);
            if (midLayout == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.topLayout;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.footerTitleText;
            TextView footerTitleText = ViewBindings.findChildViewById(rootView, id);
            if (footerTitleText == null) {
                break missingId;
            }

            id = R.id.promptText;
            TextView promptText = ViewBindings.findChildViewById(rootView, id);
            if (promptText == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.previewCard;
            CardView previewCard = ViewBindings.findChildViewById(rootView, id);
            if (previewCard == null) {
                break missingId;
            }

            id = R.id.dialogView;
            // SavedDialogView is a class of this app; bind requires a view of that class or a
            // subclass under dialogView, and stops here if none exists.
            SavedDialogView dialogView = ViewBindings.findChildViewById(rootView, id);
            if (dialogView == null) {
                break missingId;
            }

            id = R.id.firstIcon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            // fourthIcon through seventhIcon are looked up before secondIcon. This order, not the
            // numbers in the names, decides which id is reported when several are missing: with
            // secondIcon and sixthIcon both absent, the message names sixthIcon.
            id = R.id.fourthIcon;
            ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fourthIcon == null) {
                break missingId;
            }

            id = R.id.fifthIcon;
            ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fifthIcon == null) {
                break missingId;
            }

            id = R.id.sixthIcon;
            ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
            if (sixthIcon == null) {
                break missingId;
            }

            id = R.id.seventhIcon;
            ImageView seventhIcon = ViewBindings.findChildViewById(rootView, id);
            if (seventhIcon == null) {
                break missingId;
            }

            id = R.id.secondIcon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.progressBar;
            // A ProgressBar under progressBar is required; a view of another class throws
            // ClassCastException at this assignment.
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.eighthIcon;
            ImageView eighthIcon = ViewBindings.findChildViewById(rootView, id);
            if (eighthIcon == null) {
                break missingId;
            }

            id = R.id.firstImage;
            MyImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.secondImage;
            MyImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.thirdIcon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = R.id.iconContainer;
            LinearLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
            if (iconContainer == null) {
                break missingId;
            }

            id = R.id.fourthLayout;
            RelativeLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
            if (fourthLayout == null) {
                break missingId;
            }

            id = R.id.oneMorePanel;
            // OneMorePanel is a class of this app and must appear under oneMorePanel for bind to
            // go on.
            OneMorePanel oneMorePanel = ViewBindings.findChildViewById(rootView, id);
            if (oneMorePanel == null) {
                break missingId;
            }

            id = R.id.shareList;
            RecyclerView shareList = ViewBindings.findChildViewById(rootView, id);
            if (shareList == null) {
                break missingId;
            }

            id = R.id.firstOptionLayout;
            RelativeLayout firstOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstOptionLayout == null) {
                break missingId;
            }

            id = R.id.secondOptionLayout;
            RelativeLayout secondOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondOptionLayout == null) {
                break missingId;
            }

            id = R.id.thirdOptionLayout;
            RelativeLayout thirdOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdOptionLayout == null) {
                break missingId;
            }

            id = R.id.adContainer;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.fourthOptionLayout;
            RelativeLayout fourthOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (fourthOptionLayout == null) {
                break missingId;
            }

            id = R.id.extraOptionLayout;
            // extraOptionLayout is looked up between fourthOptionLayout and fifthOptionLayout and
            // takes the thirty-first argument slot, so the option layouts are not contiguous in
            // the constructor.
            RelativeLayout extraOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (extraOptionLayout == null) {
                break missingId;
            }

            id = R.id.fifthOptionLayout;
            RelativeLayout fifthOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (fifthOptionLayout == null) {
                break missingId;
            }

            id = R.id.sixthTextView;
            TextView sixthTextView = ViewBindings.findChildViewById(rootView, id);
            if (sixthTextView == null) {
                break missingId;
            }

            id = R.id.seventhTextView;
            TextView seventhTextView = ViewBindings.findChildViewById(rootView, id);
            if (seventhTextView == null) {
                break missingId;
            }

            id = R.id.eighthTextView;
            TextView eighthTextView = ViewBindings.findChildViewById(rootView, id);
            if (eighthTextView == null) {
                break missingId;
            }

            id = R.id.ninthTextView;
            TextView ninthTextView = ViewBindings.findChildViewById(rootView, id);
            if (ninthTextView == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.tenthTextView;
            TextView tenthTextView = ViewBindings.findChildViewById(rootView, id);
            if (tenthTextView == null) {
                break missingId;
            }

            id = R.id.footerCard;
            CardView footerCard = ViewBindings.findChildViewById(rootView, id);
            if (footerCard == null) {
                break missingId;
            }

            id = R.id.progressView;
            // The last six lookups match the six views the constructor assigns first; their
            // positions here are still arguments forty to forty-five.
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.resultView;
            ImageView resultView = ViewBindings.findChildViewById(rootView, id);
            if (resultView == null) {
                break missingId;
            }

            id = R.id.videoContainer;
            RelativeLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
            if (videoContainer == null) {
                break missingId;
            }

            id = R.id.ivPreview;
            ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.rlVideo;
            RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlVideo == null) {
                break missingId;
            }

            id = R.id.contentView;
            View contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all forty-four lookups, so a root of
            // another type throws ClassCastException rather than the missing-view message.
            return new ActivityShareBinding((RelativeLayout) rootView, midLayout, dividerView, topLayout, bottomLayout, footerTitleText, promptText, titleText, previewCard, dialogView, firstIcon, fourthIcon, fifthIcon, sixthIcon, seventhIcon, secondIcon, progressBar, eighthIcon, firstImage, secondImage, thirdIcon, iconContainer, fourthLayout, oneMorePanel, shareList, firstOptionLayout, secondOptionLayout, thirdOptionLayout, adContainer, fourthOptionLayout, extraOptionLayout, fifthOptionLayout, sixthTextView, seventhTextView, eighthTextView, ninthTextView, footerText, tenthTextView, footerCard, progressView, resultView, videoContainer, ivPreview, rlVideo, contentView);
        }
        // getResourceName returns the package:type/entry name of the failing id, for example one
        // ending in id/contentView when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
