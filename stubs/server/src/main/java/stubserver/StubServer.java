// Stand-in for the app's backend, for local runs and tests. It is not the real service: it serves
// the paths of net/ApiService and net/QuizService, the static files the app fetches (placeholder
// media made in code), and an OSS-like upload endpoint, computing every answer from the small seed
// (seed.json) and from what it was sent, all kept in memory. It binds 127.0.0.1 only, and answers TLS
// and plain http on its one port: the app asks for every media file over https (StringUtils.toHttps).
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {
    /** The self-signed certificate for 127.0.0.1 and localhost, and its password; the tests' trust store too. */
    private static final String TLS_STORE = "tls.p12", TLS_PASSWORD = "stubserver";
    private final HttpServer http;
    private final ServerSocket front;
    private final SSLContext tls;
    private final ExecutorService pool;
    final Seed seed;
    final Api api;
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        seed = new Seed();
        api = new Api(seed);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        tls = tlsContext();
        front = new ServerSocket(port, 50, loopback);
        pool.execute(this::accept);
        // One handshake now: Robolectric later puts Conscrypt first among the JVM's security providers,
        // and a JSSE handshake first begun after that fails.
        try (SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(loopback, port())) {
            s.startHandshake();
        }
    }

    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(TLS_STORE)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, TLS_PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, TLS_PASSWORD.toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return c;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() { return front.getLocalPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        try { front.close(); } catch (IOException ignored) { /* closing anyway */ }
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last sent to this phone (also printed to stdout), or null. */
    public String lastSmsCode(String phone) { return api.lastSmsCode(phone); }

    /** Test hook only (no HTTP path, setting or seed field reaches it): grants or removes membership. */
    public void setPaidForTest(String userIdOrPhone, boolean paid) { api.setPaid(userIdOrPhone, paid); }

    /** Test hook only: a one-key-login token as the carrier would issue it for this phone. */
    public String issueCarrierTokenForTest(String phone) { return api.issueCarrierToken(phone); }

    /** Test hook only: the version (and force flag) that app/version answers from now on. */
    public void setAppVersionForTest(String version, boolean force) {
        synchronized (api) {
            seed.settings.getAsJsonObject("appVersion").addProperty("version", version);
            seed.settings.getAsJsonObject("appVersion").addProperty("force", force);
        }
    }

    /** Test hook only: from now on this route ("GET path") answers a server error, or answers again. */
    public void failForTest(String route, boolean fail) {
        synchronized (api) { if (fail) api.failing.add(route); else api.failing.remove(route); }
    }

    /** Test hook only: the user/track events this user posted, as "recordType/desc". */
    public java.util.List<String> trackedForTest(String userId) {
        synchronized (api) {
            return api.events.stream().filter(e -> Seed.s(e, "_userId").equals(userId)).map(e -> Seed.s(e, "recordType") + "/" + Seed.s(e, "desc")).toList();
        }
    }

    /** Test hook only: the feedback (user/feedback bodies) this user posted. */
    public java.util.List<JsonObject> feedbackForTest(String userId) {
        synchronized (api) { return api.feedback.stream().filter(e -> Seed.s(e, "_userId").equals(userId)).map(JsonObject::deepCopy).toList(); }
    }

    public static void main(String[] args) throws IOException {
        String p = args.length > 0 ? args[0] : System.getProperty("stub.port", "8089");
        StubServer s = start(Integer.parseInt(p.trim()));
        System.out.println("stub server listening on " + s.baseUrl());
    }

    // ---- HTTP plumbing ----

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket s = front.accept();
                pool.execute(() -> route(s));
            } catch (IOException e) {
                if (!front.isClosed()) e.printStackTrace();
            }
        }
    }

    /** Hands a connection on to the HTTP server, through TLS when its first byte opens a handshake (0x16). */
    private void route(Socket client) {
        try (client; Socket server = new Socket(front.getInetAddress(), http.getAddress().getPort())) {
            InputStream raw = client.getInputStream();
            int first = raw.read();
            if (first < 0) return;
            InputStream read = new ByteArrayInputStream(new byte[]{(byte) first});
            Socket peer = first == 0x16 ? tls.getSocketFactory().createSocket(client, read, true) : client;
            InputStream in = peer == client ? new SequenceInputStream(read, raw) : peer.getInputStream();
            InputStream answer = server.getInputStream();
            OutputStream out = peer.getOutputStream();
            pool.execute(() -> copy(answer, out, server, peer));
            copy(in, server.getOutputStream(), server, peer);
        } catch (IOException e) {
            // the client or the server went
        }
    }

    /** Copies one way until it ends, then closes both sides, which ends the other way too. */
    private static void copy(InputStream from, OutputStream to, Socket... sides) {
        try {
            from.transferTo(to);
        } catch (IOException ignored) {
            // a side went
        }
        for (Socket s : sides) try { s.close(); } catch (IOException ignored) { /* closed already */ }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (api.oss.owns(path)) { api.oss.handle(ex, path, body); return; }
            String m = ex.getRequestMethod();
            if (m.equals("GET") || m.equals("HEAD")) {
                Object[] file = staticFile(path, ex.getRequestURI().getRawQuery(), base(ex));
                if (file != null) { sendRange(ex, (String) file[0], (byte[]) file[1]); return; }
            }
            if (path.startsWith("v1/quiz")) api.quiz(ex, path, body);
            else api.dispatch(ex, path, body, base(ex));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8", "{\"status\":\"error\",\"errMsg\":\"服务器内部错误\"}".getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) { /* response already under way */ }
        } finally {
            ex.close();
        }
    }

    /** The base URL as the client sees it (Host header), so links work through port forwarding too. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isBlank() ? baseUrl() : "http://" + host.trim() + "/";
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
        ex.sendResponseHeaders(status, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(data); }
    }

    /** Serves bytes, honouring "Range: bytes=a-[b]" as video players send when seeking. */
    private static void sendRange(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher r = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (!r.matches()) { send(ex, 200, type, data); return; }
        int a = Integer.parseInt(r.group(1)), b = r.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(r.group(2)));
        ex.getResponseHeaders().set("Content-Range", a > b ? "bytes */" + data.length : "bytes " + a + "-" + b + "/" + data.length);
        send(ex, a > b ? 416 : 206, type, a > b ? new byte[0] : Arrays.copyOfRange(data, a, b + 1));
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)"), TOPIC_VIDEO = Pattern.compile("static/video/topic/(\\w+)\\.mp4"),
            COVER = Pattern.compile("static/img/(cover|data)/([\\w-]+)\\.jpg"),
            LEVEL = Pattern.compile("static/img/level/level-icon/(\\d+)\\.png"),
            WORD_AUDIO = Pattern.compile("audio/words/(.)/([a-z' -]+)\\.wav"),
            SUBTITLE = Pattern.compile("static/subtitle/(\\w+)\\.(en|cn|narrator)\\.(srt|vtt)"),
            REGULATIONS = Pattern.compile("app/regulations(\\.[a-z]+)?\\.json"),
            SOUND = Pattern.compile("static/audio/[\\w/-]+\\.(?i:mp3)");

    /** {content type, bytes} of a static file the app fetches, or null when there is none. */
    private Object[] staticFile(String path, String query, String base) {
        Matcher m;
        if (path.equals("static/video/index.mp4")) return of("video/mp4", media.computeIfAbsent("home", k -> Media.mp4(6)));
        if (path.equals("static/video/index.jpg")) return of("image/jpeg", media.computeIfAbsent("poster", k -> Media.image("jpg", 320, 180, 0x4a90e2, 0)));
        if ((m = TOPIC_VIDEO.matcher(path)).matches() && seed.topics.containsKey(m.group(1))) {
            if (query != null && query.contains("video/snapshot")) // what OSS answers for a video snapshot
                return of("image/jpeg", Media.image("jpg", 320, 180, Media.color(m.group(1)), 0));
            double d = seed.topics.get(m.group(1)).duration;
            return of("video/mp4", media.computeIfAbsent("v" + d, k -> Media.mp4(d)));
        }
        if ((m = COVER.matcher(path)).matches())
            return of("image/jpeg", media.computeIfAbsent(path, k -> Media.image("jpg", 240, 240, Media.color(k), 0)));
        if ((m = LEVEL.matcher(path)).matches()) {
            int lv = Integer.parseInt(m.group(1));
            if (lv < 1 || lv > seed.set("maxLevel")) return null;
            return of("image/png", media.computeIfAbsent(path, k -> Media.image("png", 96, 96, 0xf5a623, lv)));
        }
        if ((m = WORD_AUDIO.matcher(path)).matches()) {
            JsonObject w = seed.wordByForm.get(m.group(2));
            boolean ok = w != null && Seed.s(w, "word").equals(m.group(2)) && m.group(2).startsWith(m.group(1)) && w.get("audio").getAsBoolean();
            return ok ? of("audio/wav", Media.wav(0.4, 300 + (m.group(2).hashCode() & 0x1ff))) : null;
        }
        if ((m = SUBTITLE.matcher(path)).matches() && seed.topics.containsKey(m.group(1))) {
            Seed.Topic t = seed.topics.get(m.group(1));
            boolean vtt = m.group(3).equals("vtt");
            String text = Seed.srt(m.group(2).equals("en") ? t.en : m.group(2).equals("cn") ? t.cn : t.narrator, vtt);
            return of(vtt ? "text/vtt; charset=utf-8" : "application/x-subrip; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
        if (REGULATIONS.matcher(path).matches()) {
            JsonObject o = new JsonObject();
            o.addProperty("refundTip", Seed.s(seed.settings, "refundTip"));
            return of("application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (SOUND.matcher(path).matches()) return of("audio/mpeg", media.computeIfAbsent("mp3", k -> Media.mp3(12)));
        return null;
    }

    private static Object[] of(String type, byte[] data) { return new Object[]{type, data}; }
}
