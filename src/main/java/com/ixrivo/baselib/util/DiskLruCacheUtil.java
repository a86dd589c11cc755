/*
 * Caches Serializable objects on disk, one file per key, through one shared instance whose
 * synchronized methods run each read, write and delete one at a time. Every method resolves the
 * key through fileOf, and BaseLib.init must have run first because that needs the app context.
 */
package com.ixrivo.baselib.util;

import com.ixrivo.baselib.BaseLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘对象缓存：每个 key 一个文件（缓存目录 objCache 下，文件名为 key 的 MD5），内容为序列化对象。
 */
public class DiskLruCacheUtil {
    private static final DiskLruCacheUtil INSTANCE = new DiskLruCacheUtil();

    public static DiskLruCacheUtil get() {
        return INSTANCE;
    }

    /**
     * Creates the folder on demand; hashing the key gives a fixed hex name, so keys with slashes
     * or odd characters still map to one flat file.
     */
    private File fileOf(String key) {
        File dir = new File(BaseLib.getContext().getCacheDir(), "objCache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, Md5Utils.getStringMD5(key));
    }

    public synchronized void put(String key, Object value) {
        // A null or non-Serializable value writes nothing and leaves any earlier file for the key
        // in place.
        if (!(value instanceof Serializable)) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            HLog.e("DiskLruCacheUtil put " + key + ": " + e.getMessage());
        }
    }

    public synchronized Object getObjectCache(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }
}
