package com.velnoza.enhancefox.activity.album;

public class AlbumFaFinishActivity extends BaseShareActivity {
}
