// Stand-in for the app's backend, for local runs and tests: the paths of net/ApiService, answered in
// the {status, errMsg, totalCount, data} envelope (success: status "ok"), and of net/QuizService (raw
// JSON). Users, tokens, answers, progress, props, boxes and records live in memory.
package stubserver;

import static stubserver.Seed.arr;
import static stubserver.Seed.i;
import static stubserver.Seed.o;
import static stubserver.Seed.s;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Answers the app's backend calls from memory. dispatch matches each request to a handler
 * registered in the constructor by method and path, with wildcards for data ids and topic ids. It
 * checks the token header for access-1 routes and membership for access-2 routes, then wraps the
 * handler's result, or a Biz refusal, in the envelope. quiz serves the two knowledge-quiz paths in
 * its own raw-JSON format. Users, tokens, SMS codes, answers, props and records live only in this
 * object's maps and lists, so they last no longer than the object, and both entry points are
 * synchronized so one request at a time touches that state. Membership is switched only by
 * setPaid, which no route calls.
 */
final class Api {
    static final Set<String> MODES = Set.of("blank", "segment", "knowledge", "mid");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$"),
            ENGLISH_WORD = Pattern.compile("[A-Za-z][A-Za-z' -]*"), CLOCK = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})(?:[,.](\\d{1,3}))?");
    private final SecureRandom rnd = new SecureRandom();
    private final Seed seed;
    final Oss oss;

    /** A refusal: status goes into the envelope ("error", "InvalidToken", "dataError"), http onto the status line. */
    static final class Biz extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String status;
        final int http;
        Biz(String status, String msg, int http) { super(msg); this.status = status; this.http = http; }
    }

    static Biz err(String msg) { return new Biz("error", msg, 200); }

    static Biz bad(String msg) { return new Biz("error", msg, 400); }

    /** One request: query and form fields, JSON body, caller. */
    static final class Ctx {
        final Map<String, String> q = new HashMap<>();
        JsonObject body = new JsonObject();
        String base, path;
        User user;

        String p(String k) {
            JsonElement e = body.get(k);
            return q.containsKey(k) ? q.get(k).trim() : e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
        }

        String need(String k) {
            if (p(k).isEmpty()) throw bad("缺少参数" + k);
            return p(k);
        }

        int n(String k, int def) {
            try { return p(k).isEmpty() ? def : (int) Double.parseDouble(p(k)); } catch (NumberFormatException e) { throw bad("参数" + k + "应为数字"); }
        }
    }

    static final class Sms { String code; long sentAt, expires; int tries; }

    static final class Day {
        int read, right, answers;
        boolean star;
        final Set<String> topics = new HashSet<>(), newWords = new LinkedHashSet<>(), oldWords = new LinkedHashSet<>(), mistakes = new LinkedHashSet<>();
    }

    static final class User {
        String id, mobile, openId, bookId = "", paidCode = "", deadline = "", boxDay = "", secondDay = "";
        boolean paid;
        int boxLevel = 1, boxesOpened, stars, streak, totalRead;
        final Map<String, Integer> props = new LinkedHashMap<>(), wordState = new HashMap<>(), views = new HashMap<>();
        final Set<String> answered = new HashSet<>(), boxed = new HashSet<>(), learned = new HashSet<>(), tokens = new HashSet<>();
        final TreeMap<String, Day> days = new TreeMap<>();
    }

    interface Handler { Object run(Ctx c) throws Exception; }

    record Route(Handler h, int access) {}

    record Page(long total, JsonArray items) {}

    private final Map<String, Route> routes = new HashMap<>();
    /** Routes ("GET path") that answer a server error, as during an outage; only a test hook fills it. */
    final Set<String> failing = new HashSet<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), carrierTokens = new HashMap<>(), lastSent = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    final List<JsonObject> events = new ArrayList<>(), feedback = new ArrayList<>(), codeRecords = new ArrayList<>(), quizAnswers = new ArrayList<>();
    private int nextId = 10001;

    Api(Seed seed) {
        this.seed = seed;
        oss = new Oss(s(seed.settings, "ossBucket"), s(seed.settings, "ossKeyPrefix"), seed.set("ossTtlSec"));
        // access: 0 open, 1 signed-in user (token header), 2 member only (the game and the material library)
        route("GET time", 0, c -> System.currentTimeMillis());
        route("GET app/version", 0, c -> seed.settings.get("appVersion"));
        route("POST sms/code", 0, this::smsCode);
        route("POST sms/login", 0, c -> login(checkSms(c.need("mobile"), c.need("code")), c));
        route("POST user/oneclick/login", 0, this::oneClick);
        route("POST user/logout", 1, this::deleteAccount);
        route("GET user/coupon/status", 1, c -> membership(c.user, "none"));
        route("POST user/auto/activation", 1, c -> membership(c.user, "fail"));
        route("POST user/english/data/code/verify", 1, c -> refuse(c, "code", "体验码无效或已被使用"));
        route("POST user/coupon/save/wechat", 1, c -> refuse(c, "coupon", "授权码无效或已被使用"));
        route("POST user/coupon/order", 1, c -> refuse(c, "orderNo", "未查到该订单号的会员购买记录"));
        route("GET oss/token", 1, c -> oss.issue(c.user.id, c.base));
        route("GET sts/token", 0, this::stsToken);
        route("GET english/book/series/list/new", 1, c -> arr(seriesOfStage(c.p("eduStage")).map(x -> seriesJson(x, c.base)).toList()));
        route("GET english/book/series/group/new", 1, this::seriesGroup);
        route("GET english/book/group/new", 1, this::bookGroup);
        route("POST user/english/book/save", 1, this::saveBook);
        route("GET english/book/data/list/new", 1, c -> currentBook(c.user, c.base));
        route("GET english/q/list", 1, c -> seed.questionnaire);
        route("GET english/word/detail", 1, c -> wordDetail(c.need("word")));
        route("GET user/study/state", 1, this::studyState);
        route("GET user/study/progress", 1, c -> progress(c.user));
        route("GET user/study/gain", 1, this::gain);
        route("POST user/code/record", 1, c -> record(c, codeRecords, "code", "records"));
        route("POST user/feedback", 1, this::feedback);
        route("POST user/track", 1, c -> record(c, events, "recordType", "count"));
        route("POST user/view/trace", 1, this::viewTrace);
        route("GET english/game/progress", 2, c -> gameProgress(c.user));
        route("GET english/game/prop/list", 2, this::propList);
        route("POST english/game/prop/add", 2, this::propAdd);
        route("POST english/game/prop/use", 2, this::propUse);
        route("POST english/game/box/open", 2, this::boxOpen);
        route("POST english/game/topic/view/new", 2, c -> o("topicId", topic(c, "topicId").id, "views", c.user.views.merge(c.p("topicId"), 1, Integer::sum)));
        route("GET english/game/question/summary/new", 2, this::summary);
        route("GET english/video/list", 2, this::videoList);
        route("GET english/data/search/list", 2, this::materialPage);
        route("GET user/study/data/list", 2, this::materialPage);
        route("GET english/data/detail/*", 2, this::dataDetail);
        route("GET english/game/topic/*/list", 2, this::topicList);
        route("GET english/game/topic/*/detail", 2, c -> topicItem(c.user, topic(c, "id"), mode(c), c.base));
        route("POST english/game/topic/*/answer", 2, this::answer);
    }

    private void route(String key, int access, Handler h) { routes.put(key, new Route(h, access)); }

    // ---- dispatch and callers ----

    synchronized void dispatch(HttpExchange ex, String path, byte[] raw, String base) throws IOException {
        JsonObject env = new JsonObject();
        int http = 200;
        try {
            Ctx c = ctx(ex, path, raw, base);
            String m = ex.getRequestMethod(), wild = path.replaceFirst("^(english/data/detail/)[^/]+$", "$1*")
                    .replaceFirst("^(english/game/topic/)[^/]+(/(list|detail|answer))$", "$1*$2");
            Route r = routes.getOrDefault(m + " " + path, routes.get(m + " " + wild));
            if (failing.contains(m + " " + path)) throw new Biz("error", "服务器繁忙，请稍后再试", 500);
            if (r == null) {
                boolean other = routes.keySet().stream().anyMatch(k -> k.endsWith(" " + path) || k.endsWith(" " + wild));
                throw new Biz("error", other ? "请求方法不支持" : "接口不存在：" + path, other ? 405 : 404);
            }
            if (r.access > 0) c.user = caller(ex);
            if (r.access > 1 && !c.user.paid) throw err("会员未开通，开通会员后才能使用");
            Object data = r.h.run(c);
            env.addProperty("status", "ok");
            env.addProperty("errMsg", "");
            if (data instanceof Page p) { env.addProperty("totalCount", p.total); data = p.items; }
            env.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        } catch (Biz b) {
            env.addProperty("status", b.status);
            env.addProperty("errMsg", b.getMessage());
            http = b.http;
        } catch (Exception e) {
            throw new IOException(e);
        }
        StubServer.send(ex, http, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static Ctx ctx(HttpExchange ex, String path, byte[] raw, String base) {
        Ctx c = new Ctx();
        c.path = path;
        c.base = base;
        form(ex.getRequestURI().getRawQuery(), c.q);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), text = new String(raw, StandardCharsets.UTF_8).trim();
        if (type.contains("x-www-form-urlencoded")) form(text, c.q);
        else if (text.startsWith("{")) {
            try { c.body = JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException e) { throw bad("请求体不是合法的JSON"); }
        }
        return c;
    }

    private static void form(String s, Map<String, String> into) {
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            into.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
                    e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    /** The user of the "token" header (what RequestInterceptor sends); anything else is InvalidToken. */
    private User caller(HttpExchange ex) {
        String t = String.valueOf(ex.getRequestHeaders().getFirst("token")).trim(), uid = tokens.get(t);
        if (uid == null || tokenExpiry.get(t) < System.currentTimeMillis() || !users.containsKey(uid))
            throw new Biz("InvalidToken", "登录已失效，请重新登录", 200);
        return users.get(uid);
    }

    // ---- accounts and membership ----

    private Object smsCode(Ctx c) {
        String mobile = c.need("mobile");
        if (!MOBILE.matcher(mobile).matches()) throw err("请输入正确的手机号");
        long now = System.currentTimeMillis();
        Sms old = sms.get(mobile), s = new Sms();
        if (old != null && now - old.sentAt < seed.set("smsResendSec") * 1000L) throw err("验证码发送太频繁，请稍后再试");
        s.code = String.format("%06d", rnd.nextInt(1_000_000));
        s.sentAt = now;
        s.expires = now + seed.set("smsTtlSec") * 1000L;
        sms.put(mobile, s);
        lastSent.put(mobile, s.code);
        // Standard output is the only place the code goes: no message is delivered to the phone,
        // and lastSmsCode reads the code back from lastSent.
        System.out.println("[stub-server] SMS code for " + mobile + ": " + s.code);
        return o("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7), "expiresIn", seed.set("smsTtlSec"));
    }

    /** Checks and uses up an SMS code; five wrong tries use it up too. */
    private String checkSms(String mobile, String code) {
        Sms s = sms.get(mobile);
        if (s == null || s.expires < System.currentTimeMillis()) throw err("验证码已过期，请重新获取");
        if (!s.code.equals(code)) {
            if (++s.tries >= 5) sms.remove(mobile);
            throw err("验证码错误");
        }
        sms.remove(mobile);
        return mobile;
    }

    /** The code last sent to this phone (it may be used up or expired by now), or null. */
    synchronized String lastSmsCode(String phone) { return lastSent.get(phone); }

    synchronized String issueCarrierToken(String phone) {
        String t = "carrier-" + Oss.rnd(32);
        carrierTokens.put(t, phone);
        return t;
    }

    /** The carrier SDK here never issues tokens, so only tokens this server issued (tests) are taken. */
    private Object oneClick(Ctx c) {
        String phone = carrierTokens.remove(c.need("token"));
        if (phone == null) throw err("一键登录凭证无效，请使用短信验证码登录");
        return login(phone, c);
    }

    private Object login(String mobile, Ctx c) {
        if (seed.settings.getAsJsonArray("lockedMobiles").contains(new JsonPrimitive(mobile))) return o("mobile", mobile, "status", "lock");
        User u = users.values().stream().filter(x -> x.mobile.equals(mobile)).findFirst().orElseGet(() -> {
            User n = new User();
            n.id = String.valueOf(nextId++);
            n.mobile = mobile;
            n.openId = "stub-" + Oss.rnd(16).toLowerCase(Locale.ROOT);
            seed.propsByType.keySet().forEach(t -> n.props.put(t, i(seed.settings.getAsJsonObject("initialProps"), t, 0)));
            users.put(n.id, n);
            return n;
        });
        String token = Oss.rnd(40).toLowerCase(Locale.ROOT);
        tokens.put(token, u.id);
        tokenExpiry.put(token, System.currentTimeMillis() + seed.set("tokenTtlDays") * 86_400_000L);
        u.tokens.add(token);
        return o("id", u.id, "mobile", mobile, "token", token, "openId", u.openId, "unionId", "", "nickname", "学员" + mobile.substring(7),
                "avatarUrl", c.base + "static/img/cover/user-" + u.id + ".jpg", "bookId", u.bookId, "hasPlan", level(u) > 0, "status", "unlock");
    }

    /** user/logout deletes the account; the SMS code sent to the account's own phone confirms it. */
    private Object deleteAccount(Ctx c) {
        User u = c.user;
        if (!u.mobile.equals(c.need("mobile"))) throw err("手机号与当前账号不一致");
        checkSms(u.mobile, c.need("code"));
        users.remove(u.id);
        u.tokens.forEach(t -> { tokens.remove(t); tokenExpiry.remove(t); });
        oss.dropUser(u.id);
        return o("id", u.id, "deleted", true);
    }

    synchronized void setPaid(String idOrPhone, boolean paid) {
        User u = users.values().stream().filter(x -> x.id.equals(idOrPhone) || x.mobile.equals(idOrPhone)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no such user: " + idOrPhone));
        u.paid = paid;
        u.paidCode = paid ? "M" + u.id : "";
        u.deadline = paid ? LocalDateTime.now().plusDays(365).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) : "";
    }

    /** A fresh log credential on each call (CredentialProvider, for SlsLogger), naming the log project and store. */
    private Object stsToken(Ctx c) {
        return o("accessKeyId", "STS.log" + Oss.rnd(12), "accessKeySecret", Oss.rnd(30), "securityToken", "stub-sts-" + Oss.rnd(40),
                "expiresIn", seed.set("stsTtlSec"), "endpoint", c.base.replaceAll("/+$", ""),
                "project", s(seed.settings, "slsProject"), "logstore", s(seed.settings, "slsLogstore"));
    }

    /** Membership as it stands; without one, coupon status says "none" and auto activation "fail". */
    private static Object membership(User u, String without) {
        return o("state", u.paid ? "success" : without, "code", u.paidCode, "deadline", u.deadline);
    }

    /** Every redemption refuses: membership is a purchase this stand-in never grants. */
    private static Object refuse(Ctx c, String field, String msg) {
        c.need(field);
        throw err(msg);
    }

    // ---- books and words ----

    private JsonObject seriesJson(JsonObject se, String base) {
        return o("id", s(se, "id"), "name", s(se, "name"), "pinyin", s(se, "pinyin"), "publisher", s(se, "publisher"), "desc", s(se, "desc"),
                "stage", seed.stageLabel(se), "eduStage", s(se, "stage"), "coverUrl", base + "static/img/cover/series-" + s(se, "id") + ".jpg",
                "bookCount", seed.books.values().stream().filter(b -> s(b, "seriesId").equals(s(se, "id"))).count());
    }

    private Stream<JsonObject> seriesOfStage(String stage) {
        if (!stage.isEmpty() && !seed.stages.has(stage)) throw bad("未知学段：" + stage);
        return seed.series.values().stream().filter(se -> stage.isEmpty() || s(se, "stage").equals(stage));
    }

    /** Series grouped by publisher, filtered by stage and keyword (name, publisher or pinyin). */
    private Object seriesGroup(Ctx c) {
        String kw = c.p("keyword").toLowerCase(Locale.ROOT);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        seriesOfStage(c.p("eduStage")).filter(se -> (s(se, "name") + s(se, "publisher") + s(se, "pinyin")).toLowerCase(Locale.ROOT).contains(kw))
                .forEach(se -> groups.computeIfAbsent(s(se, "publisher"), p -> o("id", "p" + (groups.size() + 1), "name", p,
                        "pinyin", s(se, "pinyin"), "children", new JsonArray())).getAsJsonArray("children").add(seriesJson(se, c.base)));
        return arr(groups.values());
    }

    private JsonObject bookJson(JsonObject b, User u, String base) {
        JsonObject se = seed.seriesOf(b);
        int g = i(b, "grade", 0);
        String sem = Seed.SEMESTERS.getOrDefault(s(b, "semester"), ""), gn = Seed.gradeName(g);
        List<Seed.Topic> ts = topicsOf(t -> t.book == b);
        return o("id", s(b, "id"), "seriesId", s(se, "id"), "seriesName", s(se, "name"), "grade", g, "gradeName", gn,
                "semester", s(b, "semester"), "semesterName", sem, "title", gn + "-" + sem, "showName", gn + sem,
                "bookTitle", s(se, "name") + " " + gn + sem, "coverUrl", base + "static/img/cover/book-" + s(b, "id") + ".jpg",
                "topicCount", ts.size(), "wordCount", ts.stream().flatMap(t -> t.locs.stream()).map(l -> l.word()).distinct().count(),
                "selected", u.bookId.equals(s(b, "id")));
    }

    private Object bookGroup(Ctx c) {
        JsonObject se = seed.series.get(c.need("series"));
        if (se == null) throw err("教材系列不存在");
        int grade = c.n("grade", 0);
        TreeMap<Integer, JsonArray> byGrade = new TreeMap<>();
        for (JsonObject b : seed.books.values())
            if (s(b, "seriesId").equals(s(se, "id")) && (grade == 0 || i(b, "grade", 0) == grade))
                byGrade.computeIfAbsent(i(b, "grade", 0), k -> new JsonArray()).add(bookJson(b, c.user, c.base));
        return arr(byGrade.entrySet().stream().map(e -> o("grade", e.getKey(), "gradeName", Seed.gradeName(e.getKey()), "bookList", e.getValue())).toList());
    }

    private Object saveBook(Ctx c) {
        if (!seed.books.containsKey(c.need("id"))) throw err("教材ID无效");
        c.user.bookId = c.p("id");
        return currentBook(c.user, c.base);
    }

    /** The chosen book with its series names and word table; {} while none is chosen. */
    private Object currentBook(User u, String base) {
        if (u.bookId.isEmpty()) return new JsonObject();
        JsonObject b = seed.books.get(u.bookId);
        if (b == null) throw new Biz("dataError", "教材ID无效", 200);
        JsonObject out = bookJson(b, u, base), se = seed.seriesOf(b);
        JsonArray list = new JsonArray();
        Set<JsonObject> seen = new HashSet<>();
        for (Seed.Topic t : topicsOf(t -> t.book == b))
            for (Seed.Loc l : t.locs)
                if (seen.add(l.word())) list.add(o("id", s(l.word(), "id"), "word", s(l.word(), "word"), "unit", s(t.raw, "unit") + " " + s(t.raw, "title"),
                        "phoneticUk", s(l.word(), "uk"), "phoneticUs", s(l.word(), "us"), "definition", "", "partSpeech", s(l.word(), "pos")));
        merge(out, o("bookId", s(b, "id"), "seriesParentName", s(se, "publisher"), "seriesChildName", s(se, "name"),
                "seriesStage", seed.stageLabel(se), "wordList", list));
        return out;
    }

    private static JsonObject merge(JsonObject into, JsonObject more) {
        more.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    private List<Seed.Topic> topicsOf(Predicate<Seed.Topic> p) { return seed.topics.values().stream().filter(p).toList(); }

    /** Dictionary entry with an example from the subtitles; an unknown word has an empty phonetic (the app's "not found"). */
    private Object wordDetail(String asked) {
        String low = asked.toLowerCase(Locale.ROOT), tense = seed.tenseOfForm.get(low);
        JsonObject w = seed.wordByForm.get(low);
        if (w == null) return o("word", asked, "phonetic", "", "partSpeech", "");
        Optional<JsonObject> ex = seed.topics.values().stream().flatMap(t -> t.locs.stream().filter(l -> l.word() == w)
                .map(l -> o("example", t.en.get(l.cue() - 1).text(), "exampleCn", t.cn.get(l.cue() - 1).text()))).findFirst();
        return merge(o("word", asked, "id", s(w, "id"), "baseWord", s(w, "word"), "phonetic", "/" + s(w, "uk") + "/  /" + s(w, "us") + "/",
                "phoneticUk", s(w, "uk"), "phoneticUs", s(w, "us"), "tenses", arr(tense == null ? List.of() : List.of(tense)),
                "grade", i(w, "grade", 0), "partSpeech", s(w, "pos"), "chinese", s(w, "cn"), "hasAudio", w.get("audio").getAsBoolean()),
                ex.orElse(new JsonObject()));
    }

    // ---- game: levels and answers ----

    private String mode(Ctx c) {
        String m = c.path.split("/")[3];
        if (!MODES.contains(m)) throw new Biz("error", "未知的题目类型：" + m, 404);
        return m;
    }

    private Seed.Topic topic(Ctx c, String field) {
        Seed.Topic t = seed.topics.get(c.need(field));
        if (t == null) throw err("题目不存在");
        return t;
    }

    /** Book filter of the list calls: a book id wins, then the grade book, then series ("all") and grade. */
    private Predicate<Seed.Topic> filter(Ctx c) {
        for (String k : new String[]{"bookId", "gradeBookId"}) {
            String id = c.p(k);
            if (id.isEmpty() || id.equals("all") || id.equals("0")) continue;
            if (!seed.books.containsKey(id)) throw new Biz("dataError", "教材ID无效", 200);
            return t -> s(t.book, "id").equals(id);
        }
        String series = c.p("series").equals("all") ? "" : c.p("series");
        if (!series.isEmpty() && !seed.series.containsKey(series)) throw err("教材系列不存在");
        int grade = c.n("grade", 0);
        return t -> (series.isEmpty() || s(t.book, "seriesId").equals(series)) && (grade == 0 || i(t.book, "grade", 0) == grade);
    }

    /** scope: 0 all, 1 not yet answered in this mode, 2 answered. */
    private Object topicList(Ctx c) {
        String type = mode(c);
        int scope = c.n("scope", 0);
        if (scope < 0 || scope > 2) throw bad("scope应为0（全部）、1（未作答）或2（已作答）");
        Predicate<Seed.Topic> f = filter(c);
        return page(topicsOf(t -> f.test(t) && (scope == 0 || (scope == 2) == c.user.answered.contains(t.id + "|" + type)))
                .stream().map(t -> topicItem(c.user, t, type, c.base)).toList(), c, 10);
    }

    /** A word as the levels carry it: where it sits in the subtitles, and two distractors (the next seed words). */
    private JsonObject qword(Seed.Topic t, Seed.Loc l) {
        JsonObject w = l.word();
        List<JsonObject> all = new ArrayList<>(seed.words.values());
        JsonArray opts = new JsonArray();
        for (int k = 1; k <= 2; k++) {
            JsonObject d = all.get((all.indexOf(w) + k) % all.size());
            opts.add(o("listening", s(d, "word"), "translation", s(d, "cn")));
        }
        return o("contextWordId", t.id + "-" + s(w, "id"), "seriesWordId", s(w, "id"), "wordId", s(w, "id"), "english", l.surface(),
                "word", s(w, "word"), "chinese", s(w, "cn"), "simpleChineseWx", s(w, "cn"), "partSpeech", s(w, "pos"),
                "phoneticUk", s(w, "uk"), "phoneticUs", s(w, "us"), "indexPos", l.cue(), "blockPos", l.pos(), "options", opts);
    }

    /** One level: video, SRT subtitles, question words, segments and this user's results. */
    private JsonObject topicItem(User u, Seed.Topic t, String type, String base) {
        JsonObject se = seed.seriesOf(t.book), m = seed.materials.get(s(t.raw, "dataId"));
        JsonArray qw = new JsonArray(), unc = new JsonArray(), segs = new JsonArray();
        // A knowledge level leaves the lines of its knowledge questions free of blank words.
        Set<Integer> quizCues = new HashSet<>();
        if (type.equals("knowledge")) for (Seed.Loc l : quizLocs(t).values()) quizCues.add(l.cue());
        for (Seed.Loc l : t.locs) {
            if (!quizCues.contains(l.cue())) qw.add(qword(t, l));
            Integer st = u.wordState.get(s(l.word(), "id"));
            if (st != null && st % 2 == 0) unc.add(qword(t, l)); // last answer wrong or skipped
        }
        for (int k = 0; k < t.segments.length; k++) {
            double a = t.segments[k][0], b = t.segments[k][1];
            Predicate<Seed.Cue> in = x -> x.start() >= a && x.end() <= b;
            segs.add(o("segmentIndex", k, "startSeconds", a, "endSeconds", b,
                    "words", arr(t.locs.stream().filter(l -> in.test(t.en.get(l.cue() - 1))).map(l -> qword(t, l)).toList()),
                    "enSrtWordsSize", t.en.stream().filter(in).mapToInt(x -> Seed.tokens(x.text()).length).sum()));
        }
        String v = base + "static/", sub = v + "subtitle/" + t.id;
        return o("id", t.id, "typeId", t.knowledgeId, "type", type, "title", s(t.raw, "unit") + " " + s(t.raw, "title"),
                "seriesId", s(se, "id"), "seriesName", s(se, "name"), "bookId", s(t.book, "id"), "grade", i(t.book, "grade", 0),
                "semester", s(t.book, "semester"), "dataId", s(t.raw, "dataId"), "duration", t.duration,
                "videoUrl", v + "video/topic/" + t.id + ".mp4", "coverUrl", v + "img/cover/topic-" + t.id + ".jpg",
                "narratorSrt", Seed.srt(t.narrator, false), "enSrt", Seed.srt(t.en, false), "cnSrt", Seed.srt(t.cn, false),
                "enUrl", sub + ".en.srt", "cnUrl", sub + ".cn.srt", "question", o("words", qw, "enSrtWordsSize", t.tokens),
                "segments", segs, "uncoveredWordList", unc, "percent", percent(u, t), "answered", u.answered.contains(t.id + "|" + type),
                "views", u.views.getOrDefault(t.id, 0), "englishData", o("id", s(m, "id"), "episodeName", s(m, "episodeName"),
                        "education", s(m, "education"), "interest", s(m, "interest"), "coverUrl", v + "img/cover/data-" + s(m, "id") + ".jpg"));
    }

    /** Share of the topic's words last answered right here (state 1 or 3); null before any answer. */
    private Integer percent(User u, Seed.Topic t) {
        List<Integer> st = t.locs.stream().map(l -> u.wordState.get(t.id + "|" + s(l.word(), "id"))).filter(Objects::nonNull).toList();
        return st.isEmpty() ? null : Math.round(100f * st.stream().filter(x -> x % 2 == 1).count() / t.locs.size());
    }

    private Object summary(Ctx c) {
        String type = c.need("type");
        if (!MODES.contains(type)) throw bad("未知的题目类型：" + type);
        Predicate<Seed.Topic> f = filter(c);
        JsonArray a = new JsonArray();
        for (JsonObject b : seed.books.values()) {
            List<Seed.Topic> ts = topicsOf(t -> t.book == b && f.test(t));
            if (!ts.isEmpty()) a.add(merge(bookJson(b, c.user, c.base), o("qlistCount", ts.size(),
                    "answeredCount", ts.stream().filter(t -> c.user.answered.contains(t.id + "|" + type)).count())));
        }
        return a;
    }

    private static String today() { return LocalDate.now().toString(); }

    int level(User u) { return u.days.isEmpty() ? 0 : Math.min(seed.set("maxLevel"), 1 + u.stars / seed.set("starsPerLevel")); }

    int target(User u) { return seed.set("targetBase") + seed.set("targetStep") * Math.max(0, level(u) - 1); }

    /**
     * Records each word's state (1 right, 2 wrong, 3 right after wrong, 4 unanswered), today's read volume
     * (the topic's English words, once a day per topic) and a star once today's volume reaches the target.
     * Blank/knowledge answers return the props won by every streakReward-th right answer in a row.
     */
    private Object answer(Ctx c) {
        String type = mode(c);
        User u = c.user;
        Seed.Topic t = topic(c, "id");
        if (!c.body.has("words") || !c.body.get("words").isJsonArray()) throw bad("缺少参数words");
        Day d = u.days.computeIfAbsent(today(), k -> new Day());
        JsonArray won = new JsonArray();
        int right = 0, wrong = 0;
        for (JsonElement e : c.body.getAsJsonArray("words")) {
            if (!e.isJsonObject()) throw bad("words应为对象数组");
            JsonObject w = e.getAsJsonObject();
            int st = i(w, "state", 0);
            if (st < 1 || st > 4) throw bad("state应为1到4");
            String key = wordKey(s(w, "seriesWordId").isEmpty() ? s(w, "wordId") : s(w, "seriesWordId"));
            if (key == null) continue;
            boolean ok = st % 2 == 1;
            Integer before = u.wordState.put(key, st);
            u.wordState.put(t.id + "|" + key, st);
            if (before == null) d.newWords.add(key); else if (!d.newWords.contains(key)) d.oldWords.add(key);
            if (!ok) d.mistakes.add(key);
            d.answers++;
            if (ok) { right++; d.right++; } else wrong++;
            u.streak = ok ? u.streak + 1 : 0;
            if (ok && u.streak % seed.set("streakReward") == 0) won.add(grant(u, randomProp(), 1));
        }
        if (d.topics.add(t.id)) { d.read += t.tokens; u.totalRead += t.tokens; }
        u.answered.add(t.id + "|" + type);
        boolean starNow = !d.star && d.read >= target(u);
        if (starNow) { d.star = true; u.stars++; }
        if (type.equals("blank") || type.equals("knowledge")) return won;
        return merge(progress(u), o("id", t.id, "segment", c.n("segment", 0), "isOver", Boolean.parseBoolean(c.p("isOver")),
                "right", right, "wrong", wrong, "percent", percent(u, t), "starEarned", starNow));
    }

    /** Seed word id, "topic-word" context id, "kq:question" id or a seed word's form; any other English word counts as itself; else null. */
    private String wordKey(String ref) {
        String tail = ref.substring(ref.lastIndexOf('-') + 1);
        if (seed.words.containsKey(tail)) return tail;
        if (ref.startsWith("kq:") && seed.points.containsKey(ref.substring(3))) return ref;
        JsonObject w = seed.wordByForm.get(ref.toLowerCase(Locale.ROOT));
        return w != null ? s(w, "id") : ENGLISH_WORD.matcher(ref).matches() ? ref.toLowerCase(Locale.ROOT) : null;
    }

    // ---- props and boxes ----

    /** Today's box, or null when the day's boxes are all open. */
    private JsonObject box(User u) {
        if (!u.boxDay.equals(today())) { u.boxDay = today(); u.boxesOpened = 0; u.boxed.clear(); }
        return u.boxesOpened >= seed.set("boxesPerDay") ? null : new ArrayList<>(seed.boxes.values()).get(u.boxLevel - 1);
    }

    private Object gameProgress(User u) {
        JsonObject b = box(u);
        return o("boxType", b == null ? "none" : s(b, "type"), "boxName", b == null ? "今日宝箱已全部开启" : s(b, "name"), "boxLevel", u.boxLevel,
                "openedToday", u.boxesOpened, "boxesPerDay", seed.set("boxesPerDay"), "second", u.secondDay.equals(today()));
    }

    private static JsonObject propJson(JsonObject p, int count) {
        return o("id", s(p, "id"), "type", s(p, "type"), "name", s(p, "name"), "count", count);
    }

    private static JsonObject grant(User u, JsonObject p, int n) {
        u.props.merge(s(p, "type"), n, Integer::sum);
        return propJson(p, n);
    }

    private JsonObject randomProp() { return new ArrayList<>(seed.propsByType.values()).get(rnd.nextInt(seed.propsByType.size())); }

    /** The user's stock of every prop kind; display=1 keeps the kinds shown in the game bars. */
    private Object propList(Ctx c) {
        boolean shown = c.p("display").equals("1");
        return arr(seed.propsByType.values().stream().filter(p -> !shown || i(p, "display", 0) == 1)
                .map(p -> propJson(p, c.user.props.getOrDefault(s(p, "type"), 0))).toList());
    }

    private Seed.Topic sameBox(Ctx c) {
        Seed.Topic t = topic(c, "videoId");
        JsonObject b = box(c.user);
        if (b == null) throw err("今日宝箱已全部开启");
        if (!s(b, "type").equals(c.need("boxType"))) throw err("宝箱状态已变化，请刷新后重试");
        return t;
    }

    /** The once-a-day bonus prop of the second segment. */
    private Object propAdd(Ctx c) {
        sameBox(c);
        if (c.user.secondDay.equals(today())) throw err("今天已经领取过奖励道具");
        c.user.secondDay = today();
        return arr(List.of(grant(c.user, randomProp(), 1)));
    }

    /** Uses one prop (by id or type); an upgrade card raises today's box one level. */
    private Object propUse(Ctx c) {
        String id = c.need("id");
        JsonObject p = seed.propsByType.values().stream().filter(x -> s(x, "id").equals(id) || s(x, "type").equals(id))
                .findFirst().orElseThrow(() -> err("道具不存在"));
        if (!c.p("videoId").isEmpty()) topic(c, "videoId");
        User u = c.user;
        String type = s(p, "type");
        if (u.props.getOrDefault(type, 0) <= 0) throw err("道具数量不足");
        if (type.equals("upgrade")) {
            if (box(u) == null) throw err("今日宝箱已全部开启");
            if (u.boxLevel >= seed.boxes.size()) throw err("宝箱已是最高等级");
            u.boxLevel++;
        }
        return propJson(p, u.props.merge(type, -1, Integer::sum));
    }

    /** Opens today's box for a video the user has answered in; the box level decides how many props. */
    private Object boxOpen(Ctx c) {
        Seed.Topic t = sameBox(c);
        User u = c.user;
        if (u.boxed.contains(t.id)) throw err("这个视频的宝箱已经开过了");
        if (MODES.stream().noneMatch(m -> u.answered.contains(t.id + "|" + m))) throw err("完成本视频的答题后才能开启宝箱");
        Map<JsonObject, Integer> got = new LinkedHashMap<>();
        for (int k = 0; k < i(box(u), "props", 1); k++) got.merge(randomProp(), 1, Integer::sum);
        u.boxed.add(t.id);
        u.boxesOpened++;
        u.boxLevel = 1;
        return arr(got.entrySet().stream().map(e -> grant(u, e.getKey(), e.getValue())).toList());
    }

    // ---- study ----

    JsonObject progress(User u) {
        int lv = level(u), per = seed.set("starsPerLevel");
        Day d = u.days.get(today());
        return o("level", lv, "starCount", lv >= seed.set("maxLevel") ? per : u.stars % per, "stars", u.stars,
                "todayReadVolume", d == null ? 0 : d.read, "targetReadVolume", target(u), "saveReadVolume", target(u) / 2,
                "totalReadVolume", u.totalRead, "studyDays", u.days.size());
    }

    private Object studyState(Ctx c) {
        User u = c.user;
        return merge(progress(u), o("hasLevel", level(u) > 0, "bookId", u.bookId, "hasBook", !u.bookId.isEmpty(),
                "answeredTopics", u.answered.stream().map(k -> k.split("\\|")[0]).distinct().count(),
                "lastStudyDate", u.days.isEmpty() ? "" : u.days.lastKey()));
    }

    private JsonArray wordRows(Set<String> keys) {
        return arr(keys.stream().map(k -> {
            JsonObject w = seed.words.get(k), p = seed.points.get(k.replaceFirst("^kq:", ""));
            return o("id", k, "word", w != null ? s(w, "word") : p != null ? s(p, "expectedWord") : k, "meaning", w != null ? s(w, "cn") : s(p, "kp"),
                    "partSpeech", s(w, "pos"), "phoneticUk", s(w, "uk"), "phoneticUs", s(w, "us"));
        }).toList());
    }

    /** What the user gained on a day (default today), with the seven days ending there for the day strip. */
    private Object gain(Ctx c) {
        String date = c.p("date").isEmpty() ? today() : c.p("date");
        LocalDate ld;
        try { ld = LocalDate.parse(date); } catch (RuntimeException e) { throw bad("日期格式应为 yyyy-MM-dd"); }
        User u = c.user;
        Day d = u.days.getOrDefault(date, new Day());
        int target = target(u);
        JsonArray days = new JsonArray();
        for (int k = 6; k >= 0; k--) {
            String key = ld.minusDays(k).toString();
            int read = u.days.getOrDefault(key, new Day()).read;
            days.add(o("date", key, "study", read, "total", target, "isStandard", read >= target));
        }
        return o("date", date, "readVolume", d.read, "targetReadVolume", target, "isStandard", d.read >= target, "star", d.star,
                "answerCount", d.answers, "rightCount", d.right, "rightRate", d.answers == 0 ? 0 : Math.round(100f * d.right / d.answers),
                "wordCount", d.newWords.size() + d.oldWords.size(), "newWords", wordRows(d.newWords),
                "oldWords", wordRows(d.oldWords), "mistakeWords", wordRows(d.mistakes), "days", days);
    }

    // ---- material library and videos ----

    private JsonObject material(JsonObject m, User u, String base) {
        Seed.Topic t = seed.topics.get(s(m, "topicId"));
        JsonObject se = seed.seriesOf(t.book);
        String v = base + "static/";
        return o("id", s(m, "id"), "episodeName", s(m, "episodeName"), "title", s(m, "episodeName"), "topicId", t.id,
                "education", s(m, "education"), "interest", s(m, "interest"), "seriesId", s(se, "id"), "seriesName", s(se, "name"),
                "stage", s(se, "stage"), "grade", i(t.book, "grade", 0), "semester", s(t.book, "semester"),
                "semesterName", Seed.SEMESTERS.getOrDefault(s(t.book, "semester"), ""), "coverUrl", v + "img/cover/data-" + s(m, "id") + ".jpg",
                "videoUrl", v + "video/topic/" + t.id + ".mp4", "enUrl", v + "subtitle/" + t.id + ".en.srt",
                "cnUrl", v + "subtitle/" + t.id + ".cn.srt", "duration", t.duration, "learned", u.learned.contains(s(m, "id")));
    }

    private static Page page(List<JsonObject> all, Ctx c, int defSize) {
        int offset = Math.max(0, c.n("offset", 0)), size = Math.min(100, Math.max(1, c.n("size", defSize)));
        return new Page(all.size(), arr(all.stream().skip(offset).limit(size).toList()));
    }

    /**
     * Materials matching every filter given: keyword (in the name), seriesId/series/collectionId, grade (0 = all),
     * semester, education, interest, eduStage/stage, learningStatus ("" all, "yes" learned, "no" not yet).
     */
    private Object materialPage(Ctx c) {
        String kw = c.p("keyword").toLowerCase(Locale.ROOT), ls = c.p("learningStatus");
        if (!Set.of("", "yes", "no").contains(ls)) throw bad("learningStatus应为空、yes或no");
        Map<String, String> f = new HashMap<>();
        for (String[] k : new String[][]{{"seriesId", "seriesId"}, {"series", "seriesId"}, {"collectionId", "seriesId"}, {"grade", "grade"},
                {"semester", "semester"}, {"education", "education"}, {"interest", "interest"}, {"eduStage", "stage"}, {"stage", "stage"}})
            if (!Set.of("", "all", "0").contains(c.p(k[0]))) f.put(k[1], c.p(k[0]));
        return page(seed.materials.values().stream().map(m -> material(m, c.user, c.base)).filter(x ->
                s(x, "episodeName").toLowerCase(Locale.ROOT).contains(kw) && f.entrySet().stream().allMatch(e -> s(x, e.getKey()).equals(e.getValue()))
                && (ls.isEmpty() || x.get("learned").getAsBoolean() == ls.equals("yes"))).toList(), c, 28);
    }

    private Object dataDetail(Ctx c) {
        JsonObject m = seed.materials.get(c.path.substring(c.path.lastIndexOf('/') + 1));
        if (m == null) throw err("资料不存在");
        JsonArray about = m.getAsJsonArray("about");
        List<String> imgs = new ArrayList<>();
        for (int k = 1; k <= about.size(); k++) imgs.add(c.base + "static/img/data/" + s(m, "id") + "-" + k + ".jpg");
        return merge(material(m, c.user, c.base), o("imgAttachmentList", arr(imgs), "aboutList", about, "fitTags", arr(List.of(s(m, "education"))),
                "likeTags", arr(List.of(s(m, "interest"))), "views", c.user.views.getOrDefault(s(m, "topicId"), 0)));
    }

    private Object videoList(Ctx c) {
        String sid = c.p("seriesId");
        if (!sid.isEmpty() && !seed.series.containsKey(sid)) throw err("教材系列不存在");
        return page(topicsOf(t -> sid.isEmpty() || s(t.book, "seriesId").equals(sid)).stream().map(t -> merge(material(
                seed.materials.get(s(t.raw, "dataId")), c.user, c.base), o("id", t.id, "videoName", s(t.raw, "unit") + " " + s(t.raw, "title"))))
                .toList(), c, 28);
    }

    // ---- records ----

    private JsonObject stamp(User u, JsonObject body) { return merge(body.deepCopy(), o("_userId", u.id, "_at", System.currentTimeMillis())); }

    /** Keeps a code record or tracked event (the named field is required) and counts the user's. */
    private Object record(Ctx c, List<JsonObject> into, String required, String countName) {
        c.need(required);
        into.add(stamp(c.user, c.body));
        return o(required, c.p(required), countName, into.stream().filter(r -> s(r, "_userId").equals(c.user.id)).count());
    }

    /** Keeps the feedback; its files are matched against the objects uploaded to the OSS endpoint. */
    private Object feedback(Ctx c) {
        c.need("description");
        JsonArray files = c.body.has("files") && c.body.get("files").isJsonArray() ? c.body.getAsJsonArray("files") : new JsonArray();
        long stored = files.asList().stream().filter(f -> f.isJsonPrimitive() && oss.find(f.getAsString()) != null).count();
        feedback.add(stamp(c.user, c.body));
        return o("id", "fb" + feedback.size(), "files", files.size(), "storedFiles", stored);
    }

    /** A watched video: its materials count as learned from now on. */
    private Object viewTrace(Ctx c) {
        String id = c.need("videoId"), time = c.p("videoTime");
        List<String> learned = seed.materials.values().stream().filter(m -> s(m, "id").equals(id) || s(m, "topicId").equals(id)).map(m -> s(m, "id")).toList();
        if (learned.isEmpty()) throw err("视频不存在");
        Matcher m = CLOCK.matcher(time);
        if (!m.matches() && !time.isEmpty()) throw bad("videoTime应为 HH:MM:SS,mmm");
        double sec = !m.matches() ? 0 : Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Integer.parseInt(m.group(3)) + (m.group(4) == null ? 0 : Integer.parseInt(m.group(4)) / 1000.0);
        c.user.learned.addAll(learned);
        return o("videoId", id, "seconds", sec, "learned", arr(learned),
                "views", c.user.views.merge(s(seed.materials.get(learned.get(0)), "topicId"), 1, Integer::sum));
    }

    // ---- knowledge quiz (QuizService: raw JSON; errors as {"error":{"code","message"}}) ----

    /** Caller by X-User-Id (QuizClient's interceptor) or token; members only. */
    synchronized void quiz(HttpExchange ex, String path, byte[] raw) throws IOException {
        int http = 200;
        JsonObject out;
        try {
            if (!ex.getRequestMethod().equals("POST")) throw new Biz("method_not_allowed", "POST only", 405);
            if (!path.equals("v1/quiz") && !path.equals("v1/quiz/answers")) throw new Biz("not_found", "no such path", 404);
            User u = users.get(String.valueOf(ex.getRequestHeaders().getFirst("X-User-Id")).trim());
            if (u == null) {
                try { u = caller(ex); } catch (Biz b) { throw new Biz("unauthorized", "unknown X-User-Id or token", 401); }
            }
            if (!u.paid) throw new Biz("membership_required", "membership required", 403);
            JsonObject body;
            try { body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject(); }
            catch (RuntimeException e) { throw new Biz("bad_request", "body must be a JSON object", 400); }
            String sel = s(body, "selectionId"), book = s(body, "bookId"), topicId = seed.knowledgeTopic.get(sel);
            if (sel.isEmpty() || book.isEmpty()) throw new Biz("bad_request", "selectionId and bookId are required", 400);
            if (topicId == null) throw new Biz("selection_not_found", "no such selection", 404);
            if (!seed.books.containsKey(book)) throw new Biz("book_not_found", "no such book", 404);
            out = path.endsWith("answers") ? quizAnswers(u, sel, book, body) : quizFor(seed.topics.get(topicId), sel, book);
        } catch (Biz b) {
            out = o("error", o("code", b.status, "message", b.getMessage()));
            http = b.http;
        }
        StubServer.send(ex, http, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** The selection's knowledge points and questions, each anchored to a cue number and word position. */
    private JsonObject quizFor(Seed.Topic t, String sel, String book) {
        Map<String, JsonObject> kps = new LinkedHashMap<>();
        JsonArray qs = new JsonArray();
        for (Map.Entry<JsonObject, Seed.Loc> q : quizLocs(t).entrySet()) {
            JsonObject p = q.getKey();
            Seed.Loc l = q.getValue();
            kps.putIfAbsent(s(p, "kp"), o("kp", s(p, "kp"), "rule", s(p, "rule"), "example", s(p, "example"), "exampleCn", s(p, "exampleCn")));
            JsonObject w = seed.wordByForm.get(l.surface().toLowerCase(Locale.ROOT));
            qs.add(merge(p.deepCopy(), o("questionId", s(p, "uid"), "uk", s(w, "uk"), "us", s(w, "us"),
                    "anchor", o("cueNo", l.cue(), "wordPos", l.pos(), "wordLen", 1, "expectedWord", l.surface()))));
        }
        return o("selectionId", sel, "bookId", book, "topicId", t.id, "kpList", arr(kps.values()), "questions", qs);
    }

    /** The topic's knowledge questions that can be placed in its subtitles, each with its place. */
    private Map<JsonObject, Seed.Loc> quizLocs(Seed.Topic t) {
        Map<JsonObject, Seed.Loc> out = new LinkedHashMap<>();
        for (JsonObject p : seed.points.values()) {
            Seed.Loc l = !t.knowledgeId.isEmpty() && s(p, "uid").startsWith(t.knowledgeId + "-")
                    ? Seed.find(t, null, s(p, "example"), x -> x.equalsIgnoreCase(s(p, "expectedWord"))) : null;
            if (l != null) out.put(p, l);
        }
        return out;
    }

    private JsonObject quizAnswers(User u, String sel, String book, JsonObject body) {
        if (!body.has("items") || !body.get("items").isJsonArray()) throw new Biz("bad_request", "items must be an array", 400);
        JsonArray results = new JsonArray();
        int correct = 0;
        for (JsonElement e : body.getAsJsonArray("items")) {
            if (!e.isJsonObject()) throw new Biz("bad_request", "items must hold objects", 400);
            JsonObject it = e.getAsJsonObject(), p = seed.points.get(s(it, "uid")), r = o("uid", s(it, "uid"), "eventId", s(it, "eventId"));
            if (p == null || !s(p, "uid").startsWith(sel + "-")) r.addProperty("error", "unknown_question");
            else {
                boolean ok = i(it, "chosenIndex", -1) == i(p, "answerIndex", -2);
                if (ok) correct++;
                quizAnswers.add(stamp(u, it));
                merge(r, o("correct", ok, "answerIndex", i(p, "answerIndex", -1)));
            }
            results.add(r);
        }
        return o("selectionId", sel, "bookId", book, "accepted", results.size(), "correct", correct, "results", results);
    }
}
