/*
 * Supplies news for another network from a JSON feed service. Category lists for city, business,
 * world, tech and any other named category come from one list endpoint with the category name
 * appended, each entry giving a name and a feed address; they are cached in static fields and
 * refetched while null or empty. A news request finds the sub-category by name ignoring case,
 * fetches its feed and converts the "NewsItem" array into NewsItem objects, using the static date
 * parser to split each DateLine into source and date. The story text serves as the detailed view
 * and as the base of a short summary.
 */
package au.com.valdaria.news.adapter.toi;

import android.content.Context;
import android.util.Log;

import au.com.valdaria.adapter.exceptions.NoConnectionException;
import au.com.valdaria.adapter.exceptions.NoNewDataException;
import au.com.valdaria.news.adapter.BusinessCategoryItem;
import au.com.valdaria.news.adapter.CityItem;
import au.com.valdaria.news.adapter.DateParser;
import au.com.valdaria.news.adapter.GenericNewsCategorySubItem;
import au.com.valdaria.news.adapter.NNWAdapter;
import au.com.valdaria.news.adapter.NewsCategorySubItem;
import au.com.valdaria.news.adapter.NewsItem;
import au.com.valdaria.news.adapter.NewsNW;
import au.com.valdaria.news.adapter.RegionItem;
import au.com.valdaria.news.adapter.TechnologyNewsItem;
import au.com.valdaria.news.adapter.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TOIAdapter implements NNWAdapter {
	/**
	 * Static caches shared by every instance; each loader refills its list whenever it is null or
	 * empty, so an empty or failed load is tried again on the next call.
	 */
	private static List<CityItem> cityList;

	private static List<RegionItem> regionList;

	private static List<TechnologyNewsItem> technologyNewsItemCategoryList;
	
	private static List<BusinessCategoryItem> businessCategoryList;

	/**
	 * Lists for loadNews, keyed by the category string exactly as passed.
	 */
	private static Map<String, List<GenericNewsCategorySubItem>> otherNewsItemCategoryList = new HashMap<>();

	private static final NewsNW newsNetwork = NewsNW.TNNW;
	
	private static final DateParserImpl dateParser = new DateParserImpl(); 

	@Override
	public NewsNW getNewsNetwork() {
		return newsNetwork;
	}

	@Override
	public List<NewsItem> loadTopNews( Context context, boolean isForceUpdate ) throws NoNewDataException, NoConnectionException {
		String topNewsData = Utility.getData(URLConstants.TOP_NEWS_URL,isForceUpdate);
		return convertToNewsList(topNewsData);
	}

	@Override
	public List<NewsItem> loadBreakingNews(Context context,boolean isForceUpdate) {
		// TODO implement BreakingNews
		return null;
	}

	/**
	 * Linear search that uses the first name match, ignoring case, and fetches only that feed; no
	 * match gives an empty list without any feed fetch.
	 */
	private List<NewsItem> loadNewsItems(List<? extends NewsCategorySubItem> newsCategorySubItem, String categoryname,
			boolean isForceUpdate) throws NoNewDataException, NoConnectionException {
		for (NewsCategorySubItem subItem : newsCategorySubItem) {
			if (subItem.getName().equalsIgnoreCase(categoryname)) {
				String newsFeed = Utility.getData(subItem.getNewsFeedURL(),isForceUpdate);
				return convertToNewsList(newsFeed);
			}
		}
		return new ArrayList<NewsItem>();
	}

	@Override
	public List<NewsItem> loadCityNews(Context context,  String city,boolean isForceUpdate) throws NoNewDataException, NoConnectionException {
		List<CityItem> cityList = loadCityList();
		return loadNewsItems(cityList, city,isForceUpdate);
	}

	@Override
	public List<CityItem> loadCityList() throws NoConnectionException {
		if (cityList == null || cityList.isEmpty()) {
			// The cast relies on the example object's createInstance producing items of the
			// matching type.
			cityList = (List<CityItem>) loadNewsCategorySubItem("city", new CityItem());
		}
		return cityList;
	}
	
	/**
	 * The example object serves only as a factory through createInstance; the list fetch always
	 * passes false for forceUpdate. NoNewDataException gives an empty list, and a JSON error is
	 * logged and returns the entries read before it.
	 */
	private List<?  extends NewsCategorySubItem> loadNewsCategorySubItem(String category, NewsCategorySubItem exampleObject) throws NoConnectionException {
		List<NewsCategorySubItem> catSubItemList = new ArrayList<>();		
		try {
	
			String data = Utility.getData(URLConstants.GENERIC_CATEGORY_URL	+ category,false);

			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArray = jsonObject.getJSONArray("Item");
			for (int idx = 0; idx < jsonArray.length(); idx++) {				
				JSONObject jsonObjectItem = jsonArray.getJSONObject(idx);
				NewsCategorySubItem categorySubItem = exampleObject.createInstance();
				// getString throws JSONException when "category" or "url" is missing, which ends
				// the loop there.
				categorySubItem.setName(jsonObjectItem.getString("category"));
				categorySubItem.setNewsFeedURL(jsonObjectItem.getString("url"));				
				catSubItemList.add(categorySubItem);
			}
		} catch (NoNewDataException e) {
			// ignore
		} catch (NoConnectionException e) {
			throw e;
		} catch (JSONException e) {
			Log.e(getClass().getName(), "Error while loading news category: ", e);
		}
		return catSubItemList;
	}

	@Override
	public List<BusinessCategoryItem> loadBusinessCategoryItemList() throws NoConnectionException {
		if (businessCategoryList == null || businessCategoryList.isEmpty()) {
			businessCategoryList = (List<BusinessCategoryItem>) loadNewsCategorySubItem("business", new BusinessCategoryItem());
		}

		return businessCategoryList;

	}

	@Override
	public List<NewsItem> loadBusinessNews(Context context, String businessName,boolean isForceUpdate) throws NoNewDataException, NoConnectionException {
		List<BusinessCategoryItem> businessCategories = loadBusinessCategoryItemList();
		return loadNewsItems(businessCategories, businessName,isForceUpdate);
	}

	@Override
	public List<RegionItem> loadRegionList() throws NoConnectionException {
		if (regionList == null || regionList.isEmpty()) {
			regionList = (List<RegionItem>) loadNewsCategorySubItem("world", new RegionItem());
		}

		return regionList;
	}

	@Override
	public List<NewsItem> loadRegionNews(Context context,  String regionName,boolean isForceUpdate) throws NoNewDataException, NoConnectionException {
		List<NewsItem> newsItems = new ArrayList<>();
		// "india" is handled apart: its own list is fetched and only the first entry's feed is
		// read. Failures after that list fetch, including the feed fetch, are logged and give an
		// empty list, while every other region is looked up in the world list.
		if(regionName.equalsIgnoreCase("india")){
			String data = Utility.getData(URLConstants.GENERIC_CATEGORY_URL + regionName,isForceUpdate);
			try {
				JSONObject jsonObject = new JSONObject(data);
				JSONArray jsonArray = jsonObject.getJSONArray("Item");
				if(jsonArray.length()!=0){				
					String url = jsonArray.getJSONObject(0).getString("url");
					String feedData = Utility.getData(url,isForceUpdate);
					newsItems = convertToNewsList(feedData);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(getClass().getName(),e.getMessage());
			}
		}else{
			List<RegionItem> regionList = loadRegionList();
			newsItems = loadNewsItems(regionList, regionName,isForceUpdate);
		}
		return newsItems;
	}

	@Override
	public List<NewsItem> loadScienceTechnologyNews(Context context, String category,boolean isForceUpdate) throws NoNewDataException, NoConnectionException {
		List<TechnologyNewsItem> technologyNewsItemList = loadTechnologyCategoryItemList();
		return loadNewsItems(technologyNewsItemList, category,isForceUpdate);
	}

	@Override
	public List<TechnologyNewsItem> loadTechnologyCategoryItemList() throws NoConnectionException {
		if (technologyNewsItemCategoryList == null || technologyNewsItemCategoryList.isEmpty()) {
			technologyNewsItemCategoryList = (List<TechnologyNewsItem>) loadNewsCategorySubItem("tech", new TechnologyNewsItem());
		}
		return technologyNewsItemCategoryList;
	}
	
	

	@Override
	public List<NewsItem> loadNews( Context context, String category,  String subCategory,boolean isForceUpdate) throws NoNewDataException, NoConnectionException {
		// Fetched once per category and reused while non-empty; subCategory is then matched within
		// that list.
		if(otherNewsItemCategoryList.get(category) == null || otherNewsItemCategoryList.get(category).isEmpty()){
			otherNewsItemCategoryList.put(category,  (List<GenericNewsCategorySubItem>) loadNewsCategorySubItem(category, new GenericNewsCategorySubItem()));
		}
		List<GenericNewsCategorySubItem> categoryList = otherNewsItemCategoryList.get(category);
		return loadNewsItems(categoryList, subCategory,isForceUpdate);
	}

	/**
	 * Missing string fields become "", and a missing DateLine gives source "" with the current
	 * time. Any exception stops the conversion and keeps the items already added.
	 */
	private List<NewsItem> convertToNewsList(String newsFeed) {
		List<NewsItem> newsItemList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(newsFeed);
			JSONArray jsonArray = jsonObject.getJSONArray("NewsItem");
			Log.i(getClass().getName(), "Number of entries " + jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String story =  jsonObj.has("Story") ? jsonObj.getString("Story") : "";
				
				// The date parser returns an Object[] of source then Date, cast element by element
				// below.
				Object[] sourceAndDate = jsonObj.has("DateLine") ? (Object[])dateParser.parse(jsonObj.getString("DateLine")) : new Object[] {"",new Date() };
				
				NewsItem newsItem = NewsItem.getNewsItemInstance(
						jsonObj.has("HeadLine") ? jsonObj.getString("HeadLine") : "", 
						jsonObj.has("NewsItemId") ? jsonObj.getString("NewsItemId") : "", 
						jsonObj.has("WebURL") ? jsonObj.getString("WebURL") : "" , 
						jsonObj.has("Caption") ? jsonObj.getString("Caption") : "",  
						jsonObj.has("Photo") ? jsonObj.getString("Photo") : "", 
						jsonObj.has("Thumb") ? jsonObj.getString("Thumb") : "", 
						jsonObj.has("PhotoCaption") ? jsonObj.getString("PhotoCaption") : "", 
						story, 
						getSummary(story), 
						(String)sourceAndDate[0],
						(Date)sourceAndDate[1],
						"",
						newsNetwork);

				newsItemList.add(newsItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(getClass().getName(),e.getMessage());
		}
		return newsItemList;
	}

	/**
	 * If the first blank line lies beyond index 100, the summary is the text before it; otherwise
	 * it ends before the first full stop after that blank line. For "Intro.\n\nFirst line. More"
	 * the blank line is at 6, the search starts at 8, the full stop is at 18 and the summary is
	 * "Intro.\n\nFirst line".
	 */
	private String getSummary(String article) {
		int endIndex=0;
		if(article.indexOf("\n\n")>100){
			endIndex = article.indexOf("\n\n");
		}else{
			int firstNewLine = article.indexOf("\n\n")+2;
			// With no blank line indexOf gives -1, so the full stop search starts at index 1.
			endIndex = firstNewLine <= article.length() ? article.indexOf(".", firstNewLine) : -1;
		}
		// No usable end for the summary: fall back to the whole article
		String summary = endIndex >= 0 ? article.substring(0,endIndex) : article;		
		// A summary of at most one character falls back to the whole article, so an empty story
		// gives "".
		if(summary.length()<=1){ summary = article;}
		return summary;		
	}

	@Override
	public String detailedNews(Context context,NewsItem newsItem) {
		// Returns the story stored during conversion, with no fetch.
		return newsItem.getStory();
	}

	/**
	 * Returns an Object[] holding the source text, or "", and the parsed Date.
	 */
	public static class DateParserImpl implements DateParser{
		// Agu 05, 2015, 08.22am IST
		private SimpleDateFormat dateSDF;

		public DateParserImpl() {
			dateSDF = new SimpleDateFormat("MMM dd, yyyy, hh.mma z", Locale.ENGLISH);
			// The IST zone id set here is the zone used by formatDate.
			dateSDF.setTimeZone(TimeZone.getTimeZone("IST"));
		}

		@Override
		public Object parse(String dateString) {
			// With four or more comma separated parts, the text before the
			// first comma is the source and the trimmed rest is the date
			String[] dateSplit = dateString.split(",");
			String source= "";
			if(dateSplit.length>=4){
				int idx = dateString.indexOf(',');
				// For "Source, Aug 05, 2015, 08.22am IST" the four parts make the source "Source"
				// and the date "Aug 05, 2015, 08.22am IST"; with three parts the whole text stays
				// the date.
				source = dateString.substring(0,idx);
				if(idx+1<dateString.length()){
					dateString = dateString.substring(idx+1).trim();
				}
			}
			try {
				// Bad hack. Replace IST to +0530
				dateString = dateString.replace("IST", "+0530");
				return new Object[]{ source, dateSDF.parse(dateString) };
			} catch (ParseException e) {
				// The source is kept and the current time stands in for an unparseable date.
				return new Object[]{ source, new Date() };
			}
		}
			
		/**
		 * Produces text in the same pattern the parser reads.
		 */
		public String formatDate(Date date) {
			return dateSDF.format(date);
		}

	}

}
