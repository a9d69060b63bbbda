/*
 * Shows the Pro card purchase history in a list. The records already stored on the device are
 * loaded and drawn first. Then ProCardManager rebuilds them, and on success the list and the empty
 * view are redrawn on the UI thread.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnoza.enhancefox.adapter.ProRecordAdapter;
import com.velnoza.enhancefox.databinding.ActivityPurchaseProRecordBinding;
import com.velnoza.enhancefox.manager.ProCardManager;

import app.callback3.ViewClickListener;

/**
 * Pro卡购买记录：列出本机保存的购买记录（打开时按商店的订单重建），没有记录时显示空页面。
 */
public class PurchaseProRecordActivity extends BaseActivity {

    public ActivityPurchaseProRecordBinding binding;
    public ProRecordAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPurchaseProRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backImage.setOnClickListener(new ViewClickListener(this));
        ProCardManager manager = ProCardManager.getInstance();
        // Loaded before the adapter receives the list, so the first layout already shows the saved
        // records and the correct empty state.
        manager.loadRecords();
        adapter = new ProRecordAdapter(this);
        // The adapter holds the manager's own list object rather than a copy. The rebuilt records
        // therefore show up after notifyDataSetChanged without being assigned again.
        adapter.records = manager.records;
        binding.recordList.setLayoutManager(new LinearLayoutManager(this));
        binding.recordList.setAdapter(adapter);
        binding.emptyContainer.setVisibility(manager.records.isEmpty() ? View.VISIBLE : View.GONE);
        // The records are then rebuilt from the store's order list.
        manager.syncProCardRecords(new ProCardManager.RefreshListener() {
            @Override
            public void onRefreshed() {
                // runOnUiThread keeps the adapter and visibility updates on the UI thread,
                // whichever thread calls onRefreshed.
                runOnUiThread(() -> {
                    adapter.notifyDataSetChanged();
                    binding.emptyContainer.setVisibility(manager.records.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onError() {
            }
        });
    }
}
