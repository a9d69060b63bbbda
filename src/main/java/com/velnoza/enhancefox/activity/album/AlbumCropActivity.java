package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.activity.BaseActivity;

public class AlbumCropActivity extends BaseActivity {
}
