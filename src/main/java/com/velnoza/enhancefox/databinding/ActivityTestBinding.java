/*
 * Binds the activity_test layout to seven public views: the root, a divider, first and last
 * section layouts, a preview card, a container and a video root. inflate builds the tree, and bind
 * looks up twenty-seven ids under the RelativeLayout root in a fixed order. It stops at the first
 * absent id with a NullPointerException naming it; otherwise it passes all twenty-eight views to
 * the constructor. Every id bind looks up is required, so deleting any of them from the layout
 * makes bind throw.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.velnoza.enhancefox.cn.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ActivityTestBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout firstLayout;

    @NonNull
    public final RelativeLayout lastLayout;

    /**
     * A plain View, so any widget class may sit under dividerView.
     */
    @NonNull
    public final View dividerView;

    /**
     * The androidx CardView; the layout must use that class or a subclass, or the typed assignment
     * in bind throws ClassCastException.
     */
    @NonNull
    public final CardView previewCard;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final RelativeLayout videoRoot;

    /**
     * Twenty-eight positional arguments in bind's lookup order. lastLayout is the twenty-third,
     * between secondLayoutAlt and thirdLayout, and container and videoRoot are the last two. Runs
     * of ImageViews, RelativeLayouts and HorizontalScrollViews sit side by side, so a shift inside
     * a run still compiles and binds the wrong view.
     */
    public ActivityTestBinding(@NonNull RelativeLayout rootLayout, @NonNull View dividerView, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon, @NonNull ImageView fourthIcon, @NonNull ImageView fifthIcon, @NonNull RelativeLayout firstLayout, @NonNull RelativeLayout secondLayout, @NonNull ImageView sixthIcon, @NonNull ImageView seventhIcon, @NonNull ImageView eighthIcon, @NonNull CardView previewCard, @NonNull TextView ninthTextView, @NonNull ImageView tenthIcon, @NonNull ImageView eleventhIcon, @NonNull ImageView twelfthIcon, @NonNull ImageView thirteenthIcon, @NonNull HorizontalScrollView firstScroll, @NonNull HorizontalScrollView secondScroll, @NonNull HorizontalScrollView thirdScroll, @NonNull RelativeLayout secondLayoutAlt, @NonNull RelativeLayout lastLayout, @NonNull RelativeLayout thirdLayout, @NonNull TextView seventhTextView, @NonNull TextView eighthTextView, @NonNull RelativeLayout container, @NonNull RelativeLayout videoRoot) {
        // Fields are written in a different order from the arguments. Each final field is assigned
        // once, so this order does not matter.
        this.container = container;
        this.videoRoot = videoRoot;
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.firstLayout = firstLayout;
        this.previewCard = previewCard;
        this.lastLayout = lastLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the RelativeLayout that bind cast from its argument.
        return rootLayout;
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form: no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params; attaching is done below.
        View root = inflater.inflate(R.layout.activity_test, parent, false);
        if (attachToParent) {
            // addView on a null parent throws NullPointerException, so attachToParent true needs a
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTestBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id on the first missing view,
        // which the message after the block reports.
        missingId: {
            id = R.id.dividerView;
            // findChildViewById searches the root's descendants but not the root itself, and
            // returns null for a root that is not a ViewGroup, so such a root fails at
            // dividerView.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.firstIcon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.secondIcon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.thirdIcon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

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

            id = R.id.firstLayout;
            RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.secondLayout;
            // secondLayout and secondLayoutAlt are separate ids, and both must be present.
            RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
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

            id = R.id.eighthIcon;
            ImageView eighthIcon = ViewBindings.findChildViewById(rootView, id);
            if (eighthIcon == null) {
                break missingId;
            }

            id = R.id.previewCard;
            CardView previewCard = ViewBindings.findChildViewById(rootView, id);
            if (previewCard == null) {
                break missingId;
            }

            id = R.id.ninthTextView;
            // ninthTextView is looked up right after previewCard, while the seventh and eighth
            // text views come near the end. Lookup order does not follow the numbers in the names:
            // with ninthTextView and seventhTextView both absent, ninthTextView is reported.
            TextView ninthTextView = ViewBindings.findChildViewById(rootView, id);
            if (ninthTextView == null) {
                break missingId;
            }

            id = R.id.tenthIcon;
            ImageView tenthIcon = ViewBindings.findChildViewById(rootView, id);
            if (tenthIcon == null) {
                break missingId;
            }

            id = R.id.eleventhIcon;
            ImageView eleventhIcon = ViewBindings.findChildViewById(rootView, id);
            if (eleventhIcon == null) {
                break missingId;
            }

            id = R.id.twelfthIcon;
            ImageView twelfthIcon = ViewBindings.findChildViewById(rootView, id);
            if (twelfthIcon == null) {
                break missingId;
            }

            id = R.id.thirteenthIcon;
            ImageView thirteenthIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirteenthIcon == null) {
                break missingId;
            }

            id = R.id.firstScroll;
            // The three scroll views must be HorizontalScrollView or a subclass; another class
            // throws ClassCastException at the typed assignment.
            HorizontalScrollView firstScroll = ViewBindings.findChildViewById(rootView, id);
            if (firstScroll == null) {
                break missingId;
            }

            id = R.id.secondScroll;
            HorizontalScrollView secondScroll = ViewBindings.findChildViewById(rootView, id);
            if (secondScroll == null) {
                break missingId;
            }

            id = R.id.thirdScroll;
            HorizontalScrollView thirdScroll = ViewBindings.findChildViewById(rootView, id);
            if (thirdScroll == null) {
                break missingId;
            }

            id = R.id.secondLayoutAlt;
            RelativeLayout secondLayoutAlt = ViewBindings.findChildViewById(rootView, id);
            if (secondLayoutAlt == null) {
                break missingId;
            }

            id = R.id.lastLayout;
            RelativeLayout lastLayout = ViewBindings.findChildViewById(rootView, id);
            if (lastLayout == null) {
                break missingId;
            }

            id = R.id.thirdLayout;
            RelativeLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdLayout == null) {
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

            id = R.id.container;
            // container and videoRoot are the last two lookups and the last two constructor
            // arguments.
            RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.videoRoot;
            RelativeLayout videoRoot = ViewBindings.findChildViewById(rootView, id);
            if (videoRoot == null) {
                break missingId;
            }

            // The cast to RelativeLayout comes after all twenty-seven lookups, so a root of
            // another type fails with ClassCastException, not the missing-view message.
            return new ActivityTestBinding((RelativeLayout) rootView, dividerView, firstIcon, secondIcon, thirdIcon, fourthIcon, fifthIcon, firstLayout, secondLayout, sixthIcon, seventhIcon, eighthIcon, previewCard, ninthTextView, tenthIcon, eleventhIcon, twelfthIcon, thirteenthIcon, firstScroll, secondScroll, thirdScroll, secondLayoutAlt, lastLayout, thirdLayout, seventhTextView, eighthTextView, container, videoRoot);
        }
        // getResourceName gives the package:type/entry name, for example one ending in
        // id/videoRoot when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
