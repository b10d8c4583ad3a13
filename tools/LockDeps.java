// Flattens the Android dependency graph for plain Maven.
//
// Why: Gradle-published POMs of many Android libraries (material, glide, exoplayer,
// facebook, butterknife, play-services, constraintlayout, ...) name their AAR
// dependencies without <type>aar</type>, so Maven looks for a .jar that does not
// exist. Maven also picks "nearest" versions where Gradle picks the highest one.
// This tool walks the graph (POMs only, via dependency:tree, which only collects),
// picks the highest requested version per groupId:artifactId (Gradle semantics),
// reads each POM's <packaging> to know aar vs jar, and writes one flat, non-transitive
// <dependency> line per artifact between the markers in pom.xml.
//
// Usage (dev-time only, CI never runs it):
//   java -cp "$(ls /usr/share/maven/lib/maven-artifact-*.jar)" tools/LockDeps.java tools/android-deps.txt pom.xml
// android-deps.txt: one groupId:artifactId:version per line (# comments allowed);
// "!groupId:artifactId" lines exclude an artifact from the flattened result;
// a trailing "!" (groupId:artifactId:version!) pins that version (never upgraded).
import org.apache.maven.artifact.versioning.ComparableVersion;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class LockDeps {
  /**
   * Local repository that the POM lookups read. It honours -Dmaven.repo.local so that it matches
   * the repository mvn fills.
   */
  static final Path M2 = Paths.get(System.getProperty("maven.repo.local",
      System.getProperty("user.home") + "/.m2/repository"));
  /**
   * Matches a tree line of the form g:a:type[:classifier]:version:scope, where group 5 is the
   * version and group 6 the scope. The probe root line has no scope, so it never matches.
   */
  static final Pattern COORD = Pattern.compile("([\\w.\\-]+):([\\w.\\-]+):([\\w.\\-]+):(?:([\\w.\\-]+):)?([\\w.\\-]+):(compile|runtime|provided|test|system)");

  public static void main(String[] args) throws Exception {
    Map<String, String> direct = new LinkedHashMap<>();
    Set<String> excluded = new HashSet<>(), strict = new HashSet<>();
    for (String line : Files.readAllLines(Paths.get(args[0]))) {
      line = line.replaceAll("#.*", "").trim();
      if (line.isEmpty()) continue;
      if (line.startsWith("!")) { excluded.add(line.substring(1)); continue; }
      // A pinned g:a keeps its listed version because transitive requests for it are ignored
      // below.
      if (line.endsWith("!")) { line = line.substring(0, line.length() - 1); strict.add(line.substring(0, line.lastIndexOf(':'))); }
      String[] p = line.split(":");
      // If a g:a appears on more than one line, the last line's version wins.
      direct.put(p[0] + ":" + p[1], p[2]);
    }
    Map<String, List<String>> edges = new HashMap<>(); // "g:a:v" -> children "g:a:v"
    Map<String, String> versions = new TreeMap<>(direct);
    Path work = Paths.get("target/lock-probe");
    Files.createDirectories(work);
    // Repeats until a full walk neither changes the selection nor meets an unprobed version. Each
    // round probes only g:a:v pairs not seen before.
    for (int round = 1; ; round++) {
      // make sure every selected g:a:v has known edges
      List<String> unknown = new ArrayList<>();
      for (Map.Entry<String, String> e : versions.entrySet())
        if (!edges.containsKey(e.getKey() + ":" + e.getValue())) unknown.add(e.getKey() + ":" + e.getValue());
      if (!unknown.isEmpty()) {
        System.err.println("round " + round + ": collecting " + unknown.size() + " POMs");
        collect(work, unknown, edges);
      }
      // recompute versions by walking from the direct deps, highest version wins
      Map<String, String> next = new TreeMap<>(direct);
      Deque<String> todo = new ArrayDeque<>(direct.keySet());
      boolean missing = false;
      while (!todo.isEmpty()) {
        String ga = todo.poll();
        // Walks the children of the currently selected version. An upgrade re-queues the g:a so
        // that the new version's children are walked too.
        List<String> kids = edges.get(ga + ":" + next.get(ga));
        // This version has no edges yet, so finish the walk but force another collecting round.
        if (kids == null) { missing = true; continue; }
        for (String kid : kids) {
          int i = kid.lastIndexOf(':');
          String kga = kid.substring(0, i), kv = kid.substring(i + 1);
          // Skipped artifacts are never added, so their own children are not walked either.
          if (excluded.contains(kga) || strict.contains(kga)) continue;
          String cur = next.get(kga);
          // ComparableVersion orders versions the way Maven does: 1.10.0 beats 1.9.0, and 2.0
          // beats 2.0-rc01.
          if (cur == null || new ComparableVersion(kv).compareTo(new ComparableVersion(cur)) > 0) {
            next.put(kga, kv);
            todo.add(kga);
          }
        }
      }
      // The loop cannot stall on a probed version, because collect records every probed g:a:v,
      // even one without dependencies.
      if (!missing && next.equals(versions)) break;
      versions = next;
    }
    // every selected artifact must exist (the repository here is a partial mirror)
    List<String> bad = new ArrayList<>();
    for (Map.Entry<String, String> e : versions.entrySet()) {
      String[] ga = e.getKey().split(":");
      // Fail here and list who asked for the missing version, rather than writing a block Maven
      // cannot resolve.
      if (!Files.exists(pomPath(ga[0], ga[1], e.getValue()))) {
        List<String> by = new ArrayList<>();
        for (Map.Entry<String, List<String>> ed : edges.entrySet())
          for (String k : ed.getValue()) if (k.startsWith(e.getKey() + ":")) by.add(ed.getKey() + " wants " + k.substring(e.getKey().length() + 1));
        bad.add(e.getKey() + ":" + e.getValue() + " has no POM in the repository; requested: " + by);
      }
    }
    // Exits before pom.xml is touched.
    if (!bad.isEmpty()) { bad.forEach(System.err::println); System.exit(1); }
    StringBuilder xml = new StringBuilder();
    for (Map.Entry<String, String> e : versions.entrySet()) {
      String[] ga = e.getKey().split(":");
      String type = packaging(ga[0], ga[1], e.getValue());
      xml.append("    <dependency><groupId>").append(ga[0]).append("</groupId><artifactId>").append(ga[1])
         .append("</artifactId><version>").append(e.getValue()).append("</version>")
         .append(type.equals("aar") ? "<type>aar</type>" : "")
         .append("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n");
    }
    if (args.length > 1) {
      Path pom = Paths.get(args[1]);
      String s = Files.readString(pom);
      String begin = "<!-- BEGIN android-deps (generated by tools/LockDeps.java) -->\n";
      String end = "    <!-- END android-deps -->";
      // The begin marker includes its newline and the end marker includes its indent. Everything
      // between them is replaced, the END line keeps its indent, and only the first occurrence of
      // each marker counts.
      int i = s.indexOf(begin), j = s.indexOf(end);
      if (i < 0 || j < 0) throw new IllegalStateException("markers not found in " + pom);
      Files.writeString(pom, s.substring(0, i + begin.length()) + xml + s.substring(j));
      System.err.println("wrote " + versions.size() + " dependencies into " + pom);
    } else {
      System.out.print(xml);
    }
  }

  static Path pomPath(String g, String a, String v) {
    return M2.resolve(g.replace('.', '/')).resolve(a).resolve(v).resolve(a + "-" + v + ".pom");
  }

  static String packaging(String g, String a, String v) throws IOException {
    Path pom = pomPath(g, a, v);
    // Takes the first <packaging> value. Anything other than aar, including no packaging element,
    // yields jar.
    Matcher m = Pattern.compile("<packaging>\\s*([^<\\s]+)").matcher(Files.readString(pom));
    return m.find() && m.group(1).equals("aar") ? "aar" : "jar";
  }

  /** Runs dependency:tree (collection only, downloads POMs but no jars/aars) on a probe POM. */
  static void collect(Path work, List<String> gavs, Map<String, List<String>> edges) throws Exception {
    StringBuilder deps = new StringBuilder();
    for (String gav : gavs) {
      String[] p = gav.split(":");
      // Type pom makes Maven fetch only POMs, so AARs referenced without <type> cannot fail the
      // run.
      deps.append("<dependency><groupId>").append(p[0]).append("</groupId><artifactId>").append(p[1])
          .append("</artifactId><version>").append(p[2]).append("</version><type>pom</type></dependency>\n");
    }
    Files.writeString(work.resolve("pom.xml"),
        "<project><modelVersion>4.0.0</modelVersion><groupId>lock</groupId><artifactId>probe</artifactId>"
        + "<version>1</version><dependencies>\n" + deps + "</dependencies></project>\n");
    Path out = work.resolve("tree.txt").toAbsolutePath();
    // Verbose output keeps children omitted as duplicates or conflicts, so each probed POM's full
    // direct list appears.
    List<String> cmd = new ArrayList<>(List.of("mvn", "-B", "-q", "-Dstyle.color=never", "-f", work.resolve("pom.xml").toString(),
        "org.apache.maven.plugins:maven-dependency-plugin:3.6.1:tree", "-Dverbose=true", "-DoutputFile=" + out));
    // Passes the repository on only when it was overridden, so mvn and pomPath read the same one.
    if (System.getProperty("maven.repo.local") != null) cmd.add("-Dmaven.repo.local=" + M2);
    Path log = work.resolve("mvn.log");
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
    if (pr.waitFor() != 0) {
      System.err.println(Files.readString(log));
      throw new IllegalStateException("mvn dependency:tree failed, see above");
    }
    String parent = null;
    for (String line : Files.readAllLines(out)) {
      Matcher m = COORD.matcher(line);
      if (!m.find()) continue;
      // "+- " puts depth 1 at column 3 and "|  +- " puts depth 2 at column 6. The "(" that verbose
      // mode puts before omitted entries shifts the column by one, which the division absorbs (7 /
      // 3 = 2).
      int depth = m.start() / 3; // tree indents 3 chars per level
      String gav = m.group(1) + ":" + m.group(2) + ":" + m.group(5);
      // Depth 1 is a probed g:a:v and depth 2 lists its direct dependencies. Deeper levels are
      // probed in later rounds at their selected version. Test and provided scopes are not
      // transitive.
      if (depth == 1) { parent = gav; edges.putIfAbsent(parent, new ArrayList<>()); }
      else if (depth == 2 && parent != null && !m.group(6).equals("test") && !m.group(6).equals("provided")) edges.get(parent).add(gav);
    }
    // Probed POMs without dependencies still get an entry so that they count as known.
    for (String gav : gavs) edges.putIfAbsent(gav, new ArrayList<>()); // POM with no deps
  }
}
