/*
 * Forwards to FileUtils, so it returns a readable path, a path to a cache copy, or null.
 */
package com.evsaren.core;

import android.content.Context;
import android.net.Uri;

public class PathUtil {

    public static String getPath(Context context, Uri uri) {
        return FileUtils.getRealPathFromURI_API19(context, uri);
    }
}
