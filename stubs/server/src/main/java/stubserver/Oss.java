// Stand-in for the app's backend, for local runs and tests: a minimal Aliyun-OSS-like object store.
// GET oss/token hands out short-lived credentials naming this server as endpoint; PUT stores an
// object (checked against those credentials and the OSS V1 signature); GET/HEAD serve it back.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Oss {
    record Cred(String ak, String sk, String token, String userId, String prefix, long expires) {}

    record Obj(byte[] data, String type, String etag) {}

    final String bucket, prefixRoot;
    final int ttlSec;
    final Map<String, Cred> creds = new HashMap<>();
    final Map<String, Obj> objects = new HashMap<>();

    Oss(String bucket, String prefixRoot, int ttlSec) {
        this.bucket = bucket;
        this.prefixRoot = prefixRoot.replaceAll("^/+|/+$", "");
        this.ttlSec = ttlSec;
    }

    /** STS-like credentials for one user: uploads only under "/{prefix}/{userId}". */
    synchronized JsonObject issue(String userId, String base) {
        long exp = (System.currentTimeMillis() / 1000 + ttlSec) * 1000;
        Cred c = new Cred("STS.stub" + rnd(12), rnd(30), "stub-sts-" + rnd(40), userId, "/" + prefixRoot + "/" + userId, exp);
        creds.values().removeIf(x -> x.expires < System.currentTimeMillis());
        creds.put(c.ak, c);
        return Seed.o("accessKeyId", c.ak, "accessKeySecret", c.sk, "securityToken", c.token, "expiresIn", ttlSec,
                "expiration", Instant.ofEpochMilli(exp).toString(), "bucket", bucket, "endpoint", base.replaceAll("/+$", ""), "keyPrefix", c.prefix);
    }

    synchronized void dropUser(String userId) { creds.values().removeIf(c -> c.userId.equals(userId)); }

    /** Object paths: path style "{bucket}/{key}" (the SDK's form for IP endpoints) or a bare key under the upload prefix. */
    boolean owns(String path) { return path.startsWith(bucket + "/") || path.startsWith(prefixRoot + "/"); }

    String keyOf(String path) { return path.startsWith(bucket + "/") ? path.substring(bucket.length() + 1) : path; }

    /** The stored object an URL points at (any host form), or null. */
    synchronized Obj find(String url) {
        return objects.get(keyOf(url.replaceFirst("^[a-zA-Z]+://[^/]*/", "").replaceFirst("[?#].*$", "")));
    }

    synchronized void handle(HttpExchange ex, String path, byte[] body) throws Exception {
        String key = keyOf(path), m = ex.getRequestMethod();
        // GET and HEAD here ignore any Range header and always answer the whole object with 200,
        // unlike OSS, which answers 206 with only the bytes asked for.
        if (m.equals("GET") || m.equals("HEAD")) {
            Obj o = objects.get(key);
            if (o == null) { error(ex, 404, "NoSuchKey"); return; }
            ex.getResponseHeaders().set("ETag", o.etag);
            StubServer.send(ex, 200, o.type, o.data);
            return;
        }
        // Every method other than GET, HEAD and PUT, DELETE included, gets 405 here, while OSS
        // also serves DELETE and POST on objects.
        if (!m.equals("PUT")) { error(ex, 405, "MethodNotAllowed"); return; }
        String auth = header(ex, "Authorization");
        boolean v1 = auth.startsWith("OSS ");
        // V1 "OSS key:signature" is verified in full; for V4 the key id and security token are checked
        String ak = v1 ? auth.substring(4).replaceFirst(":.*$", "") : auth.replaceFirst("^.*Credential=([^/,]+).*$", "$1");
        Cred c = creds.get(ak);
        // The Date header is never compared with the clock here, whereas OSS refuses a request
        // dated too far from its own time with RequestTimeTooSkewed.
        String refused = c == null ? "InvalidAccessKeyId" : c.expires < System.currentTimeMillis() ? "SecurityTokenExpired"
                : !c.token.equals(header(ex, "x-oss-security-token")) ? "InvalidSecurityToken"
                : v1 && !auth.equals("OSS " + ak + ":" + sign(ex, c.sk, key)) ? "SignatureDoesNotMatch"
                : !key.startsWith(c.prefix.substring(1) + "/") ? "AccessDenied" : null;
        if (refused != null) { error(ex, 403, refused); return; }
        // A Content-MD5 header only enters the V1 signature and is never checked against the body
        // here, whereas OSS refuses a mismatch with InvalidDigest.
        String type = header(ex, "Content-Type"), etag = "\"" + hex(MessageDigest.getInstance("MD5").digest(body)) + "\"";
        objects.put(key, new Obj(body, type.isEmpty() ? "application/octet-stream" : type, etag));
        ex.getResponseHeaders().set("ETag", etag);
        ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
        ex.getResponseHeaders().set("x-oss-request-id", rnd(24));
        StubServer.send(ex, 200, "application/xml", new byte[0]);
    }

    /** OSS V1: base64(HMAC-SHA1(secret, VERB\nContent-MD5\nContent-Type\nDate\n{x-oss-* headers}/bucket/key)). */
    private String sign(HttpExchange ex, String secret, String key) throws Exception {
        StringBuilder s = new StringBuilder(ex.getRequestMethod()).append('\n');
        for (String h : new String[]{"Content-MD5", "Content-Type", "Date"}) s.append(header(ex, h)).append('\n');
        TreeMap<String, String> oss = new TreeMap<>();
        ex.getRequestHeaders().forEach((k, v) -> {
            if (k.toLowerCase(Locale.ROOT).startsWith("x-oss-")) oss.put(k.toLowerCase(Locale.ROOT), String.join(",", v).trim());
        });
        oss.forEach((k, v) -> s.append(k).append(':').append(v).append('\n'));
        s.append('/').append(bucket).append('/').append(key);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(s.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, init and xor-out all ones). */
    static long crc64(byte[] data) {
        long crc = -1;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) crc = (crc >>> 1) ^ (0xC96C5795D7870F42L & -(crc & 1));
        }
        return ~crc;
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    private static void error(HttpExchange ex, int status, String code) throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>" + rnd(24) + "</RequestId><HostId>stub-oss</HostId></Error>";
        StubServer.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    static String rnd(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(UUID.randomUUID().toString().replace("-", ""));
        return b.substring(0, n).toUpperCase(Locale.ROOT);
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }
}
