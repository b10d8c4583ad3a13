/*
 * Turns a file or content Uri into a path that can be opened as a File. File uris pass straight
 * through. Content uris are queried for a "_data" path and a display name. If no readable path
 * comes back, the content is streamed into the cache directory under that name. Query failures are
 * logged and fall through to copying; copy failures return null.
 */
package com.evsaren.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Resolves a file or content uri to a readable file path. A content uri without a readable
     * "_data" column (e.g. from a document picker) is copied into the cache dir.
     */
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();

        String path = null;
        // Fallback name for when the uri has no last segment and the query gives no display name.
        String fileName = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "picked_file";
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // getColumnIndex returns -1 for a missing column, so each column is read only when
                // present.
                if (dataIndex >= 0)
                    path = cursor.getString(dataIndex);
                if (nameIndex >= 0 && cursor.getString(nameIndex) != null)
                    fileName = cursor.getString(nameIndex);
            }
        } catch (Exception e) {
            Loggers.error("Uri query error==" + e.getMessage());
        }
        // A "_data" path is used only if this app can read the file; otherwise the bytes are
        // copied even though a path was found.
        if (path != null && new File(path).canRead())
            return path;
        return copyToCacheDir(context, uri, fileName);
    }

    private static String copyToCacheDir(Context context, Uri uri, String fileName) {
        // getName() drops any directory parts, so a name like "a/b.mp4" lands as cacheDir/b.mp4. A
        // cached file with the same name is overwritten.
        File file = new File(context.getCacheDir(), new File(fileName).getName());
        // If the resolver returns a null stream, read() throws a NullPointerException, which is
        // caught below as a RuntimeException and gives null.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) > 0)
                outputStream.write(buffer, 0, length);
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Loggers.error("Uri copy error==" + e.getMessage());
            return null;
        }
    }
}
