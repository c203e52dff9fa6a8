/*
 * Declares no members; it only marks itself as a BlankApi2.
 */
package app.api2;

public class BlankApiImpl implements BlankApi2 {
}
