/*
 * Lists the known news networks, each holding a display name that getNNWName returns.
 */
package au.com.valdaria.news.adapter;

public enum NewsNW {

	TNNW("The Times Of India"), THE_HINDU("The Hindu"), HINDUSTAN_TIMES(
			"Hindustan Times"), NULL(""), MASHABLE("Mashable");

	private String name;

	private NewsNW(String name) {
		this.name = name;
	}

	public String getNNWName() {
		return name;
	}

}
