package com.velnoza.enhancefox.activity;

public class AIGCPolicyActivity extends BaseActivity {
}
