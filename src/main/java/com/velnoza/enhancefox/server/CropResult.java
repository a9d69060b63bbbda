/*
 * Declares no fields or methods.
 */
package com.velnoza.enhancefox.server;

public class CropResult {
}
