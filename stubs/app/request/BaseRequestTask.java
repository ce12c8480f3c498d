// Stand-in for the attribution SDK's HTTP request base: posts the JSON parameters to the URI and reads the JSON answer.
package app.request;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import json.JsonConstants;
import json.JsonObjectAlt;

public abstract class BaseRequestTask {
    public final Context context;
    public final Uri uri;
    public final JsonObjectAlt headers = JsonObjectAlt.create();
    public final JsonConstants params;
    public long[] retryDelays;

    protected BaseRequestTask(Context context, Uri uri, JsonConstants params) {
        this.context = context;
        this.uri = uri;
        this.params = params;
    }

    /** Posts params to uri; the answer is an object when its body is a JSON object, else its text. */
    public static JsonConstants send(JsonObjectAlt log, Context context, Uri uri, JsonObjectAlt headers, JsonConstants params)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            for (Iterator<String> keys = headers.object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                connection.setRequestProperty(key, headers.object.optString(key));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            String text = body.toString("UTF-8");
            JsonObjectAlt object = JsonObjectAlt.parse(text);
            return new JsonConstants(object != null ? object : text);
        } finally {
            connection.disconnect();
        }
    }
}
