/* Stand-in for the context a Response is made for; the files only pass it along. */
package unnamed;

public interface RequestContext {
}
