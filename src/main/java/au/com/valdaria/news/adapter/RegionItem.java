/*
 * Stores a region name and its feed URL behind the NewsCategorySubItem setters and getters, and
 * createInstance returns a new RegionItem whose two fields start null.
 */
package au.com.valdaria.news.adapter;

public class RegionItem implements NewsCategorySubItem {
	private String region;
	private String newsFeedURL;

	@Override
	public void setName(String name) {
		region = name;
	}

	@Override
	public void setNewsFeedURL(String url) {
		newsFeedURL = url;
	}

	@Override
	public String getName() {
		return region;
	}

	@Override
	public  String getNewsFeedURL() {
		return newsFeedURL;
	}

	@Override
	public NewsCategorySubItem createInstance() {
		return new RegionItem();
	}

}
