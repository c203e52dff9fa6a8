package base;

/**
 * Marker type; it declares no methods.
 */
public interface BaseCallback {
}
