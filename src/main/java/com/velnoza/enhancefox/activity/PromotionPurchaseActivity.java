package com.velnoza.enhancefox.activity;

public class PromotionPurchaseActivity extends BillingActivity {
}
