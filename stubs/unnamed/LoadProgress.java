/* Stand-in for the read state a SeekableSource fills in a step; the files only pass it along. */
package unnamed;

public interface LoadProgress {
}
