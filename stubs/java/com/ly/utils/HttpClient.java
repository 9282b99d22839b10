// Stand-in for the host plug-in framework's HttpClient: a GET that calls back on a worker thread.
package com.ly.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
    private static final int TIMEOUT_MS = 10000;

    public interface HttpCallback {
        void onRequestFinish(HttpResponse response);
    }

    public void getAsync(final String url, final HttpCallback callback) {
        new Thread(() -> callback.onRequestFinish(get(url))).start();
    }

    private static HttpResponse get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                return new HttpResponse(connection.getResponseCode());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return new HttpResponse(-1);
        }
    }
}
