package com.velnoza.enhancefox.server.request;

/**
 * A Google Play purchase that a commit request carries to the server.
 */
public class GPPurchaseFrontendInfo {
}
