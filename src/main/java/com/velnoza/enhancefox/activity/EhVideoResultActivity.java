package com.velnoza.enhancefox.activity;

import com.velnoza.enhancefox.activity.album.BaseShareActivity;

public class EhVideoResultActivity extends BaseShareActivity {
}
