package data.event.model;

/**
 * One log row; d is its data.
 */
public class LogRecord {
    private final String d;

    public LogRecord(String d) {
        this.d = d;
    }

    public String getD() {
        return d;
    }
}
