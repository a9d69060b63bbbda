package com.velnoza.enhancefox.activity;

/**
 * Base of the screens that the hot start screen never covers (see BaseApplicationObserver).
 */
public class BillingActivity extends BaseActivity {
}
