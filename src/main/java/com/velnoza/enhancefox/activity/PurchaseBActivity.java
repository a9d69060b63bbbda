package com.velnoza.enhancefox.activity;

public class PurchaseBActivity extends BillingActivity {
}
