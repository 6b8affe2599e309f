// Replacement backend for local runs and tests (stubs/server), not the production server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement backend for local runs and tests (not the production server): the library
 * (API.md §10). Seed: data/books.json (books with level, description, rating, available flag),
 * data/book_reviews.json, data/covers/<id>.png and data/books/<id>.pdf (placeholders).
 *
 * Book object: {"id","name","short_description","level","file_size","file_type","favorite":0/1,
 * "available":0/1,"raiting"}. A book is available to a user when its seed flag is 1 or it is the
 * book of a course the user belongs to. "raiting" is the rounded mean of the book's reviews with
 * stars (seed + users), or the seed value when it has none.
 *
 *   GET    api/books?level=N | ?type=favorite | ?type=available (none: all) -> {"books":[Book]}
 *   GET    api/books/get_avatars?ids=[7,3]          -> ["<url>files/covers/7.png", ...] (same order)
 *   GET    api/books/get_solo_book?id=N             -> {"book":Book} | 404
 *   GET    api/books/get_feedback_book?id=N         -> {"feedbacks":[...]} | {"feedback_status":"empty","feedbacks":[]}
 *   POST   api/books/set_favorite_book  form book_id, favorite "true"|"false" -> {"status":"ok"}
 *   GET    api/books/<id>/download_book             -> {"path":"files/books/<id>.pdf"} | 403 when not available
 *   POST   api/books/create_feedback    form book_id, rating, text -> {"status":"ok"} | 422 when the user already has one
 *   PATCH  api/books/<feedbackId>/update_feedback form rating, text -> {"status":"ok"} | 404 (not the user's)
 *   DELETE api/books/<feedbackId>/delete_feedback -> {"status":"ok"} | 404 (not the user's)
 *   GET    files/books/<id>.pdf, files/covers/<name>.png (no auth)
 * State for tests: favourites, reviews (public fields below).
 */
public final class BooksApi {
    /** A review; user reviews have userEmail set, seed reviews have null. */
    public static final class Review {
        public int id;
        public int bookId;
        public String userEmail;
        public String userName;
        public int rating;
        public String text;
        public String createdAt;
        public boolean anonymous;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");

    /** e-mail -> ids of the user's favourite books. */
    public final Map<String, Set<Integer>> favourites = new HashMap<>();
    /** All reviews (seed first, then users' in creation order). */
    public final List<Review> reviews = new ArrayList<>();

    private final Map<Integer, JsonObject> books = new LinkedHashMap<>();
    private StubServer server;
    private int nextReviewId = 1;

    public void register(StubServer s) {
        server = s;
        JsonElement seed = s.store.data("books.json");
        if (seed != null) {
            for (JsonElement e : seed.getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                books.put(b.get("id").getAsInt(), b);
            }
        }
        JsonElement rs = s.store.data("book_reviews.json");
        if (rs != null) {
            for (JsonElement e : rs.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Review r = new Review();
                r.id = o.get("id").getAsInt();
                r.bookId = o.get("book_id").getAsInt();
                r.userName = o.get("user_name").getAsString();
                r.rating = o.get("raiting").getAsInt();
                r.text = o.get("feedback").getAsString();
                r.createdAt = o.get("created_at").getAsString();
                r.anonymous = o.has("anonymous") && o.get("anonymous").getAsBoolean();
                reviews.add(r);
                nextReviewId = Math.max(nextReviewId, r.id + 1);
            }
        }

        s.on("GET", "api/books", this::list);
        s.on("GET", "api/books/get_avatars", this::covers);
        s.on("GET", "api/books/get_solo_book", this::solo);
        s.on("GET", "api/books/get_feedback_book", this::feedbacks);
        s.on("POST", "api/books/set_favorite_book", this::setFavourite);
        s.on("GET", "api/books/(\\d+)/download_book", this::download);
        s.on("POST", "api/books/create_feedback", this::createFeedback);
        s.on("PATCH", "api/books/(\\d+)/update_feedback", this::updateFeedback);
        s.on("DELETE", "api/books/(\\d+)/delete_feedback", this::deleteFeedback);
        s.on("GET", "files/books/(\\d+)\\.pdf", this::pdf);
        s.on("GET", "files/covers/(\\w+)\\.png", this::png);
    }

    // ---- state helpers (also for tests) ----

    public synchronized Set<Integer> favouritesOf(String email) {
        return new HashSet<>(favourites.getOrDefault(email, new HashSet<>()));
    }

    public synchronized List<Review> reviewsOf(String email) {
        List<Review> out = new ArrayList<>();
        for (Review r : reviews) if (email.equals(r.userEmail)) out.add(r);
        return out;
    }

    /** Seed flag or the book of one of the user's courses. */
    public boolean isAvailable(Store.User u, int bookId) {
        JsonObject b = books.get(bookId);
        if (b == null) return false;
        if (b.get("available").getAsInt() == 1) return true;
        JsonElement courses = server.store.data("courses.json");
        if (courses == null) return false;
        for (JsonElement e : courses.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("book").getAsInt() == bookId && u.myCourseIds.contains(c.get("id").getAsInt())) return true;
        }
        return false;
    }

    private synchronized Map<String, Object> bookJson(Store.User u, JsonObject b) {
        int id = b.get("id").getAsInt();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", b.get("name").getAsString());
        m.put("short_description", b.get("short_description").getAsString());
        m.put("level", b.has("level") && !b.get("level").isJsonNull() ? b.get("level").getAsInt() : null);
        byte[] pdf = server.store.dataBytes("books/" + id + ".pdf");
        m.put("file_size", pdf == null ? null : pdf.length);
        m.put("file_type", b.get("file_type").getAsString());
        m.put("favorite", favourites.getOrDefault(u.email, new HashSet<>()).contains(id) ? 1 : 0);
        m.put("available", isAvailable(u, id) ? 1 : 0);
        int sum = 0, n = 0;
        for (Review r : reviews) {
            if (r.bookId == id && r.rating > 0) {
                sum += r.rating;
                n++;
            }
        }
        m.put("raiting", n > 0 ? Math.round((float) sum / n) : b.get("raiting").getAsInt());
        return m;
    }

    private static void reply(Exchange ex, int status, Object body) {
        ex.json(status, GSON.toJson(body));
    }

    // ---- handlers ----

    private void list(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer level = ex.intParam("level");
        String type = ex.param("type");
        List<Object> out = new ArrayList<>();
        synchronized (this) {
            for (JsonObject b : books.values()) {
                Map<String, Object> m = bookJson(u, b);
                if (level != null && !level.equals(m.get("level"))) continue;
                if (level == null && "favorite".equals(type) && (int) m.get("favorite") != 1) continue;
                if (level == null && "available".equals(type) && (int) m.get("available") != 1) continue;
                out.add(m);
            }
        }
        reply(ex, 200, Map.of("books", out));
    }

    private void covers(Exchange ex) {
        ex.requireUser();
        List<String> out = new ArrayList<>();
        String ids = ex.param("ids");
        if (ids != null) {
            Matcher m = NUMBER.matcher(ids);
            while (m.find()) out.add(server.url() + "files/covers/" + m.group() + ".png");
        }
        reply(ex, 200, out);
    }

    private void solo(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer id = ex.intParam("id");
        JsonObject b = id == null ? null : books.get(id);
        if (b == null) {
            reply(ex, 404, StubServer.error("book not found"));
            return;
        }
        reply(ex, 200, Map.of("book", bookJson(u, b)));
    }

    private synchronized void feedbacks(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer id = ex.intParam("id");
        List<Object> out = new ArrayList<>();
        for (Review r : reviews) {
            if (id == null || r.bookId != id) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", r.id);
            m.put("feedback", r.text);
            m.put("raiting", r.rating);
            m.put("create_feedback", r.createdAt);
            if (r.anonymous) {
                m.put("is_anonymous", 1);
            } else {
                m.put("is_anonymous", null);
                m.put("user_name", r.userName);
                m.put("user_avatar_path", null);
                m.put("is_my_feedback", u.email.equals(r.userEmail) ? 1 : 0);
            }
            out.add(m);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("feedback_status", out.isEmpty() ? "empty" : null);
        body.put("feedbacks", out);
        reply(ex, 200, body);
    }

    private synchronized void setFavourite(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer id = ex.intParam("book_id");
        String fav = ex.param("favorite");
        if (id == null || !books.containsKey(id) || fav == null) {
            reply(ex, 422, StubServer.error("book_id and favorite are required"));
            return;
        }
        Set<Integer> set = favourites.computeIfAbsent(u.email, k -> new HashSet<>());
        if (fav.equals("true") || fav.equals("1")) set.add(id);
        else set.remove(id);
        reply(ex, 200, StubServer.ok());
    }

    private void download(Exchange ex) {
        Store.User u = ex.requireUser();
        int id = Integer.parseInt(ex.group(1));
        if (!books.containsKey(id)) {
            reply(ex, 404, StubServer.error("book not found"));
            return;
        }
        if (!isAvailable(u, id)) {
            reply(ex, 403, StubServer.error("book not available"));
            return;
        }
        reply(ex, 200, Map.of("path", "files/books/" + id + ".pdf"));
    }

    private synchronized void createFeedback(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer id = ex.intParam("book_id");
        Integer rating = ex.intParam("rating");
        String text = ex.param("text");
        if (id == null || !books.containsKey(id) || rating == null || rating < 0 || rating > 5 || text == null) {
            reply(ex, 422, StubServer.error("book_id, rating (0-5) and text are required"));
            return;
        }
        for (Review r : reviews) {
            if (r.bookId == id && u.email.equals(r.userEmail)) {
                reply(ex, 422, StubServer.error("feedback already exists"));
                return;
            }
        }
        Review r = new Review();
        r.id = nextReviewId++;
        r.bookId = id;
        r.userEmail = u.email;
        r.userName = u.name != null && !u.name.isEmpty() ? u.name : u.email;
        r.rating = rating;
        r.text = text;
        r.createdAt = OffsetDateTime.now(ZoneId.of("Europe/Moscow")).withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        reviews.add(r);
        reply(ex, 200, StubServer.ok());
    }

    private Review ownReview(Store.User u, int feedbackId) {
        for (Review r : reviews) if (r.id == feedbackId && u.email.equals(r.userEmail)) return r;
        return null;
    }

    private synchronized void updateFeedback(Exchange ex) {
        Store.User u = ex.requireUser();
        Review r = ownReview(u, Integer.parseInt(ex.group(1)));
        if (r == null) {
            reply(ex, 404, StubServer.error("feedback not found"));
            return;
        }
        Integer rating = ex.intParam("rating");
        if (rating != null && rating >= 0 && rating <= 5) r.rating = rating;
        if (ex.param("text") != null) r.text = ex.param("text");
        reply(ex, 200, StubServer.ok());
    }

    private synchronized void deleteFeedback(Exchange ex) {
        Store.User u = ex.requireUser();
        Review r = ownReview(u, Integer.parseInt(ex.group(1)));
        if (r == null) {
            reply(ex, 404, StubServer.error("feedback not found"));
            return;
        }
        reviews.remove(r);
        reply(ex, 200, StubServer.ok());
    }

    private void pdf(Exchange ex) {
        byte[] data = server.store.dataBytes("books/" + ex.group(1) + ".pdf");
        if (data == null) reply(ex, 404, StubServer.error("not found"));
        else ex.bytes(200, "application/pdf", data);
    }

    private void png(Exchange ex) {
        byte[] data = server.store.dataBytes("covers/" + ex.group(1) + ".png");
        if (data == null) reply(ex, 404, StubServer.error("not found"));
        else ex.bytes(200, "image/png", data);
    }
}
