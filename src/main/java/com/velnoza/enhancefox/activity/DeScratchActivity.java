package com.velnoza.enhancefox.activity;

public class DeScratchActivity extends BaseEditActivity {
}
