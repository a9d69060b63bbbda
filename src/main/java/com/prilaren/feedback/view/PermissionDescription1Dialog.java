/*
 * A non-cancelable dialog that explains why the app asks for a given permission. newInstance
 * stores the permission name, and onCreateView inflates the layout and fills the title and
 * description from it. Camera gets one text, read and write storage share another, and any other
 * name leaves both views blank. onStart then makes the window transparent, full width and content
 * height, pinned to the top center.
 */
package com.prilaren.feedback.view;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltetec.moledetect.R;
import com.velnoza.enhancefox.view.dialog.dialogfragment.BaseDialogFragment;

public class PermissionDescription1Dialog extends BaseDialogFragment {

    /**
     * Instances should come from newInstance, which sets the permission. The public no-arg
     * constructor lets the fragment manager recreate the dialog, which then closes at once (see
     * BaseDialogFragment.onCreate).
     */
    public PermissionDescription1Dialog() {
    }

    public TextView titleView;
    public TextView descriptionView;

    /**
     * Empty by default, which matches no case and leaves the texts blank.
     */
    public String permission = "";

    public static PermissionDescription1Dialog newInstance(@NonNull String permission) {
        PermissionDescription1Dialog dialog = new PermissionDescription1Dialog();
        // The back button and taps outside can't dismiss the dialog; it must be closed from code.
        dialog.setCancelable(false);
        dialog.setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
        dialog.permission = permission;

        if (dialog.titleView != null && dialog.descriptionView != null) {
            switch (permission) {
                case "android.permission.CAMERA":
                    dialog.titleView.setText("相机权限使用说明");
                    dialog.descriptionView.setText("狸清照老照片修复增强安卓版APP想访问您的相机，用于使用拍照功能，并将拍摄内容导入进行后续编辑处理。");
                    break;
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                case "android.permission.READ_EXTERNAL_STORAGE":
                    dialog.titleView.setText("存储权限使用说明");
                    dialog.descriptionView.setText("狸清照老照片修复增强安卓版APP想访问您的相册存储的图片和视频，用于帮助您导入图片和视频进行后续编辑处理。");
                    break;
                default:
                    dialog.titleView.setText("");
                    dialog.descriptionView.setText("");
                    break;
            }
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_permission_description1, container, true);
        titleView = view.findViewById(R.id.tv_title);
        descriptionView = view.findViewById(R.id.tv_description);

        // String switch compares with equals, so only the exact platform permission names match.
        switch (permission) {
            case "android.permission.CAMERA":
                titleView.setText("相机权限使用说明");
                descriptionView.setText("狸清照老照片修复增强安卓版APP想访问您的相机，用于使用拍照功能，并将拍摄内容导入进行后续编辑处理。");
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.READ_EXTERNAL_STORAGE":
                titleView.setText("存储权限使用说明");
                descriptionView.setText("狸清照老照片修复增强安卓版APP想访问您的相册存储的图片和视频，用于帮助您导入图片和视频进行后续编辑处理。");
                break;
            default:
                titleView.setText("");
                descriptionView.setText("");
                break;
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has been created, which is why this runs in
        // onStart and checks for null.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // A transparent window background lets the layout's own background show at its edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Full width with content height, placed at the top and centered horizontally instead
            // of in the middle of the screen.
            wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            window.setAttributes(wlp);
        }
    }
}
