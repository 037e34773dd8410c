/*
 * Stands in for one step of a pattern search: find moves to the next match and tells whether
 * there was one.
 */
package unnamed;

public interface MatchStep {
    boolean find();
}
