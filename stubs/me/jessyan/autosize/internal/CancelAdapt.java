/*
 * Stand-in for me.jessyan.autosize.internal.CancelAdapt of AndroidAutoSize (not served by a
 * registry): a marker that an activity keeps the system density. No screen adaptation runs here,
 * so every activity already does.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
