/* Stand-in for Flutter's MethodChannel.Result: the single answer to a channel call. */
package unnamed;

public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
