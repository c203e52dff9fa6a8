/*
 * Declares an empty interface with no members, usable only as a type tag.
 */
package co.lorsalin.hookup.widgets.custom.progress.number;

public interface NumberProgressMarker {
}
