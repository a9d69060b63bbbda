/*
 * Loads the saved share records from ShareCodeManager into a ShareCodeAdapter shown as a vertical
 * list, with HistoryCodeShareListener handling sharing from that list. Adapter mode 0 is the
 * normal list and mode 1 is select mode, in which the invalidate button is visible. The back icon,
 * select and invalidate buttons go to HistoryCodeClickListener codes 0–2. Pressing back while in
 * select mode returns to mode 0 instead of leaving the screen.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnoza.enhancefox.adapter.ShareCodeAdapter;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityHistoryCodeBinding;

import java.util.ArrayList;
import java.util.List;

import app.callback3.HistoryCodeClickListener;
import app.callback3.HistoryCodeShareListener;
import app.dialog4.CancelableConfirmDialog;
import app.dialog4.TitledLoadingDialog;
import app.export.ActionRunnable;
import app.model.ShareRecord;
import app.task3.ShareCodeManager;

/**
 * 历史分享码：列出生成过的分享码，可再次分享；进入选择模式后可让选中的分享码失效。
 */
public class HistoryCodeActivity extends BaseActivity {

    public ActivityHistoryCodeBinding binding;
    public ShareCodeAdapter adapter;
    public List<ShareRecord> shareRecords = new ArrayList<>();
    public List<ShareRecord> selectedRecords = new ArrayList<>();
    public CancelableConfirmDialog confirmDialog;
    public TitledLoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHistoryCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Replaces the empty initial list with the one from ShareCodeManager.
        shareRecords = ShareCodeManager.getShareCodes();
        adapter = new ShareCodeAdapter(this);
        // The adapter holds the same list object as shareRecords, not a copy.
        adapter.codes = shareRecords;
        adapter.listener = new HistoryCodeShareListener(this);
        adapter.setMode(0);
        binding.historyList.setLayoutManager(new LinearLayoutManager(this));
        binding.historyList.setAdapter(adapter);
        binding.backIcon.setOnClickListener(new HistoryCodeClickListener(this, 0));
        findViewById(R.id.btn_select).setOnClickListener(new HistoryCodeClickListener(this, 1));
        findViewById(R.id.btn_invalid).setOnClickListener(new HistoryCodeClickListener(this, 2));
        // Posted so that it runs on a later pass of the UI thread, after onCreate returns.
        binding.getRoot().post(new ActionRunnable(this));
    }

    public void setSelectMode(boolean select) {
        adapter.setMode(select ? 1 : 0);
        findViewById(R.id.btn_invalid).setVisibility(select ? View.VISIBLE : View.GONE);
    }

    public void showLoading(boolean show) {
        if (show) {
            // The dialog is built once on its first show and reused after that, so hiding it
            // before any show does nothing.
            if (loadingDialog == null) {
                loadingDialog = new TitledLoadingDialog(this);
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves select mode first.
        if (adapter != null && adapter.mode != 0) {
            setSelectMode(false);
            return;
        }
        super.onBackPressed();
    }
}
