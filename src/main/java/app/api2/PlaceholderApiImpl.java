/*
 * Implements PlaceholderApi and adds no members of its own.
 */
package app.api2;

public class PlaceholderApiImpl implements PlaceholderApi {

}
