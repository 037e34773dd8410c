/*
 * newpipe "resolve": a video's title, channel, duration and stream URLs. Audio streams only,
 * unless clip asks for the video too. Answers are kept in NewPipeMethodHandler.cache until the
 * earliest stream URL expires; fresh skips the cached answer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResolveTask implements DataLoader {
    public final NewPipeMethodHandler handler;
    public final String videoId;
    public final boolean clip;
    public final boolean fresh;

    public ResolveTask(NewPipeMethodHandler handler, String videoId, boolean clip, boolean fresh) {
        this.handler = handler;
        this.videoId = videoId;
        this.clip = clip;
        this.fresh = fresh;
    }

    @Override
    public Object load() throws Exception {
        // Clip answers and audio-only answers are cached under separate keys, such as "abc" and
        // "abc/clip", so neither one is ever served for the other.
        String key = clip ? videoId + "/clip" : videoId;
        long now = System.currentTimeMillis();
        Map cached = (Map) NewPipeMethodHandler.cache.get(key);
        // A cached answer is reused only when fresh is false and its expiry is still later than
        // now. The unboxing relies on "expires" holding a Long, as it does in the maps this method
        // stores.
        if (!fresh && cached != null && (Long) cached.get("expires") > now) return cached;

        JSONObject video = VideoCatalogue.open().video(videoId);
        JSONArray streams = video.optJSONArray("streams");
        List<Map<String, Object>> picked = new ArrayList<>();
        // The value starts at Long.MAX_VALUE so that the min in the loop keeps the earliest expiry
        // among the picked streams. For example, expiries 5000 and 3000 leave 3000.
        long expires = Long.MAX_VALUE;
        for (int i = 0; streams != null && i < streams.length(); i++) {
            JSONObject entry = streams.getJSONObject(i);
            String mime = entry.optString("mime");
            // Without clip, any mime that is not audio is skipped, and so is a missing one, for
            // which optString gives an empty string.
            if (!clip && !mime.startsWith("audio/")) continue;
            String url = entry.getString("url");
            Map<String, Object> stream = new LinkedHashMap<>();
            stream.put("url", url);
            stream.put("mime", mime);
            stream.put("bitrate", entry.optInt("bitrate"));
            stream.put("height", entry.optInt("height"));
            picked.add(stream);
            expires = Math.min(expires, NewPipeMethodHandler.computeExpiry(now, url));
        }
        // Also thrown when "streams" is absent or no entry passes the filter, and in that case
        // nothing is cached.
        if (picked.isEmpty()) throw new UnavailableException("No playable stream");

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", videoId);
        result.put("title", video.optString("title"));
        result.put("channel", video.optString("channel"));
        result.put("duration", video.optLong("duration"));
        result.put("streams", picked);
        result.put("expires", expires);
        // Replaces any expired or bypassed entry under the same key.
        NewPipeMethodHandler.cache.put(key, result);
        return result;
    }
}
