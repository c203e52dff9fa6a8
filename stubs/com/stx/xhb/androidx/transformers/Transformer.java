/*
 * Stand-in for com.stx.xhb.androidx.transformers.Transformer of XBanner (not served by a registry):
 * the page change effect; Default is the plain slide.
 */
package com.stx.xhb.androidx.transformers;

public enum Transformer {
    Default
}
