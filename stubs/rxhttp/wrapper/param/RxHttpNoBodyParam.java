// Stand-in for the RxHttp library's no-body request: GET with query, JSON by Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each subscription builds the address from the config.baseUrl system property plus the path and
 * the URL-encoded query pairs in insertion order. It then runs a blocking GET on the io scheduler
 * and parses the body with Gson.
 */
public final class RxHttpNoBodyParam {

    private final String url;

    private final Map<String, Object> query = new LinkedHashMap<>();

    RxHttpNoBodyParam(String url) {
        this.url = url;
    }

    /** Adds a query parameter. */
    public RxHttpNoBodyParam add(String key, Object value) {
        query.put(key, value);
        return this;
    }

    /** GETs the URL off the main thread and reads the JSON body as type; a non-2xx status or IO error goes to onError. */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> get(type)).subscribeOn(Schedulers.io());
    }

    private <T> T get(Class<T> type) throws IOException {
        StringBuilder address = new StringBuilder(System.getProperty("config.baseUrl", "http://127.0.0.1:8080/")).append(url);
        char separator = '?';
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            address.append(separator)
                    .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            separator = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + address);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, type);
            }
        } finally {
            connection.disconnect();
        }
    }
}
