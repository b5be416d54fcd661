/*
 * Collects name and value pairs, then execute performs one blocking HttpURLConnection exchange
 * with the given method and keeps the status code and the whole body. The getters expose the body
 * only after a 200 answer, so callers see null for any other status or before execute has run.
 */
package com.brisaro.common.platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP exchange with the platform. GET sends the parameters in the query string, POST sends
 * them form-encoded in the body.
 */
public class RestClient {

    public enum RequestMethod {
        GET, POST
    }

    private final String url;
    /**
     * Kept in the order added; a repeated name is sent once per entry.
     */
    private final List<String[]> params = new ArrayList<>();
    private int responseCode;
    private byte[] responseBytes;

    public RestClient(String url) {
        this.url = url;
    }

    public void AddParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void execute(RequestMethod method, int timeoutMs) throws IOException {
        String form = encodedParams();
        // With no parameters to send, a GET uses the bare URL with no trailing question mark.
        String target = method == RequestMethod.GET && !form.isEmpty() ? url + "?" + form : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            // The same limit applies separately to connecting and to each read.
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod(method.name());
            if (method == RequestMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            responseCode = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which can be null; the
            // body is then empty.
            try (InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
                responseBytes = body.toByteArray();
            }
        } finally {
            // Runs even when a write or read throws, and the exception still reaches the caller.
            connection.disconnect();
        }
    }

    private String encodedParams() throws IOException {
        StringBuilder form = new StringBuilder();
        for (String[] param : params) {
            // A null value drops the whole pair, so optional parameters can be added
            // unconditionally. For example, (a, "x y") and (b, null) encode as a=x+y.
            if (param[1] == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
        }
        return form.toString();
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** The body of a successful exchange, or null. */
    public String getResponse() {
        // Any status other than 200, such as 201 or 204, gives null, as does a client that never
        // executed, whose code is still 0.
        return responseCode == HttpURLConnection.HTTP_OK && responseBytes != null ? new String(responseBytes, StandardCharsets.UTF_8) : null;
    }

    /** The raw body of a successful exchange, or null. */
    public byte[] getResponseBytes() {
        return responseCode == HttpURLConnection.HTTP_OK ? responseBytes : null;
    }
}
