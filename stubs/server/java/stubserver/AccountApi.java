// Replacement backend for local runs and tests (stubs/server), not the production server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Replacement backend for local runs and tests (not the production server): accounts.
 * API.md §1 auth (singUp/singIn/check, passwords/forgot and the two reset endpoints), §2 policy
 * (data/policy.json; the link points at the page this server serves at /policy), §3 update
 * (data/update.json; softs/get_info, softs/api_download and the served placeholder file
 * data/files/update/lettore.apk), §4 users (profile, avatar, settings, e-mail change, password
 * change, deletion, after-deletion survey, my courses ids), §5 device tokens, and the root
 * address "/" answering {"status":"ok"} (server reachability).
 *
 * Test-visible state is in the public fields below (keys are e-mails).
 */
public final class AccountApi {
    /** LettoreConst levels, index = the int the app's sign-in parser reads as user_data.level. */
    static final List<String> LEVELS = Arrays.asList("principianti", "A1", "A1+", "A2", "B1", "B2", "C1");

    /** E-mails of every passwords/forgot request for a known account, in order. */
    public final List<String> passwordResetRequests = Collections.synchronizedList(new ArrayList<>());
    /** E-mail -> reset token made by passwords/forgot (the "mail link" token). */
    public final Map<String, String> resetTokens = new ConcurrentHashMap<>();
    /** softs/get_info answers "new" for a version older than this (from data/update.json). */
    public volatile String latestVersion = "1.7.1";
    public volatile String updateDescription = "";
    /** Answer of api/users/can_change_email (and whether set_specific_info accepts "email"). */
    public volatile boolean canChangeEmail = true;
    /** Days between destroy_me and purge_at. */
    public volatile int purgeDays = 30;
    /** E-mail -> FCM tokens sent to api/device_tokens/set. */
    public final Map<String, List<String>> deviceTokens = new ConcurrentHashMap<>();
    /** E-mail -> the last device path sent as set_specific_info "avatarPath" (the app sends no bytes there). */
    public final Map<String, String> avatarPaths = new ConcurrentHashMap<>();
    /** Every api/users/feedback_after_delete query: {name, email, date, result}. */
    public final List<Map<String, String>> feedbackAfterDelete = Collections.synchronizedList(new ArrayList<>());

    private static final DateTimeFormatter PURGE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    public void register(StubServer s) {
        JsonElement upd = s.store.data("update.json");
        if (upd != null && upd.isJsonObject()) {
            JsonObject o = upd.getAsJsonObject();
            if (o.has("latest")) latestVersion = o.get("latest").getAsString();
            if (o.has("description")) updateDescription = o.get("description").getAsString();
        }

        s.on("GET", "", ex -> ex.json(200, StubServer.ok()));

        // ---- §1 auth ----
        s.on("POST", "api/authentication/singUp", ex -> {
            JsonObject body = ex.json();
            JsonObject user = body != null && body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : null;
            String email = user != null && user.has("email") ? user.get("email").getAsString().trim() : null;
            String password = user != null && user.has("password") ? user.get("password").getAsString() : null;
            if (email == null || !email.contains("@")) {
                ex.json(200, StubServer.error("Некорректный email"));
                return;
            }
            if (password == null || password.length() < 6) {
                ex.json(200, StubServer.error("Пароль должен быть не короче 6 символов"));
                return;
            }
            Store.User created = ex.server().store.createUser(email, password);
            if (created == null) {
                ex.json(200, StubServer.error("Пользователь с таким email уже существует"));
                return;
            }
            // The app sends sign-up only with its policy box ticked (SingUpFragment).
            created.policyAccepted = true;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("status", "created");
            r.put("email", email);
            ex.json(201, r);
        });

        s.on("POST", "api/authentication/singIn", ex -> {
            Store.User u = ex.server().store.signIn(ex.param("email"), ex.param("password"));
            if (u == null) {
                ex.json(401, StubServer.error("Неверный email или пароль"));
                return;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            if (u.name != null) data.put("name", u.name);
            if (u.phone != null && u.phone.matches("\\d{1,9}")) data.put("phone_number", Integer.parseInt(u.phone));
            if (u.city != null) data.put("city", u.city);
            if (LEVELS.contains(u.level)) data.put("level", LEVELS.indexOf(u.level));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("token", u.token);
            r.put("user_data", data);
            ex.json(200, r);
        });

        s.on("GET", "api/user/check", ex -> {
            ex.requireUser();
            ex.json(200, StubServer.ok());
        });

        s.on("POST", "passwords/forgot", ex -> {
            Store.User u = ex.server().store.byEmail(ex.param("email"));
            if (u == null || u.purgeAt != null) {
                ex.json(200, StubServer.error("Пользователь с таким email не найден"));
                return;
            }
            passwordResetRequests.add(u.email);
            resetTokens.put(u.email, UUID.randomUUID().toString().replace("-", ""));
            ex.json(200, StubServer.ok());
        });

        s.on("GET", "passwords/([^/]+)/start_api_reset", ex -> {
            Store.User u = ex.server().store.byEmail(ex.param("email"));
            if (u == null || !ex.group(1).equals(resetTokens.get(u.email))) {
                ex.json(200, StubServer.error("Ссылка для сброса пароля недействительна"));
                return;
            }
            ex.json(200, StubServer.ok());
        });

        s.on("PATCH", "passwords/([^/]+)/reset_api", ex -> {
            JsonObject body = ex.json();
            JsonObject user = body != null && body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
            String email = ex.param("email") != null ? ex.param("email") : (user.has("email") ? user.get("email").getAsString() : null);
            String password = user.has("password") ? user.get("password").getAsString() : null;
            String confirmation = user.has("password_confirmation") ? user.get("password_confirmation").getAsString() : null;
            Store.User u = ex.server().store.byEmail(email);
            List<String> errors = new ArrayList<>();
            if (u == null || !ex.group(1).equals(resetTokens.get(u.email))) errors.add("Ссылка для сброса пароля недействительна");
            else {
                if (password == null || password.length() < 6) errors.add("Пароль должен быть не короче 6 символов");
                if (password != null && !password.equals(confirmation)) errors.add("Пароли не совпадают");
            }
            if (!errors.isEmpty()) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("error", errors);
                ex.json(422, r);
                return;
            }
            u.password = password;
            resetTokens.remove(u.email);
            ex.json(200, StubServer.ok());
        });

        // ---- §2 policy ----
        s.on("GET", "api/politics", ex -> {
            JsonObject p = policy(ex);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("isActive", p.has("isActive") && p.get("isActive").getAsBoolean());
            r.put("link", ex.server().url() + "policy");
            ex.json(200, r);
        });

        s.on("GET", "api/politics/user", ex -> {
            Store.User u = ex.requireUser();
            JsonObject p = policy(ex);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("isActive", p.has("isActive") && p.get("isActive").getAsBoolean());
            r.put("link", ex.server().url() + "policy");
            r.put("userStatus", u.policyAccepted);
            ex.json(200, r);
        });

        s.on("POST", "api/politics/accept", ex -> {
            Store.User u = ex.requireUser();
            u.policyAccepted = true;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("status", true);
            ex.json(200, r);
        });

        s.on("GET", "policy", ex -> {
            JsonObject p = policy(ex);
            String title = p.has("title") ? p.get("title").getAsString() : "Policy";
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + (p.has("html") ? p.get("html").getAsString() : "") + "</body></html>";
            ex.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        // ---- §3 update ----
        s.on("GET", "softs/get_info", ex -> {
            String v = ex.param("version");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("status", v != null && compareVersions(v, latestVersion) < 0 ? "new" : "actual");
            r.put("description", updateDescription);
            ex.json(200, r);
        });

        s.on("GET", "softs/api_download", ex -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("path", "files/update/lettore.apk");
            ex.json(200, r);
        });

        s.on("GET", "files/update/lettore\\.apk", ex -> {
            byte[] apk = ex.server().store.dataBytes("files/update/lettore.apk");
            if (apk == null) ex.json(404, StubServer.error("not found"));
            else ex.bytes(200, "application/vnd.android.package-archive", apk);
        });

        // ---- §4 users ----
        s.on("GET", "api/users/get_specific_info", ex -> {
            Store.User u = ex.requireUser();
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("email", orNull(u.email));
            p.put("name", orNull(u.name));
            p.put("phone_number", orNull(u.phone));
            p.put("city", orNull(u.city));
            p.put("telegram_nick_names", u.telegramNick == null ? "" : u.telegramNick);
            p.put("level", u.level == null ? "" : u.level);
            p.put("avatar_exist", u.avatar != null);
            p.put("role", u.premium ? 1 : 0);
            p.put("my_course_id", new ArrayList<>(u.myCourseIds));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("params", p);
            ex.json(200, r);
        });

        s.on("GET", "api/users/get_avatar", ex -> {
            Store.User u = ex.requireUser();
            byte[] a = u.avatar;
            if (a == null) {
                ex.json(404, StubServer.error("no avatar"));
                return;
            }
            boolean png = a.length > 4 && (a[0] & 0xff) == 0x89 && a[1] == 'P' && a[2] == 'N' && a[3] == 'G';
            ex.bytes(200, png ? "image/png" : "image/jpeg", a);
        });

        s.on("POST", "api/users/set_specific_info", ex -> {
            Store.User u = ex.requireUser();
            String email = ex.param("email");
            if (email != null && !email.trim().equalsIgnoreCase(u.email)) {
                if (!canChangeEmail) {
                    ex.json(422, StubServer.error("Изменение email недоступно"));
                    return;
                }
                if (!email.contains("@")) {
                    ex.json(422, StubServer.error("Некорректный email"));
                    return;
                }
                if (!ex.server().store.changeEmail(u, email)) {
                    ex.json(422, StubServer.error("Этот email уже занят"));
                    return;
                }
            }
            if (ex.param("name") != null) u.name = ex.param("name");
            if (ex.param("city") != null) u.city = ex.param("city");
            if (ex.param("level") != null) u.level = ex.param("level");
            if (ex.param("phone_number") != null) u.phone = ex.param("phone_number");
            if (ex.param("telegram_nick_names") != null) u.telegramNick = ex.param("telegram_nick_names");
            if (ex.param("avatarPath") != null) avatarPaths.put(u.email, ex.param("avatarPath"));
            ex.json(200, StubServer.ok());
        });

        s.on("POST", "api/users/update_avatar", ex -> {
            Store.User u = ex.requireUser();
            byte[] a = ex.file("avatar");
            if (a == null || a.length == 0) {
                ex.json(422, StubServer.error("Файл аватара не получен"));
                return;
            }
            u.avatar = a;
            ex.json(200, StubServer.ok());
        });

        s.on("GET", "api/users/can_change_email", ex -> {
            ex.requireUser();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("can_change", canChangeEmail);
            ex.json(200, r);
        });

        s.on("POST", "api/users/change_password", ex -> {
            Store.User u = ex.requireUser();
            JsonObject body = ex.json();
            JsonObject p = body != null && body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
            String current = p.has("current_password") ? p.get("current_password").getAsString() : null;
            String next = p.has("new_password") ? p.get("new_password").getAsString() : null;
            String confirmation = p.has("password_confirmation") ? p.get("password_confirmation").getAsString() : null;
            if (current == null || !current.equals(u.password)) {
                ex.json(422, StubServer.error("Неверный текущий пароль"));
            } else if (next == null || next.length() < 6) {
                ex.json(422, StubServer.error("Пароль должен быть не короче 6 символов"));
            } else if (!next.equals(confirmation)) {
                ex.json(422, StubServer.error("Пароли не совпадают"));
            } else {
                u.password = next;
                ex.json(200, StubServer.ok());
            }
        });

        s.on("DELETE", "api/users/destroy_me", ex -> {
            Store.User u = ex.requireUser();
            u.purgeAt = OffsetDateTime.now(ZoneOffset.ofHours(3)).plusDays(purgeDays).format(PURGE_FORMAT);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("ok", true);
            r.put("purge_at", u.purgeAt);
            ex.json(200, r);
        });

        s.on("GET", "api/users/feedback_after_delete", ex -> {
            Map<String, String> f = new LinkedHashMap<>();
            for (String k : new String[]{"name", "email", "date", "result"}) f.put(k, ex.param(k));
            feedbackAfterDelete.add(f);
            ex.json(200, StubServer.ok());
        });

        s.on("GET", "api/users/get_my_courses_id", ex -> {
            Store.User u = ex.requireUser();
            Map<String, Object> r = new LinkedHashMap<>();
            if (!u.myCourseIds.isEmpty()) r.put("courses_id", join(u.myCourseIds));
            if (!u.myAdventureIds.isEmpty()) r.put("user_adventures_id", join(u.myAdventureIds));
            ex.json(200, r);
        });

        // ---- §5 device tokens ----
        s.on("POST", "api/device_tokens/set", ex -> {
            Store.User u = ex.requireUser();
            String token = ex.param("token");
            if (token == null || token.isEmpty()) {
                ex.json(422, StubServer.error("token is missing"));
                return;
            }
            deviceTokens.computeIfAbsent(u.email, k -> Collections.synchronizedList(new ArrayList<>())).add(token);
            ex.json(200, StubServer.ok());
        });
    }

    private static JsonObject policy(Exchange ex) {
        JsonElement p = ex.server().store.data("policy.json");
        return p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
    }

    /** The app's profile parser reads the text "null" as "absent". */
    private static String orNull(String v) {
        return v == null ? "null" : v;
    }

    private static String join(List<Integer> ids) {
        synchronized (ids) {
            return ids.stream().map(String::valueOf).collect(Collectors.joining(","));
        }
    }

    /** Compares dotted versions numerically ("1.7.1" < "1.10"); non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D.*$", "");
        try {
            return d.isEmpty() ? 0 : Integer.parseInt(d);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
