/*
 * Sends the framework's requests over HttpURLConnection. initURL builds every AKHttpApi URL from
 * AK_HOST and reads the signing Key from AK_KEY. It must therefore run after
 * PlatformConfig.loadConfig and before any post. The map form of post signs and encodes the
 * values, and the string form does the network round trip.
 */
package cc.sylerel.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;

/**
 * The HTTP client that the framework posts through. Key signs each request.
 */
public class dkmHttp {
    public static String Key = "";
    public static String Key3 = "";

    public static void initURL() {
        String host = PlatformConfig.getInstance().getData("AK_HOST", "");
        // With AK_HOST set to H, LOGIN_URL becomes H/login; with no AK_HOST it is just "/login".
        AKHttpApi.LOGIN_URL = host + "/login";
        AKHttpApi.ORDER_URL = host + "/order";
        AKHttpApi.ORDER_STATUS_URL = host + "/order/status";
        AKHttpApi.SDK_EVENT_URL = host + "/event";
        AKHttpApi.TRACK_EVENT_URL = host + "/track";
        Key = PlatformConfig.getInstance().getData("AK_KEY", "");
    }

    /**
     * Posts the parameters as a form with "sign": the MD5 of the sorted "name=value&" pairs followed
     * by Key. A null value is sent as "".
     */
    public static String post(String url, SortedMap<String, ?> params) throws IOException {
        StringBuilder text = new StringBuilder();
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            // The signed text uses the raw values, while the form carries URL-encoded ones. For
            // {a=1, b="x y"} the signed text is "a=1&b=x y&" followed by Key, and the form is
            // "a=1&b=x+y&sign=" followed by the hash.
            text.append(entry.getKey()).append('=').append(value).append('&');
            form.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
        }
        form.append("sign=").append(md5(text.append(Key).toString()));
        return post(url, form.toString());
    }

    /**
     * Posts body as it is and returns the answer's body.
     */
    public static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 10 s to connect and 10 s for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // getInputStream throws IOException on an HTTP error status, and AKHttpUtil.post then
            // reports it through onFaile.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // The loop stops at the first read that returns no bytes, which is -1 at the end
                // of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
                return answer.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String md5(String text) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x keeps leading zeros, so the hash is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
