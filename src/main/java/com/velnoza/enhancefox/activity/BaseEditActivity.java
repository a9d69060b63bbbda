package com.velnoza.enhancefox.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Base of the edit screens. It keeps whether the photo was opened from the history and the mode
 * the user picked, both handed on by the starting intent and passed again to the result screen.
 */
public class BaseEditActivity extends BaseActivity {

    public boolean isFromHistory;
    public int userSelectMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromHistory = getIntent().getBooleanExtra("isFromHistory", false);
        userSelectMode = getIntent().getIntExtra("userSelectMode", 0);
    }
}
