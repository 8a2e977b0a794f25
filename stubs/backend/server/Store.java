// Part of the stand-in replacement for the app's backend (see BackendServer): its in-memory state.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory state of the stand-in backend. Not thread-safe by itself: BackendServer guards every
 * access with the store's monitor.
 *
 * seed.txt format (UTF-8, one record per line, fields separated by '|', '#' starts a comment,
 * "\n" inside a text field means a line break):
 * <pre>
 * city|id|countryISO|province|city name
 * category|id|#rrggbb|fr=Nom|en=Name          (any number of lang=name fields; first is the fallback)
 * news|id|status|created epoch ms|#rrggbb|link|title|body|footer
 * </pre>
 */
final class Store {

    static final class City {
        int id;
        String country, province, name;
    }

    static final class Category {
        int id, rgb;
        final Map<String, String> names = new LinkedHashMap<>();

        String name(String lang) {
            String n = lang == null ? null : names.get(lang.toLowerCase());
            return n != null ? n : names.values().iterator().next();
        }
    }

    static final class News {
        long id, created;
        int status, rgb;
        String link, title, body, footer;
        final Set<String> viewers = new LinkedHashSet<>();
    }

    static final class User {
        String id, phone = "", intlPhone = "", country = "", fullName = "", profession = "", gender = "";
        String objective = "", address = "", email = "", link = "", uuid = "", token = "";
        int cityId, birthyear, relationship, photoVersion;
        byte[] photo, thumb;
        long registeredAt;
        final Set<Integer> categories = new LinkedHashSet<>();
        final Set<Integer> cities = new LinkedHashSet<>();
    }

    /** Common part of offers and requests: owner, category, text, status and viewers. */
    static class Item {
        long id, acceptedAt;
        String userId, created, lang, description;
        int categoryId, status;
        boolean manualStatus;
        final Set<String> viewers = new LinkedHashSet<>();

        /** Status with the automatic review applied: 1 (in review) becomes 2 (active) after the delay. */
        int status(long reviewMillis) {
            if (status == 1 && !manualStatus && System.currentTimeMillis() - acceptedAt >= reviewMillis) status = 2;
            return status;
        }
    }

    static final class Offer extends Item {
        String country, phone, email, website, address, gender, timezone;
        int cityId, minAge, maxAge;
    }

    static final class JobRequest extends Item {}

    record Sms(long time, String to, String from, String text) {}

    record Feedback(long time, String userId, String subject, String msg) {}

    final Map<Integer, City> cities = new LinkedHashMap<>();
    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final Map<Long, News> news = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Long, Offer> offers = new LinkedHashMap<>();
    final Map<Long, JobRequest> requests = new LinkedHashMap<>();
    final Map<String, String> migrated = new LinkedHashMap<>();
    /** "offer_id<id>" / "request_id<id>" of deleted items -> owner, so a repeated delete is still ok. */
    final Map<String, String> deleted = new LinkedHashMap<>();
    final List<Sms> sms = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    long nextOfferId = 1, nextRequestId = 1;

    static Store load(Path seed) throws IOException {
        Store s = new Store();
        int lineNo = 0;
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            lineNo++;
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            try {
                switch (f[0]) {
                    case "city" -> {
                        City c = new City();
                        c.id = Integer.parseInt(f[1]);
                        c.country = f[2].toUpperCase();
                        c.province = f[3];
                        c.name = f[4];
                        s.cities.put(c.id, c);
                    }
                    case "category" -> {
                        Category c = new Category();
                        c.id = Integer.parseInt(f[1]);
                        c.rgb = Integer.parseInt(f[2].substring(1), 16);
                        for (int i = 3; i < f.length; i++) {
                            int eq = f[i].indexOf('=');
                            c.names.put(f[i].substring(0, eq).toLowerCase(), f[i].substring(eq + 1));
                        }
                        if (c.names.isEmpty()) throw new IllegalArgumentException("no name");
                        s.categories.put(c.id, c);
                    }
                    case "news" -> {
                        News n = new News();
                        n.id = Long.parseLong(f[1]);
                        n.status = Integer.parseInt(f[2]);
                        n.created = Long.parseLong(f[3]);
                        n.rgb = Integer.parseInt(f[4].substring(1), 16);
                        n.link = f[5];
                        n.title = text(f[6]);
                        n.body = text(f[7]);
                        n.footer = text(f[8]);
                        s.news.put(n.id, n);
                    }
                    default -> throw new IllegalArgumentException("unknown record " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IOException(seed + ":" + lineNo + ": bad line (" + e + "): " + line);
            }
        }
        return s;
    }

    private static String text(String s) {
        return s.replace("\\n", "\n");
    }

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    /** Re-keys a user and everything that refers to it. */
    void migrate(User u, String newId) {
        String old = u.id;
        users.remove(old);
        u.id = newId;
        u.photoVersion++;
        users.put(newId, u);
        for (Item i : items()) {
            if (i.userId.equals(old)) i.userId = newId;
            if (i.viewers.remove(old)) i.viewers.add(newId);
        }
        for (News n : news.values()) if (n.viewers.remove(old)) n.viewers.add(newId);
        for (int i = 0; i < feedback.size(); i++) {
            Feedback f = feedback.get(i);
            if (f.userId().equals(old)) feedback.set(i, new Feedback(f.time(), newId, f.subject(), f.msg()));
        }
        migrated.replaceAll((k, v) -> v.equals(old) ? newId : v);
        migrated.put(old, newId);
    }

    /** Removes a user with their offers, requests, subscriptions and views (feedback is kept). */
    void deactivate(User u) {
        users.remove(u.id);
        offers.values().removeIf(o -> o.userId.equals(u.id));
        requests.values().removeIf(r -> r.userId.equals(u.id));
        for (Item i : items()) i.viewers.remove(u.id);
        for (News n : news.values()) n.viewers.remove(u.id);
    }

    List<Item> items() {
        List<Item> all = new ArrayList<>(offers.values());
        all.addAll(requests.values());
        return all;
    }
}
