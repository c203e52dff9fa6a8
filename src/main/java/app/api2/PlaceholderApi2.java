/*
 * Marker interface with no members; PlaceholderApiImpl2 implements it.
 */
package app.api2;

public interface PlaceholderApi2 {
}
