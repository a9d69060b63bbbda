package com.velnoza.enhancefox.activity.album;

public class AlbumPhotoShareActivity extends BaseShareActivity {
}
