// Replacement backend for local runs and tests (stubs/server), not the production server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Replacement backend for local runs and tests (not the production server): the accounts and
 * the seed data, all in memory. Area classes keep their own per-user state keyed by e-mail.
 *
 * Seed: data/users.json (optional) is an array of accounts, each
 * {"email","password","name","city","phone","telegram_nick","level","premium":bool,
 *  "policy_accepted":bool,"my_course_ids":[int],"my_adventure_ids":[int],"avatar":"<file in data/>"}
 * (only email and password are required). Nobody is premium unless the seed or test code says so.
 */
public final class Store {
    public static final class User {
        public String email, password, token, name, city, phone, telegramNick, level = "";
        public boolean premium;
        public List<Integer> myCourseIds = new ArrayList<>();
        public List<Integer> myAdventureIds = new ArrayList<>();
        public byte[] avatar;
        public boolean policyAccepted;
        /** ISO-8601 with offset; non-null once the account was deleted (destroy_me). */
        public String purgeAt;
    }

    public final File dataDir;
    /** Answer of the country-lookup stand-in (GET json/?fields=countryCode). */
    public volatile String country = "IT";

    private final Map<String, JsonElement> dataCache = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();   // lower-case e-mail -> user
    private final Map<String, User> tokens = new HashMap<>();        // every token issued -> user

    public Store(File dataDir) {
        this.dataDir = dataDir;
        seedUsers();
    }

    /** The parsed seed file dataDir/fileName (a fresh copy each call), or null if it is absent. */
    public JsonElement data(String fileName) {
        synchronized (dataCache) {
            JsonElement e = dataCache.get(fileName);
            if (e == null) {
                File f = new File(dataDir, fileName);
                if (!f.isFile()) return null;
                try {
                    e = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                } catch (IOException x) {
                    throw new RuntimeException("cannot read " + f, x);
                }
                dataCache.put(fileName, e);
            }
            return e.deepCopy();
        }
    }

    /** The bytes of dataDir/fileName, or null if it is absent. */
    public byte[] dataBytes(String fileName) {
        File f = new File(dataDir, fileName);
        if (!f.isFile()) return null;
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException x) {
            throw new RuntimeException("cannot read " + f, x);
        }
    }

    private static String key(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Creates an account (no token yet: that comes with signIn). Returns null when the e-mail is
     * already taken (also by a deleted account) or empty.
     */
    public synchronized User createUser(String email, String password) {
        String k = key(email);
        if (k == null || k.isEmpty() || users.containsKey(k)) return null;
        User u = new User();
        u.email = email.trim();
        u.password = password;
        users.put(k, u);
        return u;
    }

    /** Null if the e-mail is unknown, the password wrong or the account deleted; else a new token. */
    public synchronized User signIn(String email, String password) {
        User u = users.get(key(email));
        if (u == null || u.purgeAt != null || u.password == null || !u.password.equals(password)) return null;
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return u;
    }

    public synchronized User byEmail(String email) {
        return email == null ? null : users.get(key(email));
    }

    /** The user any token issued to it belongs to (deleted users too), or null. */
    public synchronized User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** For test code only. */
    public synchronized void setPremium(String email, boolean premium) {
        User u = byEmail(email);
        if (u != null) u.premium = premium;
    }

    /**
     * Moves an account to another e-mail (set_specific_info "email"). False if it is taken.
     * Note: per-user state that area classes key by the old e-mail stays under the old e-mail.
     */
    public synchronized boolean changeEmail(User u, String newEmail) {
        String k = key(newEmail);
        if (k == null || k.isEmpty()) return false;
        User other = users.get(k);
        if (other != null && other != u) return false;
        users.remove(key(u.email));
        u.email = newEmail.trim();
        users.put(k, u);
        return true;
    }

    /** A snapshot of all accounts. */
    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    private void seedUsers() {
        JsonElement seed = data("users.json");
        if (seed == null || !seed.isJsonArray()) return;
        for (JsonElement e : seed.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            User u = createUser(str(o, "email"), str(o, "password"));
            if (u == null) continue;
            u.name = str(o, "name");
            u.city = str(o, "city");
            u.phone = str(o, "phone");
            u.telegramNick = str(o, "telegram_nick");
            if (str(o, "level") != null) u.level = str(o, "level");
            u.premium = o.has("premium") && o.get("premium").getAsBoolean();
            u.policyAccepted = o.has("policy_accepted") && o.get("policy_accepted").getAsBoolean();
            u.myCourseIds.addAll(ints(o, "my_course_ids"));
            u.myAdventureIds.addAll(ints(o, "my_adventure_ids"));
            if (str(o, "avatar") != null) u.avatar = dataBytes(str(o, "avatar"));
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static List<Integer> ints(JsonObject o, String k) {
        List<Integer> out = new ArrayList<>();
        if (o.has(k) && o.get(k).isJsonArray()) {
            JsonArray a = o.getAsJsonArray(k);
            for (JsonElement e : a) out.add(e.getAsInt());
        }
        return out;
    }
}
