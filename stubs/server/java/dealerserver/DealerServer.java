// Stand-in for the dealer's server (the app center the app talks to), which can't be had: a small
// HTTP server on this machine answering every endpoint the app calls, computed from the data files
// under data/ and from what the app posted before. Tests start it with start(port) and steer the
// dealer's side through the methods under "Test hooks".
package dealerserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DealerServer {
    static final int PAGE_SIZE = 20;
    static final String[] INVENTORY_TAGS = {"inventory_id", "vin", "stock", "new_used", "new_used_display", "certified",
            "mileage", "year", "make", "model", "body", "doors", "engine", "transmission", "exterior_color", "interior_color",
            "trim", "retail_price", "retail_price_display", "sale_price", "sale_price_display", "description", "options",
            "photos_thumb", "photos_normal", "photos_large", "videos", "url", "inventory_pricing_position", "location_code"};

    private final HttpServer http;
    private final ExecutorService executor;
    final Data data;

    private int nextId = 100;
    private boolean paymentsApproved;
    private boolean online = true;
    private final Map<String, Map<String, String>> customers = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> customerVehicles = new LinkedHashMap<>();
    private final Map<String, DropOff> dropOffs = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> notificationSettings = new LinkedHashMap<>();
    /** customer id -> staff id -> when it was made a favourite */
    private final Map<String, Map<String, String>> favourites = new LinkedHashMap<>();
    private final List<Map<String, String>> receivedMessages = new ArrayList<>();
    private final List<Object> completedForms = new ArrayList<>();
    private final List<Map<String, Object>> userMessages = new ArrayList<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, String> uploadTypes = new LinkedHashMap<>();
    private final List<Map<String, String>> beaconSightings = new ArrayList<>();
    private long mainDataModified;

    static final class DropOff {
        String id;
        String status = "pending";
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<String[]> serviceItems = new ArrayList<>();
        final List<Map<String, String>> messages = new ArrayList<>();
        boolean cancelled;
        Date start;
    }

    private DealerServer(int port, File dataDir) throws IOException {
        data = new Data(dataDir);
        userMessages.addAll(Json.list(data.dealer.get("UserMessages")));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", ex -> {
            Exchange r = new Exchange(ex);
            try {
                handle(r);
            } catch (Exception e) {
                e.printStackTrace();
                r.text(500, String.valueOf(e));
            }
            for (Map.Entry<String, String> h : r.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            ex.getResponseHeaders().set("Content-Type", r.type);
            boolean noBody = r.method.equals("HEAD") || r.status == 204;
            ex.sendResponseHeaders(r.status, noBody ? -1 : r.answer.length);
            if (!noBody) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(r.answer);
                }
            }
            ex.close();
        });
        http.start();
    }

    public static DealerServer start(int port) throws IOException {
        return new DealerServer(port, findDataDir());
    }

    public static DealerServer start(int port, File dataDir) throws IOException {
        return new DealerServer(port, dataDir);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The property dealerserver.data, else data/ beside the sources (run from the project or stubs/server). */
    static File findDataDir() {
        String prop = System.getProperty("dealerserver.data");
        if (prop != null) return new File(prop);
        for (String candidate : new String[] {"stubs/server/data", "server/data", "data", "../data"}) {
            File f = new File(candidate);
            if (new File(f, "dealer.json").isFile()) return f;
        }
        return new File("stubs/server/data");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        DealerServer server = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("Dealer server stand-in on http://127.0.0.1:" + server.getPort() + " (data " + server.data.dir + ")");
    }

    // ----------------------------------------------------------------------------------------
    // Test hooks
    // ----------------------------------------------------------------------------------------

    /** Whether process_payment approves the payment (declined until a test approves). */
    public synchronized void setPaymentsApproved(boolean approved) {
        paymentsApproved = approved;
    }

    /** What /is_server_online answers ("yes" while online). */
    public synchronized void setOnline(boolean online) {
        this.online = online;
    }

    /** The dealer edits a data file: each from in it is served as to (app.json keeps its LastModified). */
    public synchronized void editData(String file, String from, String to) {
        data.edits.add(new String[] {file, from, to});
    }

    /** The main data's LastModified time (ms), served instead of app.json's file time. */
    public synchronized void setMainDataModified(long millis) {
        mainDataModified = millis;
    }

    /** Sets a drop-off's status as the dealer does; the change shows in its chat. False for an unknown id. */
    public synchronized boolean setDropOffStatus(String dropOffId, String status) {
        DropOff d = dropOffs.get(dropOffId);
        if (d == null) return false;
        d.status = status;
        addChat(d, status, statusText(status), null);
        return true;
    }

    /** A chat message from the dealer in a drop-off's chat. */
    public synchronized boolean addDealerChatMessage(String dropOffId, String text) {
        DropOff d = dropOffs.get(dropOffId);
        if (d == null) return false;
        addChat(d, "chat", text, "dealer");
        return true;
    }

    /** A photo from the dealer in a drop-off's chat (an image under data/images, shown by its path). */
    public synchronized boolean addDealerChatPhoto(String dropOffId, String text, String imageName) {
        DropOff d = dropOffs.get(dropOffId);
        if (d == null || !data.file("images/" + imageName).isFile()) return false;
        Map<String, String> m = addChat(d, "chat", text, "dealer");
        m.put("image_thumb", "/images/" + imageName);
        m.put("image", "/images/" + imageName);
        return true;
    }

    /** The dealer asks for a payment in the drop-off's chat; returns the message id. */
    public synchronized String requestPayment(String dropOffId, String amount) {
        DropOff d = dropOffs.get(dropOffId);
        if (d == null) return null;
        Map<String, String> m = addChat(d, "payment", "Your service total is $" + amount + ".", null);
        m.put("payment_amount", amount);
        m.put("payment_invoice_url", "{base}/pages/invoice.html?drop_off_id=" + d.id);
        m.put("payment_request_status", "pending");
        return m.get("message_id");
    }

    /** Marks a service item of a drop-off done or not ("complete" / "not_complete"). */
    public synchronized boolean setServiceItemStatus(String dropOffId, String item, String status) {
        DropOff d = dropOffs.get(dropOffId);
        if (d == null) return false;
        for (String[] s : d.serviceItems) {
            if (s[0].equals(item)) {
                s[1] = status;
                if (status.equals("complete")) addChat(d, "item_complete", item + " is complete.", null);
                return true;
            }
        }
        return false;
    }

    public synchronized String getDropOffStatus(String dropOffId) {
        DropOff d = dropOffs.get(dropOffId);
        return d == null ? null : d.cancelled ? "cancelled" : d.status;
    }

    public synchronized List<String> getDropOffIds() {
        return new ArrayList<>(dropOffs.keySet());
    }

    /** The chat of a drop-off, oldest first: message_type, from, message_text, ... */
    public synchronized List<Map<String, String>> getDropOffChat(String dropOffId) {
        DropOff d = dropOffs.get(dropOffId);
        return d == null ? null : copy(d.messages);
    }

    /** The fields the app posted with a drop-off. */
    public synchronized Map<String, String> getDropOff(String dropOffId) {
        DropOff d = dropOffs.get(dropOffId);
        return d == null ? null : new LinkedHashMap<>(d.fields);
    }

    /** Received messages (forms and service requests), as posted. */
    public synchronized List<Map<String, String>> getReceivedMessages() {
        return copy(receivedMessages);
    }

    /** Completed custom forms, as posted (parsed JSON). */
    public synchronized List<Object> getCompletedForms() {
        return new ArrayList<>(completedForms);
    }

    public synchronized Map<String, Map<String, String>> getCustomers() {
        return new LinkedHashMap<>(customers);
    }

    public synchronized Map<String, Map<String, String>> getCustomerVehicles() {
        return new LinkedHashMap<>(customerVehicles);
    }

    public synchronized Map<String, Map<String, String>> getDevices() {
        return new LinkedHashMap<>(devices);
    }

    public synchronized Map<String, String> getNotificationSettings(String deviceToken) {
        return new LinkedHashMap<>(settingsOf(deviceToken));
    }

    /** Staff ids the customer has made favourites. */
    public synchronized List<String> getFavouriteStaff(String customerId) {
        Map<String, String> f = favourites.get(customerId);
        return f == null ? new ArrayList<>() : new ArrayList<>(f.keySet());
    }

    /** Uploaded files by path (/uploads/...). */
    public synchronized Map<String, byte[]> getUploads() {
        return new LinkedHashMap<>(uploads);
    }

    public synchronized List<Map<String, String>> getBeaconSightings() {
        return copy(beaconSightings);
    }

    /** A message for one customer, as the dealer sends it; it shows in the customer's messages. */
    public synchronized void addUserMessage(String customerId, String subject, String message) {
        userMessages.add(Json.obj("To", "id:" + customerId, "subject", subject, "message", message,
                "message_type", "general", "updated_at", now("yyyy-MM-dd'T'HH:mm:ssXXX")));
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    // ----------------------------------------------------------------------------------------
    // Dispatch
    // ----------------------------------------------------------------------------------------

    private synchronized void handle(Exchange r) throws IOException {
        String p = r.path;
        String key = firstOf(r, "api_key", "apikey", "apiKey");
        String bundle = firstOf(r, "bundle_id", "bundleid", "bundleId", "bundle_identifier");
        if ((key.length() > 0 && !key.equals(data.dealerString("ApiKey")))
                || (bundle.length() > 0 && !bundle.equals(data.dealerString("BundleId")))) {
            r.text(403, "unknown api key or bundle id");
            return;
        }
        Matcher m;
        boolean get = r.method.equals("GET") || r.method.equals("HEAD");
        boolean post = r.method.equals("POST");
        if (get && p.equals("/is_server_online")) {
            r.text(200, online ? "yes" : "no");
        } else if (get && p.equals("/api/apps.xml")) {
            r.headers.put("Last-Modified", httpDate(data.file("apps.xml").lastModified()));
            r.xml(data.text("apps.xml", r.base));
        } else if (get && p.equals("/api/app")) {
            mainData(r);
        } else if (get && p.equals("/api/splash_screen")) {
            splash(r);
        } else if (get && p.equals("/api/push_messages.xml")) {
            pushMessages(r);
        } else if (get && p.equals("/api/messages/count-per-location")) {
            messageCounts(r);
        } else if (get && p.equals("/api/customers/messages")) {
            Map<String, String> device = devices.get(r.param("token"));
            userMessagesFor(r, device != null ? device.get("customer_id") : "");
        } else if (get && (m = match("/api/customers/([^/]+)/messages", p)) != null) {
            userMessagesFor(r, m.group(1));
        } else if (post && p.equals("/api/customers/create_new_customer")) {
            createCustomer(r);
        } else if ((post || r.method.equals("DELETE")) && (m = match("/api/customers/([^/]+)/staff", p)) != null) {
            favourite(r, m.group(1), post);
        } else if (get && (m = match("/api/staff/([^/]+)/grouped", p)) != null) {
            staff(r, m.group(1), null);
        } else if (get && (m = match("/api/staff/([^/]+)/profile/([^/]+)/grouped", p)) != null) {
            staff(r, m.group(1), m.group(2));
        } else if (post && p.equals("/api/apn_devices/create_new_device")) {
            createDevice(r);
        } else if (get && p.equals("/api/device_notification_settings.xml")) {
            readSettings(r);
        } else if (post && p.equals("/api/device_notification_settings/create_new_setting")) {
            saveSetting(r);
        } else if (post && p.equals("/api/received_messages/create_new_message")) {
            Map<String, String> form = r.form();
            form.put("message_id", newId());
            form.put("received_at", now("yyyy-MM-dd HH:mm:ss"));
            receivedMessages.add(form);
            r.xml("<response><success>true</success><message_id>" + form.get("message_id") + "</message_id></response>");
        } else if (post && p.equals("/api/customer_vehicles/create_new_customer_vehicle")) {
            createCustomerVehicle(r);
        } else if (post && p.equals("/api/vehicle_drop_offs/create_new_vehicle_drop_off")) {
            createDropOff(r);
        } else if (get && p.equals("/api/vehicle_drop_offs.xml")) {
            dropOff(r);
        } else if (post && p.equals("/api/vehicle_drop_offs/create_new_vehicle_drop_off_message")) {
            dropOffMessage(r);
        } else if (post && p.equals("/api/vehicle_drop_offs/cancel_vehicle_drop_off")) {
            DropOff d = dropOffs.get(r.param("drop_off_id"));
            if (d == null || d.cancelled) { notFound(r); return; }
            d.cancelled = true;
            r.xml("<response><success>true</success></response>");
        } else if (post && p.equals("/api/vehicle_drop_offs/process_payment")) {
            payment(r, true);
        } else if (post && p.equals("/api/vehicle_drop_offs/user_declined_payment")) {
            payment(r, false);
        } else if (get && p.equals("/api/reward_points")) {
            rewardPoints(r);
        } else if (get && (p.equals("/api/inventory_items.xml") || p.equals("/api/inventory_items"))) {
            inventory(r);
        } else if (get && p.equals("/api/inventory_items/search_fields")) {
            searchFields(r);
        } else if (get && p.equals("/api/vin_decoder")) {
            vinDecoder(r);
        } else if (get && p.equals("/api/offerlogix")) {
            offerLogix(r);
        } else if (get && (m = match("/api/packages/([^/]+)/filters", p)) != null) {
            packageFilters(r, m.group(1));
        } else if (get && (m = match("/api/packages/([^/]+)", p)) != null) {
            packages(r, m.group(1));
        } else if (get && p.equals("/api/custom-forms/file-access-urls")) {
            fileAccessUrls(r);
        } else if (post && p.equals("/api/custom-forms/completed-forms")) {
            completedForm(r);
        } else if (get && (m = match("/api/custom-forms/([^/]+)", p)) != null) {
            Object form = data.dealerObject("CustomForms").get(m.group(1));
            if (form == null) { notFound(r); return; }
            r.json(form);
        } else if (get && (m = match("/api/Facebook/user-info/([^/]+)", p)) != null) {
            Object user = data.dealerObject("FacebookUsers").get(m.group(1));
            if (user == null) { r.send(404, "application/json", "{\"error\":\"unknown user\"}".getBytes(StandardCharsets.UTF_8)); return; }
            r.json(user);
        } else if (post && p.equals("/api/beacons")) {
            beacon(r);
        } else if (get && (m = match("/api/locations/([^/]+)/buttons", p)) != null) {
            buttons(r, m.group(1));
        } else if (r.method.equals("PUT") && p.startsWith("/uploads/")) {
            uploads.put(p, r.body);
            uploadTypes.put(p, r.contentType != null ? r.contentType : "application/octet-stream");
            r.text(200, "");
        } else if (get && p.startsWith("/uploads/")) {
            if (!uploads.containsKey(p)) { notFound(r); return; }
            r.send(200, uploadTypes.get(p), uploads.get(p));
        } else if (get && (m = match("/(images|feeds|pages)/([A-Za-z0-9_.-]+)", p)) != null) {
            staticFile(r, m.group(1) + "/" + m.group(2));
        } else {
            notFound(r);
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static String firstOf(Exchange r, String... names) {
        for (String n : names) {
            String v = r.query.get(n);
            if (v != null) return v;
        }
        return "";
    }

    private static void notFound(Exchange r) {
        r.text(404, "not found");
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    static String now(String format) {
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static String httpDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    static String x(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String el(String tag, String value) {
        return "<" + tag + ">" + x(value) + "</" + tag + ">";
    }

    private void staticFile(Exchange r, String name) throws IOException {
        File f = data.file(name);
        if (!f.isFile()) { notFound(r); return; }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".rss") ? "application/rss+xml; charset=utf-8"
                : name.endsWith(".atom") ? "application/atom+xml; charset=utf-8" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(f.toPath());
        if (!name.endsWith(".png") && !name.endsWith(".pdf")) bytes = new String(bytes, StandardCharsets.UTF_8).replace("{base}", r.base).getBytes(StandardCharsets.UTF_8);
        r.send(200, type, bytes);
    }

    // ----------------------------------------------------------------------------------------
    // Dealer data
    // ----------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void mainData(Exchange r) throws IOException {
        Map<String, Object> main = (Map<String, Object>) Json.parse(data.text("app.json", r.base));
        long modified = mainDataModified > 0 ? mainDataModified : data.file("app.json").lastModified();
        main.put("LastModified", now(modified, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
        r.headers.put("Last-Modified", httpDate(modified));
        r.json(main);
    }

    private static String now(long millis, String format) {
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private void splash(Exchange r) {
        Map<String, Object> s = data.dealerObject("Splash");
        StringBuilder b = new StringBuilder("<splash_screen>");
        for (String tag : new String[] {"updated_at", "backdrop", "small", "mid", "high"}) {
            b.append(el(tag, Json.str(s, tag).replace("{base}", r.base)));
        }
        r.xml(b.append("</splash_screen>").toString());
    }

    /** The dealer messages that have not expired (expiration_date yyyy-MM-dd, empty = never). */
    private List<String> liveMessages(String base) throws IOException {
        String xml = data.text("pushmsgs.xml", base);
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("<push_message>.*?</push_message>", Pattern.DOTALL).matcher(xml);
        String today = now("yyyy-MM-dd");
        while (m.find()) {
            String expiry = tagText(m.group(), "expiration_date");
            if (expiry.isEmpty() || expiry.compareTo(today) >= 0) out.add(m.group());
        }
        return out;
    }

    private static String tagText(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private void pushMessages(Exchange r) throws IOException {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<push_messages>\n");
        for (String msg : liveMessages(r.base)) b.append(msg).append('\n');
        r.xml(b.append("</push_messages>\n").toString());
    }

    private void messageCounts(Exchange r) throws IOException {
        List<Object> out = new ArrayList<>();
        List<String> live = liveMessages(r.base);
        for (Map<String, String> l : data.locations) {
            int count = 0;
            for (String msg : live) {
                for (String id : tagText(msg, "location_ids").split(",")) {
                    if (id.trim().equals(l.get("id"))) count++;
                }
            }
            out.add(Json.obj("LocationId", l.get("id"), "Count", count));
        }
        r.json(out);
    }

    private void userMessagesFor(Exchange r, String customerId) {
        Map<String, String> customer = customers.get(customerId);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> msg : userMessages) {
            String to = Json.str(msg, "To");
            boolean mine = to.equals("all")
                    || (customer != null && to.equals("id:" + customerId))
                    || (customer != null && to.startsWith("email:") && to.substring(6).equalsIgnoreCase(customer.get("email")));
            if (!mine) continue;
            Map<String, Object> copy = new LinkedHashMap<>(msg);
            copy.remove("To");
            out.add(withBase(copy, r.base));
        }
        r.json(Json.obj("Messages", out));
    }

    @SuppressWarnings("unchecked")
    private static Object withBase(Object v, String base) {
        if (v instanceof String) return ((String) v).replace("{base}", base);
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) m.put(e.getKey(), withBase(e.getValue(), base));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<Object>) v) l.add(withBase(o, base));
            return l;
        }
        return v;
    }

    private void buttons(Exchange r, String locationId) {
        if (data.location(locationId) == null) { notFound(r); return; }
        List<String> descs = new ArrayList<>(), titles = new ArrayList<>(), types = new ArrayList<>();
        for (Map<String, String> d : data.departments.get(locationId)) {
            if (d.getOrDefault("phone", "").length() > 0) {
                descs.add("Call " + d.get("name"));
                titles.add(d.get("phone"));
                types.add("phone");
            }
        }
        String email = data.location(locationId).getOrDefault("email", "");
        if (email.length() > 0) {
            descs.add("Email Us");
            titles.add(email);
            types.add("email");
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict>");
        String[] keys = {"ButtonDescs", "ButtonTitles", "ButtonTypes"};
        List<List<String>> lists = List.of(descs, titles, types);
        for (int i = 0; i < 3; i++) {
            b.append("<key>").append(keys[i]).append("</key><array>");
            for (String s : lists.get(i)) b.append(el("string", s));
            b.append("</array>");
        }
        r.send(200, "text/xml; charset=utf-8", b.append("</dict></plist>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ----------------------------------------------------------------------------------------
    // Customers, devices, settings, staff
    // ----------------------------------------------------------------------------------------

    /** Known id: updated. No id: the customer with that email, else a new customer. */
    private void createCustomer(Exchange r) {
        Map<String, String> form = r.form();
        String id = form.getOrDefault("customer_id", "");
        if (!customers.containsKey(id)) {
            id = null;
            String email = form.getOrDefault("email", "");
            for (Map.Entry<String, Map<String, String>> c : customers.entrySet()) {
                if (email.length() > 0 && email.equalsIgnoreCase(c.getValue().get("email"))) id = c.getKey();
            }
            if (id == null) id = newId();
        }
        form.put("customer_id", id);
        customers.put(id, form);
        r.xml("<response><success>true</success><customer_id>" + id + "</customer_id></response>");
    }

    private void createDevice(Exchange r) {
        Map<String, String> form = r.form();
        String token = form.getOrDefault("device_token", "");
        if (token.isEmpty()) {
            r.xml("<response><success>false</success></response>");
            return;
        }
        Map<String, String> old = devices.get(token);
        form.put("device_id", old != null ? old.get("device_id") : newId());
        devices.put(token, form);
        r.xml("<response><success>true</success><device_id>" + form.get("device_id") + "</device_id></response>");
    }

    private Map<String, String> settingsOf(String token) {
        Map<String, String> s = notificationSettings.get(token);
        if (s == null) {
            s = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : data.dealerObject("NotificationSettings").entrySet()) s.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return s;
    }

    private void readSettings(Exchange r) {
        StringBuilder b = new StringBuilder("<notification_settings>");
        for (Map.Entry<String, String> e : settingsOf(r.param("device_token")).entrySet()) {
            b.append("<notification_setting>").append(el("setting_type", e.getKey())).append(el("value", e.getValue())).append("</notification_setting>");
        }
        r.xml(b.append("</notification_settings>").toString());
    }

    private void saveSetting(Exchange r) {
        Map<String, String> form = r.form();
        String token = form.getOrDefault("device_token", "");
        String type = form.getOrDefault("setting_type", "");
        String value = form.getOrDefault("setting_value", "");
        Map<String, String> s = settingsOf(token);
        if (token.isEmpty() || !s.containsKey(type) || !(value.equals("true") || value.equals("false"))) {
            r.text(422, "unknown device, setting or value");
            return;
        }
        s.put(type, value);
        notificationSettings.put(token, s);
        r.xml("<response><success>true</success></response>");
    }

    private void favourite(Exchange r, String customerId, boolean add) {
        Map<String, String> f = favourites.computeIfAbsent(customerId, k -> new LinkedHashMap<>());
        Matcher ids = Pattern.compile("[A-Za-z0-9]+").matcher(r.param("members"));
        int found = 0;
        while (ids.find()) {
            String staffId = ids.group();
            if (!staffExists(staffId)) continue;
            found++;
            if (add) {
                if (!f.containsKey(staffId)) f.put(staffId, now("yyyy-MM-dd'T'HH:mm:ss"));
            } else {
                f.remove(staffId);
            }
        }
        if (found == 0) r.text(404, "no such staff member");
        else r.json(Json.obj("success", true, "favorites", new ArrayList<>(f.keySet())));
    }

    private boolean staffExists(String staffId) {
        for (Object list : data.staff.values()) {
            for (Map<String, Object> s : Json.list(list)) {
                if (Json.str(s, "Id").equals(staffId)) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void staff(Exchange r, String locationId, String customerId) {
        Object list = data.staff.get(locationId);
        if (list == null) { notFound(r); return; }
        Map<String, String> f = customerId != null && favourites.containsKey(customerId) ? favourites.get(customerId) : new LinkedHashMap<>();
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        List<Map<String, Object>> favs = new ArrayList<>();
        for (Map<String, Object> s : Json.list(list)) {
            Map<String, Object> member = (Map<String, Object>) withBase(s, r.base);
            String id = Json.str(s, "Id");
            member.put("Favorite", f.containsKey(id));
            if (f.containsKey(id)) {
                member.put("FavoriteAt", f.get(id));
                favs.add(member);
            }
            groups.computeIfAbsent(Json.str(s, "Department"), k -> new ArrayList<>()).add(member);
        }
        List<String> order = new ArrayList<>(f.keySet());
        favs.sort(Comparator.comparingInt(s -> order.indexOf(Json.str(s, "Id"))));
        List<Object> staff = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) staff.add(Json.obj("Department", g.getKey(), "Staff", g.getValue()));
        r.json(Json.obj("favorites", favs, "staff", staff));
    }

    private void beacon(Exchange r) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> main = (Map<String, Object>) Json.parse(data.text("app.json"));
        if (!r.param("uuid").equalsIgnoreCase(Json.str(main, "BeaconUUID"))) { notFound(r); return; }
        Map<String, String> s = new LinkedHashMap<>(r.query);
        s.put("seen_at", now("yyyy-MM-dd HH:mm:ss"));
        beaconSightings.add(s);
        r.json(Json.obj("success", true));
    }

    private void rewardPoints(Exchange r) {
        String card = r.param("card_number"), zip = r.param("zip_code"), location = r.param("location_id");
        for (Map<String, Object> c : Json.list(data.dealer.get("RewardCards"))) {
            if (!Json.str(c, "CardNumber").equals(card)) continue;
            if (!Json.str(c, "Zip").equals(zip)) break;
            if (!("," + Json.str(c, "Locations") + ",").contains("," + location + ",")) {
                r.json(rewardError("This card is not valid at this location."));
                return;
            }
            r.json(Json.obj("status", "success",
                    "displayItems", List.of(Json.obj("balance", Json.obj("value", Json.str(c, "Balance"))),
                            Json.obj("fullName", Json.obj("value", Json.str(c, "FirstName") + " " + Json.str(c, "LastName")))),
                    "actionItems", List.of(Json.obj("saveToProfile", Json.obj("firstName", Json.str(c, "FirstName"), "lastName", Json.str(c, "LastName"))))));
            return;
        }
        r.json(rewardError("No rewards card matches that number and zip code."));
    }

    private static Map<String, Object> rewardError(String text) {
        return Json.obj("status", "error", "displayItems", List.of(Json.obj("errorMessage", Json.obj("value", text))));
    }

    // ----------------------------------------------------------------------------------------
    // Vehicles, drop-offs, payments
    // ----------------------------------------------------------------------------------------

    private void createCustomerVehicle(Exchange r) {
        Map<String, String> form = r.form();
        String id = form.getOrDefault("customer_vehicle_id", "");
        if (!customerVehicles.containsKey(id)) id = newId();
        form.put("customer_vehicle_id", id);
        customerVehicles.put(id, form);
        r.xml("<response><success>true</success><customer_vehicle_id>" + id + "</customer_vehicle_id></response>");
    }

    /** drop_off_id of a known drop-off: that one is edited; else a new one (status pending). */
    private void createDropOff(Exchange r) {
        Map<String, String> form = r.form();
        if (!customerVehicles.containsKey(form.getOrDefault("customer_vehicle_id", ""))) {
            r.xml("<response><success>false</success><error>unknown customer vehicle</error></response>");
            return;
        }
        DropOff d = dropOffs.get(form.getOrDefault("drop_off_id", ""));
        boolean edit = d != null && !d.cancelled;
        if (!edit) {
            d = new DropOff();
            d.id = newId();
            dropOffs.put(d.id, d);
        }
        d.fields.putAll(form);
        d.fields.put("drop_off_id", d.id);
        d.start = appointmentStart(d.fields);
        d.serviceItems.clear();
        for (String item : form.getOrDefault("service_items", "").split(",")) {
            if (!item.trim().isEmpty()) d.serviceItems.add(new String[] {item.trim(), "not_complete"});
        }
        addChat(d, "pending", edit ? "Your request was changed and waits for the dealer."
                : "Your request was received and waits for the dealer.", null);
        r.xml("<response><success>true</success><vehicle_drop_off_id>" + d.id + "</vehicle_drop_off_id></response>");
    }

    /**
     * The appointment's start (UTC): the posted MM/dd/yyyy date with its h:mm AM/PM time, or the
     * start of its time of day (Morning 8:00, Afternoon 12:00, Late Afternoon 15:00); without a
     * date (next best, right now) the next day the dealer is open (not Sunday) at 8:00.
     */
    static Date appointmentStart(Map<String, String> f) {
        SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        day.setLenient(false);
        java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        try {
            c.setTime(day.parse(f.getOrDefault("date", "")));
        } catch (java.text.ParseException e) {
            do {
                c.add(java.util.Calendar.DATE, 1);
            } while (c.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY);
            c.set(java.util.Calendar.HOUR_OF_DAY, 8);
            c.set(java.util.Calendar.MINUTE, 0);
            c.set(java.util.Calendar.SECOND, 0);
            return c.getTime();
        }
        Matcher t = Pattern.compile("(\\d{1,2}):(\\d{2})\\s*([AaPp][Mm])").matcher(f.getOrDefault("time", ""));
        String period = f.getOrDefault("time_period", "").toLowerCase(Locale.US);
        int hour = period.startsWith("late") ? 15 : period.startsWith("afternoon") ? 12 : 8;
        int minute = 0;
        if (t.find()) {
            hour = Integer.parseInt(t.group(1)) % 12 + (t.group(3).equalsIgnoreCase("pm") ? 12 : 0);
            minute = Integer.parseInt(t.group(2));
        }
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, minute);
        return c.getTime();
    }

    private Map<String, String> addChat(DropOff d, String type, String text, String from) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("message_id", newId());
        m.put("message_type", type);
        m.put("date", now("yyyy-MM-dd HH:mm:ss") + "GMT");
        m.put("message_text", text);
        if (from != null) m.put("from", from);
        d.messages.add(m);
        return m;
    }

    private static String statusText(String status) {
        switch (status) {
            case "confirming": return "We are confirming your appointment.";
            case "confirmed": return "Your appointment is confirmed.";
            case "dropped_off": return "We have your vehicle.";
            case "in_progress": return "Work on your vehicle has started.";
            case "ready_for_pickup": return "Your vehicle is ready for pickup.";
            case "closed": return "Thank you for your visit.";
            default: return "Your request waits for the dealer.";
        }
    }

    private void dropOff(Exchange r) {
        DropOff d = dropOffs.get(r.param("drop_off_id"));
        if (d == null || d.cancelled) { notFound(r); return; }
        Map<String, String> f = d.fields;
        int notDone = 0;
        String inProgress = "";
        for (String[] s : d.serviceItems) {
            if (!s[1].equals("complete")) {
                notDone++;
                if (inProgress.isEmpty() && d.status.equals("in_progress")) inProgress = s[0];
            }
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<vehicle_drop_off>");
        b.append(el("id", d.id));
        String type = f.getOrDefault("datetime_type", "");
        boolean dated = type.startsWith("specific");
        b.append(el("date", now(d.start.getTime(), "EEEE, MMMM d, yyyy")));
        b.append(el("time", dated ? f.getOrDefault("time", "") : now(d.start.getTime(), "h:mm a")));
        b.append(el("time_period", f.getOrDefault("time_period", "")));
        b.append(el("date_time", now(d.start.getTime(), "yyyy-MM-dd HH:mm:ss") + "GMT"));
        b.append(el("datetime_type", type.isEmpty() ? "next_best" : type));
        b.append(el("service_items_not_completed", String.valueOf(notDone)));
        b.append(el("service_in_progress", inProgress));
        b.append(el("loaner", String.valueOf(f.getOrDefault("loaner", "").equalsIgnoreCase("true") || f.getOrDefault("loaner", "").equalsIgnoreCase("yes"))));
        b.append(el("notes", f.getOrDefault("customer_notes", "")));
        b.append(el("status", d.status));
        b.append(el("drop_off_only", f.getOrDefault("drop_off_only", "false").equalsIgnoreCase("true") ? "true" : "false"));
        b.append("<service_items>");
        for (String[] s : d.serviceItems) b.append("<service_item>").append(el("name", s[0])).append(el("status", s[1])).append("</service_item>");
        b.append("</service_items><messages>");
        for (Map<String, String> m : d.messages) {
            b.append("<message>");
            for (Map.Entry<String, String> e : m.entrySet()) b.append(el(e.getKey(), e.getValue().replace("{base}", r.base)));
            b.append("</message>");
        }
        r.xml(b.append("</messages></vehicle_drop_off>\n").toString());
    }

    private void dropOffMessage(Exchange r) {
        DropOff d = dropOffs.get(r.param("drop_off_id"));
        String text = r.param("text");
        if (d == null || d.cancelled || text.isEmpty()) {
            r.xml("<response><success>false</success></response>");
            return;
        }
        addChat(d, r.param("message_type").isEmpty() ? "chat" : r.param("message_type"), text,
                r.param("from").isEmpty() ? "user" : r.param("from"));
        r.xml("<response><success>true</success></response>");
    }

    /** pay: process_payment (approved only while a test allows it); else the user declined. */
    private void payment(Exchange r, boolean pay) {
        String messageId = r.param("message_id");
        for (DropOff d : dropOffs.values()) {
            for (Map<String, String> m : new ArrayList<>(d.messages)) {
                if (!m.get("message_id").equals(messageId) || !m.get("message_type").equals("payment")) continue;
                if (!m.get("payment_request_status").equals("pending")) {
                    r.xml("<response><success>false</success><error>payment already " + m.get("payment_request_status") + "</error></response>");
                    return;
                }
                if (!pay) {
                    m.put("payment_request_status", "user_declined");
                    addChat(d, "user_declined_payment", "You declined to pay in the app.", null);
                    r.xml("<response><success>true</success></response>");
                } else if (paymentsApproved) {
                    m.put("payment_request_status", "payment_approved");
                    addChat(d, "payment_approved", "Payment of $" + m.get("payment_amount") + " approved.", null);
                    r.xml("<response><success>true</success></response>");
                } else {
                    addChat(d, "payment_declined", "The payment was declined.", null);
                    r.xml("<response><success>false</success><error>declined</error></response>");
                }
                return;
            }
        }
        r.xml("<response><success>false</success><error>unknown payment request</error></response>");
    }

    // ----------------------------------------------------------------------------------------
    // Inventory, VIN decoder, offers, packages
    // ----------------------------------------------------------------------------------------

    private static List<String> values(String param) {
        List<String> out = new ArrayList<>();
        for (String v : param.split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    private static boolean anyIs(List<String> wanted, String value) {
        if (wanted.isEmpty()) return true;
        for (String w : wanted) if (w.equalsIgnoreCase(value)) return true;
        return false;
    }

    private static long number(String s) {
        String digits = s.replaceAll("[^0-9.]", "");
        try {
            return digits.isEmpty() ? 0 : (long) Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The vehicles a query asks for, in its sort order (default year, newest first). */
    private List<Map<String, Object>> findVehicles(Exchange r) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> ids = values(r.param("inventory_id"));
        String newUsed = r.param("new_used");
        Map<String, String> location = r.param("location").isEmpty() ? null : data.findLocation(r.param("location"));
        if (!r.param("location").isEmpty() && location == null) return out;
        for (Map<String, Object> v : data.inventory) {
            if (!ids.isEmpty() && !anyIs(ids, Json.str(v, "inventory_id")) && !anyIs(ids, Json.str(v, "location_code"))) continue;
            if (newUsed.equalsIgnoreCase("certified") ? !Json.str(v, "certified").equals("true")
                    : !newUsed.isEmpty() && !newUsed.equalsIgnoreCase("all") && !newUsed.equalsIgnoreCase(Json.str(v, "new_used"))) continue;
            if (location != null && !location.get("code").equalsIgnoreCase(Json.str(v, "location_code"))) continue;
            if (!anyIs(values(r.param("make")), Json.str(v, "make"))) continue;
            if (!anyIs(values(r.param("model")), Json.str(v, "model"))) continue;
            if (!anyIs(values(r.param("year")), Json.str(v, "year"))) continue;
            if (!anyIs(values(r.param("body")), Json.str(v, "body"))) continue;
            if (r.query.containsKey("vin") && !values(r.param("vin")).contains(Json.str(v, "vin"))) continue;
            if (!anyIs(values(r.param("stock")), Json.str(v, "stock"))) continue;
            long price = number(Json.str(v, "sale_price"));
            if (!r.param("price_low").isEmpty() && price < number(r.param("price_low"))) continue;
            if (!r.param("price_high").isEmpty() && price > number(r.param("price_high"))) continue;
            out.add(v);
        }
        String sort = r.param("sort").isEmpty() ? "year_DESC" : r.param("sort");
        String field = sort.replaceAll("_(ASC|DESC)$", "");
        final String key = field.equals("price") ? "sale_price" : field;
        boolean numeric = key.equals("year") || key.equals("mileage") || key.equals("sale_price");
        Comparator<Map<String, Object>> c = numeric ? Comparator.comparingLong(v -> number(Json.str(v, key)))
                : Comparator.comparing(v -> Json.str(v, key).toLowerCase());
        out.sort(sort.endsWith("_DESC") ? c.reversed() : c);
        return out;
    }

    private void inventory(Exchange r) {
        List<Map<String, Object>> found = findVehicles(r);
        if (r.param("count").equals("true")) {
            r.xml("<inventory_items><item_count>" + found.size() + "</item_count></inventory_items>");
            return;
        }
        int page = Math.max(1, (int) number(r.param("page").isEmpty() ? "1" : r.param("page")));
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<inventory_items>");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            Map<String, Object> v = found.get(i);
            b.append("<inventory_item>");
            for (String tag : INVENTORY_TAGS) b.append(el(tag, inventoryField(v, tag, r.base)));
            b.append("</inventory_item>");
        }
        r.xml(b.append("</inventory_items>\n").toString());
    }

    private static String inventoryField(Map<String, Object> v, String tag, String base) {
        switch (tag) {
            case "new_used_display":
                return Json.str(v, "certified").equals("true") ? "Certified Pre-Owned" : Json.str(v, "new_used").equalsIgnoreCase("new") ? "New" : "Used";
            case "retail_price_display":
                return money(Json.str(v, "retail_price"));
            case "sale_price_display":
                return money(Json.str(v, "sale_price"));
            case "photos_thumb":
            case "photos_normal":
            case "photos_large":
                List<String> urls = new ArrayList<>();
                for (Object o : (List<?>) v.getOrDefault("photos", new ArrayList<>())) urls.add(base + "/images/" + o);
                return String.join(",", urls);
            case "url":
                return base + "/pages/vehicle.html?vin=" + Json.str(v, "vin");
            default:
                return Json.str(v, tag);
        }
    }

    static String money(String amount) {
        return amount.isEmpty() ? "" : String.format(Locale.US, "$%,d", number(amount));
    }

    private void searchFields(Exchange r) {
        List<Map<String, Object>> found = findVehicles(r);
        TreeSet<String> newUsed = new TreeSet<>(), makes = new TreeSet<>(), models = new TreeSet<>(), bodies = new TreeSet<>();
        TreeSet<String> years = new TreeSet<>(Collections.reverseOrder());
        long low = Long.MAX_VALUE, high = 0;
        for (Map<String, Object> v : found) {
            newUsed.add(Json.str(v, "new_used").toLowerCase());
            years.add(Json.str(v, "year"));
            makes.add(Json.str(v, "make"));
            models.add(Json.str(v, "model"));
            bodies.add(Json.str(v, "body"));
            long price = number(Json.str(v, "sale_price"));
            low = Math.min(low, price);
            high = Math.max(high, price);
        }
        StringBuilder b = new StringBuilder("<search_fields>");
        String[] sections = {"new_used_fields", "year_fields", "make_fields", "model_fields", "body_fields"};
        List<TreeSet<String>> sets = List.of(newUsed, years, makes, models, bodies);
        for (int i = 0; i < sections.length; i++) {
            b.append('<').append(sections[i]).append('>');
            for (String s : sets.get(i)) if (!s.isEmpty()) b.append(el("field", s));
            b.append("</").append(sections[i]).append('>');
        }
        if (!found.isEmpty()) b.append("<price_range>").append(el("low", String.valueOf(low))).append(el("high", String.valueOf(high))).append("</price_range>");
        r.xml(b.append("</search_fields>").toString());
    }

    private void vinDecoder(Exchange r) {
        String vin = r.param("vin").trim().toUpperCase();
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<vehicles>");
        String[] tags = {"year", "make", "model", "style", "trim", "acode", "model_id", "mfr_codes"};
        if (vin.length() == 17) {
            for (String[] row : data.vinTable) {
                if (!vin.matches(Pattern.quote(row[0].toUpperCase()).replace("?", "\\E.\\Q") + ".*")) continue;
                b.append("<vehicle>");
                for (int i = 0; i < tags.length; i++) b.append(el(tags[i], row[i + 1]));
                b.append("</vehicle>");
            }
        }
        r.xml(b.append("</vehicles>\n").toString());
    }

    /** Payment offers for a vehicle price from the dealer's offer programmes. */
    private void offerLogix(Exchange r) {
        long price = number(r.param("price"));
        boolean known = false;
        for (Map<String, String> l : data.locations) known |= l.getOrDefault("offerlogix_id", "").equals(r.param("offerlogix_id")) && !r.param("offerlogix_id").isEmpty();
        if (!known || price <= 0) {
            r.send(200, "text/html; charset=utf-8", "<div class=\"tic-ald-error\">-1</div>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (Map<String, Object> p : Json.list(data.dealer.get("OfferPrograms"))) {
            n++;
            boolean lease = Json.str(p, "Type").equals("lease");
            int term = (int) number(Json.str(p, "Term"));
            double rate = Double.parseDouble(Json.str(p, "Rate")) / 1200.0;
            double upfront = number(Json.str(p, "Upfront"));
            double residual = lease ? price * number(Json.str(p, "ResidualPercent")) / 100.0 : 0;
            double financed = price - upfront;
            double payment = lease ? (financed - residual) / term + (financed + residual) * rate / 2
                    : financed * rate / (1 - Math.pow(1 + rate, -term));
            String t = lease ? "lease" : "loan";
            b.append(div("tic-ald-" + t + "_type_" + n, Json.str(p, "Label")));
            b.append(div("tic-ald-term_" + n, String.valueOf(term)));
            b.append(div("tic-ald-payments_" + n, String.format(Locale.US, "%.2f", payment)));
            b.append(div("tic-ald-upfront_" + n, String.format(Locale.US, "%.2f", upfront)));
            b.append(div("tic-ald-total_payments_" + n, String.format(Locale.US, "%.2f", payment * term)));
            b.append(div("tic-ald-retail_" + n, String.valueOf(price)));
            b.append(div("tic-ald-purchase_" + n, String.valueOf(price)));
            b.append(div("tic-ald-interest_rate_" + n, Json.str(p, "Rate")));
            b.append(div("tic-ald-expire_date_" + n, Json.str(p, "ExpireDate")));
            if (lease) {
                b.append(div("tic-ald-residual_" + n, String.format(Locale.US, "%.2f", residual)));
                b.append(div("tic-ald-mileage_" + n, Json.str(p, "MileagePerYear")));
                b.append(div("tic-ald-milepenalty_" + n, Json.str(p, "MilePenalty")));
                b.append(div("tic-ald-deposit_" + n, Json.str(p, "Deposit")));
                b.append(div("tic-ald-disposition_" + n, Json.str(p, "Disposition")));
                b.append(div("tic-ald-acquisition_" + n, Json.str(p, "Acquisition")));
            }
            b.append("<em class=\"tic-ald-prog_name_" + (lease ? "" : "loan_") + n + "\">" + x(Json.str(p, "Name")) + "</em>\n");
        }
        b.append(div("tic-ald-disclosure_text", data.dealerString("OfferDisclosure")));
        b.append(div("tic-ald-error", "0"));
        r.send(200, "text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String div(String key, String value) {
        return "<div class=\"" + key + "\">" + x(value) + "</div>\n";
    }

    private static boolean packageFits(Map<String, Object> p, String year, String make, String model) {
        long y = number(year);
        if (!year.isEmpty() && (y < number(Json.str(p, "YearFrom")) || y > number(Json.str(p, "YearTo")))) return false;
        if (!make.isEmpty() && !Json.str(p, "Makes").isEmpty() && !anyIs(values(Json.str(p, "Makes")), make)) return false;
        return model.isEmpty() || Json.str(p, "Models").isEmpty() || anyIs(values(Json.str(p, "Models")), model);
    }

    private void packages(Exchange r, String locationId) {
        Object list = data.packages.get(locationId);
        if (list == null) { notFound(r); return; }
        List<Object> out = new ArrayList<>();
        String from = r.param("from"), to = r.param("to");
        for (Map<String, Object> p : Json.list(list)) {
            boolean fits = false;
            long y0 = from.isEmpty() ? 0 : number(from), y1 = to.isEmpty() ? y0 : number(to);
            if (from.isEmpty() && to.isEmpty()) fits = packageFits(p, "", r.param("makes"), r.param("models"));
            for (long y = y0; !fits && y <= y1 && y > 0; y++) fits = packageFits(p, String.valueOf(y), r.param("makes"), r.param("models"));
            if (fits) out.add(withBase(p, r.base));
        }
        r.json(Json.obj("Packages", out));
    }

    /** Year / make / models of the vehicles known here (VIN table, inventory) that a package fits. */
    private void packageFilters(Exchange r, String locationId) {
        Object list = data.packages.get(locationId);
        if (list == null) { notFound(r); return; }
        Map<String, Map<String, TreeSet<String>>> years = new java.util.TreeMap<>(Collections.reverseOrder());
        List<String[]> known = new ArrayList<>();
        for (String[] row : data.vinTable) known.add(new String[] {row[1], row[2], row[3]});
        for (Map<String, Object> v : data.inventory) known.add(new String[] {Json.str(v, "year"), Json.str(v, "make"), Json.str(v, "model")});
        for (String[] k : known) {
            for (Map<String, Object> p : Json.list(list)) {
                if (packageFits(p, k[0], k[1], k[2])) {
                    years.computeIfAbsent(k[0], y -> new java.util.TreeMap<>()).computeIfAbsent(k[1], mk -> new TreeSet<>()).add(k[2]);
                    break;
                }
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, TreeSet<String>>> y : years.entrySet()) {
            List<Object> makes = new ArrayList<>();
            for (Map.Entry<String, TreeSet<String>> mk : y.getValue().entrySet()) makes.add(Json.obj("Make", mk.getKey(), "Models", new ArrayList<>(mk.getValue())));
            out.add(Json.obj("Year", y.getKey(), "Makes", makes));
        }
        r.json(out);
    }

    // ----------------------------------------------------------------------------------------
    // Custom forms
    // ----------------------------------------------------------------------------------------

    private void fileAccessUrls(Exchange r) {
        String name = r.param("fileName"), type = r.param("mimeType");
        if (!name.matches("[A-Za-z0-9_.-]+") || !(type.startsWith("image/") || type.startsWith("video/"))) {
            r.text(400, "bad file name or type");
            return;
        }
        String url = r.base + "/uploads/" + newId() + "/" + name;
        r.json(Json.obj("putUrl", url, "getUrl", url));
    }

    /** Kept when the form exists and every required field has a response; else 400. */
    @SuppressWarnings("unchecked")
    private void completedForm(Exchange r) {
        Map<String, Object> posted;
        try {
            posted = (Map<String, Object>) Json.parse(r.bodyText());
        } catch (RuntimeException e) {
            r.text(400, "not JSON");
            return;
        }
        Map<String, Object> form = (Map<String, Object>) data.dealerObject("CustomForms").get(Json.str(posted, "CustomFormId"));
        if (form == null) {
            r.text(400, "unknown form");
            return;
        }
        Map<String, String> answers = new LinkedHashMap<>();
        for (Map<String, Object> a : Json.list(posted.get("Responses"))) answers.put(Json.str(a, "FieldLabel"), Json.str(a, "Response"));
        for (Map<String, Object> field : Json.list(form.get("FormFields"))) {
            if (Boolean.TRUE.equals(field.get("IsRequired")) && answers.getOrDefault(Json.str(field, "FieldLabel"), "").trim().isEmpty()) {
                r.text(400, "missing " + Json.str(field, "FieldLabel"));
                return;
            }
        }
        String id = newId();
        posted.put("Id", id);
        completedForms.add(posted);
        r.json(Json.obj("Id", id));
    }
}
