/*
 * The HTTP request headers to send for each media uri: open and prepareNext store them under the
 * uri string, for the data source that loads that uri.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RequestHeaders {
    public static final RequestHeaders INSTANCE = new RequestHeaders();

    public final Map<String, Map> headers = new ConcurrentHashMap<>();

    // No headers (null or empty) drops what was stored for the uri.
    public void store(String uri, Map headers) {
        if (headers == null || headers.isEmpty()) this.headers.remove(uri);
        else this.headers.put(uri, headers);
    }
}
