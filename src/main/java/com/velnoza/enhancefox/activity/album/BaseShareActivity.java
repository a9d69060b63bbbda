package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.activity.BaseActivity;

public class BaseShareActivity extends BaseActivity {
}
