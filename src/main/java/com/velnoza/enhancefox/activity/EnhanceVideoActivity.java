package com.velnoza.enhancefox.activity;

public class EnhanceVideoActivity extends BaseEditActivity {
}
