package com.velnoza.enhancefox.activity;

public class SplashPurchaseActivity extends BillingActivity {
}
