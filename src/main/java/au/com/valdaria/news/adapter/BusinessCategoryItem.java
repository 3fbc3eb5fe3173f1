/*
 * Holds a mutable name and feed URL behind the NewsCategorySubItem setters and getters, and
 * createInstance returns a new BusinessCategoryItem whose two fields start null.
 */
package au.com.valdaria.news.adapter;

public class BusinessCategoryItem implements NewsCategorySubItem {
	private String name;
	private String newsFeedURL;

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setNewsFeedURL(String url) {
		newsFeedURL = url;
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
		return new BusinessCategoryItem();
	}

}
