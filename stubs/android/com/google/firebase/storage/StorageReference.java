// Stand-in for Firebase Storage (not served here): reads files from the local stand-in server.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String childPath) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : childPath.split("/")) {
            if (!segment.isEmpty()) {
                if (joined.length() > 0) {
                    joined.append('/');
                }
                joined.append(segment);
            }
        }
        return new StorageReference(bucket, joined.toString());
    }

    public Task<byte[]> getBytes(final long maxDownloadSizeBytes) {
        final TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    source.setResult(download(maxDownloadSizeBytes));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }, "storage-read").start();
        return source.getTask();
    }

    private byte[] download(long maxDownloadSizeBytes) throws IOException {
        // Unlike Firebase, which calls the Storage service, the file is fetched from the protocol,
        // host and port of the configured database URL, and no auth token is sent.
        URL server = new URL(FirebaseApp.getInstance().getOptions().getDatabaseUrl());
        String file = "/v0/b/" + bucket + "/o/" + URLEncoder.encode(path, "UTF-8").replace("+", "%20") + "?alt=media";
        URL url = new URL(server.getProtocol(), server.getHost(), server.getPort(), file);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    if (out.size() > maxDownloadSizeBytes) {
                        throw new IOException(path + " is larger than " + maxDownloadSizeBytes + " bytes");
                    }
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
