// Replacement backend for local runs and tests (stubs/server), not the production server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement backend for local runs and tests (not the production server): news (API.md §8).
 * GET api/news/get_news answers {"news": data/news.json}; each item has id, title, body (HTML),
 * priority, created_at (ISO-8601 with offset) and link: a news item's action link is
 * "api/news/<id>/action" (relative to the server root; GET with the bearer token answers
 * {"status":"ok"}), an id -2 item carries a special-event id in link, an item without link has
 * no action.
 */
public final class NewsApi {
    /** Every action request: {email, newsId}. */
    public final List<Map<String, String>> actions = Collections.synchronizedList(new ArrayList<>());
    /** The news served; null serves data/news.json. */
    public volatile JsonArray items;

    public void register(StubServer s) {
        s.on("GET", "api/news/get_news", ex -> {
            ex.requireUser();
            JsonElement news = items != null ? items.deepCopy() : ex.server().store.data("news.json");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("news", news != null ? news : new JsonArray());
            ex.json(200, r);
        });

        s.on("GET", "api/news/(-?\\d+)/action", ex -> {
            Store.User u = ex.requireUser();
            Map<String, String> a = new LinkedHashMap<>();
            a.put("email", u.email);
            a.put("newsId", ex.group(1));
            actions.add(a);
            ex.json(200, StubServer.ok());
        });
    }
}
