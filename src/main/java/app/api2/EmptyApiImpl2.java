/*
 * Declares no members; it only marks itself as an EmptyApi2.
 */
package app.api2;

public class EmptyApiImpl2 implements EmptyApi2 {
}
