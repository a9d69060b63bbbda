/*
 * Declares an empty class with no fields or methods.
 */
package com.velnoza.enhancefox.http;

public class ProjectUpgrade {
}
