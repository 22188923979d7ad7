// Stand-in for the app's backend, for local runs and tests: tiny placeholder media made in code
// (PNG/JPEG pictures, a WAV tone, silent MP3 frames, a grey H.264 MP4 of a given length).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

final class Media {
    private Media() {}

    /** A colour picked from the hash of a key, so each cover looks different but stays stable. */
    static int color(String key) {
        return Color.HSBtoRGB((key.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f) & 0xffffff;
    }

    /** A picture: plain background with a lighter circle (dots = n, for level icons). */
    static byte[] image(String format, int w, int h, int rgb, int dots) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(rgb).brighter());
        int d = Math.min(w, h) / 2;
        g.fillOval((w - d) / 2, (h - d) / 2, d, d);
        g.setColor(Color.WHITE);
        for (int i = 0; i < dots; i++) g.fillOval(4 + (i % 8) * (w / 9), h - 10 - (i / 8) * 8, 6, 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** 16-bit mono PCM WAV, 8 kHz, a short sine tone. */
    static byte[] wav(double seconds, double freq) {
        int n = (int) (8000 * seconds);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        le(b, 0x46464952, 4); le(b, 36 + n * 2, 4); le(b, 0x45564157, 4); // RIFF size WAVE
        le(b, 0x20746d66, 4); le(b, 16, 4); le(b, 1, 2); le(b, 1, 2);     // "fmt " PCM mono
        le(b, 8000, 4); le(b, 16000, 4); le(b, 2, 2); le(b, 16, 2);
        le(b, 0x61746164, 4); le(b, n * 2, 4);                             // "data"
        for (int i = 0; i < n; i++) le(b, (int) (6000 * Math.sin(2 * Math.PI * freq * i / 8000)), 2);
        return b.toByteArray();
    }

    private static void le(ByteArrayOutputStream b, int v, int bytes) {
        for (int i = 0; i < bytes; i++) b.write(v >>> (8 * i));
    }

    /** Silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono); all-zero side info decodes as silence. */
    static byte[] mp3(int frames) {
        byte[] out = new byte[417 * frames];
        for (int f = 0; f < frames; f++) {
            out[f * 417] = (byte) 0xFF; out[f * 417 + 1] = (byte) 0xFB;
            out[f * 417 + 2] = (byte) 0x90; out[f * 417 + 3] = (byte) 0xC0;
        }
        return out;
    }

    // ---- H.264 (baseline, CAVLC) in an MP4: every frame an IDR of grey I_16x16 DC macroblocks ----

    static final int VW = 64, VH = 64, FPS = 5;

    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, n;
        Bits u(int bits, int v) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = (cur << 1) | ((v >>> i) & 1);
                if (++n == 8) { out.write(cur); cur = 0; n = 0; }
            }
            return this;
        }
        Bits ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            return u(len - 1, 0).u(len, v + 1);
        }
        Bits se(int v) { return ue(v > 0 ? 2 * v - 1 : -2 * v); }
        byte[] nal(int header) { // rbsp trailing bits, then emulation prevention
            u(1, 1);
            while (n != 0) u(1, 0);
            ByteArrayOutputStream e = new ByteArrayOutputStream();
            e.write(header);
            int zeros = 0;
            for (byte x : out.toByteArray()) {
                if (zeros >= 2 && (x & 0xff) <= 3) { e.write(3); zeros = 0; }
                e.write(x);
                zeros = x == 0 ? zeros + 1 : 0;
            }
            return e.toByteArray();
        }
    }

    static byte[] sps() {
        return new Bits().u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(VW / 16 - 1).ue(VH / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).nal(0x67);
    }

    static byte[] pps() {
        return new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .se(0).se(0).se(0).u(1, 0).u(1, 0).u(1, 0).nal(0x68);
    }

    static byte[] idr(int idrPicId) {
        Bits b = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(idrPicId).u(1, 0).u(1, 0).se(0);
        // mb_type 3 = I_16x16, DC prediction, no coded residual; chroma DC; qp delta 0; luma DC coeff_token "1"
        for (int i = 0; i < (VW / 16) * (VH / 16); i++) b.ue(3).ue(0).se(0).u(1, 1);
        return b.nal(0x65);
    }

    /** A grey MP4 video of the given length, playable by ordinary H.264 decoders. */
    static byte[] mp4(double seconds) {
        try {
            int frames = Math.max(1, (int) Math.ceil(seconds * FPS)), delta = 1000 / FPS, dur = frames * delta;
            byte[][] samples = {idr(0), idr(1)};
            byte[] sps = sps(), pps = pps();
            ByteArrayOutputStream avcC = new ByteArrayOutputStream();
            DataOutputStream a = new DataOutputStream(avcC);
            a.write(new byte[]{1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1});
            a.writeShort(sps.length); a.write(sps); a.write(1); a.writeShort(pps.length); a.write(pps);
            byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
            byte[] stsd = box("stsd", cat(ints(0, 1), box("avc1", cat(new byte[6], shorts(1), new byte[16],
                    shorts(VW, VH), ints(0x480000, 0x480000, 0), shorts(1), new byte[32], shorts(0x18, 0xffff),
                    box("avcC", avcC.toByteArray())))));
            ByteArrayOutputStream sizes = new ByteArrayOutputStream();
            DataOutputStream sz = new DataOutputStream(sizes);
            ByteArrayOutputStream mdat = new ByteArrayOutputStream();
            DataOutputStream md = new DataOutputStream(mdat);
            for (int i = 0; i < frames; i++) {
                byte[] s = samples[i & 1];
                sz.writeInt(s.length + 4); md.writeInt(s.length); md.write(s);
            }
            byte[] ftyp = box("ftyp", cat("isom".getBytes(), ints(512), "isomiso2avc1mp41".getBytes()));
            for (int pass = 0, offset = 0; ; pass++) {
                byte[] stbl = box("stbl", cat(stsd, box("stts", ints(0, 1, frames, delta)),
                        box("stsc", ints(0, 1, 1, frames, 1)), box("stsz", cat(ints(0, 0, frames), sizes.toByteArray())),
                        box("stco", ints(0, 1, offset))));
                byte[] minf = box("minf", cat(box("vmhd", ints(1, 0, 0)),
                        box("dinf", box("dref", cat(ints(0, 1), box("url ", ints(1))))), stbl));
                byte[] mdia = box("mdia", cat(box("mdhd", cat(ints(0, 0, 0, 1000, dur), shorts(0x55C4, 0))),
                        box("hdlr", cat(ints(0, 0), "vide".getBytes(), ints(0, 0, 0), "Video\0".getBytes())), minf));
                byte[] trak = box("trak", cat(box("tkhd", cat(ints(3, 0, 0, 1, 0, dur, 0, 0, 0, 0), matrix,
                        ints(VW << 16, VH << 16))), mdia));
                byte[] moov = box("moov", cat(box("mvhd", cat(ints(0, 0, 0, 1000, dur, 0x10000), shorts(0x100, 0),
                        ints(0, 0), matrix, new byte[24], ints(2))), trak));
                int want = ftyp.length + moov.length + 8;
                if (want == offset) return cat(ftyp, moov, box("mdat", mdat.toByteArray()));
                offset = want;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] box(String type, byte[] body) {
        return cat(ints(body.length + 8), type.getBytes(), body);
    }

    private static byte[] ints(int... v) {
        byte[] b = new byte[v.length * 4];
        for (int i = 0; i < v.length; i++) for (int k = 0; k < 4; k++) b[i * 4 + k] = (byte) (v[i] >>> (24 - 8 * k));
        return b;
    }

    private static byte[] shorts(int... v) {
        byte[] b = new byte[v.length * 2];
        for (int i = 0; i < v.length; i++) { b[i * 2] = (byte) (v[i] >>> 8); b[i * 2 + 1] = (byte) v[i]; }
        return b;
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.writeBytes(p);
        return o.toByteArray();
    }
}
