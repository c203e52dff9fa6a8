package app.api2;

/**
 * Declares no methods, so PlaceholderApiImpl implements it without overrides.
 */
public interface PlaceholderApi {
}
