/*
 * Downloads a URL into a local file with HttpURLConnection, streaming the body.
 */
package com.solrafen.snappii.network;

import com.google.common.io.ByteStreams;
import com.solrafen.snappii.network.exceptions.NetworkException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /**
     * Writes what the URL serves into the file, replacing it; an answer other than 200 is a
     * NetworkException.
     */
    public static void download(String url, File destination) throws IOException {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any code other than 200, even another 2xx such as 204, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
        } catch (IOException e) {
            // Connection failures and bad codes leave as NetworkException; errors during the copy
            // below pass through as plain IOException.
            throw new NetworkException(e);
        }
        // FileOutputStream truncates an existing file; both streams close before the connection is
        // released.
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
            ByteStreams.copy(in, out);
        } finally {
            connection.disconnect();
        }
    }
}
