package com.dalderen.tenant.utils.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A small key/value store of strings, one file per key in the app's files folder, so that values
 * such as the account id, the saved login name and the landing flags survive restarts.
 */
public class ACache {

    private static final String DIR_NAME = "ACache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The cache of the app the context belongs to. Every context of one app gets the same cache.
     */
    public static ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), DIR_NAME);
        synchronized (INSTANCES) {
            String key = dir.getAbsolutePath();
            ACache cache = INSTANCES.get(key);
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(key, cache);
            }
            return cache;
        }
    }

    /**
     * Stores value under key. A null value removes the key.
     */
    public synchronized void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return;
        }
        File file = fileOf(key);
        File tmp = new File(cacheDir, file.getName() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(value.getBytes(UTF_8));
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                // renameTo does not replace on every file system.
                file.delete();
                tmp.renameTo(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    /**
     * The value stored under key, or null when there is none.
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Removes key. Returns true when nothing is stored under it any more.
     */
    public synchronized boolean remove(String key) {
        File file = fileOf(key);
        return !file.exists() || file.delete();
    }

    /**
     * The file of a key: the key's UTF-8 bytes in hex, so that every key maps to its own file.
     */
    private File fileOf(String key) {
        byte[] bytes = String.valueOf(key).getBytes(UTF_8);
        char[] name = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            name[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            name[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new File(cacheDir, "k" + new String(name));
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
