/*
 * The details of a tab's "finished" report: the page's url and title, and whether the main frame
 * failed to load (error 1) rather than finished normally (0).
 */
package unnamed;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class PageFinishDetails implements Supplier<Map<String, Object>> {
    public final WebView view;
    public final int error;

    public PageFinishDetails(WebView view, int error) {
        this.view = view;
        this.error = error;
    }

    @Override
    public Map<String, Object> get() {
        Map<String, Object> details = new HashMap<>();
        String url = view.getUrl();
        String title = view.getTitle();
        details.put("url", url != null ? url : "");
        details.put("title", title != null ? title : "");
        details.put("error", error == 1);
        return details;
    }
}
