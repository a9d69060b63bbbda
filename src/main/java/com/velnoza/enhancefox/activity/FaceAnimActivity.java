package com.velnoza.enhancefox.activity;

public class FaceAnimActivity extends BaseEditActivity {
}
