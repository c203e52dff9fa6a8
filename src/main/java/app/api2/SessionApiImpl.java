/*
 * Declares no members; it only marks itself as a BlankApi.
 */
package app.api2;

public class SessionApiImpl implements BlankApi {
}
