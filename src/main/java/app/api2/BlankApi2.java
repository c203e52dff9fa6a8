package app.api2;

/**
 * Declares no methods, so BlankApiImpl implements it without overrides.
 */
public interface BlankApi2 {
}
