package com.prilaren.feedback;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velnoza.enhancefox.cn.R;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.refund.model.WechatRefund;
import com.prilaren.feedback.view.PermissionDescription1Dialog;
import com.prilaren.utils.FileUtil;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import app.feedback.ui.LoadRefundInfoRunnable;
import app.feedback.ui.RefundDealPicsTask;
import app.feedback.ui.RefundOtherPicsTask;
import app.feedback.ui.RefundGridSizeRunnable;
import app.feedback.ui.RefundGridSizeRunnableAlt;
import app.feedback.ui.RefundInputWatcher;
import app.feedback.ui.RefundReasonLoadCallback;
import app.feedback.ui.UploadImagesTask;
import app.ui.keyboard.KeyboardVisibilityDetector;

/**
 * The WeChat refund form: reason, details, order number, amount, WeChat id and pictures of the
 * charge (required) and others (optional). A form left earlier is restored from the local cache.
 */
public class RefundFormActivity extends AppCompatActivity {
    public FrameLayout rootView;
    public TextView reasonText;
    public TextView selectedReasonText;
    public View reasonPanel;
    public LinearLayout reasonContainer;
    public View duplicateChargeTip;
    public EditText detailEditText;
    public TextView detailCountText;
    public EditText orderNumEditText;
    public EditText moneyEditText;
    public View moneyUnitView;
    public EditText wxidEditText;
    public LinearLayout dealImageLayout;
    public TextView dealImageCountText;
    public View dealAddButton;
    public LinearLayout otherImageLayout;
    public TextView otherImageCountText;
    public View otherAddButton;
    public View submitButton;
    /** The input field that has focus, or null. */
    public View focusedView;

    public String dataDirPath;
    public SharedPreferences sharedPreferences;
    /** 0 restores the form from the local cache, 1 takes the refund from the intent. */
    public int fromType;
    public WechatRefund wechatRefund;

    /** Pictures by their tile's tag: the charge pictures and the other pictures. */
    public Map<Object, String> dealImages = new LinkedHashMap<>();
    public Map<Object, String> otherImages = new LinkedHashMap<>();
    public int dealImageSize;
    public int otherImageSize;

    public List<String> uploadedImageUrls = new ArrayList<>();
    /** Bounds how many pictures upload at once. */
    public Semaphore uploadSemaphore = new Semaphore(3);
    public volatile boolean uploadStopped;
    /** Says what the storage permission is for while it is asked for. */
    public PermissionDescription1Dialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_form);
        rootView = findViewById(R.id.refund_root);
        reasonText = findViewById(R.id.refund_reason_text);
        selectedReasonText = findViewById(R.id.refund_selected_reason);
        reasonPanel = findViewById(R.id.refund_reason_panel);
        reasonContainer = findViewById(R.id.refund_reason_container);
        duplicateChargeTip = findViewById(R.id.refund_duplicate_tip);
        detailEditText = findViewById(R.id.refund_detail);
        detailCountText = findViewById(R.id.refund_detail_count);
        orderNumEditText = findViewById(R.id.refund_order_num);
        moneyEditText = findViewById(R.id.refund_money);
        moneyUnitView = findViewById(R.id.refund_money_unit);
        wxidEditText = findViewById(R.id.refund_wxid);
        dealImageLayout = findViewById(R.id.refund_deal_images);
        dealImageCountText = findViewById(R.id.refund_deal_count);
        dealAddButton = findViewById(R.id.refund_deal_add);
        otherImageLayout = findViewById(R.id.refund_other_images);
        otherImageCountText = findViewById(R.id.refund_other_count);
        otherAddButton = findViewById(R.id.refund_other_add);
        submitButton = findViewById(R.id.refund_submit);

        dataDirPath = getFilesDir().getAbsolutePath();

        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedView = v;
                } else if (focusedView == v) {
                    focusedView = null;
                }
            }
        };
        detailEditText.setOnFocusChangeListener(focusListener);
        orderNumEditText.setOnFocusChangeListener(focusListener);
        moneyEditText.setOnFocusChangeListener(focusListener);
        wxidEditText.setOnFocusChangeListener(focusListener);
        reasonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasonPanel(reasonPanel.getVisibility() != View.VISIBLE);
            }
        });
        // A complete form sends its pictures (UploadImagesTask waits on the upload permits); the last
        // upload of the batch sends the refund (sendRefund).
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormComplete(true)) {
                    new Thread(new UploadImagesTask(RefundFormActivity.this)).start();
                }
            }
        });
        // The add buttons pick a picture of the charge (1) or another picture (2).
        View.OnClickListener addListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture(v == dealAddButton ? 1 : 2);
            }
        };
        dealAddButton.setOnClickListener(addListener);
        otherAddButton.setOnClickListener(addListener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityDetector(rootView, new RefundInputWatcher(this)));
        // The picture tiles are sized once the rows are measured.
        otherImageLayout.post(new RefundGridSizeRunnable(this));
        dealImageLayout.post(new RefundGridSizeRunnableAlt(this));
        new Thread(new LoadRefundInfoRunnable(this)).start();
        // The reasons offered come from the support server, or from the copy kept of its last answer.
        MessageManager.Holder.INSTANCE.loadRefundReasons(new RefundReasonLoadCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uploadStopped = true;
    }

    /** Runs the task on the UI thread while the form is open. */
    public void runOnUi(Runnable runnable) {
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(runnable);
        }
    }

    /**
     * Opens the picture picker for the row (requestCode 1 the charge pictures, 2 the others);
     * without the storage permission it is asked for first, behind the dialog that says what for.
     */
    public void pickPicture(int requestCode) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
        } else {
            permissionDialog = PermissionDescription1Dialog.newInstance(permission);
            permissionDialog.show(getSupportFragmentManager(), "PermissionDescription1Dialog");
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionDialog != null) {
            permissionDialog.dismissAllowingStateLoss();
            permissionDialog = null;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickPicture(requestCode);
        }
    }

    /** The picked picture is copied into the form's folder: the tile shows the copy and the upload sends it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = dataDirPath + "/adrefund/" + System.currentTimeMillis() + ".png";
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            if (in == null || !FileUtil.copyStreamToFile(in, path)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (requestCode == 1) {
            dealImages.put(path, path);
            dealImageLayout.post(new RefundDealPicsTask(this));
        } else {
            otherImages.put(path, path);
            otherImageLayout.post(new RefundOtherPicsTask(this));
        }
        submitButton.setSelected(isFormComplete(false));
    }

    public void showReasonPanel(boolean show) {
        reasonPanel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the form can be sent: a reason, the order number, the amount, the WeChat id and at
     * least one picture of the charge. With showTip an incomplete form says what it needs.
     */
    public boolean isFormComplete(boolean showTip) {
        boolean complete = !TextUtils.isEmpty(selectedReasonText.getText())
                && !TextUtils.isEmpty(orderNumEditText.getText().toString().trim())
                && moneyEditText.getText().toString().trim().matches("\\d+(\\.\\d+)?")
                && !TextUtils.isEmpty(wxidEditText.getText().toString().trim())
                && !dealImages.isEmpty();
        if (showTip && !complete) {
            Toast.makeText(this, R.string.refund_submit_incomplete, Toast.LENGTH_SHORT).show();
        }
        return complete;
    }

    /**
     * Called when every picture of the batch is uploaded: keeps the refund where
     * LoadRefundInfoRunnable restores the form from, sends it with the pictures' addresses to the
     * support server, tells the user and closes the form. A picture that was not uploaded stops it.
     */
    public void sendRefund() {
        if (uploadedImageUrls.size() < dealImages.size() + otherImages.size()) {
            Toast.makeText(this, R.string.upload_fail_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        wechatRefund = new WechatRefund();
        wechatRefund.refundReason = selectedReasonText.getText().toString();
        wechatRefund.refundReasonDetail = detailEditText.getText().toString();
        wechatRefund.wxorderNum = orderNumEditText.getText().toString().trim();
        wechatRefund.wxorderMoney = Float.parseFloat(moneyEditText.getText().toString().trim());
        wechatRefund.wxid = wxidEditText.getText().toString().trim();
        FileUtil.writeFile(JsonUtil.serialize(wechatRefund), dataDirPath + "/adrefund/wxrefund.json");
        getSharedPreferences("SP_NAME", MODE_PRIVATE).edit().putBoolean("REFUND_HISTORY", true).apply();
        MessageManager.Holder.INSTANCE.sendRefund(wechatRefund, uploadedImageUrls, sent -> runOnUi(() -> {
            Toast.makeText(this, sent ? R.string.refund_submit_sent : R.string.network_try_again, Toast.LENGTH_SHORT).show();
            if (sent) {
                finish();
            }
        }));
    }
}
