package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.activity.BaseActivity;

public class AlbumRenameActivity extends BaseActivity {
}
