package com.velnoza.enhancefox.activity;

import com.velnoza.enhancefox.activity.album.BaseShareActivity;

public class CollageFinishActivity extends BaseShareActivity {
}
