package app.chat.stub;

/**
 * Declares no methods; EmptyDeleteReasonService takes on the type without overrides.
 */
public interface ServiceContract {
}
