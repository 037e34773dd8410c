/*
 * Checks the "web_tabs" channel with WebHost acting as the WebView engine, which calls each tab's
 * client the way a page load would. open asserts the "success null" reply and returns the view the
 * plugin made for the tab. reports collects the "report" calls the plugin sent to Dart and clears
 * dart.calls, so each check sees only reports made since the previous one.
 */
package org.zentetra.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {
    static final String TABS = "org.zentetra.media/web_tabs";
    final Dart dart = new Dart();

    WebView open(int tab, String url) {
        assertEquals("success null", dart.call(TABS, "open", Map.of("tab", tab, "url", url)).toString());
        return dart.activity.webViewPlugin.views.get(tab);
    }

    List<Map<?, ?>> reports() {
        List<Map<?, ?>> out = new ArrayList<>();
        for (Object[] c : dart.calls) if (c[0].equals(TABS) && c[1].equals("report")) out.add((Map<?, ?>) c[2]);
        // Clearing here makes every reports() call consume what it returns.
        dart.calls.clear();
        return out;
    }

    @Test
    public void openedTabReportsItsPageAndFollowsTheActivity() throws Exception {
        WebView view = open(3, "https://a.example/watch");
        assertEquals("https://a.example/watch", shadowOf(view).getLastLoadedUrl());
        // A null url reloads the url the tab was opened with. The .M3U8 url is still found despite
        // its upper case and its query, and the png is ignored.
        WebHost.page(dart, 3, null, false, false, "https://cdn.example/v/Index.M3U8?t=1", "https://a.example/logo.png");
        // As a link the load is first offered to shouldOverrideUrlLoading. canGoBack turns true
        // once the history has a second entry.
        WebHost.page(dart, 3, "https://a.example/next", true, false, "https://cdn.example/d.mpd");
        assertEquals(List.of(
                Map.of("tab", 3, "type", "started", "url", "https://a.example/watch"),
                Map.of("tab", 3, "type", "moved", "url", "https://a.example/watch", "canGoBack", false),
                Map.of("tab", 3, "type", "found", "kind", "request", "url", "https://cdn.example/v/Index.M3U8?t=1", "detail", ""),
                Map.of("tab", 3, "type", "finished", "url", "https://a.example/watch", "title", "https://a.example/watch", "error", false),
                Map.of("tab", 3, "type", "started", "url", "https://a.example/next"),
                Map.of("tab", 3, "type", "moved", "url", "https://a.example/next", "canGoBack", true),
                Map.of("tab", 3, "type", "found", "kind", "request", "url", "https://cdn.example/d.mpd", "detail", ""),
                Map.of("tab", 3, "type", "finished", "url", "https://a.example/next", "title", "https://a.example/next", "error", false)),
                reports());
        // A main-frame failure shows up in the reports after "started": the first has error true
        // and the next has error false.
        WebHost.page(dart, 3, "https://down.example/", false, true);
        assertEquals(List.of(true, false), reports().subList(1, 3).stream().map(r -> r.get("error")).toList());
        // An error for a sub-resource, here with a null error object, adds no report.
        shadowOf(view).getWebViewClient().onReceivedError(view, WebHost.request("https://a.example/x.png", false), null);
        assertEquals(List.of(), reports());

        WebView other = open(4, "https://b.example/");
        // Pausing the activity pauses every tab's view, but resuming resumes only tab 4, the one
        // opened last.
        dart.controller.pause();
        assertTrue(shadowOf(view).wasOnPauseCalled() && shadowOf(other).wasOnPauseCalled());
        dart.controller.resume();
        assertTrue(shadowOf(other).wasOnResumeCalled());
        assertFalse(shadowOf(view).wasOnResumeCalled());
        // Closing the attached tab destroys its view, removes it from its parent and leaves
        // nothing attached.
        dart.call(TABS, "close", Map.of("tab", 4));
        assertTrue(shadowOf(other).wasDestroyCalled() && other.getParent() == null);
        assertEquals(null, dart.activity.webViewPlugin.attached);
        // Opening tab 3 again destroys and detaches its old view rather than reusing it.
        open(3, "https://a.example/again");
        assertTrue(shadowOf(view).wasDestroyCalled() && view.getParent() == null);
    }

    @Test
    public void atMostTwentyManifestsAPageUpTo4096Characters() throws Exception {
        open(1, "https://a.example/");
        String[] res = new String[26];
        // res[0] is 4097 characters and res[1] 4096, so the limit is met exactly by res[1].
        res[0] = "https://cdn.example/" + "x".repeat(4072) + ".m3u8";
        res[1] = "https://cdn.example/" + "x".repeat(4071) + ".m3u8";
        assertEquals(4097, res[0].length());
        for (int i = 2; i < res.length; i++) res[i] = "https://cdn.example/" + i + ".mpd";
        WebHost.page(dart, 1, null, false, false, res);
        List<?> found = reports().stream().filter(r -> r.get("type").equals("found")).map(r -> r.get("url")).toList();
        // Found urls are res[1] through res[19]: the over-long res[0] is dropped and everything
        // after res[19] is cut off.
        assertEquals(List.of(res).subList(1, 20), found);
        // A new page load starts the count again, so res[25] is found as the third report, after
        // started and moved.
        WebHost.page(dart, 1, null, false, false, res[25]);
        assertEquals(res[25], reports().get(2).get("url"));
    }

    @Test
    public void onlyHttpAndHttpsStayInside() throws Exception {
        open(1, "https://a.example/");
        // Plain http and an upper-case HTTPS scheme both stay inside the WebView.
        for (String url : new String[]{"http://a.example/", "HTTPS://a.example/"})
            assertTrue(url, WebHost.page(dart, 1, url, true, false));
        // intent, mailto, javascript and a url without a scheme are kept out, and page returns
        // false.
        for (String url : new String[]{"intent://scan/#Intent;scheme=zxing;end", "mailto:a@b.example", "javascript:void(0)", "a.example/page"})
            assertFalse(url, WebHost.page(dart, 1, url, true, false));
        // Each of the two inside loads gives started, moved and finished; the refused links add
        // nothing.
        assertEquals(6, reports().size());
    }
}
