package com.velnoza.enhancefox.activity;

public class PurchaseProActivity extends BillingActivity {
}
