/* Stand-in for media3's MediaSourceEventListener/DrmSessionEventListener: told of a load's data or error. */
package unnamed;

public interface ResultSink {
    void onResult(int index, MediaSource source, Response response);

    void onError(int index, MediaSource source, Exception error);
}
