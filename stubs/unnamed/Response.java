/* Stand-in for media3's MediaLoadData, what a load reports; the files only pass it along. */
package unnamed;

public interface Response {
}
