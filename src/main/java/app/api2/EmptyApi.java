/*
 * Declares an interface with no methods, implemented by EmptyApiImpl.
 */
package app.api2;

public interface EmptyApi {

}
