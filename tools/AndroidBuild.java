// The steps of the Android build that Maven plugins can't do, run by the JDK's single-file launcher from pom.xml:
// stage the sources minus the exclusion list, extract the AARs' classes, rewrite the AARs' res so that Debian's
// aapt v1 accepts them, run aapt, write one R class per library package and Robolectric's test_config.properties.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Every step reads its paths from the shared opts map, which main fills first. runAapt must finish
 * before writeLibraryR, because writeLibraryR reads the R.txt that aapt writes into the work
 * directory.
 */
public class AndroidBuild {
    /**
     * Command-line option values, keyed by the argument name with its first two characters
     * dropped, so "--src dir" is stored under "src".
     */
    static final Map<String, String> opts = new HashMap<>();
    /**
     * Framework attribute names that are declared locally as float attrs prefixed "android_",
     * renamed inside styleables and removed wherever they appear as XML attributes in rewritten
     * res.
     */
    static final Set<String> UNKNOWN_FRAMEWORK_ATTRS = Set.of("lStar");

    public static void main(String[] args) throws Exception {
        // Arguments are read as name/value pairs, so an odd trailing argument is ignored and a
        // repeated name keeps its last value.
        for (int i = 0; i + 1 < args.length; i += 2) opts.put(args[i].substring(2), args[i + 1]);
        stageSources(Paths.get(opts.get("src")), Paths.get(opts.get("exclude")), Paths.get(opts.get("staged")));
        Path work = Paths.get(opts.get("work"));
        Files.createDirectories(work);
        List<Path> aarDirs = new ArrayList<>();
        try (Stream<Path> s = Files.list(Paths.get(opts.get("aars")))) {
            // Sorting fixes the order of the AARs, which decides the order of their -S folders for
            // aapt and which jar's copy of a class is written last.
            for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                aarDirs.add(unpackAar(aar, work.resolve("aars"), Paths.get(opts.get("classes"))));
            }
        }
        // Each unknown name becomes, for example, <attr name="android_lStar" format="float"/>,
        // matching the references that rewriteStyleables produces; this folder is passed to aapt
        // as the last -S.
        Path compat = work.resolve("compat-res/values");
        Files.createDirectories(compat);
        StringBuilder attrs = new StringBuilder("<resources>\n");
        for (String a : UNKNOWN_FRAMEWORK_ATTRS) attrs.append("<attr name=\"android_").append(a).append("\" format=\"float\"/>\n");
        Files.writeString(compat.resolve("compat_attrs.xml"), attrs.append("</resources>\n"));
        runAapt(work, aarDirs);
        writeLibraryR(work, aarDirs, Paths.get(opts.get("gen")));
        // The Robolectric properties hold absolute paths, so they still resolve when tests run
        // from another working directory.
        Path cfg = Paths.get(opts.get("test-config"));
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + Paths.get(opts.get("manifest")).toAbsolutePath() + "\n"
                + "android_resource_apk=" + Paths.get(opts.get("apk")).toAbsolutePath() + "\n"
                + "android_custom_package=" + opts.get("package") + "\n");
    }

    /** Copies the source tree into the staged tree, leaving out the files named in the exclusion list. */
    static void stageSources(Path src, Path excludeFile, Path staged) throws IOException {
        // One path per line, relative to src and written with forward slashes. Blank lines and
        // lines starting with # are skipped, and a missing list excludes nothing. Entries are
        // compared against file paths only, so naming a directory excludes nothing.
        Set<String> excluded = new HashSet<>();
        if (Files.exists(excludeFile)) {
            for (String line : Files.readAllLines(excludeFile)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
            }
        }
        // The staged tree is rebuilt from scratch, so files deleted from src or newly excluded do
        // not survive from an earlier run.
        deleteTree(staged);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Backslashes become forward slashes so that exclusion entries also match on
                // Windows.
                String rel = src.relativize(p).toString().replace('\\', '/');
                if (excluded.contains(rel)) continue;
                Path out = staged.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // In reverse order each child path sorts before its parent, so directories are already
            // empty when they are deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /** Unzips an AAR once, puts its jars' classes into the class output and a v1-readable copy of its res. */
    static Path unpackAar(Path aar, Path aarsDir, Path classes) throws IOException {
        // For example, "appcompat.aar" gives the name "appcompat", which is used for the unpack
        // folder, the marker file and the renamed .kotlin_module copies.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarsDir.resolve(name);
        // The marker lives inside the class output, so cleaning that output forces every AAR to be
        // extracted again. The stamp is the file's size and modification time.
        Path marker = classes.resolve("META-INF/aar-extracted/" + name);
        String stamp = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
        if (Files.exists(marker) && Files.readString(marker).equals(stamp) && Files.isDirectory(dir)) return dir;
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // After normalizing, entries that would resolve outside dir, such as "../x", are
                // skipped. Directory entries are skipped because parents are created when each
                // file is written.
                if (!out.startsWith(dir) || e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) extractJar(jar, classes, name);
        if (Files.isDirectory(dir.resolve("res"))) rewriteRes(dir.resolve("res"), dir.resolve("res-aapt1"));
        Files.createDirectories(marker.getParent());
        // The marker is written last, so an extraction that fails partway leaves no matching stamp
        // and the next run repeats it.
        Files.writeString(marker, stamp);
        return dir;
    }

    static void extractJar(Path jar, Path classes, String owner) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                // Jar manifests, multi-release copies, module descriptors and signature files are
                // left out of the merged class output.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/versions/")
                        || n.endsWith("module-info.class") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                byte[] data = zin.readAllBytes();
                Path out = classes.resolve(n).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                if (n.startsWith("META-INF/services/") && Files.exists(out)) {
                    // Service files from several jars are merged. The LinkedHashSet keeps the
                    // existing lines first and drops duplicates, so "a,b" followed by "b,c" gives
                    // "a,b,c".
                    Set<String> lines = new LinkedHashSet<>(Files.readAllLines(out));
                    lines.addAll(Arrays.asList(new String(data, StandardCharsets.UTF_8).split("\n")));
                    Files.writeString(out, String.join("\n", lines) + "\n");
                } else if (n.endsWith(".kotlin_module") && Files.exists(out) && !Arrays.equals(Files.readAllBytes(out), data)) {
                    Files.write(out.resolveSibling(owner + "_" + out.getFileName()), data);
                } else {
                    Files.write(out, data);
                }
            }
        }
    }

    /**
     * Matches a version qualifier that ends the folder name or is followed by another "-", so
     * "values-v31" gives 31 and "layout-sw600dp-v33" gives 33.
     */
    static final Pattern QUALIFIED_VERSION = Pattern.compile("-v(\\d+)(?=-|$)");
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    static final Pattern DECLARE_STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Matches an attr that names an android: attribute, with an optional format before the name,
     * and that is either self-closed or runs to the first closing </attr>.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    /**
     * Matches a dimen whose text ends in "%", such as <dimen name="x">50%</dimen>.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");

    /** Copies an AAR's res, rewritten for aapt v1: no folders above API 29, no macros, ids and fractions as items. */
    static void rewriteRes(Path res, Path out) throws IOException {
        Map<String, String> macros = new HashMap<>();
        Set<String> ids = new TreeSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        // Whole folders qualified above API 29 are dropped: values-v30 goes and values-v29 stays.
        files.removeIf(p -> {
            Matcher m = QUALIFIED_VERSION.matcher(p.getParent().getFileName().toString());
            return m.find() && Integer.parseInt(m.group(1)) > 29;
        });
        // The first pass scans every remaining XML file before anything is rewritten, so a macro
        // defined in one file can be substituted in another.
        for (Path p : files) {
            if (!p.toString().endsWith(".xml")) continue;
            String text = Files.readString(p);
            Matcher m = MACRO.matcher(text);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Matcher id = NEW_ID.matcher(text);
            while (id.find()) ids.add(id.group(1));
        }
        for (Path p : files) {
            Path target = out.resolve(res.relativize(p).toString());
            Files.createDirectories(target.getParent());
            if (!p.toString().endsWith(".xml")) {
                Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String text = Files.readString(p);
            // Up to three passes resolve macros whose values refer to other macros. A reference is
            // replaced only when it ends a quoted value or fills a whole element body.
            for (int i = 0; i < 3 && text.contains("@macro/"); i++) {
                for (Map.Entry<String, String> e : macros.entrySet()) text = text.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"").replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
            }
            text = MACRO.matcher(text).replaceAll("");
            // Both the self-closed and the empty-body forms of <id> become <item type="id">.
            text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            text = FRACTION_DIMEN.matcher(text).replaceAll("<item type=\"dimen\" name=\"$1\">$2</item>");
            text = rewriteStyleables(text);
            // Removes XML attributes such as android:lStar="0.5" wherever they occur in the file.
            for (String a : UNKNOWN_FRAMEWORK_ATTRS) text = text.replaceAll("\\s+android:" + a + "=\"[^\"]*\"", "");
            Files.writeString(target, text);
        }
        // Every id created inline with @+id is also declared as an item in one values file under
        // out.
        if (!ids.isEmpty()) {
            Path values = out.resolve("values");
            Files.createDirectories(values);
            StringBuilder sb = new StringBuilder("<resources>\n");
            for (String id : ids) sb.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
            Files.writeString(values.resolve("zz_aapt1_ids.xml"), sb.append("</resources>\n"));
        }
    }

    /**
     * Inside each declare-styleable, an android: attr that carries a format or a body is reduced
     * to a bare reference. A repeated name is removed, and an unknown name becomes android_<name>.
     * All other text is copied unchanged. For example, a second <attr name="android:textSize"/>
     * disappears.
     */
    static String rewriteStyleables(String text) {
        Matcher m = DECLARE_STYLEABLE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String body = m.group(2);
            Matcher a = ANDROID_ATTR.matcher(body);
            StringBuilder nb = new StringBuilder();
            Set<String> seen = new HashSet<>();
            while (a.find()) {
                String attr = a.group(1);
                String repl;
                if (!seen.add(attr)) repl = "";
                else if (UNKNOWN_FRAMEWORK_ATTRS.contains(attr)) repl = "<attr name=\"android_" + attr + "\"/>";
                else repl = "<attr name=\"android:" + attr + "\"/>";
                // quoteReplacement makes any $ or \ in the replacement text literal.
                a.appendReplacement(nb, Matcher.quoteReplacement(repl));
            }
            a.appendTail(nb);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + nb + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void runAapt(Path work, List<Path> aarDirs) throws Exception {
        Path apk = Paths.get(opts.get("apk"));
        Path gen = Paths.get(opts.get("gen"));
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        // -m with -J writes the app's R.java into gen, and --output-text-symbols writes R.txt into
        // the work directory for writeLibraryR. The app's res comes first, then each AAR's
        // rewritten res, then compat-res.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", opts.get("manifest"), "-I", opts.get("framework"), "-J", gen.toString(), "-F", apk.toString(),
                "--output-text-symbols", work.toString(), "-S", opts.get("res")));
        for (Path d : aarDirs) if (Files.isDirectory(d.resolve("res-aapt1"))) cmd.addAll(List.of("-S", d.resolve("res-aapt1").toString()));
        cmd.addAll(List.of("-S", work.resolve("compat-res").toString()));
        if (opts.containsKey("assets") && Files.isDirectory(Paths.get(opts.get("assets")))) cmd.addAll(List.of("-A", opts.get("assets")));
        // The exact command is saved so a failing aapt run can be repeated by hand.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to this process's output. A non-zero exit stops the
        // build before any library R class is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: see the errors above");
    }

    /** One R class per library package, holding that library's symbols with the values of the app's merged table. */
    static void writeLibraryR(Path work, List<Path> aarDirs, Path gen) throws IOException {
        Map<String, String> merged = new HashMap<>();
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            // An R.txt line such as "int id title 0x7f0a0001" is stored under the key "id title"
            // with the value "int 0x7f0a0001". Lines with fewer than four fields are ignored.
            String[] f = line.split(" ", 4);
            if (f.length == 4) merged.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        Map<String, TreeMap<String, TreeMap<String, String>>> byPackage = new TreeMap<>();
        List<String> dropped = new ArrayList<>();
        for (Path d : aarDirs) {
            Path rtxt = d.resolve("R.txt");
            Path manifest = d.resolve("AndroidManifest.xml");
            // AARs with no R.txt, no manifest or an empty R.txt add nothing. An AAR whose package
            // equals the app's is skipped, because aapt already wrote that R.
            if (!Files.exists(rtxt) || !Files.exists(manifest) || Files.size(rtxt) == 0) continue;
            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (!pm.find() || pm.group(1).equals(opts.get("package"))) continue;
            // AARs that share a package are merged into a single R class.
            TreeMap<String, TreeMap<String, String>> types = byPackage.computeIfAbsent(pm.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                String value = merged.get(f[1] + " " + f[2]);
                // Library symbols that are absent from the merged table are listed in
                // dropped-library-symbols.txt instead of being emitted.
                if (value == null) {
                    dropped.add(pm.group(1) + " " + f[1] + " " + f[2]);
                    continue;
                }
                types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], value);
            }
        }
        Files.write(work.resolve("dropped-library-symbols.txt"), dropped);
        for (Map.Entry<String, TreeMap<String, TreeMap<String, String>>> pkg : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package ").append(pkg.getKey()).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeMap<String, String>> type : pkg.getValue().entrySet()) {
                sb.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (Map.Entry<String, String> e : type.getValue().entrySet()) {
                    String[] tv = e.getValue().split(" ", 2);
                    // An array value becomes an array initializer: "int[] { 0x1, 0x2 }" splits
                    // into "int[]" and "{ 0x1, 0x2 }", giving "new int[]{ 0x1, 0x2 }".
                    String init = tv[0].equals("int[]") ? "new int[]" + tv[1] : tv[1];
                    sb.append("    public static final ").append(tv[0]).append(' ').append(e.getKey()).append(" = ").append(init).append(";\n");
                }
                sb.append("  }\n");
            }
            // The package name maps to a source path, so androidx.core is written to
            // gen/androidx/core/R.java.
            Path out = gen.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n"));
        }
    }
}
