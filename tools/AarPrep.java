import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Android build step for Maven without the Android SDK or Gradle. Maven runs it in
 * generate-sources with the JDK's single-file source launcher ({@code java tools/AarPrep.java
 * key=value ...}): no compile step, no unzip or python needed.
 *
 * <ol>
 *   <li>Unzips every AAR that Maven resolved (paths from dependency:build-classpath, in Maven's
 *       dependency order) into target/aar/{main,test}/GROUP/ARTIFACT/VERSION/.</li>
 *   <li>Extracts each AAR's classes.jar (and libs/*.jar) into target/classes (compile/runtime
 *       AARs) or target/test-classes (test-only AARs such as androidx.test:monitor): the class
 *       directories are on Maven's compile and test class paths, AAR files never are. A class
 *       the project compiles itself (a patched library class) is newer and is kept.</li>
 *   <li>Makes conflicting custom attr definitions between libraries agree (see
 *       {@link #resolveAttrConflicts}).</li>
 *   <li>Runs aapt once: R.java for the app package and one R per library package
 *       (--extra-packages), plus the resource apk (.ap_) that Robolectric's binary resources
 *       mode loads through com/android/tools/test_config.properties. Skipped when no input
 *       changed since the last run.</li>
 * </ol>
 *
 * Arguments (key=value): mainAars, testAars (':'-separated lists; empty or an unexpanded ${...}
 * means none), libProjects (','-separated source library project dirs, each with
 * AndroidManifest.xml and res/, may be empty; their Java sources are added by the pom),
 * localRepo, aarDir, classesDir, testClassesDir, aapt, frameworkRes, manifest, res, assets,
 * rDir, apk, extraPackages (':'-separated packages that get an R class of the app's resources).
 */
public class AarPrep {

    public static void main(String[] argv) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String s : argv) {
            int i = s.indexOf('=');
            a.put(s.substring(0, i), s.substring(i + 1));
        }
        Path localRepo = Paths.get(a.get("localRepo")).toAbsolutePath().normalize();
        Path aarDir = Paths.get(a.get("aarDir"));

        // 1 + 2: unzip AARs, put their classes on the class paths
        List<Path> mainAars = unpackAll(list(a.get("mainAars"), File.pathSeparator), localRepo,
                aarDir.resolve("main"));
        List<Path> testAars = unpackAll(list(a.get("testAars"), File.pathSeparator), localRepo,
                aarDir.resolve("test"));
        for (Path lib : mainAars) extractJars(lib, Paths.get(a.get("classesDir")));
        for (Path lib : testAars) extractJars(lib, Paths.get(a.get("testClassesDir")));

        // resource priority: the app, then the AARs in Maven's dependency order, then source
        // library projects (their res is copied to target/aar/projects/NAME/res first, since
        // resolveAttrConflicts may have to edit it)
        List<Path> libs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (Path lib : mainAars) {
            libs.add(lib);
            Path rTxt = lib.resolve("R.txt");
            // an AAR needs an R class of its own only if it has resource symbols
            // an apklib (a source archive) has no R.txt: its res has symbols if it has files
            if (Files.isRegularFile(rTxt) ? Files.size(rTxt) > 0 : hasFiles(lib.resolve("res"))) {
                packages.add(manifestPackage(lib.resolve("AndroidManifest.xml")));
            }
        }
        for (Path project : list(a.get("libProjects"), ",")) {
            Path copy = aarDir.resolve("projects").resolve(project.getFileName());
            syncTree(project.resolve("res"), copy.resolve("res"));
            libs.add(copy);
            packages.add(manifestPackage(project.resolve("AndroidManifest.xml")));
        }
        // packages of the app's own code (and of library stand-ins) that read the app's R
        packages.addAll(Arrays.asList(a.getOrDefault("extraPackages", "").split(":")));
        packages.remove("");
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(Paths.get(a.get("res")));
        for (Path lib : libs) {
            if (hasFiles(lib.resolve("res"))) resDirs.add(lib.resolve("res"));
        }

        // 3: one definition per custom attr
        resolveAttrConflicts(resDirs);

        // 4: aapt -> R.java + resource apk
        Path manifest = Paths.get(a.get("manifest"));
        Path assets = Paths.get(a.get("assets"));
        Path rDir = Paths.get(a.get("rDir"));
        Path apk = Paths.get(a.get("apk"));
        List<String> cmd = new ArrayList<>(Arrays.asList(
                a.get("aapt"), "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(),
                "-I", a.get("frameworkRes")));
        for (Path res : resDirs) {
            cmd.add("-S"); // the first -S wins, later ones are overlays
            cmd.add(res.toString());
        }
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        cmd.addAll(Arrays.asList("-J", rDir.toString(), "-F", apk.toString()));
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        System.out.println("[aar-prep] " + mainAars.size() + " AARs (main), " + testAars.size()
                + " (test); R classes for " + packages);

        List<Path> inputs = new ArrayList<>(resDirs);
        inputs.add(manifest);
        inputs.add(assets);
        String cmdLine = String.join(" ", cmd);
        String state = cmdLine + "\n" + fingerprint(inputs);
        Path stamp = rDir.resolveSibling(rDir.getFileName() + ".state");
        if (Files.isRegularFile(apk) && Files.isDirectory(rDir) && Files.isRegularFile(stamp)
                && Files.readString(stamp).equals(state)) {
            System.out.println("[aar-prep] resources unchanged, aapt skipped");
            return;
        }
        System.out.println("[aar-prep] " + cmdLine);
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.deleteIfExists(apk);
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("[aar-prep] aapt failed with exit code " + rc);
            System.exit(rc);
        }
        Files.writeString(stamp, state);
    }

    /**
     * aapt stops on "Attribute X already defined with incompatible format" when two libraries
     * define one custom attr (ActionBarSherlock 4.4.0 beside appcompat-v7/design 28: background,
     * navigationMode, displayOptions, itemBackground, actionBarSize, windowMinWidthMajor/Minor).
     * The first definition in -S order wins; a later one in another library's extracted or
     * source res (never the app's own) is cut down to a reference {@code <attr name="X"/>} inside
     * a declare-styleable, or removed at top level, if it differs or has enum/flag values (aapt
     * rejects even identical copies of those). Identical format-only copies are left alone.
     */
    static void resolveAttrConflicts(List<Path> resDirs) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        Map<String, String> firstSig = new HashMap<>();
        Map<String, Path> firstDir = new HashMap<>();
        for (int d = 0; d < resDirs.size(); d++) {
            Path res = resDirs.get(d);
            List<Path> files;
            try (Stream<Path> s = Files.walk(res)) {
                files = s.filter(x -> x.getParent().getFileName().toString().startsWith("values")
                        && x.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
            }
            for (Path file : files) {
                if (!Files.readString(file, StandardCharsets.UTF_8).contains("<attr")) continue;
                Document doc = dbf.newDocumentBuilder().parse(file.toFile());
                NodeList attrs = doc.getElementsByTagName("attr");
                boolean changed = false;
                for (int i = 0; i < attrs.getLength(); i++) {
                    Element e = (Element) attrs.item(i);
                    String name = e.getAttribute("name");
                    String sig = attrSignature(e);
                    if (name.isEmpty() || name.contains(":") || sig == null) continue;
                    if (!firstSig.containsKey(name)) {
                        firstSig.put(name, sig);
                        firstDir.put(name, res);
                    } else if (d > 0 && !firstDir.get(name).equals(res)
                            && (!firstSig.get(name).equals(sig) || sig.contains("="))) {
                        if ("declare-styleable".equals(e.getParentNode().getNodeName())) {
                            e.removeAttribute("format");
                            while (e.getFirstChild() != null) e.removeChild(e.getFirstChild());
                        } else {
                            e.getParentNode().removeChild(e);
                            i--; // the live NodeList shrank
                        }
                        changed = true;
                        System.out.println("[aar-prep] attr " + name + " is defined in "
                                + firstDir.get(name) + "; " + file + " now only refers to it");
                    }
                }
                if (changed) {
                    TransformerFactory.newInstance().newTransformer()
                            .transform(new DOMSource(doc), new StreamResult(file.toFile()));
                }
            }
        }
    }

    /** format and enum/flag values of an attr definition; null for a bare reference. */
    static String attrSignature(Element e) {
        List<String> kids = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element k = (Element) n;
                kids.add(k.getTagName() + ":" + k.getAttribute("name") + "=" + k.getAttribute("value"));
            }
        }
        if (e.getAttribute("format").isEmpty() && kids.isEmpty()) return null;
        kids.sort(null);
        return e.getAttribute("format") + "|" + kids;
    }

    static List<Path> list(String value, String separator) {
        if (value == null || value.isBlank() || value.startsWith("${")) return List.of();
        return Arrays.stream(value.split(Pattern.quote(separator)))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .map(Paths::get)
                .collect(Collectors.toList()); // keep the given (Maven dependency) order
    }

    /** Unzips each AAR into dest/GROUP/ARTIFACT/VERSION (its path in the local repository). */
    static List<Path> unpackAll(List<Path> aars, Path localRepo, Path dest) throws IOException {
        List<Path> out = new ArrayList<>();
        for (Path aar : aars) {
            Path abs = aar.toAbsolutePath().normalize();
            String name = abs.startsWith(localRepo)
                    ? localRepo.relativize(abs.getParent()).toString()
                    : abs.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = dest.resolve(name);
            Path stamp = dir.resolve(".unpacked");
            if (!Files.exists(stamp)
                    || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(abs)) < 0) {
                deleteTree(dir);
                try (InputStream in = Files.newInputStream(abs)) {
                    unzip(in, dir, null, false);
                }
                Files.writeString(stamp, abs.toString());
            }
            out.add(dir);
        }
        return out;
    }

    static void extractJars(Path lib, Path classesDir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(lib.resolve("classes.jar"))) jars.add(lib.resolve("classes.jar"));
        Path libs = lib.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            try (InputStream in = Files.newInputStream(jar)) {
                unzip(in, classesDir, "META-INF/", true);
            }
        }
    }

    /**
     * keepNewer: leave a file that is newer than the extraction stamp (the project's own class);
     * extracted files get the stamp, so a later run replaces them.
     */
    static void unzip(InputStream in, Path dest, String skipPrefix, boolean keepNewer)
            throws IOException {
        Path root = dest.toAbsolutePath().normalize();
        try (ZipInputStream zin = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                if (skipPrefix != null && e.getName().startsWith(skipPrefix)) continue;
                Path target = root.resolve(e.getName()).normalize();
                if (!target.startsWith(root)) throw new IOException("bad zip entry " + e.getName());
                if (e.isDirectory()) {
                    Files.createDirectories(target);
                    continue;
                }
                FileTime entryTime = FileTime.fromMillis(0);
                if (keepNewer && Files.exists(target)
                        && Files.getLastModifiedTime(target).compareTo(entryTime) > 0) {
                    continue;
                }
                Files.createDirectories(target.getParent());
                Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
                if (keepNewer) Files.setLastModifiedTime(target, entryTime);
            }
        }
    }

    static final Pattern PACKAGE = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /** path, size and time of every file under the given paths, hashed */
    static String fingerprint(List<Path> paths) throws Exception {
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
        for (Path p : paths) {
            if (!Files.exists(p)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(p)) {
                files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            }
            for (Path f : files) {
                md.update((f + "|" + Files.size(f) + "|" + Files.getLastModifiedTime(f).toMillis()
                        + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        return new java.math.BigInteger(1, md.digest()).toString(16);
    }

    /** copies src to dst (times kept) unless dst already holds a copy of this very src state */
    static void syncTree(Path src, Path dst) throws Exception {
        if (!Files.isDirectory(src)) return;
        String state = fingerprint(List.of(src));
        Path stamp = dst.resolveSibling(dst.getFileName() + ".copied");
        if (Files.isDirectory(dst) && Files.isRegularFile(stamp) && Files.readString(stamp).equals(state)) {
            return;
        }
        deleteTree(dst);
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            Path t = dst.resolve(src.relativize(f).toString());
            Files.createDirectories(t.getParent());
            Files.copy(f, t, StandardCopyOption.COPY_ATTRIBUTES);
        }
        Files.writeString(stamp, state);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted((x, y) -> y.compareTo(x)).collect(Collectors.toList())) {
                Files.delete(p);
            }
        }
    }
}
