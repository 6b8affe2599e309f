// Replacement backend for local runs and tests (stubs/server), not the production server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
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
 * Replacement backend for local runs and tests (not the production server): courses (API.md §6),
 * adventures (§7), words (§9) and exams (§11). Seed: data/courses.json, data/adventures.json,
 * data/words.json (course words with course_id; course_id null = only for translate_word),
 * data/exams.json. Per-user state is keyed by e-mail (public fields below).
 *
 * Courses: GET api/courses?me=true | ?course_id=N; get_courses_name_id?coursesId=3,7;
 * status_joined_to_course; request_for_add_course?course_id= (request status 1; 2 and 3 only by
 * test code through courseRequests); POST cancle_request_for_joined_to_course form course_id.
 * Course ids are never 1 (the app's CourseRepository skips status_join_to_course when
 * want_to_join_course == 1).
 *
 * Adventures: lessons are made for the asked month from each course's lesson_weekdays/time
 * (zone of adventures.json; a course with start_offset_days starts that many days after the
 * server's start, and its lesson that day has start_course_today 1). Special events are placed
 * at server start: day_offset days from today at "time" (clamped into the current month), or
 * now_offset_minutes from now. Subscriptions go to Store.User.myAdventureIds.
 *
 * Words: per-user own words (ids from 10001); create_by_user sends no id, so saving a word whose
 * text the user already has (the app's "edit") updates that word. Marks from
 * set_include_on_interval_repetition_word: status 1 ("Знаю") puts the word into review
 * (get_words_for_learning / words_for_repites), 0 ("Не знаю") leaves it a new word.
 * get_words_from_courses returns at most 10 words of the asked groups (member courses, -1 = own
 * words) that are not in review, and does not send a word twice until the next get_grouped_words.
 *
 * Exams (JSON shapes of the RESTFullApi exam calls):
 *   GET  api/exam -> {"unanswered_exams":[{"id":1,"name":"verbi"}],"level_test":<user has no level>}
 *   GET  api/exam/get_test?name=FIRST_TEST_AFTER_REGISTRATION[&next_part=2]
 *        -> {"exam":{"id":-1,"name":"Test di livello","next_part":"2"|null,"roule":"...",
 *                    "questions":[{"questionId":1,"name":"...","answers":[["11","parlo"],...]}]}}
 *        (next_part = the part that follows this one, null on the last part; the level-test name
 *        is accepted as well; no next_part starts the test again)
 *   POST api/exam/send_test?examID=-1&examName=..[&next_part=n], body {"questions":[{"questionId":"1",
 *        "question":"..","answerId":"11","answer":".."}]} -> {"exam":"Test di livello","next_part":"2"}
 *        while a part follows, else {"status":"end","level":"<0-6>"}: level = round(6 * right /
 *        all level-test questions), also saved as the user's level (LettoreConst names).
 *   GET  api/exam/get_test_id?id=N -> {"questions":[{... ,"correctAnswer":1}]}
 *   POST api/exam/send_test_for_id?examID=N&examName=.. (same body)
 *        -> {"status":"ok","right":"3","wrong":"1","total":"4"}; the exam leaves unanswered_exams.
 */
public final class LearningApi {
    /** A word the user added (create_by_user). */
    public static final class OwnWord {
        public int id;
        public String word;
        public String transcription;
        public JsonArray translations;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] LEVELS = {"principianti", "A1", "A1+", "A2", "B1", "B2", "C1"};
    private static final String LEVEL_TEST = "FIRST_TEST_AFTER_REGISTRATION";
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");
    private static final int WORD_BATCH = 10;

    /** e-mail -> course id -> request status (1 under review, 2 approved/awaiting payment, 3 awaiting confirmation). */
    public final Map<String, Map<Integer, Integer>> courseRequests = new HashMap<>();
    /** e-mail -> the user's own words. */
    public final Map<String, List<OwnWord>> ownWords = new HashMap<>();
    /** e-mail -> word id -> 1 (learn / in review) or 0 (known). */
    public final Map<String, Map<Integer, Integer>> wordMarks = new HashMap<>();
    /** e-mail -> word ids sent by get_words_from_courses since the last get_grouped_words. */
    public final Map<String, Set<Integer>> deliveredWords = new HashMap<>();
    /** e-mail -> word id -> {number_of_repetitions, learned 0/1} (set_answer_include_interval). */
    public final Map<String, Map<Integer, int[]>> repetitionProgress = new HashMap<>();
    /** e-mail -> level-test question id -> answered right (the running level test). */
    public final Map<String, Map<Integer, Boolean>> levelTestAnswers = new HashMap<>();
    /** e-mail -> exam id -> {right, wrong}. */
    public final Map<String, Map<Integer, int[]>> examResults = new HashMap<>();

    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> words = new LinkedHashMap<>();
    private final List<Map<String, Object>> specialEvents = new ArrayList<>();
    private final Map<Integer, ZonedDateTime[]> eventTimes = new HashMap<>();
    private final Map<Integer, LocalDate> courseStart = new HashMap<>();
    private JsonObject levelTest;
    private final Map<Integer, JsonObject> exams = new LinkedHashMap<>();
    private ZoneId zone = ZoneId.of("Europe/Moscow");
    private StubServer server;
    private int nextWordId = 10001;

    public void register(StubServer s) {
        server = s;
        loadSeed(s.store);

        s.on("GET", "api/courses", this::courses);
        s.on("GET", "api/courses/get_courses_name_id", this::coursesNames);
        s.on("GET", "api/courses/status_joined_to_course", this::requestsStatus);
        s.on("GET", "api/courses/request_for_add_course", this::requestCourse);
        s.on("POST", "api/courses/cancle_request_for_joined_to_course", this::cancelRequest);

        s.on("GET", "api/adventures/get_all_adventures", this::allAdventures);
        s.on("GET", "api/adventures/get_current_adventures", this::currentAdventure);
        s.on("GET", "api/adventures/subscribe_special_event", ex -> subscribe(ex, true));
        s.on("GET", "api/adventures/unsubscribe_special_event", ex -> subscribe(ex, false));

        s.on("GET", "api/words", this::dictionary);
        s.on("GET", "api/words/translate_word", this::translate);
        s.on("POST", "api/words/create_by_user", this::createWord);
        s.on("DELETE", "api/words/delete_by_user", this::deleteWord);
        s.on("GET", "api/words/get_grouped_words", this::groupedWords);
        s.on("GET", "api/words/get_words_from_courses", this::wordsFromCourses);
        s.on("POST", "api/words/set_include_on_interval_repetition_word", this::markWord);
        s.on("GET", "api/words/get_words_for_learning", this::wordsForLearning);
        s.on("GET", "api/words/words_for_repites", this::wordsForRepetition);
        s.on("POST", "api/words/set_answer_include_interval", this::saveRepetition);

        s.on("GET", "api/exam", this::examList);
        s.on("GET", "api/exam/get_test", this::getTest);
        s.on("POST", "api/exam/send_test", this::sendTest);
        s.on("GET", "api/exam/get_test_id", this::getTestForId);
        s.on("POST", "api/exam/send_test_for_id", this::sendTestForId);
    }

    private void loadSeed(Store store) {
        ZonedDateTime now = ZonedDateTime.now(zone);
        JsonElement cs = store.data("courses.json");
        if (cs != null) {
            for (JsonElement e : cs.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                courses.put(c.get("id").getAsInt(), c);
                if (c.has("start_offset_days")) courseStart.put(c.get("id").getAsInt(), now.toLocalDate().plusDays(c.get("start_offset_days").getAsInt()));
            }
        }
        JsonElement ws = store.data("words.json");
        if (ws != null) {
            for (JsonElement e : ws.getAsJsonArray()) words.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        JsonElement ad = store.data("adventures.json");
        if (ad != null) {
            JsonObject a = ad.getAsJsonObject();
            if (a.has("zone")) {
                zone = ZoneId.of(a.get("zone").getAsString());
                now = ZonedDateTime.now(zone);
            }
            LocalDate today = now.toLocalDate();
            for (JsonElement e : a.getAsJsonArray("special_events")) {
                JsonObject o = e.getAsJsonObject();
                ZonedDateTime start;
                if (o.has("now_offset_minutes")) {
                    start = now.truncatedTo(ChronoUnit.MINUTES).plusMinutes(o.get("now_offset_minutes").getAsInt());
                } else {
                    LocalDate d = today.plusDays(o.get("day_offset").getAsInt());
                    if (d.getMonthValue() != today.getMonthValue() || d.getYear() != today.getYear()) {
                        d = d.isBefore(today) ? today.withDayOfMonth(1) : today.withDayOfMonth(today.lengthOfMonth());
                    }
                    start = ZonedDateTime.of(d, LocalTime.parse(o.get("time").getAsString()), zone);
                }
                ZonedDateTime end = start.plusMinutes(o.get("duration_minutes").getAsInt());
                Map<String, Object> m = new LinkedHashMap<>();
                int id = o.get("id").getAsInt();
                m.put("id", id);
                m.put("title", o.get("title").getAsString());
                m.put("description", o.get("description").getAsString());
                m.put("link", o.has("link") && !o.get("link").isJsonNull() ? o.get("link").getAsString() : null);
                m.put("cover", o.has("cover_color") ? "e" + id : null);
                specialEvents.add(m);
                eventTimes.put(id, new ZonedDateTime[]{start, end});
            }
        }
        JsonElement ex = store.data("exams.json");
        if (ex != null) {
            levelTest = ex.getAsJsonObject().getAsJsonObject("level_test");
            for (JsonElement e : ex.getAsJsonObject().getAsJsonArray("exams")) exams.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
    }

    // ---- helpers ----

    private static void reply(Exchange ex, int status, Object body) {
        ex.json(status, GSON.toJson(body));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String iso(ZonedDateTime t) {
        return t.toOffsetDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private String coverUrl(String name) {
        return server.url() + "files/covers/" + name + ".png";
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    // ---- courses ----

    private String bookName(int bookId) {
        JsonElement books = server.store.data("books.json");
        if (books != null) {
            for (JsonElement e : books.getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsInt() == bookId) return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    private synchronized void courses(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer courseId = ex.intParam("course_id");
        if (courseId != null) {
            JsonObject c = courses.get(courseId);
            if (c == null) {
                reply(ex, 404, StubServer.error("course not found"));
                return;
            }
            Map<String, Object> m = map("id", courseId, "name", str(c, "name"), "book", c.get("book").getAsInt(), "chat", str(c, "chat"));
            Integer status = courseRequests.getOrDefault(u.email, new HashMap<>()).get(courseId);
            if (status != null) {
                m.put("want_to_join_course", courseId);
                m.put("status_join_to_course", status);
            }
            reply(ex, 200, map("course", m));
            return;
        }
        boolean me = "true".equals(ex.param("me"));
        List<Object> out = new ArrayList<>();
        for (JsonObject c : courses.values()) {
            int id = c.get("id").getAsInt();
            if (me && !u.myCourseIds.contains(id)) continue;
            int book = c.get("book").getAsInt();
            out.add(map("id", id, "name", str(c, "name"), "book", book, "chat", str(c, "chat"), "book_name", bookName(book)));
        }
        reply(ex, 200, map("courses", out));
    }

    private void coursesNames(Exchange ex) {
        ex.requireUser();
        List<Object> out = new ArrayList<>();
        String ids = ex.param("coursesId");
        if (ids != null) {
            Matcher m = NUMBER.matcher(ids);
            while (m.find()) {
                JsonObject c = courses.get(Integer.parseInt(m.group()));
                if (c != null) out.add(map(m.group(), str(c, "name")));
            }
        }
        reply(ex, 200, map("courses_name", out));
    }

    private synchronized void requestsStatus(Exchange ex) {
        Store.User u = ex.requireUser();
        Map<Integer, Integer> reqs = courseRequests.getOrDefault(u.email, new HashMap<>());
        if (reqs.isEmpty()) {
            reply(ex, 200, map("status", "no_courses"));
            return;
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : reqs.entrySet()) {
            out.add(map("course_id", e.getKey(), "name_course", str(courses.get(e.getKey()), "name"), "status", String.valueOf(e.getValue())));
        }
        reply(ex, 200, map("status", "has_requests", "courses", out));
    }

    private synchronized void requestCourse(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer id = ex.intParam("course_id");
        if (id == null || !courses.containsKey(id)) {
            reply(ex, 404, StubServer.error("course not found"));
            return;
        }
        Map<Integer, Integer> reqs = courseRequests.computeIfAbsent(u.email, k -> new LinkedHashMap<>());
        if (u.myCourseIds.contains(id) || reqs.containsKey(id)) {
            reply(ex, 422, StubServer.error("already a member or already requested"));
            return;
        }
        reqs.put(id, 1);
        reply(ex, 200, StubServer.ok());
    }

    private synchronized void cancelRequest(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer id = ex.intParam("course_id");
        Map<Integer, Integer> reqs = courseRequests.get(u.email);
        if (id == null || reqs == null || reqs.remove(id) == null) {
            reply(ex, 404, StubServer.error("no request for this course"));
            return;
        }
        reply(ex, 200, StubServer.ok());
    }

    // ---- adventures ----

    private void allAdventures(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer month = ex.intParam("month");
        Integer year = ex.intParam("year");
        if (month == null || year == null || month < 1 || month > 12) {
            reply(ex, 422, StubServer.error("month and year are required"));
            return;
        }
        List<Object> out = new ArrayList<>();
        LocalDate first = LocalDate.of(year, month, 1);
        for (JsonObject c : courses.values()) {
            int courseId = c.get("id").getAsInt();
            Set<Integer> days = new HashSet<>();
            for (JsonElement d : c.getAsJsonArray("lesson_weekdays")) days.add(d.getAsInt());
            LocalDate start = courseStart.get(courseId);
            for (LocalDate d = first; d.getMonthValue() == month; d = d.plusDays(1)) {
                boolean startDay = d.equals(start);
                if (!startDay && (!days.contains(d.getDayOfWeek().getValue()) || (start != null && d.isBefore(start)))) continue;
                ZonedDateTime t = ZonedDateTime.of(d, LocalTime.parse(c.get("time").getAsString()), zone);
                out.add(map("id", courseId * 100000 + (year % 10) * 10000 + month * 100 + d.getDayOfMonth(),
                        "title", str(c, "name"), "description", str(c, "description"),
                        "start_time", iso(t), "end_time", iso(t.plusMinutes(c.get("duration_minutes").getAsInt())),
                        "solo_event", null, "course_id", courseId, "color_h", c.get("color_h").getAsDouble(),
                        "is_my", u.myCourseIds.contains(courseId) ? 1 : 0,
                        "avatar_url", coverUrl(String.valueOf(c.get("book").getAsInt())),
                        "start_course_today", startDay ? 1 : 0));
            }
        }
        for (Map<String, Object> e : specialEvents) {
            ZonedDateTime[] t = eventTimes.get((Integer) e.get("id"));
            if (t[0].getMonthValue() != month || t[0].getYear() != year) continue;
            out.add(map("id", e.get("id"), "title", e.get("title"), "description", e.get("description"),
                    "start_time", iso(t[0]), "end_time", iso(t[1]), "solo_event", 1));
        }
        reply(ex, 200, map("adventures", out));
    }

    private Map<String, Object> specialEvent(Integer id) {
        for (Map<String, Object> e : specialEvents) if (e.get("id").equals(id)) return e;
        return null;
    }

    private void currentAdventure(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer id = ex.intParam("id");
        Map<String, Object> e = specialEvent(id);
        if (e == null) {
            reply(ex, 404, StubServer.error("event not found"));
            return;
        }
        ZonedDateTime[] t = eventTimes.get(id);
        reply(ex, 200, map("adventure", map("id", id, "title", e.get("title"), "description", e.get("description"),
                "start_time", iso(t[0]), "end_time", iso(t[1]), "solo_event", 1, "link", e.get("link"),
                "isSubscribe", u.myAdventureIds.contains(id) ? 1 : 0,
                "cover_url", e.get("cover") == null ? null : coverUrl((String) e.get("cover")))));
    }

    private synchronized void subscribe(Exchange ex, boolean on) {
        Store.User u = ex.requireUser();
        Integer id = ex.intParam("course_id");
        if (specialEvent(id) == null) {
            reply(ex, 404, StubServer.error("event not found"));
            return;
        }
        if (on && !u.myAdventureIds.contains(id)) u.myAdventureIds.add(id);
        if (!on) u.myAdventureIds.remove(id);
        reply(ex, 200, StubServer.ok());
    }

    // ---- words ----

    /** The translations with the word's transcription in each. */
    private static JsonArray translations(JsonArray src, String transcription) {
        JsonArray out = new JsonArray();
        for (JsonElement e : src) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("transcription", transcription == null ? "" : transcription);
            out.add(t);
        }
        return out;
    }

    private List<OwnWord> own(Store.User u) {
        return ownWords.computeIfAbsent(u.email, k -> new ArrayList<>());
    }

    private Map<Integer, Integer> marks(Store.User u) {
        return wordMarks.computeIfAbsent(u.email, k -> new LinkedHashMap<>());
    }

    private OwnWord ownWord(Store.User u, int id) {
        for (OwnWord w : own(u)) if (w.id == id) return w;
        return null;
    }

    /** Course words of the user's courses. */
    private List<JsonObject> courseWords(Store.User u, Set<Integer> onlyCourses) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : words.values()) {
            if (w.get("course_id").isJsonNull()) continue;
            int c = w.get("course_id").getAsInt();
            if (!u.myCourseIds.contains(c) || (onlyCourses != null && !onlyCourses.contains(c))) continue;
            out.add(w);
        }
        return out;
    }

    private synchronized void dictionary(Exchange ex) {
        Store.User u = ex.requireUser();
        Map<Integer, Integer> marks = marks(u);
        List<Object> out = new ArrayList<>();
        for (JsonObject w : courseWords(u, null)) {
            int id = w.get("id").getAsInt();
            out.add(map("id", id, "custom_added_word", 0, "word", str(w, "word"), "id_course", w.get("course_id").getAsInt(),
                    "need_learning", Integer.valueOf(1).equals(marks.get(id)) ? 1 : 0,
                    "lesson_week_number", w.get("lesson_week_number").getAsInt(), "added_from_yandex", false,
                    "translations", translations(w.getAsJsonArray("translations"), str(w, "transcription"))));
        }
        for (OwnWord w : own(u)) {
            out.add(map("id", w.id, "custom_added_word", 1, "word", w.word, "id_course", -1,
                    "need_learning", Integer.valueOf(1).equals(marks.get(w.id)) ? 1 : 0,
                    "lesson_week_number", 0, "added_from_yandex", false,
                    "translations", translations(w.translations, w.transcription)));
        }
        reply(ex, 200, map("words", out));
    }

    private void translate(Exchange ex) {
        ex.requireUser();
        String q = ex.param("word");
        List<Object> out = new ArrayList<>();
        if (q != null) {
            for (JsonObject w : words.values()) {
                if (!str(w, "word").equalsIgnoreCase(q.trim())) continue;
                out.add(map("translations", List.of(map("transcription", str(w, "transcription"),
                        "translations", w.getAsJsonArray("translations")))));
                break;
            }
        }
        reply(ex, 200, out);
    }

    private synchronized void createWord(Exchange ex) {
        Store.User u = ex.requireUser();
        JsonObject body = ex.json();
        String word = null, transcription = "";
        JsonArray trs = new JsonArray();
        if (body != null && body.has("_json") && body.get("_json").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("_json")) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                if (o.has("word")) word = o.get("word").getAsString().trim();
                if (o.has("transcription") && !o.get("transcription").isJsonNull()) transcription = o.get("transcription").getAsString().trim();
                if (o.has("translations") && o.get("translations").isJsonArray()) {
                    for (JsonElement t : o.getAsJsonArray("translations")) {
                        if (t.isJsonObject() && t.getAsJsonObject().has("text") && !t.getAsJsonObject().get("text").getAsString().isEmpty()) trs.add(t);
                    }
                }
            }
        }
        if (word == null || word.isEmpty()) {
            reply(ex, 422, StubServer.error("word is required"));
            return;
        }
        OwnWord w = null;
        for (OwnWord o : own(u)) if (o.word.equalsIgnoreCase(word)) w = o;
        if (w == null) {
            w = new OwnWord();
            w.id = nextWordId++;
            own(u).add(w);
        }
        w.word = word;
        w.transcription = transcription;
        w.translations = trs;
        reply(ex, 200, map("status", "created"));
    }

    private synchronized void deleteWord(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer id = ex.intParam("id");
        OwnWord w = id == null ? null : ownWord(u, id);
        if (w == null) {
            reply(ex, 404, StubServer.error("word not found"));
            return;
        }
        own(u).remove(w);
        marks(u).remove(id);
        reply(ex, 200, map("status", "deleted"));
    }

    private synchronized void groupedWords(Exchange ex) {
        Store.User u = ex.requireUser();
        deliveredWords.remove(u.email);
        List<Object> out = new ArrayList<>();
        if (!own(u).isEmpty()) out.add(map("course_name", "my", "course_id", -1));
        Set<Integer> withWords = new HashSet<>();
        for (JsonObject w : courseWords(u, null)) withWords.add(w.get("course_id").getAsInt());
        for (JsonObject c : courses.values()) {
            if (withWords.contains(c.get("id").getAsInt())) out.add(map("course_name", str(c, "name"), "course_id", c.get("id").getAsInt()));
        }
        reply(ex, 200, map("request", out));
    }

    private synchronized void wordsFromCourses(Exchange ex) {
        Store.User u = ex.requireUser();
        Set<Integer> ids = new HashSet<>();
        List<String> raw = new ArrayList<>(ex.params("id[]"));
        raw.addAll(ex.params("id"));
        for (String v : raw) {
            Matcher m = NUMBER.matcher(v);
            while (m.find()) ids.add(Integer.parseInt(m.group()));
        }
        Map<Integer, Integer> marks = marks(u);
        Set<Integer> delivered = deliveredWords.computeIfAbsent(u.email, k -> new HashSet<>());
        List<Object> out = new ArrayList<>();
        if (ids.contains(-1)) {
            for (OwnWord w : own(u)) {
                if (out.size() >= WORD_BATCH) break;
                if (Integer.valueOf(1).equals(marks.get(w.id)) || !delivered.add(w.id)) continue;
                out.add(map("id", w.id, "word", w.word, "is_my", true, "included_in_interval_repetition", false,
                        "translate", translations(w.translations, w.transcription)));
            }
        }
        for (JsonObject w : courseWords(u, ids)) {
            if (out.size() >= WORD_BATCH) break;
            int id = w.get("id").getAsInt();
            if (Integer.valueOf(1).equals(marks.get(id)) || !delivered.add(id)) continue;
            out.add(map("id", id, "word", str(w, "word"), "is_my", false, "included_in_interval_repetition", false,
                    "translate", translations(w.getAsJsonArray("translations"), str(w, "transcription"))));
        }
        reply(ex, 200, map("words", out));
    }

    private synchronized void markWord(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer id = ex.intParam("word_id");
        Integer status = ex.intParam("status");
        if (id == null || status == null || (!words.containsKey(id) && ownWord(u, id) == null)) {
            reply(ex, 422, StubServer.error("word_id and status are required"));
            return;
        }
        marks(u).put(id, status == 1 ? 1 : 0);
        reply(ex, 200, StubServer.ok());
    }

    /** Words marked "learn", as {id, word, is my, course id, translations}. */
    private List<Object[]> learningWords(Store.User u) {
        List<Object[]> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : marks(u).entrySet()) {
            if (e.getValue() != 1) continue;
            OwnWord o = ownWord(u, e.getKey());
            if (o != null) {
                out.add(new Object[]{o.id, o.word, true, -1, translations(o.translations, o.transcription)});
            } else if (words.containsKey(e.getKey())) {
                JsonObject w = words.get(e.getKey());
                out.add(new Object[]{e.getKey(), str(w, "word"), false, w.get("course_id").isJsonNull() ? -1 : w.get("course_id").getAsInt(),
                        translations(w.getAsJsonArray("translations"), str(w, "transcription"))});
            }
        }
        return out;
    }

    private synchronized void wordsForLearning(Exchange ex) {
        Store.User u = ex.requireUser();
        List<Object> out = new ArrayList<>();
        for (Object[] w : learningWords(u)) {
            out.add(map("id", w[0], "custom_added_word", (Boolean) w[2] ? 1 : 0, "word", w[1], "id_course", w[3],
                    "included_in_interval_repetition", true, "translate", w[4]));
        }
        reply(ex, 200, map("words", out));
    }

    private synchronized void wordsForRepetition(Exchange ex) {
        Store.User u = ex.requireUser();
        Map<Integer, int[]> progress = repetitionProgress.getOrDefault(u.email, new HashMap<>());
        List<Object> out = new ArrayList<>();
        for (Object[] w : learningWords(u)) {
            JsonArray trs = (JsonArray) w[4];
            String translate = "", description = "";
            if (trs.size() > 0) {
                JsonObject t = trs.get(0).getAsJsonObject();
                translate = str(t, "text") == null ? "" : str(t, "text");
                List<String> meanings = new ArrayList<>();
                if (t.has("meanings") && t.get("meanings").isJsonArray()) for (JsonElement m : t.getAsJsonArray("meanings")) meanings.add(m.getAsString());
                description = String.join(", ", meanings);
            }
            int[] p = progress.getOrDefault((Integer) w[0], new int[]{0, 0});
            out.add(map("id", w[0], "word", w[1], "translate", translate, "description", description,
                    "number_of_repetitions", p[0], "learned", p[1]));
        }
        reply(ex, 200, map("words", out));
    }

    private synchronized void saveRepetition(Exchange ex) {
        Store.User u = ex.requireUser();
        JsonObject body = ex.json();
        if (body == null || !body.has("words") || !body.get("words").isJsonArray()) {
            reply(ex, 422, StubServer.error("words are required"));
            return;
        }
        Map<Integer, int[]> progress = repetitionProgress.computeIfAbsent(u.email, k -> new HashMap<>());
        for (JsonElement e : body.getAsJsonArray("words")) {
            JsonObject w = e.getAsJsonObject();
            int id = w.get("id").getAsInt();
            int[] p = progress.computeIfAbsent(id, k -> new int[]{0, 0});
            if (w.has("number_of_repetitions")) p[0] = w.get("number_of_repetitions").getAsInt();
            if (w.has("learned")) {
                JsonElement l = w.get("learned");
                p[1] = l.getAsJsonPrimitive().isBoolean() ? (l.getAsBoolean() ? 1 : 0) : l.getAsInt();
            }
        }
        reply(ex, 200, StubServer.ok());
    }

    // ---- exams ----

    private static List<Object> questions(JsonArray src, boolean withCorrect) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : src) {
            JsonObject q = e.getAsJsonObject();
            Map<String, Object> m = map("questionId", q.get("questionId").getAsInt(), "name", str(q, "name"), "answers", q.getAsJsonArray("answers"));
            if (withCorrect) m.put("correctAnswer", q.get("correctAnswer").getAsInt());
            out.add(m);
        }
        return out;
    }

    /** questionId -> answerId from {"questions":[{"questionId":"1","answerId":"11",...}]}, or null. */
    private static Map<Integer, Integer> answers(JsonObject body) {
        if (body == null || !body.has("questions") || !body.get("questions").isJsonArray()) return null;
        Map<Integer, Integer> out = new LinkedHashMap<>();
        try {
            for (JsonElement e : body.getAsJsonArray("questions")) {
                JsonObject a = e.getAsJsonObject();
                out.put(Integer.parseInt(a.get("questionId").getAsString().trim()), Integer.parseInt(a.get("answerId").getAsString().trim()));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return out;
    }

    private synchronized void examList(Exchange ex) {
        Store.User u = ex.requireUser();
        Map<Integer, int[]> done = examResults.getOrDefault(u.email, new HashMap<>());
        List<Object> out = new ArrayList<>();
        for (JsonObject e : exams.values()) {
            if (!done.containsKey(e.get("id").getAsInt())) out.add(map("id", e.get("id").getAsInt(), "name", str(e, "name")));
        }
        reply(ex, 200, map("unanswered_exams", out, "level_test", u.level == null || u.level.isEmpty()));
    }

    private JsonArray levelParts() {
        return levelTest.getAsJsonArray("parts");
    }

    private synchronized void getTest(Exchange ex) {
        Store.User u = ex.requireUser();
        String name = ex.param("name");
        if (levelTest == null || !(LEVEL_TEST.equals(name) || str(levelTest, "name").equals(name))) {
            reply(ex, 404, StubServer.error("test not found"));
            return;
        }
        String part = ex.param("next_part");
        JsonArray parts = levelParts();
        int index = 0;
        if (part != null) {
            index = -1;
            for (int i = 0; i < parts.size(); i++) if (str(parts.get(i).getAsJsonObject(), "part").equals(part)) index = i;
            if (index < 0) {
                reply(ex, 404, StubServer.error("part not found"));
                return;
            }
        } else {
            levelTestAnswers.remove(u.email);
        }
        JsonObject p = parts.get(index).getAsJsonObject();
        String next = index + 1 < parts.size() ? str(parts.get(index + 1).getAsJsonObject(), "part") : null;
        reply(ex, 200, map("exam", map("id", -1, "name", str(levelTest, "name"), "next_part", next,
                "roule", str(levelTest, "roule"), "questions", questions(p.getAsJsonArray("questions"), false))));
    }

    private synchronized void sendTest(Exchange ex) {
        Store.User u = ex.requireUser();
        if (levelTest == null || !"-1".equals(ex.param("examID"))) {
            reply(ex, 422, StubServer.error("not the level test"));
            return;
        }
        Map<Integer, Integer> given = answers(ex.json());
        if (given == null || given.isEmpty()) {
            reply(ex, 422, StubServer.error("answers are required"));
            return;
        }
        JsonArray parts = levelParts();
        int answeredPart = -1, total = 0;
        Map<Integer, Integer> correct = new HashMap<>();
        Map<Integer, Integer> partOf = new HashMap<>();
        for (int i = 0; i < parts.size(); i++) {
            for (JsonElement q : parts.get(i).getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject o = q.getAsJsonObject();
                correct.put(o.get("questionId").getAsInt(), o.get("correctAnswer").getAsInt());
                partOf.put(o.get("questionId").getAsInt(), i);
                total++;
            }
        }
        for (Integer q : given.keySet()) {
            if (!correct.containsKey(q)) {
                reply(ex, 422, StubServer.error("unknown question " + q));
                return;
            }
        }
        Map<Integer, Boolean> results = levelTestAnswers.computeIfAbsent(u.email, k -> new HashMap<>());
        for (Map.Entry<Integer, Integer> a : given.entrySet()) {
            answeredPart = Math.max(answeredPart, partOf.get(a.getKey()));
            results.put(a.getKey(), correct.get(a.getKey()).equals(a.getValue()));
        }
        if (answeredPart + 1 < parts.size()) {
            reply(ex, 200, map("exam", str(levelTest, "name"), "next_part", str(parts.get(answeredPart + 1).getAsJsonObject(), "part")));
            return;
        }
        int right = 0;
        for (boolean r : results.values()) if (r) right++;
        int level = Math.round(6f * right / total);
        u.level = LEVELS[level];
        levelTestAnswers.remove(u.email);
        reply(ex, 200, map("status", "end", "level", String.valueOf(level)));
    }

    private void getTestForId(Exchange ex) {
        ex.requireUser();
        Integer id = ex.intParam("id");
        JsonObject e = id == null ? null : exams.get(id);
        if (e == null) {
            reply(ex, 404, StubServer.error("exam not found"));
            return;
        }
        reply(ex, 200, map("questions", questions(e.getAsJsonArray("questions"), true)));
    }

    private synchronized void sendTestForId(Exchange ex) {
        Store.User u = ex.requireUser();
        Integer id = ex.intParam("examID");
        JsonObject e = id == null ? null : exams.get(id);
        if (e == null) {
            reply(ex, 404, StubServer.error("exam not found"));
            return;
        }
        Map<Integer, Integer> given = answers(ex.json());
        if (given == null) {
            reply(ex, 422, StubServer.error("answers are required"));
            return;
        }
        int right = 0, total = 0;
        for (JsonElement q : e.getAsJsonArray("questions")) {
            JsonObject o = q.getAsJsonObject();
            total++;
            if (Integer.valueOf(o.get("correctAnswer").getAsInt()).equals(given.get(o.get("questionId").getAsInt()))) right++;
        }
        examResults.computeIfAbsent(u.email, k -> new HashMap<>()).put(id, new int[]{right, total - right});
        reply(ex, 200, map("status", "ok", "right", String.valueOf(right), "wrong", String.valueOf(total - right), "total", String.valueOf(total)));
    }
}
