/* Stand-in for Flutter's EventChannel.EventSink: events sent to the Dart listener. */
package unnamed;

public interface EventSink {
    void success(Object event);
}
