// Stand-in for the dealer's server: one request as the handlers see it (the query's %XX sequences
// decoded, the posted form decoded as form data, as the app encodes it) and the answer they give.
package dealerserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

final class Exchange {
    final String method;
    final String path;
    final Map<String, String> query;
    final byte[] body;
    final String contentType;
    /** "http://host:port" as the app addressed this server; links in answers point back at it. */
    final String base;

    int status = 200;
    String type = "text/plain; charset=utf-8";
    byte[] answer = new byte[0];
    final Map<String, String> headers = new LinkedHashMap<>();

    Exchange(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        path = decode(ex.getRequestURI().getRawPath());
        query = split(ex.getRequestURI().getRawQuery(), Pattern.compile("&"), Exchange::decode);
        body = readAll(ex.getRequestBody());
        contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String host = ex.getRequestHeaders().getFirst("Host");
        base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    /** The posted k=v&k=v form, decoded as form data ("+" is a space). */
    Map<String, String> form() {
        return split(bodyText(), Pattern.compile("&"), s -> URLDecoder.decode(s, StandardCharsets.UTF_8));
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** A query value, else a form value, else "". */
    String param(String name) {
        String v = query.get(name);
        if (v == null) v = form().get(name);
        return v != null ? v : "";
    }

    private static Map<String, String> split(String text, Pattern separator, UnaryOperator<String> decode) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : separator.split(text)) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode.apply(k), decode.apply(v));
        }
        return m;
    }

    /** Decodes %XX sequences only; "+" stays "+", a stray "%" stays as it is. */
    static String decode(String s) {
        if (s == null || s.indexOf('%') < 0) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && isHex(s, i + 1) && isHex(s, i + 2)) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(String s, int i) {
        return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    void send(int status, String type, byte[] answer) {
        this.status = status;
        this.type = type;
        this.answer = answer;
    }

    void xml(String text) {
        send(200, "text/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    void json(Object value) {
        send(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    void text(int status, String text) {
        send(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
