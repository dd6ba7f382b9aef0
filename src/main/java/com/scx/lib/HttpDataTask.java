/*
 * Runs one HTTP request per start call on a new background thread and reports the outcome through
 * the Callback, also on that thread. The request's URL, method and optional JSON body go out, the
 * status code is read, and the body comes from the input stream or, for a status of 400 or more,
 * from the error stream. Any exception ends the attempt, so each callback carries exactly one of a
 * response and an error, never both.
 */
package com.scx.lib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs an HttpRequest on a background thread; the callback, on that thread, gets the body and the
 * response, or an error and no response.
 */
public class HttpDataTask {

    /**
     * Implementations run on the worker thread, so UI work has to be posted back to the main
     * thread.
     */
    public interface Callback {
        void didComlection(HttpDataTask task, byte[] data, HttpResponse fromResponse, HttpError fromError);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The callback field is read on the worker thread only after the request ends, so set it
     * before calling start.
     */
    public void start(final HttpRequest request) {
        new Thread(() -> {
            byte[] data = null;
            HttpResponse response = null;
            HttpError error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                // A connect or read that takes longer than 15 seconds throws, and the catch below
                // turns that into an HttpError.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod(request.httpMethod);
                // A body, even an empty array, switches the connection to output and sends the
                // JSON content type; with no body the request has no payload.
                if (request.jsonHttpBody != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.jsonHttpBody);
                    }
                }
                int status = connection.getResponseCode();
                // The error stream can be null, which try-with-resources accepts and the loop
                // checks; data is then an empty array.
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    data = body.toByteArray();
                }
                response = new HttpResponse(status);
            } catch (Exception e) {
                // A bad URL, a refused connection or a timeout all end here, and response stays
                // null.
                error = new HttpError(e);
            }
            if (callback != null) {
                callback.didComlection(this, data, response, error);
            }
        }).start();
    }
}
