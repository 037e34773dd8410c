/*
 * Stands in for media3's audio sink listener as TaskDispatcher kind 0 uses it: told, on the
 * thread that asked for the release, once an AudioTrack has been released.
 */
package unnamed;

public interface Callback {
    void onAudioTrackReleased();
}
