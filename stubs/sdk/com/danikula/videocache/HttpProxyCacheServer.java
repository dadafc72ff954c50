package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served). No
 * local proxy runs: getProxyUrl hands back the original URL, so players stream it directly. The
 * cache checks look at real files under the cache root, the "video-cache" folder of the external
 * cache dir (else the internal one), made when the server is built: a URL's cache file is named
 * md5(url) plus the URL's extension (up to 4 characters), and while it downloads the name has
 * ".download" appended. Nothing in the stand-in writes or trims those files.
 */
public class HttpProxyCacheServer {
    private static final String TEMP_POSTFIX = ".download";

    private final File cacheRoot;
    private final long maxCacheSize;

    private HttpProxyCacheServer(File cacheRoot, long maxCacheSize) {
        this.cacheRoot = cacheRoot;
        this.maxCacheSize = maxCacheSize;
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    /** The file a fully cached URL is kept in. */
    public File getCacheFile(String url) {
        return new File(cacheRoot, fileName(url));
    }

    /** The file a URL is kept in while it is being cached. */
    public File getTempCacheFile(String url) {
        return new File(cacheRoot, fileName(url) + TEMP_POSTFIX);
    }

    /** The folder the cache files live in. */
    public File getCacheDir() {
        return cacheRoot;
    }

    private static String fileName(String url) {
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        String extension = dot != -1 && dot > slash && dot + 2 + 4 > url.length() ? url.substring(dot + 1) : "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return extension.isEmpty() ? name.toString() : name + "." + extension;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            File base = context.getExternalCacheDir();
            cacheRoot = new File(base != null ? base : context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            if (maxSize <= 0) {
                throw new IllegalArgumentException("Max size must be positive number!");
            }
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            cacheRoot.mkdirs();
            return new HttpProxyCacheServer(cacheRoot, maxCacheSize);
        }
    }
}
