/*
 * Forwards a browser tab's page lifecycle to a WebViewPool, tagged with the tab's id. Navigation,
 * finish and error callbacks go through host.reportEvent, while page start sends a map straight to
 * host.channel. Requests for streaming manifests are spotted as they load and posted to
 * host.handler for reporting. Only http and https navigations stay inside the WebView.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TabWebViewClient extends WebViewClient {
  public final WebViewPool host;
  public final int tabId;
  /**
   * Manifests counted since the last page start; volatile because it is reset in onPageStarted and
   * incremented in shouldInterceptRequest, which WebView calls on a background thread.
   */
  public volatile int streamRequestCount;

  public TabWebViewClient(WebViewPool host, int tabId) {
    this.host = host;
    this.tabId = tabId;
  }

  @Override
  public void doUpdateVisitedHistory(
      WebView view, String url, boolean isReload) {
    if (url == null || isReload) return; // Reloads are not reported.
    host.reportEvent(tabId, "moved", new NavigationDetails(view, url));
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    // The second argument separates a normal finish (0) from a main-frame load error (1), which is
    // reported under the same "finished" event.
    host.reportEvent(tabId, "finished", new PageFinishDetails(view, 0));
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // Resetting here makes the 20-manifest cap apply to each page load, not to the tab's whole
    // life.
    streamRequestCount = 0;
    Map<String, Object> state = new HashMap<>();
    state.put("tab", tabId);
    state.put("type", "started");
    // An empty string stands in for a null url so the map never carries a null value.
    state.put("url", url != null ? url : "");
    host.channel.invokeMethod("report", state, null);
  }

  @Override
  public void onReceivedError(
      WebView view, WebResourceRequest request, WebResourceError error) {
    // Sub-resource failures such as a broken image would otherwise mark the whole page as finished
    // with an error.
    if (!request.isForMainFrame()) return; // Ignore sub-resources.
    host.reportEvent(tabId, "finished", new PageFinishDetails(view, 1));
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(
      WebView view, WebResourceRequest request) {
    Uri uri = request.getUrl();
    String path = uri.getPath();
    if (path != null) {
      // Lowercasing with Locale.ROOT makes "/live/Index.M3U8" match the ".m3u8" check.
      String lowerCasePath = path.toLowerCase(Locale.ROOT);
      boolean isStream =
          lowerCasePath.endsWith(".m3u8")
              || lowerCasePath.endsWith(".mpd");
      // At most 20 stream manifests are reported per page load.
      if (isStream && streamRequestCount < 20) {
        // The count goes up before the length check, so a url longer than 4096 characters still
        // uses up one of the 20 slots without being reported.
        ++streamRequestCount;
        String url = uri.toString();
        if (url.length() <= 4096) {
          WebViewPool host = this.host;
          // Posting to the host's handler moves the report off the WebView's request thread.
          host.handler.post(new TaskDispatcher(1, host, this, url));
        }
      }
    }

    // Always allow load.
    return null;
  }

  @Override
  public boolean shouldOverrideUrlLoading(
      WebView view, WebResourceRequest request) {
    String url = request.getUrl().toString();
    String scheme = Uri.parse(url).getScheme();
    if (scheme != null) scheme = scheme.toLowerCase(Locale.ROOT);

    // Handle http schemes internally.
    boolean isHttp = Intrinsics.areEqual(scheme, "http");
    boolean isHttps = Intrinsics.areEqual(scheme, "https");
    // Returns true, keeping the WebView from loading the url, for every scheme other than http or
    // https, including a missing scheme.
    return !(isHttp || isHttps);
  }
}
