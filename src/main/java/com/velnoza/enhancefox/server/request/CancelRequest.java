/*
 * Single-field data holder with a public key string and no behaviour.
 */
package com.velnoza.enhancefox.server.request;

public class CancelRequest {
    public String key;
}
