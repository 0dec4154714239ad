/*
 * Log levels; allLevels returns a new array on each call.
 */
package unnamed;

public enum LogLevel {
    INFO;

    public static final LogLevel[] allLevels() {
        return new LogLevel[]{INFO};
    }
}
