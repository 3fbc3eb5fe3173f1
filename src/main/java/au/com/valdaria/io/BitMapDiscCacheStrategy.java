package au.com.valdaria.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import au.com.valdaria.news.ReaderApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@link CacheStrategy} that stores the {@link Bitmap} to the disc.
 * 
 */
public class BitMapDiscCacheStrategy implements CacheStrategy<String, Bitmap> {

	/**
	 * Resolved once per instance. Every file for a key is this directory plus the key's hashCode
	 * and ".png".
	 */
	private final String CACHE_DIRECTORY = ReaderApplication.getDataDirectory().getAbsolutePath();

	/***
	 * Convert the {@link Bitmap} value to a bitmap file and save it to the cache directory.
	 * 
	 * @param key
	 *            - The hash of the key is used to name the bitmap file.
	 * @param value
	 *            - The {@link Bitmap} to save.
	 */
	@Override
	public void cache(String key, Bitmap value) {

		// A null bitmap is ignored, leaving any earlier file for the key in place.
		if (value == null) {
			return;
		}
		FileOutputStream fileOutputStream = null;
		try {
			// Keys with the same hashCode share one file, so a later cache call overwrites the
			// earlier bitmap.
			File bitmapFile = new File(CACHE_DIRECTORY + File.separatorChar + key.hashCode() + ".png");
			fileOutputStream = new FileOutputStream(bitmapFile);
			if (fileOutputStream != null) {
				// PNG is lossless, so the quality argument of 100 has no effect.
				value.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when the file is missing or cannot be decoded. Catching Throwable also turns an
	 * OutOfMemoryError during decoding into a null result.
	 */
	@Override
	public Bitmap get(Object key) {
		File bitmapFile = new File(CACHE_DIRECTORY + File.separatorChar + key.hashCode() + ".png");
		Bitmap bitmap = null;
		try (InputStream in = new FlushedInputStream(new FileInputStream(bitmapFile))) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Throwable e) {
			Log.e(BitMapDiscCacheStrategy.class.getClass().getName(), "Error while loading file " + key, e);
		}
		return bitmap;
	}

	@Override
	public Bitmap remove(Object key) {
		if (key == null) {
			return null;
		}
		File file = new File(CACHE_DIRECTORY + File.separatorChar + key.hashCode() + ".png");
		// Decoded before deleting so the removed bitmap can be returned. The result is null if no
		// file existed.
		Bitmap result = get(key);
		boolean isFileDeleted = file.delete();
		if (!isFileDeleted) {
			Log.d(this.getClass().getName(), "File not deleted  ---- " + key + ".png");
		}
		return result;
	}

	@Override
	public boolean contains(Object key) {
		// Only checks that the file exists. It may still fail to decode in get.
		File file = new File(CACHE_DIRECTORY + File.separatorChar + key.hashCode() + ".png");
		return file.exists();
	}
}
