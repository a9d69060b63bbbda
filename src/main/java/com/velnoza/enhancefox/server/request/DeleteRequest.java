/*
 * Single-field holder in which urls is one String, not a list.
 */
package com.velnoza.enhancefox.server.request;

public class DeleteRequest {
    public String urls;
}
