/*
 * Implements EmptyApi, which has no methods, so it declares none.
 */
package app.api2;

public class EmptyApiImpl implements EmptyApi {

}
