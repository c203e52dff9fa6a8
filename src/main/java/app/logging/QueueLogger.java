/*
 * Implements LoggerApi by recording each call instead of printing it. Every public level method
 * builds an argument array and goes through log to enqueue. enqueue stamps a new LogRecord with
 * the current time, the thread name and this logger's name, then adds it to the queue passed to
 * the constructor. That queue belongs to the caller, which decides when the records are read.
 */
package app.logging;

import java.util.Queue;

import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.SubstituteLogger;

import app.logapi.LoggerApi;

public class QueueLogger implements LoggerApi {
    String name;

    SubstituteLogger logger;

    Queue<LogRecord> queue;

    public QueueLogger(SubstituteLogger logger, Queue<LogRecord> queue) {
        this.logger = logger;
        // The name is read once here, so every record carries the name the logger had at
        // construction.
        this.name = logger.getName();
        this.queue = queue;
    }


    private void enqueue(Level level, Marker marker, String msg, Object[] args, Throwable throwable) {
        LogRecord lr = new LogRecord();
        lr.setTimestamp(System.currentTimeMillis());
        lr.setLevel(level);
        lr.setLogger(logger);
        lr.setLoggerName(name);
        lr.setMessage(msg);
        lr.setArguments(args);
        lr.setThrowable(throwable);
        lr.setThreadName(Thread.currentThread().getName());
        queue.add(lr);
    }

    @Override
    public void error(String s) {
        log(Level.ERROR, s, null, null);
    }

    @Override
    public void warn(String s) {
        log(Level.WARN, s, null, null);
    }

    @Override
    public void warn(String s, Object o) {
        // Arguments are wrapped in call order, so warn(msg, a, b) stores {a, b}; calls without
        // arguments store null, not an empty array.
        log(Level.WARN, s, new Object[]{o}, null);
    }

    @Override
    public void warn(String s, Object o, Object o1) {
        log(Level.WARN, s, new Object[]{o, o1}, null);
    }

    @Override
    public void error(String s, Throwable throwable) {
        log(Level.ERROR, s, null, throwable);
    }


    private void log(Level level, String message, Object[] args, Throwable throwable) {
        // The marker is passed as null and enqueue does not store it; LogRecord has no marker
        // field.
        enqueue(level, null, message, args, throwable);
    }

    @Override
    public void debug(String s) {
        log(Level.DEBUG, s, null, null);
    }

    @Override
    public void info(String s) {
        log(Level.INFO, s, null, null);
    }


}
