package com.velnoza.enhancefox.activity;

public class ShareCodeActivity extends BaseActivity {
}
