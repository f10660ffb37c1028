/*
 * Produces hex digests using per-thread MessageDigest instances and shared string caches. sha1Key
 * turns a key into an 'a'-prefixed SHA-1 hex string, and md5OfFile streams a readable file through
 * MD5, caching the result by path. Each digest is created on a thread's first call and reset on
 * later ones, so no two threads use the same instance. Cache reads and writes each lock the cache
 * itself, while hashing runs outside the lock. Two threads that miss the cache at once both
 * compute and store the same value.
 */
package app.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    public static final StringStore sha1Cache = new StringStore();
    /**
     * There is one SHA1 digest per thread because MessageDigest is not thread-safe.
     */
    public static final ThreadLocal<MessageDigest> sha1Digest = new ThreadLocal<>();
    public static final char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

    public static String sha1Key(String key) {
        if (key == null) return null;
        synchronized (sha1Cache) {
            String cached = sha1Cache.get(key);
            if (cached != null) {
                return cached;
            }
        }

        MessageDigest messageDigest = sha1Digest.get();
        // If getInstance fails, null is stored here, so every later call on this thread tries
        // getInstance again.
        if(messageDigest == null) {
            try {
                messageDigest = MessageDigest.getInstance("SHA1");
            } catch (NoSuchAlgorithmException e) {
            }
            sha1Digest.set(messageDigest);
        } else {
            messageDigest.reset();
        }

        if(messageDigest != null) {
            int ki = 0;
            char[] kc = key.toCharArray();
            // Each char becomes two bytes, low byte first, so a key of n chars hashes 2n bytes.
            byte[] kb = new byte[kc.length * 2];

            for (char c : kc) {
                kb[ki] = (byte)c;
                // the high byte is the sign extension of the low byte
                kb[ki + 1] = (byte)((byte)c >> 8);
                ki += 2;
            }
            byte[] array = messageDigest.digest(kb);

            StringBuilder stringBuilder = new StringBuilder(1 + array.length * 2);

            // The leading 'a' makes the result 41 chars long (1 + 20 SHA-1 bytes * 2).
            stringBuilder.append('a');

            for (byte aByte : array) {
                // The high nibble is written before the low one, so byte 0x3C gives '3' then 'c'.
                stringBuilder.append(hexDigits[(aByte & 0xF0) >>> 4]);
                stringBuilder.append(hexDigits[(aByte & 0x0F)]);
            }

            String hash = stringBuilder.toString();

            synchronized (sha1Cache) {
                sha1Cache.put(key, hash);
                return hash;
            }
        }

        // This is reached only when no SHA1 digest could be created, and nothing is cached in that
        // case.
        return null;
    }

    public static final ThreadLocal<MessageDigest> md5Digest = new ThreadLocal<>();
    /**
     * File MD5s by path, apart from sha1Key's cache, so a key equal to a path is not taken for its
     * MD5.
     */
    public static final StringStore md5Cache = new StringStore();

    public static String md5OfFile(String filePath) {
        File f = new File(filePath);
        // Missing, unreadable and non-regular files give null before the cache is checked.
        if(!f.exists() || !f.canRead() || !f.isFile()) return null;

        synchronized (md5Cache) {
            String cached = md5Cache.get(filePath);
            if (cached != null) {
                return cached;
            }
        }

        MessageDigest messageDigest = md5Digest.get();
        if(messageDigest == null) {
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
            }
            md5Digest.set(messageDigest);
        } else {
            messageDigest.reset();
        }

        if(messageDigest != null) {
            InputStream is = null;
            try {
                is = new FileInputStream(f);

                int readSize;
                byte[] buffer = new byte[4096];

                // The loop ends when read returns 0 or -1, and the 4096-byte buffer keeps memory
                // use flat for any file size.
                do {
                    readSize = is.read(buffer);
                    if (readSize > 0) {
                        messageDigest.update(buffer, 0, readSize);
                    }
                } while (readSize > 0);

                String hash = HexUtil.toHexString(messageDigest.digest());

                if (hash != null) {
                    synchronized (md5Cache) {
                        md5Cache.put(filePath, hash);
                    }
                }

                return hash;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                ContextUtils.closeQuietly(is);
            }
        }

        return null;
    }

}
