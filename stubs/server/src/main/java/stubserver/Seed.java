// Stand-in for the app's backend, for local runs and tests: the seed data (seed.json) and what is
// derived from it once at start: SRT/VTT text, where each word sits in the subtitles, segments.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Seed {
    static final String[] GRADES = {"学前", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级",
            "八年级", "九年级", "高一", "高二", "高三"};
    static final Map<String, String> SEMESTERS = Map.of("up", "上册", "down", "下册", "none", "全一册");

    final JsonObject settings, stages;
    final JsonArray questionnaire;
    final Map<String, JsonObject> series = new LinkedHashMap<>(), books = new LinkedHashMap<>(),
            words = new LinkedHashMap<>(), materials = new LinkedHashMap<>(), propsByType = new LinkedHashMap<>(),
            boxes = new LinkedHashMap<>(), points = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, String> knowledgeTopic = new HashMap<>();    // selection (knowledge) id -> topic id
    final Map<String, JsonObject> wordByForm = new HashMap<>();   // any spelling, lower case -> word
    final Map<String, String> tenseOfForm = new HashMap<>();

    record Cue(int idx, double start, double end, String text) {}

    /** Where a word of a topic stands: cue number and word position in that cue (both 1-based), as written there. */
    record Loc(JsonObject word, int cue, int pos, String surface) {}

    static final class Topic {
        JsonObject raw, book;
        String id, knowledgeId = "";
        List<Cue> en, cn, narrator;
        List<Loc> locs = new ArrayList<>();
        double[][] segments;
        double duration;
        int tokens;
    }

    Seed() {
        JsonObject root;
        try (var in = Seed.class.getResourceAsStream("seed.json")) {
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json missing or broken", e);
        }
        settings = root.getAsJsonObject("settings");
        stages = root.getAsJsonObject("stages");
        questionnaire = root.getAsJsonArray("questionnaire");
        index(root, "series", series, "id");
        index(root, "books", books, "id");
        index(root, "words", words, "id");
        index(root, "materials", materials, "id");
        index(root, "props", propsByType, "type");
        index(root, "boxes", boxes, "type");
        for (JsonObject w : words.values()) {
            wordByForm.put(s(w, "word").toLowerCase(Locale.ROOT), w);
            if (w.has("forms")) for (var f : w.getAsJsonObject("forms").entrySet()) {
                wordByForm.put(f.getKey(), w);
                tenseOfForm.put(f.getKey(), f.getValue().getAsString());
            }
        }
        for (JsonElement e : root.getAsJsonArray("topics")) buildTopic(e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("knowledge")) {
            JsonObject k = e.getAsJsonObject();
            knowledgeTopic.put(s(k, "id"), s(k, "topicId"));
            topics.get(s(k, "topicId")).knowledgeId = s(k, "id");
            for (JsonElement p : k.getAsJsonArray("points")) points.put(s(p.getAsJsonObject(), "uid"), p.getAsJsonObject());
        }
    }

    private static void index(JsonObject root, String key, Map<String, JsonObject> into, String idField) {
        for (JsonElement e : root.getAsJsonArray(key)) into.put(s(e.getAsJsonObject(), idField), e.getAsJsonObject());
    }

    private void buildTopic(JsonObject raw) {
        Topic t = new Topic();
        t.raw = raw; t.id = s(raw, "id"); t.book = books.get(s(raw, "bookId"));
        t.en = cues(raw, "en");
        t.cn = cues(raw, "cn");
        t.narrator = cues(raw, "narrator");
        t.duration = Math.ceil(t.en.get(t.en.size() - 1).end() + 1);
        for (Cue c : t.en) t.tokens += tokens(c.text()).length;
        for (JsonElement w : raw.getAsJsonArray("words")) {
            JsonObject word = words.get(w.getAsString());
            Loc l = find(t, word, "", x -> wordByForm.get(x.toLowerCase(Locale.ROOT)) == word);
            if (l != null) t.locs.add(l);
        }
        // Three segments of (about) equal cue counts; each ends just before the next one starts.
        int n = t.en.size(), per = (n + 2) / 3, segs = (n + per - 1) / per;
        t.segments = new double[segs][2];
        for (int k = 0; k < segs; k++) {
            t.segments[k][0] = Math.max(0, t.en.get(k * per).start() - 0.2);
            int next = (k + 1) * per;
            t.segments[k][1] = next < n ? t.en.get(next).start() - 0.1 : t.duration;
        }
        topics.put(t.id, t);
    }

    private static List<Cue> cues(JsonObject raw, String key) {
        List<Cue> out = new ArrayList<>();
        for (JsonElement e : raw.getAsJsonArray(key)) {
            JsonArray a = e.getAsJsonArray();
            out.add(new Cue(out.size() + 1, a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsString()));
        }
        return out;
    }

    static String[] tokens(String text) {
        String s = text.trim();
        return s.isEmpty() ? new String[0] : s.split("\\s+");
    }

    static String clean(String token) {
        return token.replaceAll("^[^A-Za-z0-9']+|[^A-Za-z0-9']+$", "");
    }

    /** First place in the English cues where match accepts a (cleaned) word; the cue equal to prefer is tried first. */
    static Loc find(Topic t, JsonObject word, String prefer, Predicate<String> match) {
        for (int pass = prefer.isEmpty() ? 1 : 0; pass < 2; pass++)
            for (Cue c : t.en) {
                if (pass == 0 && !norm(c.text()).equals(norm(prefer))) continue;
                String[] tk = tokens(c.text());
                for (int p = 0; p < tk.length; p++) if (match.test(clean(tk[p]))) return new Loc(word, c.idx(), p + 1, clean(tk[p]));
            }
        return null;
    }

    private static String norm(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }

    static String srt(List<Cue> cues, boolean vtt) {
        StringBuilder b = new StringBuilder(vtt ? "WEBVTT\n\n" : "");
        for (Cue c : cues)
            b.append(c.idx()).append('\n').append(ts(c.start(), vtt)).append(" --> ").append(ts(c.end(), vtt)).append('\n')
                    .append(c.text()).append("\n\n");
        return b.toString();
    }

    static String ts(double t, boolean vtt) {
        long ms = Math.round(t * 1000);
        return String.format(Locale.ROOT, "%02d:%02d:%02d%c%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60,
                vtt ? '.' : ',', ms % 1000);
    }

    // ---- small JSON helpers shared by the handlers ----

    /** A JSON object from key/value pairs (JSON, string, number or boolean values); null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v != null) o.add((String) kv[k], v instanceof JsonElement e ? e : v instanceof Number n ? new JsonPrimitive(n)
                    : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(x instanceof JsonElement e ? e : new JsonPrimitive(x.toString()));
        return a;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k, int def) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? def : (int) Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    int set(String k) { return settings.get(k).getAsInt(); }

    static String gradeName(int g) { return g >= 0 && g < GRADES.length ? GRADES[g] : g == 13 ? "四级" : "六级"; }

    JsonObject seriesOf(JsonObject book) { return series.get(s(book, "seriesId")); }

    String stageLabel(JsonObject series) { return s(stages, s(series, "stage")); }
}
