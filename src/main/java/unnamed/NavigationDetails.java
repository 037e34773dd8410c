/* The details of a tab's "moved" report: the new url and whether the tab can go back. */
package unnamed;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class NavigationDetails implements Supplier<Map<String, Object>> {
    public final WebView view;
    public final String url;

    public NavigationDetails(WebView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public Map<String, Object> get() {
        Map<String, Object> details = new HashMap<>();
        details.put("url", url);
        details.put("canGoBack", view.canGoBack());
        return details;
    }
}
