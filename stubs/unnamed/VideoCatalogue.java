/*
 * Stand-in for the video service behind the newpipe channel (its search and stream extraction),
 * which can't be reached here. It reads a catalogue file on this machine named by the system
 * property "zentetra.catalogue": a JSON array of videos, each
 *   {"id", "title", "channel", "duration" (seconds), "status" (optional: "private", "live",
 *    "blocked" or "unavailable"), "streams": [{"url", "mime", "bitrate", "height"}]}.
 * The file is read on every call, so edits show at once.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoCatalogue {
    public static final String PROPERTY = "zentetra.catalogue";

    public final JSONArray videos;

    public VideoCatalogue(JSONArray videos) {
        this.videos = videos;
    }

    public static VideoCatalogue open() throws IOException, JSONException {
        String path = System.getProperty(PROPERTY);
        if (path == null) throw new FileNotFoundException("no catalogue: " + PROPERTY + " is not set");
        return new VideoCatalogue(new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
    }

    /** The videos whose title or channel holds every word of the query (any case), at most limit. */
    public List<Map<String, Object>> search(String query, int limit) throws JSONException {
        String[] words = query.toLowerCase(Locale.ROOT).split("\\s+");
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = 0; i < videos.length() && found.size() < limit; i++) {
            JSONObject v = videos.getJSONObject(i);
            String text = (v.optString("title") + " " + v.optString("channel")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) if (!text.contains(w)) { all = false; break; }
            if (!all) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", v.getString("id"));
            item.put("title", v.optString("title"));
            item.put("channel", v.optString("channel"));
            item.put("duration", v.optLong("duration"));
            found.add(item);
        }
        return found;
    }

    /** The video with this id, failing as the service does for private, live, blocked or missing ones. */
    public JSONObject video(String id) throws Exception {
        for (int i = 0; i < videos.length(); i++) {
            JSONObject v = videos.getJSONObject(i);
            if (!id.equals(v.optString("id"))) continue;
            switch (v.optString("status")) {
                case "private": throw new PrivateVideoException("This video is private");
                case "live": throw new LiveStreamException("Live streams are not supported");
                case "blocked": throw new BlockedException("Sign in to confirm you're not a bot");
                case "unavailable": throw new UnavailableException("This video is unavailable");
                default: return v;
            }
        }
        throw new UnavailableException("This video is unavailable");
    }
}
