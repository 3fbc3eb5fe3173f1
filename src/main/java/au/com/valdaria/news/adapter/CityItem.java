/*
 * Stores a city name and its feed URL behind the NewsCategorySubItem accessors, and createInstance
 * returns a new CityItem whose two fields start null.
 */
package au.com.valdaria.news.adapter;

public class CityItem implements NewsCategorySubItem {
	private String cityName;
	private String newsFeedURL;

	@Override
	public void setName(String name) {
		cityName = name;
	}

	@Override
	public void setNewsFeedURL(String url) {
		newsFeedURL = url;
	}

	@Override
	public String getName() {
		return cityName;
	}

	@Override
	public String getNewsFeedURL() {
		return newsFeedURL;
	}

	@Override
	public NewsCategorySubItem createInstance() {
		return new CityItem();
	}

}
