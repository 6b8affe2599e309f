// Replacement backend for local runs and tests (stubs/server), not the production server.
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Replacement backend for local runs and tests (not the production server): support uploads
 * (API.md §13: POST api/uploads, multipart, kept in memory) and the city autocomplete
 * (GET /cities?query= : the names of data/cities.json that start with, then contain, the query,
 * case-insensitive, at most 20).
 */
public final class SupportApi {
    /** One support message as received. */
    public static final class Upload {
        public String email;
        /** Text parts: message, model, manufacturer, API, OS. */
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<String> fileNames = new ArrayList<>();
        public final List<byte[]> files = new ArrayList<>();
    }

    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());

    public void register(StubServer s) {
        s.on("POST", "api/uploads", ex -> {
            Store.User u = ex.requireUser();
            Upload up = new Upload();
            up.email = u.email;
            for (String k : new String[]{"message", "model", "manufacturer", "API", "OS"}) up.fields.put(k, ex.param(k));
            up.fileNames.addAll(ex.fileNames("files[]"));
            up.files.addAll(ex.files("files[]"));
            uploads.add(up);
            ex.json(200, StubServer.ok());
        });

        s.on("GET", "cities", ex -> {
            String q = ex.param("query");
            List<String> starts = new ArrayList<>();
            List<String> contains = new ArrayList<>();
            JsonElement all = ex.server().store.data("cities.json");
            if (q != null && !q.trim().isEmpty() && all != null && all.isJsonArray()) {
                String needle = q.trim().toLowerCase(Locale.ROOT);
                for (JsonElement e : all.getAsJsonArray()) {
                    String name = e.getAsString();
                    String l = name.toLowerCase(Locale.ROOT);
                    if (l.startsWith(needle)) starts.add(name);
                    else if (l.contains(needle)) contains.add(name);
                }
            }
            starts.addAll(contains);
            ex.json(200, starts.size() > 20 ? starts.subList(0, 20) : starts);
        });
    }
}
