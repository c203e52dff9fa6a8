package app.logging;

/**
 * One logging call that was recorded to be handled later (see QueueLogger).
 */
public interface LogEntry {
}
