/*
 * Immutable holder for one log row's text, fixed at construction.
 */
package data.event.model;

/**
 * One log row.
 */
public class LogRecord {
    private final String data;

    public LogRecord(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
