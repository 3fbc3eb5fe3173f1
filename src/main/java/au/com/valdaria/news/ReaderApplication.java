/*
 * Keeps the running Application in a static so code without a Context can reach the cache folder
 * and the user's boolean settings. Each setting is read afresh from the default shared preferences
 * under its ReaderPreferences key, so a change applies on the next call. The static is set in
 * onCreate, so every getter here needs that to have run first.
 */
package au.com.valdaria.news;

import android.app.Application;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The application: gives the app's folders and reads the user's settings.
 */
public class ReaderApplication extends Application {

	private static ReaderApplication readerApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		readerApplication = this;
	}

	public static ReaderApplication getReaderApplication() {
		return readerApplication;
	}

	/**
	 * The folder where the bitmap files are cached.
	 */
	public static File getDataDirectory() {
		return readerApplication.getCacheDir();
	}

	public static boolean isTOIEnabled() {
		return isSet(ReaderPreferences.PREF_TOI, true);
	}

	public static boolean theHinduEnabled() {
		return isSet(ReaderPreferences.PREF_THE_HINDU, true);
	}

	public static boolean isHindustanTimesEnabled() {
		return isSet(ReaderPreferences.PREF_HINDUSTAN_TIMES, true);
	}

	public static boolean isMashableEnabled() {
		return isSet(ReaderPreferences.PREF_MASHABLE, true);
	}

	public static boolean isImagesDisabled() {
		return isSet(ReaderPreferences.PREF_DISABLE_IMAGES, false);
	}

	/**
	 * The callers pass true for each network and false for the images switch, so with nothing
	 * saved every network shows, with thumbnails.
	 */
	private static boolean isSet(ReaderPreferences preference, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(readerApplication).getBoolean(preference.getKey(),
				defaultValue);
	}
}
