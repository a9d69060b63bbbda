package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.activity.BaseActivity;

public class AlbumDetailActivity extends BaseActivity {
}
