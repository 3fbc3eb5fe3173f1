/*
 * Declares what each news-network source offers: lists of technology, region, business and city
 * sub-categories; news lists for top stories, categories, regions, business groups, cities, a
 * given feed URL and breaking news; a detail String for one item; and the NewsNW it belongs to.
 */
package au.com.valdaria.news.adapter;

import android.content.Context;

import au.com.valdaria.adapter.exceptions.NoConnectionException;
import au.com.valdaria.adapter.exceptions.NoNewDataException;

import java.util.List;

public interface NNWAdapter {
	public List<TechnologyNewsItem> loadTechnologyCategoryItemList()
			throws NoConnectionException;

	public List<RegionItem> loadRegionList() throws NoConnectionException;

	public List<BusinessCategoryItem> loadBusinessCategoryItemList()
			throws NoConnectionException;

	public List<CityItem> loadCityList() throws NoConnectionException;

	public List<NewsItem> loadTopNews(Context activity, boolean refresh)
			throws NoNewDataException, NoConnectionException;

	public List<NewsItem> loadScienceTechnologyNews(Context activity,
			String categoryName, boolean refresh) throws NoNewDataException,
			NoConnectionException;

	public List<NewsItem> loadRegionNews(Context context, String region,
			boolean refresh) throws NoNewDataException, NoConnectionException;

	public List<NewsItem> loadBusinessNews(Context context, String businessName,
			boolean refresh) throws NoNewDataException, NoConnectionException;

	public List<NewsItem> loadCityNews(Context activity, String city,
			boolean refresh) throws NoNewDataException, NoConnectionException;

	/**
	 * Takes the feed URL and a source string directly, rather than a category or place name.
	 */
	public List<NewsItem> loadNews(Context activity, String newsFeedURL,
			String source, boolean refresh) throws NoNewDataException,
			NoConnectionException;

	/**
	 * Unlike the other news loaders, this one declares only NoConnectionException.
	 */
	public List<NewsItem> loadBreakingNews(Context activity, boolean refresh)
			throws NoConnectionException;

	/**
	 * Declares no checked exceptions, unlike the loaders above.
	 */
	public String detailedNews(Context activity, NewsItem newsItem);
	
	public  NewsNW getNewsNetwork();
}
