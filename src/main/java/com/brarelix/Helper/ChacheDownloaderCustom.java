/*
 * Fetches a url into the app's cache directory on a new thread and posts exactly one result per
 * construction to the main looper. The file name is the SHA-1 hex of the trimmed url plus a short
 * extension, so the same url maps to the same file, and an existing non-empty file is returned
 * without a network call. The download streams into a temporary file in the same directory and
 * only then is renamed into place.
 */
package com.brarelix.Helper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import timber.log.Timber;

/**
 * Downloads one url into the app's cache dir, off the main thread, and reports the local path.
 * A file already cached for the same url is reused. Both callbacks run on the main thread; a blank
 * url is an error.
 */
public class ChacheDownloaderCustom {

    /**
     * Per construction, exactly one of these two methods is posted.
     */
    public interface Listener {
        void onPrepared(String localPath);

        void onError();
    }

    /**
     * Bound to the main looper whichever thread builds the object, so the callbacks always run
     * there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChacheDownloaderCustom(Context context, String url, Listener listener) {
        if (context == null || url == null || url.trim().isEmpty()) {
            Timber.d("Cache download skipped: no url");
            // listener::onError evaluates listener at once, so a null listener throws here.
            mainHandler.post(listener::onError);
            return;
        }
        final File cacheDir = context.getCacheDir();
        // The trimmed url is used for both naming and fetching, so " a " and "a" share a file.
        final String link = url.trim();
        new Thread(() -> {
            File file = new File(cacheDir, fileName(link));
            if ((file.exists() && file.length() > 0) || download(link, cacheDir, file)) {
                mainHandler.post(() -> listener.onPrepared(file.getAbsolutePath()));
            } else {
                mainHandler.post(listener::onError);
            }
        }).start();
    }

    /**
     * Name of the cached file: a hash of the url plus the url's file extension, if any.
     */
    private static String fileName(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // 20 digest bytes give 40 lowercase hex characters.
            for (byte b : digest) sb.append(String.format("%02x", b));
            name = sb.toString();
        } catch (Exception e) {
            name = Integer.toHexString(url.hashCode());
        }
        // The query is not part of the path, so ".../clip.MP4?x=1" gives "clip.MP4" and the suffix
        // ".mp4"; "a.tar.gz" gives "gz", while a 6-character or non-alphanumeric ending adds
        // nothing.
        String last = Uri.parse(url).getLastPathSegment();
        if (last != null) {
            int dot = last.lastIndexOf('.');
            String ext = dot >= 0 ? last.substring(dot + 1) : "";
            if (!ext.isEmpty() && ext.length() <= 5 && ext.matches("[A-Za-z0-9]+")) {
                name += "." + ext.toLowerCase();
            }
        }
        return name;
    }

    /**
     * Writes to a temporary file first, so a half-written download is never taken as cached.
     */
    private static boolean download(String url, File dir, File target) {
        HttpURLConnection connection = null;
        File tmp = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Only 2xx codes are accepted; the body is not read otherwise.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Timber.d("Cache download failed %s: HTTP %s", url, code);
                return false;
            }
            // Creating the temp file in the target's directory keeps renameTo within one file
            // system.
            tmp = File.createTempFile("dl_", ".tmp", dir);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // An empty body counts as a failure, in line with the length check that reuses cached
            // files.
            if (tmp.length() == 0) return false;
            // If the rename fails but a non-empty target exists, such as when another download of
            // the same url finished first, that file is used.
            if (!tmp.renameTo(target) && !(target.exists() && target.length() > 0)) return false;
            Timber.d("Cached %s", target.getAbsolutePath());
            return true;
        } catch (Exception e) {
            Timber.e(e, "Cache download failed %s", url);
            return false;
        } finally {
            // After a successful rename the temp file no longer exists, so only partial or
            // rejected downloads are deleted here.
            if (tmp != null && tmp.exists()) tmp.delete();
            if (connection != null) connection.disconnect();
        }
    }
}
