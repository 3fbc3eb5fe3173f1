/*
 * Stores a name and feed URL behind the NewsCategorySubItem setters and getters with no further
 * logic, and createInstance returns a new GenericNewsCategorySubItem whose two fields start null.
 */
package au.com.valdaria.news.adapter;

public class GenericNewsCategorySubItem implements NewsCategorySubItem {
	private String name;
	private String newsFeedURL;

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setNewsFeedURL(String newsFeedUrl) {
		newsFeedURL = newsFeedUrl;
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
		return new GenericNewsCategorySubItem();
	}
}
