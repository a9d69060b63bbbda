package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.activity.BaseEditActivity;

public class AlbumFaEditActivity extends BaseEditActivity {
}
