/*
 * Dialog fragment that shows a heading and a description explaining why the app asks for camera
 * access or for storage and media access. newInstance makes the dialog non-cancelable, gives it a
 * no-title full-screen style and records the permission. Later, onCreateView inflates the layout,
 * binds its two text views by hand and picks both texts from that permission. onStart then
 * reshapes the window into a transparent, full-width panel at the top of the screen that is only
 * as tall as its content.
 */
package com.velnoza.enhancefox.view.dialog.dialogfragment;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.databinding.DialogPermissionDescriptionBinding;
import com.weltetec.moledetect.R;

/**
 * Permission description.
 */
public class PermissionDescriptionDialog extends BaseDialogFragment {
    /**
     * Read by onCreateView to choose the texts; a value its switch does not list leaves both text
     * views blank.
     */
    public String permission = "";
    /**
     * Assigned only in onCreateView, after both text views are found; it stays null until the view
     * exists.
     */
    public DialogPermissionDescriptionBinding binding;

    /**
     * Instances should come from newInstance, which sets permission before the dialog is shown.
     * The public no-arg constructor lets the fragment manager recreate the dialog, which then
     * closes at once (see BaseDialogFragment.onCreate).
     */
    public PermissionDescriptionDialog() {
    }

    /**
     * Only sets up the instance; the visible texts are chosen when onCreateView runs.
     */
    public static PermissionDescriptionDialog newInstance(String permission) {
        PermissionDescriptionDialog dialog = new PermissionDescriptionDialog();
        dialog.setCancelable(false);
        dialog.setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
        dialog.permission = permission;
        if (dialog.binding != null) {
            int index = -1;
            switch (permission) {
                case Manifest.permission.CAMERA:
                    index = 2;
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    index = 0;
                    break;
                case Manifest.permission.READ_MEDIA_IMAGES:
                    index = 1;
                    break;
                case Manifest.permission.READ_MEDIA_VIDEO:
                    index = 3;
                    break;
            }
            switch (index) {
                case 0:
                case 1:
                case 3:
                case 4:
                    dialog.binding.secondTextView.setText("存储权限使用说明");
                    dialog.binding.firstTextView.setText("狸清照老照片修复增强安卓版APP想访问您的相册存储的图片和视频，用于帮助您导入图片和视频进行后续编辑处理。");
                    break;
                case 2:
                    dialog.binding.secondTextView.setText("相机权限使用说明");
                    dialog.binding.firstTextView.setText("狸清照老照片修复增强安卓版APP想访问您的相机，用于使用拍照功能，并将拍摄内容导入进行后续编辑处理。");
                    break;
                default:
                    dialog.binding.secondTextView.setText("");
                    dialog.binding.firstTextView.setText("");
                    break;
            }
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent and is not attached; the returned root becomes the
        // fragment's view.
        View root = getLayoutInflater().inflate(com.velnoza.enhancefox.cn.R.layout.dialog_permission_description, null,
                false);
        // Holds the id currently being looked up, so the exception below names the first view that
        // is absent. For example, if tv_description is found but tv_title is not, missingId is
        // tv_title when the throw runs.
        int missingId = R.id.tv_description;
        TextView tvDescription = (TextView) ViewBindings.findChildViewById(root, R.id.tv_description);
        if (tvDescription != null) {
            missingId = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, R.id.tv_title);
            if (tvTitle != null) {
                // The layout's root must be a FrameLayout, or this cast fails with a
                // ClassCastException.
                binding = new DialogPermissionDescriptionBinding((FrameLayout) root, tvDescription, tvTitle);
                // CAMERA gets the camera texts. READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
                // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO all share the storage texts. Any other
                // permission clears both views.
                switch (permission) {
                    case Manifest.permission.CAMERA:
                        binding.secondTextView.setText("相机权限使用说明");
                        binding.firstTextView.setText("狸清照老照片修复增强安卓版APP想访问您的相机，用于使用拍照功能，并将拍摄内容导入进行后续编辑处理。");
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.READ_MEDIA_IMAGES:
                    case Manifest.permission.READ_MEDIA_VIDEO:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        binding.secondTextView.setText("存储权限使用说明");
                        binding.firstTextView.setText("狸清照老照片修复增强安卓版APP想访问您的相册存储的图片和视频，用于帮助您导入图片和视频进行后续编辑处理。");
                        break;
                    default:
                        binding.secondTextView.setText("");
                        binding.firstTextView.setText("");
                        break;
                }
                return binding.rootView;
            }
        }
        // Reached only when one of the two lookups returns null; getResourceName turns the id into
        // its full "package:type/name" form for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not being shown as a dialog; in that case
        // the window is left as it is.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (null == window) {
                return;
            }
            // A transparent window background means only the layout's own drawing is visible, not
            // the theme's dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Full width, height wrapped to the content, anchored top-centre; setAttributes is
            // needed for these edited params to take effect on the window.
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.TOP | Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }
}
