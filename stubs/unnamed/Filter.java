/*
 * Stands in for a log filter: matches tests one entry, and priority orders filters, lower first.
 */
package unnamed;

public abstract class Filter {
    public abstract int priority();

    public abstract boolean matches(LogEntry entry);
}
