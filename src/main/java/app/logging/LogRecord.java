/*
 * Mutable holder for one captured logging call. QueueLogger fills every field through the setters
 * and then adds the record to a queue. The fields are package-private, so code in this package can
 * read them directly; getLogger is the only getter.
 */
package app.logging;

import org.slf4j.event.Level;
import org.slf4j.helpers.SubstituteLogger;

public class LogRecord implements LogEntry {
    String message;
    Level level;
    SubstituteLogger logger;
    String loggerName;
    Object[] arguments;
    /**
     * Milliseconds since the epoch, as QueueLogger sets it from System.currentTimeMillis.
     */
    long timestamp;
    Throwable throwable;
    String threadName;

    public SubstituteLogger getLogger() {
        return logger;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setLogger(SubstituteLogger logger) {
        this.logger = logger;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
