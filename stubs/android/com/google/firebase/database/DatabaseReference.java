// Stand-in for Firebase Realtime Database (not served here): reads values from the local stand-in server.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        return new DatabaseReference(join(path, childPath));
    }

    /**
     * Unlike Firebase, which keeps one connection and waits out network loss, each call does a
     * single HTTP GET on a new thread. Any failure, including a non-200 reply or bad JSON, goes to
     * onCancelled.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object value = toValue(JsonParser.parseString(get(valueUrl())));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(new DataSnapshot(value));
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError(path + ": " + e));
                        }
                    });
                }
            }
        }, "database-read").start();
    }

    private String valueUrl() {
        String databaseUrl = FirebaseApp.getInstance().getOptions().getDatabaseUrl();
        if (databaseUrl == null) {
            throw new IllegalStateException("no firebase_database_url");
        }
        while (databaseUrl.endsWith("/")) {
            databaseUrl = databaseUrl.substring(0, databaseUrl.length() - 1);
        }
        return databaseUrl + "/" + path + ".json";
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                String literal = primitive.getAsString().toLowerCase();
                return literal.contains(".") || literal.contains("e")
                        ? (Object) primitive.getAsDouble() : (Object) primitive.getAsLong();
            }
            return primitive.getAsString();
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    static String join(String parent, String childPath) {
        StringBuilder joined = new StringBuilder(parent);
        // Unlike Firebase, no path characters are rejected here. Empty segments are simply
        // dropped, so "a//b/" joins as "a/b".
        for (String segment : childPath.split("/")) {
            if (!segment.isEmpty()) {
                if (joined.length() > 0) {
                    joined.append('/');
                }
                joined.append(segment);
            }
        }
        return joined.toString();
    }
}
