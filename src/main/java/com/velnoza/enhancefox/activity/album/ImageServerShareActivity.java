package com.velnoza.enhancefox.activity.album;

public class ImageServerShareActivity extends BaseShareActivity {
}
