package com.velnoza.enhancefox.activity;

public class DeHazeActivity extends BaseEditActivity {
}
