package app.api2;

/**
 * Declares no methods, so SessionApiImpl implements it without overrides.
 */
public interface BlankApi {
}
