package com.velnoza.enhancefox.activity;

public class LanguageActivity extends BaseActivity {
}
