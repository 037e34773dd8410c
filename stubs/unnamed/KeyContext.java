/* Stand-in for the context a RequestKey is made in; the files only pass it along. */
package unnamed;

public interface KeyContext {
}
