/*
 * Abstract base for TrackSource implementations; it declares no members of its own.
 */
package unnamed;

public abstract class AbstractTrackSource implements TrackSource {
}
