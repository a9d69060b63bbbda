package com.velnoza.enhancefox.activity;

public class ToonPhotoActivity extends BaseEditActivity {
}
