package com.velnoza.enhancefox.activity;

public class ImageServerEditActivity extends BaseEditActivity {
}
