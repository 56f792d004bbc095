package app.core.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Plain HTTP GETs for the update check: the version file and the APK download. */
public class HttpUtil {

    /** Opens a GET to the URL; the caller reads getInputStream() and getContentLength(). */
    public static HttpURLConnection getInputstreamByHttpclient(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.connect();
        return connection;
    }

    /** The non-empty lines of the text file at the URL; empty when it cannot be read. */
    public static List<String> ReadTxtFile(String url) {
        List<String> lines = new ArrayList<>();
        try {
            HttpURLConnection connection = getInputstreamByHttpclient(url);
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        lines.add(line.trim());
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
