/*
 * Binds the album photo viewer's layout to typed fields. inflate turns
 * R.layout.activity_album_show into a view tree and passes its root to bind. bind resolves
 * twenty-three required children by id in the order the fields are declared, and constructs the
 * binding only when all of them are present. The first absent id aborts the lookups with a
 * NullPointerException naming it. The root is cast to RelativeLayout and kept in the field
 * rootView, which getRoot returns; instances hold no other state.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.velnoza.enhancefox.cn.R;

/**
 * Views of the album photo viewer: the pager, the edit and tool buttons, the three server modules and the tip and loading overlays.
 */
public final class ActivityAlbumShowBinding implements ViewBinding {
    /**
     * Shares its name with bind's parameter, but bind is static, so inside it rootView always
     * means the parameter, not this field.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rlMain;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ImageView btnCancel;

    @NonNull
    public final ImageView btnSave;

    @NonNull
    public final ImageView btnShare;

    @NonNull
    public final ImageView btnDelete;

    @NonNull
    public final ImageView btnCrop;

    @NonNull
    public final ImageView btnRotate;

    @NonNull
    public final ImageView btnReset;

    @NonNull
    public final ImageView btnAdjust;

    @NonNull
    public final ImageView btnSelfie;

    /**
     * btnEnhance, btnColorize and btnDeScratch are ImageViews with ids distinct from the TextViews
     * enhanceBtn, colorizeBtn and descratchBtn declared below, so each pair is two separate views.
     */
    @NonNull
    public final ImageView btnEnhance;

    @NonNull
    public final ImageView btnColorize;

    @NonNull
    public final ImageView btnDeScratch;

    @NonNull
    public final ImageView compareButton;

    /**
     * Each module container is a separate RelativeLayout; this class neither shows nor hides them,
     * it only exposes them.
     */
    @NonNull
    public final RelativeLayout rlEnhanceModule;

    @NonNull
    public final RelativeLayout rlColorizeModule;

    @NonNull
    public final RelativeLayout rlDeScratchModule;

    @NonNull
    public final TextView enhanceBtn;

    @NonNull
    public final TextView colorizeBtn;

    @NonNull
    public final TextView descratchBtn;

    @NonNull
    public final View tipView;

    @NonNull
    public final View loadingView;

    /**
     * Twenty-four parameters in field order; the argument order in bind must match it exactly,
     * since many neighbours share a type and a swap would still compile.
     */
    public ActivityAlbumShowBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlMain, @NonNull ViewPager2 viewPager, @NonNull ImageView btnCancel, @NonNull ImageView btnSave, @NonNull ImageView btnShare, @NonNull ImageView btnDelete, @NonNull ImageView btnCrop, @NonNull ImageView btnRotate, @NonNull ImageView btnReset, @NonNull ImageView btnAdjust, @NonNull ImageView btnSelfie, @NonNull ImageView btnEnhance, @NonNull ImageView btnColorize, @NonNull ImageView btnDeScratch, @NonNull ImageView compareButton, @NonNull RelativeLayout rlEnhanceModule, @NonNull RelativeLayout rlColorizeModule, @NonNull RelativeLayout rlDeScratchModule, @NonNull TextView enhanceBtn, @NonNull TextView colorizeBtn, @NonNull TextView descratchBtn, @NonNull View tipView, @NonNull View loadingView) {
        this.rootView = rootView;
        this.rlMain = rlMain;
        this.viewPager = viewPager;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.btnShare = btnShare;
        this.btnDelete = btnDelete;
        this.btnCrop = btnCrop;
        this.btnRotate = btnRotate;
        this.btnReset = btnReset;
        this.btnAdjust = btnAdjust;
        this.btnSelfie = btnSelfie;
        this.btnEnhance = btnEnhance;
        this.btnColorize = btnColorize;
        this.btnDeScratch = btnDeScratch;
        this.compareButton = compareButton;
        this.rlEnhanceModule = rlEnhanceModule;
        this.rlColorizeModule = rlColorizeModule;
        this.rlDeScratchModule = rlDeScratchModule;
        this.enhanceBtn = enhanceBtn;
        this.colorizeBtn = colorizeBtn;
        this.descratchBtn = descratchBtn;
        this.tipView = tipView;
        this.loadingView = loadingView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // Returns the field rather than doing a fresh lookup, so it is the same object bind
        // received and cast.
        return rootView;
    }

    @NonNull
    public static ActivityAlbumShowBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching; the returned root is detached and has no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout root itself instead of the parent,
        // while a non-null parent still shapes its layout params; the addView below attaches only
        // on request.
        View root = inflater.inflate(R.layout.activity_album_show, parent, false);
        if (attachToParent) {
            // A null parent together with attachToParent true fails here with
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumShowBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so after a break it names the view that was not found.
        int id;
        missingId: {
            id = R.id.rlMain;
            // findChildViewById checks only the descendants of rootView and returns null when none
            // has this id; the typed assignment makes a child of the wrong class throw
            // ClassCastException instead of reaching the null check.
            RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
            if (rlMain == null) {
                break missingId;
            }

            id = R.id.viewPager;
            // A ViewPager2 must sit in the layout under this id; any other view class there fails
            // the cast on assignment.
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.btnCancel;
            ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSave;
            ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btnShare;
            ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.btnDelete;
            ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btnCrop;
            ImageView btnCrop = ViewBindings.findChildViewById(rootView, id);
            if (btnCrop == null) {
                break missingId;
            }

            id = R.id.btnRotate;
            ImageView btnRotate = ViewBindings.findChildViewById(rootView, id);
            if (btnRotate == null) {
                break missingId;
            }

            id = R.id.btnReset;
            ImageView btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }

            id = R.id.btnAdjust;
            ImageView btnAdjust = ViewBindings.findChildViewById(rootView, id);
            if (btnAdjust == null) {
                break missingId;
            }

            id = R.id.btnSelfie;
            ImageView btnSelfie = ViewBindings.findChildViewById(rootView, id);
            if (btnSelfie == null) {
                break missingId;
            }

            id = R.id.btnEnhance;
            ImageView btnEnhance = ViewBindings.findChildViewById(rootView, id);
            if (btnEnhance == null) {
                break missingId;
            }

            id = R.id.btnColorize;
            ImageView btnColorize = ViewBindings.findChildViewById(rootView, id);
            if (btnColorize == null) {
                break missingId;
            }

            id = R.id.btnDeScratch;
            ImageView btnDeScratch = ViewBindings.findChildViewById(rootView, id);
            if (btnDeScratch == null) {
                break missingId;
            }

            id = R.id.compareButton;
            ImageView compareButton = ViewBindings.findChildViewById(rootView, id);
            if (compareButton == null) {
                break missingId;
            }

            // The three module containers are looked up after the buttons, so an absent button is
            // reported even when a container is also absent.
            id = R.id.rlEnhanceModule;
            RelativeLayout rlEnhanceModule = ViewBindings.findChildViewById(rootView, id);
            if (rlEnhanceModule == null) {
                break missingId;
            }

            id = R.id.rlColorizeModule;
            RelativeLayout rlColorizeModule = ViewBindings.findChildViewById(rootView, id);
            if (rlColorizeModule == null) {
                break missingId;
            }

            id = R.id.rlDeScratchModule;
            RelativeLayout rlDeScratchModule = ViewBindings.findChildViewById(rootView, id);
            if (rlDeScratchModule == null) {
                break missingId;
            }

            id = R.id.enhanceBtn;
            TextView enhanceBtn = ViewBindings.findChildViewById(rootView, id);
            if (enhanceBtn == null) {
                break missingId;
            }

            id = R.id.colorizeBtn;
            TextView colorizeBtn = ViewBindings.findChildViewById(rootView, id);
            if (colorizeBtn == null) {
                break missingId;
            }

            id = R.id.descratchBtn;
            TextView descratchBtn = ViewBindings.findChildViewById(rootView, id);
            if (descratchBtn == null) {
                break missingId;
            }

            id = R.id.tipView;
            View tipView = ViewBindings.findChildViewById(rootView, id);
            if (tipView == null) {
                break missingId;
            }

            id = R.id.loadingView;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // Reached only when all twenty-three lookups succeeded; the argument order mirrors the
            // constructor, and the root cast throws ClassCastException for a root that is not a
            // RelativeLayout.
            return new ActivityAlbumShowBinding((RelativeLayout) rootView, rlMain, viewPager, btnCancel, btnSave, btnShare, btnDelete, btnCrop, btnRotate, btnReset, btnAdjust, btnSelfie, btnEnhance, btnColorize, btnDeScratch, compareButton, rlEnhanceModule, rlColorizeModule, rlDeScratchModule, enhanceBtn, colorizeBtn, descratchBtn, tipView, loadingView);
        }
        // getResourceName gives the full name, for example package:id/loadingView when only the
        // last view is absent, so the message points at the exact layout entry; a
        // NullPointerException is what callers of bind see for any absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
