/*
 * Stand-in for Flutter's EventChannel: a named stream channel on the engine's messenger.
 */
package unnamed;

public class EventChannelBridge {
    public BinaryMessenger messenger;
    public String name;

    public EventChannelBridge(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(EventStreamHandler handler) {
        if (handler == null) messenger.streams.remove(name);
        else messenger.streams.put(name, handler);
    }
}
