package au.com.valdaria.news;

/**
 * Keys of the default shared preferences that the settings screen writes and
 * {@link ReaderApplication} reads.
 */
public enum ReaderPreferences {
	PREF_TOI("pref_toi"), PREF_THE_HINDU("pref_the_hindu"), PREF_HINDUSTAN_TIMES("pref_hindustan_times"), PREF_MASHABLE(
			"pref_mashable"), PREF_DISABLE_IMAGES("pref_disable_images");

	private String key;

	private ReaderPreferences(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * @return the constant of the given preference key, or null for any other key.
	 */
	public static ReaderPreferences get(String key) {
		for (ReaderPreferences preference : values()) {
			if (preference.key.equals(key)) {
				return preference;
			}
		}
		return null;
	}
}
