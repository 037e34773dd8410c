/* Stand-in for the source configuration a SourceHolder wraps; the files only pass it along. */
package unnamed;

public interface SourceConfig {
}
