package com.velnoza.enhancefox.activity;

public class TestActivity extends BaseActivity {
}
