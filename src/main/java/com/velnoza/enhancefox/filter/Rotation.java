package com.velnoza.enhancefox.filter;

/**
 * How a filter's input is turned on the output quad.
 */
public enum Rotation {
    NORMAL
}
