// Replacement backend for local runs and tests (stubs/server), not the production server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement backend for local runs and tests (not the production server): the AI tutor chat.
 * - API.md §12: GET api/ai_chat/check_support?country= answers (always HTTP 200)
 *   {"status":401,"message":"NOT_PREMIUM"} for a user who is not premium,
 *   {"status":401,"message":"NOT_SUPPORT_COUNTRY"} for a country not in supportedCountries, else
 *   {"status":200,"message":apiKey,"assistantID":assistantId}; GET api/chat/history and
 *   POST api/chat keep each user's messages.
 * - Stand-ins for the two outside services of the chat (API.md §14): the country lookup
 *   GET /json/?fields=countryCode -> {"countryCode": store.country}, and the assistant API
 *   (threads, messages, runs under /v1/threads, bearer = apiKey) whose reply is made from the
 *   user's last message: a short Italian answer that repeats it.
 */
public final class ChatApi {
    public volatile String apiKey = "sk-stub-lettore";
    public volatile String assistantId = "asst_stub_lettore";
    /** The status every assistant run reports when polled. */
    public volatile String runStatus = "completed";
    /** ISO-2 codes for which check_support says the chat is available. */
    public final Set<String> supportedCountries = Collections.synchronizedSet(new LinkedHashSet<>(
            Arrays.asList("IT", "SM", "VA", "CH", "AT", "DE", "FR", "ES", "GB", "US")));
    /** E-mail -> saved chat messages {role, content}, oldest first. */
    public final Map<String, List<Map<String, String>>> history = new ConcurrentHashMap<>();
    /** Assistant threads: thread id -> messages {id, role, content}, oldest first. */
    public final Map<String, List<Map<String, String>>> threads = new ConcurrentHashMap<>();

    private final AtomicInteger ids = new AtomicInteger();

    public void register(StubServer s) {
        // ---- §12 ----
        s.on("GET", "api/ai_chat/check_support", ex -> {
            Store.User u = ex.requireUser();
            String country = ex.param("country");
            Map<String, Object> r = new LinkedHashMap<>();
            if (!u.premium) {
                r.put("status", 401);
                r.put("message", "NOT_PREMIUM");
            } else if (country == null || !supportedCountries.contains(country.toUpperCase(Locale.ROOT))) {
                r.put("status", 401);
                r.put("message", "NOT_SUPPORT_COUNTRY");
            } else {
                r.put("status", 200);
                r.put("message", apiKey);
                r.put("assistantID", assistantId);
            }
            ex.json(200, r);
        });

        s.on("GET", "api/chat/history", ex -> {
            Store.User u = ex.requireUser();
            List<Map<String, String>> h = history.getOrDefault(u.email, Collections.emptyList());
            synchronized (h) {
                ex.json(200, new ArrayList<>(h));
            }
        });

        s.on("POST", "api/chat", ex -> {
            Store.User u = ex.requireUser();
            String role = ex.param("role");
            String content = ex.param("content");
            if (content == null) {
                ex.json(422, StubServer.error("content is missing"));
                return;
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("role", "assistant".equals(role) ? "assistant" : "user");
            m.put("content", content);
            history.computeIfAbsent(u.email, k -> Collections.synchronizedList(new ArrayList<>())).add(m);
            ex.json(200, StubServer.ok());
        });

        // ---- §14 country lookup ----
        s.on("GET", "json/?", ex -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("countryCode", ex.server().store.country);
            ex.json(200, r);
        });

        // ---- §14 assistant API ----
        s.on("POST", "v1/threads", ex -> {
            if (!assistantAuth(ex)) return;
            String id = "thread_" + ids.incrementAndGet();
            threads.put(id, Collections.synchronizedList(new ArrayList<>()));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", id);
            r.put("object", "thread");
            r.put("created_at", System.currentTimeMillis() / 1000);
            ex.json(200, r);
        });

        // The real API requires a role for a new message, but this stub ignores any role and
        // always stores the message as a user one.
        s.on("POST", "v1/threads/([^/]+)/messages", ex -> {
            if (!assistantAuth(ex)) return;
            List<Map<String, String>> t = thread(ex);
            if (t == null) return;
            String content = ex.param("content");
            if (content == null) {
                ex.json(400, openAiError("content is required"));
                return;
            }
            Map<String, String> m = message("user", content);
            t.add(m);
            ex.json(200, messageJson(ex.group(1), m));
        });

        // The real API adds the assistant's message only when the run finishes, but this stub
        // appends the reply at once while the run still reports queued, and it echoes assistant_id
        // without checking it.
        s.on("POST", "v1/threads/([^/]+)/runs", ex -> {
            if (!assistantAuth(ex)) return;
            List<Map<String, String>> t = thread(ex);
            if (t == null) return;
            String lastUser = null;
            synchronized (t) {
                for (Map<String, String> m : t) if ("user".equals(m.get("role"))) lastUser = m.get("content");
            }
            t.add(message("assistant", reply(lastUser)));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", "run_" + ids.incrementAndGet());
            r.put("object", "thread.run");
            r.put("thread_id", ex.group(1));
            r.put("assistant_id", ex.param("assistant_id"));
            r.put("status", "queued");
            ex.json(200, r);
        });

        // The real API moves a run through statuses such as in_progress, but every poll here, for
        // any run id, answers the fixed runStatus.
        s.on("GET", "v1/threads/([^/]+)/runs/([^/]+)", ex -> {
            if (!assistantAuth(ex)) return;
            if (thread(ex) == null) return;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", ex.group(2));
            r.put("object", "thread.run");
            r.put("thread_id", ex.group(1));
            r.put("status", runStatus);
            ex.json(200, r);
        });

        // The real list pages its results (20 by default) and adds first_id, last_id and has_more,
        // but here every message comes back and paging params are ignored.
        s.on("GET", "v1/threads/([^/]+)/messages", ex -> {
            if (!assistantAuth(ex)) return;
            List<Map<String, String>> t = thread(ex);
            if (t == null) return;
            List<Object> data = new ArrayList<>();
            synchronized (t) {
                for (int i = t.size() - 1; i >= 0; i--) data.add(messageJson(ex.group(1), t.get(i)));   // newest first
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("object", "list");
            r.put("data", data);
            ex.json(200, r);
        });
    }

    /** The tutor's answer to a user message. */
    static String reply(String userMessage) {
        if (userMessage == null || userMessage.trim().isEmpty()) return "Ciao! Scrivimi qualcosa in italiano.";
        String m = userMessage.trim();
        String lower = m.toLowerCase(Locale.ROOT);
        String greeting = lower.startsWith("ciao") || lower.startsWith("buongiorno") || lower.startsWith("salve") ? "Ciao! " : "";
        return greeting + "Hai scritto: «" + m + "». Bravo, continua a scrivere in italiano!";
    }

    /**
     * Only the bearer key is checked here, not the beta header that the real assistant endpoints
     * require.
     */
    private boolean assistantAuth(Exchange ex) {
        String auth = ex.header("Authorization");
        if (auth == null || !auth.equals("Bearer " + apiKey)) {
            ex.json(401, openAiError("Incorrect API key provided"));
            return false;
        }
        return true;
    }

    private List<Map<String, String>> thread(Exchange ex) {
        List<Map<String, String>> t = threads.get(ex.group(1));
        if (t == null) ex.json(404, openAiError("No thread found with id '" + ex.group(1) + "'."));
        return t;
    }

    private Map<String, String> message(String role, String content) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", "msg_" + ids.incrementAndGet());
        m.put("role", role);
        m.put("content", content);
        return m;
    }

    private static Map<String, Object> messageJson(String threadId, Map<String, String> m) {
        JsonObject text = new JsonObject();
        text.addProperty("value", m.get("content"));
        text.add("annotations", new com.google.gson.JsonArray());
        JsonObject part = new JsonObject();
        part.addProperty("type", "text");
        part.add("text", text);
        List<Object> content = new ArrayList<>();
        content.add(part);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", m.get("id"));
        r.put("object", "thread.message");
        r.put("thread_id", threadId);
        r.put("role", m.get("role"));
        r.put("content", content);
        return r;
    }

    private static Map<String, Object> openAiError(String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("message", message);
        e.put("type", "invalid_request_error");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error", e);
        return r;
    }
}
