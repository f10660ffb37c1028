/*
 * Works out how much disk space the event cache may use from the free space on the data partition,
 * and creates an AES key once, when the class first loads. getCacheSizeLimit reads the free space
 * on each call. The key fields stay null if creating the key fails.
 */
package app.download;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import javax.crypto.KeyGenerator;

public final class EventConfig {
	public static byte[] aesKey;
	public static String encodedKey;

	/**
	 * ensure token disk space to save cached event,
	 * use min in two case:
	 * 1. maybe 10% is too large for extra large disk(rule for fat sd card)
	 * 2. maybe 10MB is too large for small storage space
	 */
	public static long getCacheSizeLimit(){
		final int MAX_CACHE_SIZE = 10;
		final int MIN_CACHE_SIZE = 1;
		StatFs mStatFs = new StatFs(Environment.getDataDirectory().getPath());
		long freeSpace = (long)mStatFs.getBlockSize() * mStatFs.getAvailableBlocks();
		// 10% of free space capped at 10 MB, raised to at least 1 MB, then capped at half the free
		// space. With 50 MB free the result is 5 MB; with 1 MB free the floor gives 1 MB and the
		// last step cuts it to 0.5 MB.
		long occupySize = Math.min((long)(freeSpace * 0.1),
				(long)(MAX_CACHE_SIZE * 1024 * 1024));
		occupySize = Math.max(occupySize,
				(long)(MIN_CACHE_SIZE * 1024 * 1024));
		occupySize = Math.min(occupySize,
				(long)(freeSpace * 0.5));

		return occupySize;
	}

	static {
		try {
			if (aesKey == null) {
				KeyGenerator gen = KeyGenerator.getInstance("AES");
				gen.init(128);
				aesKey = gen.generateKey().getEncoded();
				// Keeps the raw 128-bit key and its Crypto.encode form side by side, so both are
				// set together or both stay null.
				encodedKey = new String(Crypto.encode(aesKey));
			}
		} catch (Exception e) {
			Log.e("stat.EventConfig", "Failed to generate the aes key.");
		}
	}
}
