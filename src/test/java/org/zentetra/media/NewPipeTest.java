/*
 * Drives the "newpipe" method channel through the Dart harness. Each test writes a JSON catalogue
 * with CatalogueHost, calls "search" or "resolve", and compares the replies. start clears
 * NewPipeMethodHandler's static cache before every test, so a resolve result cached in one test
 * cannot answer a later one. The video helper builds catalogue entries, and call and search wrap
 * the channel.
 */
package org.zentetra.media;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.NewPipeMethodHandler;

@RunWith(RobolectricTestRunner.class)
public class NewPipeTest {
    /**
     * The channel name the handler is registered under; every call in this class goes through it.
     */
    static final String CH = "org.zentetra.media/newpipe";
    Dart dart;

    @Before
    public void start() {
        // The cache is static and lives as long as the JVM. Without this clear, resolve could
        // return a title or stream list written by an earlier test.
        NewPipeMethodHandler.cache.clear();
        dart = new Dart();
    }

    /**
     * Builds one catalogue entry. A url containing "/v" becomes a video/mp4 stream and any other
     * url an audio/webm one; with no urls the streams array is empty. Single quotes turn into
     * double quotes at the end, so id, title and urls must not contain an apostrophe.
     */
    static String video(String id, String title, String status, String... urls) {
        StringBuilder s = new StringBuilder();
        // The comma goes only before the second and later streams, which keeps the JSON array
        // valid.
        for (String u : urls)
            s.append(s.length() > 0 ? "," : "").append("{'url':'").append(u).append("','mime':'")
                    .append(u.contains("/v") ? "video/mp4" : "audio/webm").append("','bitrate':128000,'height':0}");
        return ("{'id':'" + id + "','title':'" + title + "','channel':'Chan','duration':200,'status':'" + status
                + "','streams':[" + s + "]}").replace('\'', '"');
    }

    /**
     * kv is read as alternating key and value pairs, as every caller passes them.
     */
    Dart.Reply call(String method, Object... kv) {
        return dart.call(CH, method, Dart.args(kv));
    }

    /**
     * A null limit is passed through as is, which lets the default limit be checked.
     */
    List<?> search(Object query, Object limit) {
        return (List<?>) call("search", "query", query, "limit", limit).value;
    }

    @Test
    public void searchFindsVideosHoldingEveryWord() throws Exception {
        CatalogueHost.write("[" + video("aaaaaaaaaaa", "Lofi beats to study", "") + ","
                + video("bbbbbbbbbbb", "Rock beats", "") + "," + video("ccccccccccc", "Lofi beats remix", "") + "]");
        // The query is matched case-insensitively, in any word order, with surrounding whitespace
        // ignored. "Rock beats" lacks "lofi" and is left out. Each result keeps only id, title,
        // channel and duration.
        assertEquals("[{id=aaaaaaaaaaa, title=Lofi beats to study, channel=Chan, duration=200}, "
                + "{id=ccccccccccc, title=Lofi beats remix, channel=Chan, duration=200}]",
                search("  BEATS lofi \n", null).toString());
        // "chan" matches the channel field, so all three entries qualify and limit 1 cuts the
        // reply to one.
        assertEquals(1, search("chan beats", 1).size());
    }

    @Test
    public void searchKeepsTheLimitIn1To30AndAnswersAnEmptyQueryAtOnce() throws Exception {
        StringBuilder c = new StringBuilder("[");
        for (int i = 0; i < 40; i++) c.append(i > 0 ? "," : "").append(video("v" + i, "Song " + i, ""));
        CatalogueHost.write(c + "]");
        // With 40 matches, a null limit gives 20, 100 is capped to 30, and 0 is raised to 1.
        assertEquals(20, search("song", null).size());
        assertEquals(30, search("song", 100).size());
        assertEquals(1, search("song", 0).size());
        Dart.Reply r = new Dart.Reply();
        // Calling the messenger directly with a blank query and no limit checks that the Reply
        // already holds an empty success when the call returns.
        dart.activity.messenger.call(CH, "search", Map.of("query", " \t "), r);
        assertEquals("success []", r.toString());
    }

    @Test
    public void resolveReturnsStreamsForAGoodIdAndUnavailableElse() throws Exception {
        // The first entry has an audio url expiring at 4000000000 s and a "/v" video url expiring
        // at 3000000000 s.
        CatalogueHost.write("[" + video("dQw4w9WgX_-", "Song", "", "https://s/a?expire=4000000000", "https://s/v?expire=3000000000")
                + "," + video("privatevid1", "P", "private") + "," + video("botcheckvid", "B", "blocked") + "]");
        Map<?, ?> audio = (Map<?, ?>) call("resolve", "videoId", "dQw4w9WgX_-").value;
        assertEquals("[{url=https://s/a?expire=4000000000, mime=audio/webm, bitrate=128000, height=0}]", audio.get("streams").toString());
        // A plain resolve keeps only the audio stream, and its expire of 4000000000 s becomes
        // 4000000000000 ms.
        assertEquals(4000000000000L, audio.get("expires"));
        Map<?, ?> clip = (Map<?, ?>) call("resolve", "videoId", "dQw4w9WgX_-", "clip", true).value;
        assertEquals(2, ((List<?>) clip.get("streams")).size());
        // With clip, both streams come back and expires is the earlier one: 3000000000 s, or
        // 3000000000000 ms.
        assertEquals(3000000000000L, clip.get("expires"));
        // The rejected ids are null, empty, one character short, one character long, and one with
        // '!', so only the well-formed id passes.
        for (Object bad : new Object[]{null, "", "dQw4w9WgX_", "dQw4w9WgX_-a", "dQw4w9WgX_!"})
            assertEquals("error unavailable this is not a valid video id", call("resolve", "videoId", bad).toString());
        // A well-formed id missing from the catalogue, a private entry and a blocked entry each
        // give their own error.
        assertEquals("error unavailable This video is unavailable", call("resolve", "videoId", "notthereXYZ").toString());
        assertEquals("error unavailable This video is private", call("resolve", "videoId", "privatevid1").toString());
        assertEquals("error blocked YouTube asks for a check", call("resolve", "videoId", "botcheckvid").toString());
    }

    @Test
    public void resolveKeepsAnEntryUntilItExpiresAndFreshRefetches() throws Exception {
        long now = System.currentTimeMillis();
        // With no expire parameter in the url, the expiry falls back to now plus five hours.
        assertEquals(now + 5 * 3600_000L, NewPipeMethodHandler.computeExpiry(now, "https://s/a?x=1"));
        String hour = "https://s/a?expire=" + (now / 1000 + 3600), past = "https://s/a?expire=" + (now / 1000 - 1);
        // Trace: "Old" is cached. "New" is still answered from the cache. fresh refetches "New".
        // With an expired url, fresh refetches "Newer", and a non-fresh call then finds that entry
        // expired and refetches "Newest".
        assertEquals("Old", title("Old", hour, false));
        assertEquals("Old", title("New", hour, false));
        assertEquals("New", title("New", hour, true));
        assertEquals("Newer", title("Newer", past, true));
        assertEquals("Newest", title("Newest", past, false));
    }

    /**
     * The catalogue is rewritten to a single entry on every call, so a stale title can only come
     * from the cache.
     */
    String title(String title, String url, boolean fresh) throws Exception {
        CatalogueHost.write("[" + video("abcdefghijk", title, "", url) + "]");
        return (String) ((Map<?, ?>) call("resolve", "videoId", "abcdefghijk", "fresh", fresh).value).get("title");
    }
}
