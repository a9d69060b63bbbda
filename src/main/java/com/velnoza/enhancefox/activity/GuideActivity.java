package com.velnoza.enhancefox.activity;

public class GuideActivity extends BaseActivity {
}
