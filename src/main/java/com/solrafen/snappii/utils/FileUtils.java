package com.solrafen.snappii.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The extension of the path's or URL's last segment, without the dot; "" when it has none.
     */
    public static String getFileExtension(String urlOrPath) {
        if (urlOrPath == null) {
            return "";
        }
        // The query and fragment are cut first so a dot in them is not used; e.g. "a/b.pdf?v=1.2"
        // gives "pdf".
        String path = urlOrPath.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // A name ending in a dot gives "", and ".hidden" gives "hidden".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The URI that viewers get for the file; the app has no FileProvider, so a file URI.
     */
    public static Uri convertUriForFileProvider(Context context, File file) {
        return Uri.fromFile(file);
    }
}
