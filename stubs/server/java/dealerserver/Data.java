// Stand-in for the dealer's server: the dealer's data, read from the files under data/ (the dealer
// config apps.xml, the main data app.json, pushmsgs.xml, inventory, staff, packages, VIN table, ...).
// "{base}" in a file stands for the server's own address and is filled in per answer.
package dealerserver;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

final class Data {
    final File dir;
    final Map<String, Object> dealer;
    final List<Map<String, Object>> inventory;
    final Map<String, Object> staff;
    final Map<String, Object> packages;
    /** prefix, year, make, model, style, trim, acode, model_id, mfr_codes */
    final List<String[]> vinTable = new ArrayList<>();
    final List<Map<String, String>> locations = new ArrayList<>();
    /** Per location id: its department elements as field maps. */
    final Map<String, List<Map<String, String>>> departments = new LinkedHashMap<>();
    /** file, from, to: edits made after the start, applied to the file as it is read. */
    final List<String[]> edits = new ArrayList<>();

    @SuppressWarnings("unchecked")
    Data(File dir) throws IOException {
        this.dir = dir;
        dealer = (Map<String, Object>) Json.parse(text("dealer.json"));
        inventory = Json.list(Json.parse(text("inventory.json")));
        staff = (Map<String, Object>) Json.parse(text("staff.json"));
        packages = (Map<String, Object>) Json.parse(text("packages.json"));
        for (String line : text("vin_prefixes.txt").split("\n")) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            vinTable.add(f);
        }
        readLocations();
    }

    String text(String name) throws IOException {
        String text = new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
        for (String[] e : edits) {
            if (e[0].equals(name)) text = text.replace(e[1], e[2]);
        }
        return text;
    }

    File file(String name) {
        return new File(dir, name);
    }

    /** The file with "{base}" replaced by the server address. */
    String text(String name, String base) throws IOException {
        return text(name).replace("{base}", base);
    }

    private void readLocations() throws IOException {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file("apps.xml")).getDocumentElement();
            NodeList nodes = root.getElementsByTagName("location");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element location = (Element) nodes.item(i);
                Map<String, String> fields = childTexts(location);
                locations.add(fields);
                List<Map<String, String>> list = new ArrayList<>();
                NodeList deps = location.getElementsByTagName("department");
                for (int j = 0; j < deps.getLength(); j++) list.add(childTexts((Element) deps.item(j)));
                departments.put(fields.get("id"), list);
            }
        } catch (Exception e) {
            throw new IOException("apps.xml: " + e.getMessage(), e);
        }
    }

    private static Map<String, String> childTexts(Element e) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && !m.containsKey(n.getNodeName())) m.put(n.getNodeName(), n.getTextContent().trim());
        }
        return m;
    }

    Map<String, String> location(String id) {
        for (Map<String, String> l : locations) {
            if (l.get("id").equals(id)) return l;
        }
        return null;
    }

    /** The location an id, code or name names, or null. */
    Map<String, String> findLocation(String key) {
        for (Map<String, String> l : locations) {
            if (key.equalsIgnoreCase(l.get("id")) || key.equalsIgnoreCase(l.get("code")) || key.equalsIgnoreCase(l.get("name"))) return l;
        }
        return null;
    }

    String dealerString(String key) {
        return Json.str(dealer, key);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> dealerObject(String key) {
        Object v = dealer.get(key);
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
    }
}
