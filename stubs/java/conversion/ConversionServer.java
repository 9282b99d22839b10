// Replacement, on loopback, for the conversion-tracking server that EMiTransAgent's URL names; the
// app reaches it through the JVM's http.proxyHost/http.proxyPort. For a request to /global/log or
// /global/test it decrypts info (Base64, then XOR with the repeating encrypt key), checks its sign
// with the sign key, and answers 200 and keeps the conversion that it read when all holds, else 400.
package conversion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ConversionServer {
    private static final Charset GBK = Charset.forName("GBK");
    private static final String SIGN = "&sign=";

    private final String mSignKey;
    private final String mEncryptKey;
    private final HttpServer mServer;
    public final AtomicInteger requests = new AtomicInteger();
    /** Accepted conversions: the query's parameters, info's own in place of info, and the path. */
    public final List<Map<String, String>> conversions = new CopyOnWriteArrayList<>();

    public ConversionServer(String signKey, String encryptKey) throws IOException {
        mSignKey = signKey;
        mEncryptKey = encryptKey;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/global/log", this::handle);
        mServer.createContext("/global/test", this::handle);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> conversion = read(exchange.getRequestURI().getRawQuery());
        if (conversion != null) {
            conversion.put("path", exchange.getRequestURI().getPath());
            conversions.add(conversion);
        }
        exchange.sendResponseHeaders(conversion != null ? 200 : 400, -1);
        exchange.close();
    }

    private Map<String, String> read(String query) {
        Map<String, String> params = parse(query);
        String encrypted = params.remove("info");
        if (encrypted == null) {
            return null;
        }
        StringBuilder info = new StringBuilder();
        try {
            byte[] bytes = Base64.getDecoder().decode(encrypted);
            for (int i = 0; i < bytes.length; i++) {
                info.append((char) ((bytes[i] ^ mEncryptKey.charAt(i % mEncryptKey.length())) & 0xff));
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        int at = info.lastIndexOf(SIGN);
        if (at < 0) {
            return null;
        }
        String signed = info.substring(0, at);
        String sign = URLDecoder.decode(info.substring(at + SIGN.length()), GBK);
        if (!md5(mSignKey + "&" + URLEncoder.encode(signed, GBK)).equals(sign)) {
            return null;
        }
        params.putAll(parse(signed));
        return params;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), GBK));
            }
        }
        return params;
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(GBK)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
