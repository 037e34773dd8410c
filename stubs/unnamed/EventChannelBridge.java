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

    // Merged uses (R8), told apart by kind: 3 is Flutter's BasicMessageChannel (SettingsChannels'
    // "flutter/settings"), 25 the settings' configuration queue. itemList is emoji2's MetadataRepo
    // list that FlatTableReader reads.
    public Object itemList;

    public EventChannelBridge(int kind) {
    }

    public EventChannelBridge(int kind, BinaryMessenger messenger, String name, ByteBufferCodec codec) {
        this(messenger, name);
    }

    public void setStreamHandler(EventStreamHandler handler) {
        if (handler == null) messenger.streams.remove(name);
        else messenger.streams.put(name, handler);
    }

    // ServiceCallbackRunnable's use: the sessions of service binders, and a pending connection.
    public final java.util.Map<android.os.IBinder, Session> sessionsByBinder = new java.util.HashMap<>();
    public boolean connectionPending;

    public void clearPending() {
        connectionPending = false;
    }

    public Session findSession(android.os.IBinder binder) {
        return sessionsByBinder.get(binder);
    }

    public void connectSession(Session session) {
        session.connected = true;
    }

    public void disconnectSession(Session session) {
        session.connected = false;
    }

    // TaskDispatcher's use (kinds 2, 10): a session's requesters, the commands each may send, and callbacks.
    public final java.util.Map<MediaId, MediaItem> items = new java.util.HashMap<>();
    public final java.util.Map<MediaItem, java.util.Set<Integer>> allowed = new java.util.HashMap<>();
    public final java.util.List<ItemCallback> callbacks = new java.util.ArrayList<>();

    public MediaItem findItem(MediaId id) {
        return items.get(id);
    }

    public boolean isAllowed(MediaItem item, int command) {
        return allowed.getOrDefault(item, java.util.Set.of()).contains(command);
    }
}
