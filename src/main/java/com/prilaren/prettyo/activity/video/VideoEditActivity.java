package com.prilaren.prettyo.activity.video;

import com.velnoza.enhancefox.activity.BaseEditActivity;

public class VideoEditActivity extends BaseEditActivity {
}
