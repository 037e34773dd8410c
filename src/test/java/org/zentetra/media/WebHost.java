package org.zentetra.media;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.Map;

import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the WebView engine for a web tab (Robolectric's WebView loads nothing): calls the tab's
 * client the way a WebView does while a page loads.
 */
public final class WebHost {

    /**
     * Loads url in the tab (null: the url the app last gave it) with the page's sub-resource
     * requests; fail makes the main frame fail. A link (link true) is first offered to
     * shouldOverrideUrlLoading; returns false when the client keeps it out of the WebView.
     */
    public static boolean page(Dart dart, int tab, String url, boolean link, boolean fail,
            String... resources) throws InterruptedException {
        WebView view = dart.activity.webViewPlugin.views.get(tab);
        ShadowWebView shadow = shadowOf(view);
        WebViewClient client = shadow.getWebViewClient();
        if (url == null) url = shadow.getLastLoadedUrl();
        if (link && client.shouldOverrideUrlLoading(view, request(url, true))) return false;
        shadow.pushEntryToHistory(url);
        client.onPageStarted(view, url, null);
        if (fail) client.onReceivedError(view, request(url, true), new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        else client.doUpdateVisitedHistory(view, url, false);
        // Sub-resources are requested on the engine's IO thread.
        Thread io = new Thread(() -> {
            for (String r : resources) client.shouldInterceptRequest(view, request(r, false));
        });
        io.start();
        io.join();
        Dart.idle();
        client.onPageFinished(view, url);
        return true;
    }

    /** The start's line "web TAB [link|fail] [URL [RESOURCE...]]" (rest: all after "web"). */
    static void run(Dart dart, String rest) throws InterruptedException {
        String[] w = rest.split(" +");
        int at = w.length > 1 && (w[1].equals("link") || w[1].equals("fail")) ? 2 : 1;
        String url = w.length > at ? w[at] : null;
        if (!page(dart, Integer.parseInt(w[0]), url, at == 2 && w[1].equals("link"), at == 2 && w[1].equals("fail"),
                Arrays.copyOfRange(w, Math.min(at + 1, w.length), w.length)))
            System.out.println("web " + w[0] + " kept outside " + url);
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return mainFrame;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
