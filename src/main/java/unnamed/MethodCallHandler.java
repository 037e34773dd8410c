package unnamed;

import java.io.IOException;

/**
 * Callback for incoming channel calls: the implementer reads the call and answers through result,
 * and may throw IOException.
 */
public interface MethodCallHandler {
  void onMethodCall(MethodCall call, MethodResult result) throws IOException;
}
