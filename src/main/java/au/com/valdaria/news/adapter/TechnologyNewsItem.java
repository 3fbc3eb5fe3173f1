/*
 * Mutable holder pairing a technology sub-item's name with its feed URL; createInstance returns a
 * fresh, empty instance that callers fill through the setters.
 */
package au.com.valdaria.news.adapter;

public class TechnologyNewsItem implements NewsCategorySubItem {

	private String name;
	private String newsFeedURL;

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setNewsFeedURL(String newsFeedURL) {
		this.newsFeedURL = newsFeedURL;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getNewsFeedURL() {
		return newsFeedURL;
	}

	@Override
	public NewsCategorySubItem createInstance() {
		return new TechnologyNewsItem();
	}
}
