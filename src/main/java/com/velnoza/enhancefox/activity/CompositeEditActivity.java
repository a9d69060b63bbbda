package com.velnoza.enhancefox.activity;

public class CompositeEditActivity extends BaseEditActivity {
}
