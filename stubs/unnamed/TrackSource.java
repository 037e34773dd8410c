/* Stand-in for a library track source; AbstractTrackSource implements it; the files only pass it along. */
package unnamed;

public interface TrackSource {
}
