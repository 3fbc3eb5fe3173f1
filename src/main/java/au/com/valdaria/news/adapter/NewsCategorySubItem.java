/*
 * Declares a named news feed entry with a settable name and feed URL, plus createInstance.
 */
package au.com.valdaria.news.adapter;

public interface NewsCategorySubItem {
	public void setName(String name);

	public void setNewsFeedURL(String url);

	public String getName();

	public String getNewsFeedURL();

	public NewsCategorySubItem createInstance();
}
