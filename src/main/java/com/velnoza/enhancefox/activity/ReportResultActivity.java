package com.velnoza.enhancefox.activity;

public class ReportResultActivity extends BaseActivity {
}
