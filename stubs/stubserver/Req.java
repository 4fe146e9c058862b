// Part of the stand-in for the InstaRabbi backend (see StubServer.java): one request as WebAPI sends it
// (query string, urlencoded form, or multipart form with `images[]` files).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Req {
    final String method;
    final String auth;
    final String host;
    final Map<String, String> params = new HashMap<>();
    final List<byte[]> images = new ArrayList<>();

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        auth = ex.getRequestHeaders().getFirst("Authorization");
        host = ex.getRequestHeaders().getFirst("Host");
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data"))
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else if (body.length > 0)
            parseForm(new String(body, StandardCharsets.UTF_8));
    }

    String get(String key) {
        return params.get(key);
    }

    String need(String key) throws StubServer.ApiError {
        String v = params.get(key);
        if (v == null)
            throw new StubServer.ApiError(400, "Missing parameter " + key);
        return v;
    }

    int num(String key, int defaultValue) throws StubServer.ApiError {
        String v = params.get(key);
        if (v == null || v.isEmpty())
            return defaultValue;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(400, "Bad parameter " + key);
        }
    }

    List<String> keywords() {
        TreeMap<Integer, String> words = new TreeMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            Matcher m = Pattern.compile("keywords\\[(\\d+)]").matcher(e.getKey());
            if (m.matches() && !e.getValue().trim().isEmpty())
                words.put(Integer.parseInt(m.group(1)), e.getValue().trim().toLowerCase());
        }
        return new ArrayList<>(words.values());
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty())
            return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-'))
                break;
            start += 2;
            int next = indexOf(body, delim, start);
            int he = indexOf(body, headerEnd, start);
            if (next < 0 || he < 0 || he > next)
                break;
            String headers = new String(body, start, he - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, he + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                if ("images[]".equals(name))
                    images.add(content);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++)
                if (hay[i + j] != needle[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
