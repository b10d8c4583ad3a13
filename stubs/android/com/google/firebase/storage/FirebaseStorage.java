// Stand-in for Firebase Storage (not served here): reads files from the local stand-in server.
package com.google.firebase.storage;

public class FirebaseStorage {

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance(String url) {
        String bucket = url.startsWith("gs://") ? url.substring("gs://".length()) : url;
        int slash = bucket.indexOf('/');
        return new FirebaseStorage(slash >= 0 ? bucket.substring(0, slash) : bucket);
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
