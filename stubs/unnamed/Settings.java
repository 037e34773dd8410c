/* Stand-in for the seek settings given to SourceHolder; the files only pass it along. */
package unnamed;

public interface Settings {
}
