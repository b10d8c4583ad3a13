// Minimal Android manifest merger (what AGP's merger does for the common cases), so that
// library components and <meta-data> (Firebase ComponentDiscoveryService registrars,
// com.google.android.gms.version, FileProvider/ContentProviders, activities...) exist for
// aapt and Robolectric.  Run by tools/aapt.sh:
//   java tools/MergeManifest.java <app AndroidManifest.xml> <out.xml> <lib AndroidManifest.xml>...
// Rules: ${applicationId} -> app package; <uses-permission*> added once per name; every
// <application> child is added, and when the app already has an element with the same tag and
// android:name, the library element's children (meta-data, intent-filter...) are appended to it;
// tools:node="remove" elements are skipped, and an app element marked so drops the library's
// element of the same tag and android:name, then leaves the output itself. Library <uses-sdk>,
// <queries> etc. are ignored.
import java.io.File;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class MergeManifest {
  static final String A = "http://schemas.android.com/apk/res/android";
  static final String T = "http://schemas.android.com/tools";

  public static void main(String[] args) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Needed so that getAttributeNS finds android: and tools: attributes.
    f.setNamespaceAware(true);
    Document app = f.newDocumentBuilder().parse(new File(args[0]));
    Element root = app.getDocumentElement();
    String pkg = root.getAttribute("package");
    Element application = first(root, "application");
    // Guarantees an insertion point for permissions and a target for library components.
    if (application == null) application = (Element) root.appendChild(app.createElement("application"));
    Map<String, Element> byName = new HashMap<>();
    // Copied library elements are added to this index too, so later libraries merge into them
    // instead of duplicating them.
    for (Element e : children(application)) byName.put(key(e), e);
    Set<String> perms = new HashSet<>();
    for (Element e : children(root)) if (e.getTagName().startsWith("uses-permission")) perms.add(key(e));

    for (int i = 2; i < args.length; i++) {
      Element lib = f.newDocumentBuilder().parse(new File(args[i])).getDocumentElement();
      for (Element e : children(lib)) {
        // Set.add returns false for a name already seen, so each permission is copied once. It is
        // inserted before <application>.
        if (e.getTagName().startsWith("uses-permission") && perms.add(key(e)))
          root.insertBefore(app.importNode(e, true), application);
      }
      Element libApp = first(lib, "application");
      if (libApp == null) continue;
      for (Element e : children(libApp)) {
        Element mine = byName.get(key(e));
        // A library element marked remove is dropped, and an app element marked remove blocks the
        // library element it matches.
        if ("remove".equals(e.getAttributeNS(T, "node")) || mine != null && "remove".equals(mine.getAttributeNS(T, "node"))) continue;
        if (mine == null) {
          Element copy = (Element) application.appendChild(app.importNode(e, true));
          byName.put(key(e), copy);
        } else {
          // Only children are merged; the library element's own attributes are not copied.
          for (Element c : children(e)) mine.appendChild(app.importNode(c, true));
        }
      }
    }
    // Removal waits until every library is merged, because the marked elements act as blockers
    // until then. children() returns a copy, so removing while iterating works.
    for (Element e : children(application)) if ("remove".equals(e.getAttributeNS(T, "node"))) application.removeChild(e);
    // Declares the prefix for tools: attributes carried in by imported elements.
    if (!root.hasAttribute("xmlns:tools")) root.setAttribute("xmlns:tools", T);
    // Runs last so that placeholders inside library elements are replaced too.
    replacePlaceholders(root, pkg);
    var t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.transform(new DOMSource(app), new StreamResult(new File(args[1])));
  }

  /**
   * Elements without android:name share one key per tag.
   */
  static String key(Element e) { return e.getTagName() + "|" + e.getAttributeNS(A, "name"); }

  static Element first(Element parent, String tag) {
    for (Element e : children(parent)) if (e.getTagName().equals(tag)) return e;
    return null;
  }

  /**
   * Returns a snapshot, so callers may add or remove children of parent while looping.
   */
  static List<Element> children(Element parent) {
    List<Element> out = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) out.add((Element) n);
    return out;
  }

  /**
   * Rewrites attribute values at every depth and leaves text content untouched.
   */
  static void replacePlaceholders(Element e, String pkg) {
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      Attr a = (Attr) attrs.item(i);
      if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", pkg));
    }
    for (Element c : children(e)) replacePlaceholders(c, pkg);
  }
}
