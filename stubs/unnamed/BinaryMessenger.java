/*
 * Stand-in for Flutter's BinaryMessenger, the engine's end of the named channels. Messages are
 * passed as plain objects (no codec). The Dart side is played by whoever sets `dart`: it receives
 * the calls and events that the app sends, and makes its own calls through call, listen and cancel.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {

    /** The Dart end of the channels: what the app sends arrives here. */
    public interface DartSide {
        void onCall(String channel, String method, Object arguments, MethodResult result);

        void onEvent(String channel, Object event);
    }

    public final Map<String, MethodCallHandler> handlers = new HashMap<>();
    public final Map<String, EventStreamHandler> streams = new HashMap<>();
    public DartSide dart;

    /**
     * A call from Dart on a method channel; with no handler the call is not implemented. As in
     * Flutter, an exception thrown by the handler is answered as an "error" reply.
     */
    public void call(String channel, String method, Object arguments, MethodResult result) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (Exception e) {
            result.error("error", e.getMessage(), null);
        }
    }

    /** Dart starts listening on an event channel. */
    public void listen(String channel) {
        EventStreamHandler handler = streams.get(channel);
        if (handler != null) handler.onListen(event -> {
            if (dart != null) dart.onEvent(channel, event);
        });
    }

    /** Dart stops listening on an event channel. */
    public void cancel(String channel) {
        EventStreamHandler handler = streams.get(channel);
        if (handler != null) handler.onCancel();
    }
}
