/* Stand-in for Flutter's MethodChannel: a named channel on the engine's messenger. */
package unnamed;

public class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) messenger.handlers.remove(name);
        else messenger.handlers.put(name, handler);
    }

    /** Calls Dart; with no Dart side listening the call is not implemented there. */
    public void invokeMethod(String method, Object arguments, MethodResult callback) {
        BinaryMessenger.DartSide dart = messenger.dart;
        if (dart != null) dart.onCall(name, method, arguments, callback);
        else if (callback != null) callback.notImplemented();
    }
}
