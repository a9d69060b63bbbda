package com.velnoza.enhancefox.activity;

public class PurchaseProRecordActivity extends BaseActivity {
}
