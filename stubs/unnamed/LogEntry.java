/*
 * Stands in for a log entry as filters see it: its text.
 */
package unnamed;

public record LogEntry(String text) {
}
