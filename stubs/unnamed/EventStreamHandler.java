/* Stand-in for Flutter's EventChannel.StreamHandler: told when Dart starts and stops listening. */
package unnamed;

public interface EventStreamHandler {
    void onListen(EventSink events);

    void onCancel();
}
