package com.velnoza.enhancefox.activity;

public class IvCodeImportActivity extends BaseActivity {
}
