/*
 * Filter that matches log entries whose text TextChecks.isBlank accepts, printed as :blank, with
 * priority 4.
 */
package unnamed;

/** The {@code :blank} filter: entries whose text is empty or only whitespace. */
public final class BlankFilter extends Filter {
  @Override
  public int priority() {
    return 4;
  }

  @Override
  public boolean matches(LogEntry entry) {
    return TextChecks.isBlank(entry.text());
  }

  @Override
  public String toString() {
    return ":blank";
  }
}
