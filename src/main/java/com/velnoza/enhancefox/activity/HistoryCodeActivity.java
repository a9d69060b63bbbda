package com.velnoza.enhancefox.activity;

public class HistoryCodeActivity extends BaseActivity {
}
