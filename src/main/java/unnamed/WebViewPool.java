/*
 * The web tabs, one WebView each, keyed by tab id, and the host their TabWebViewClients report to.
 * Channel org.zentetra.media/web_tabs: "open" (tab, url) makes the tab's WebView (in place of the
 * one the tab had), shows it in the activity's content frame and loads the url; "close" (tab)
 * removes and destroys it. Reports go
 * back to Dart on the same channel as "report".
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.zentetra.media.MainActivity;

public final class WebViewPool implements MethodCallHandler {
    public final MainActivity activity;
    public final MethodChannel channel;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Map<Integer, WebView> views = new HashMap<>();
    public Integer activeKey;
    /** The frame showing the active tab; null once that tab is closed. */
    public ViewGroup attached;

    public WebViewPool(MainActivity activity, BinaryMessenger messenger) {
        this.activity = activity;
        channel = new MethodChannel(messenger, "org.zentetra.media/web_tabs");
        channel.setMethodCallHandler(this);
    }

    /** Sends one "report" of the given type for a tab, with the details the tab's client gathered. */
    public void reportEvent(int tab, String type, Supplier<Map<String, Object>> details) {
        Map<String, Object> args = details.get();
        args.put("tab", tab);
        args.put("type", type);
        channel.invokeMethod("report", args, null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (call.method) {
            case "open" -> open(call.argument("tab"), call.argument("url"));
            case "close" -> close(call.argument("tab"));
            default -> {
                result.notImplemented();
                return;
            }
        }
        result.success(null);
    }

    void open(int tab, String url) {
        close(tab);
        WebView view = new WebView(activity);
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new TabWebViewClient(this, tab));
        views.put(tab, view);
        activeKey = tab;
        attached = activity.findViewById(android.R.id.content);
        attached.addView(view);
        view.loadUrl(url);
    }

    void close(int tab) {
        WebView view = views.remove(tab);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view.destroy();
        }
        if (activeKey != null && activeKey == tab) {
            activeKey = null;
            attached = null;
        }
    }
}
