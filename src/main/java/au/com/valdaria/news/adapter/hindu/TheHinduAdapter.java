/*
 * Serves one news network's sections by mapping each request to a fixed RSS feed address,
 * downloading it through Utility.getData and parsing it with one reused SAX parser and a new
 * RSSHandler. Each public loader picks a feed, an hours-of-history value and, for top news, a list
 * of accepted category labels, then defers to the private loadNews. The handler gets a shared date
 * parser and an HTML parser that unescapes titles and strips markup from descriptions.
 * NoNewDataException and NoConnectionException pass straight to callers, while parse failures
 * yield an empty list.
 */
package au.com.valdaria.news.adapter.hindu;

import android.content.Context;
import android.util.Log;

import au.com.valdaria.adapter.exceptions.NoConnectionException;
import au.com.valdaria.adapter.exceptions.NoNewDataException;
import au.com.valdaria.news.adapter.BusinessCategoryItem;
import au.com.valdaria.news.adapter.CityItem;
import au.com.valdaria.news.adapter.DateParser;
import au.com.valdaria.news.adapter.NNWAdapter;
import au.com.valdaria.news.adapter.NewsItem;
import au.com.valdaria.news.adapter.NewsNW;
import au.com.valdaria.news.adapter.RSSHTMLParser;
import au.com.valdaria.news.adapter.RSSHandler;
import au.com.valdaria.news.adapter.RegionItem;
import au.com.valdaria.news.adapter.TechnologyNewsItem;
import au.com.valdaria.news.adapter.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.xml.sax.SAXException;

public class TheHinduAdapter implements NNWAdapter {

	private static final int MAX_NEWS = 10;
	private static final int MAX_TOP_NEWS = 10;
	/**
	 * Static, so one SimpleDateFormat is shared by every adapter instance.
	 */
	private static final DateParserImpl dateParser = new DateParserImpl();
	private static final NewsNW newsNetwork = NewsNW.THE_HINDU;
	// Parser for creating the title, description and thumbnail URL
	private RSSHTMLParser descriptionParser = new RSSHTMLParser() {

		@Override
		public String getTitle(String title) {
			// Turns HTML entities in the title back into plain characters.
			return StringEscapeUtils.unescapeHtml(title);
		}

		@Override
		public String getDescription(String description) {
			StringEscapeUtils.unescapeHtml(description);
			// Jsoup parses the fragment and text() keeps only its visible text, dropping the tags.
			Document jsoupDoc = Jsoup.parse(description);
			return jsoupDoc.text();
		}

		@Override
		public String getThumbnail(String thumbnailHTML) {
			// The thumbnail markup is handed back as given.
			return thumbnailHTML;
		}
	};
	// Pool the saxparser as it will be reused
	SAXParser saxParser;

	/**
	 * Namespace awareness is on; any setup failure is rethrown unchecked, so construction either
	 * yields a parser or fails.
	 */
	public TheHinduAdapter() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			saxParser = factory.newSAXParser();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public NewsNW getNewsNetwork() {
		return newsNetwork;
	}

	@Override
	public List<NewsItem> loadTopNews(Context context, boolean forceUpdate) throws NoNewDataException,
			NoConnectionException {
		// Passes 6 as the hours of history and five section labels as the accepted categories for
		// RSSHandler to filter on.
		return loadNews(URLConstants.HOME_NEWS_RSS, MAX_NEWS, newsNetwork, 6, forceUpdate,
				NewsCategories.WORLD.getName(), NewsCategories.NATIONAL.getName(),
				NewsCategories.TECHNOLOGY.getName(), NewsCategories.INDUSRTRY.getName(),
				NewsCategories.OTHER_STATES.getName());
	}

	@Override
	public List<NewsItem> loadBreakingNews(Context context, boolean forceUpdate) throws NoConnectionException {
		return null;
	}

	@Override
	public List<NewsItem> loadCityNews(Context context, String city, boolean forceUpdate) throws NoNewDataException,
			NoConnectionException {
		return loadNews(URLConstants.CITY_NEWS_RSS, MAX_NEWS, newsNetwork, 6, forceUpdate);
	}

	@Override
	public List<CityItem> loadCityList() throws NoConnectionException {
		return new ArrayList<CityItem>();
	}

	@Override
	public List<RegionItem> loadRegionList() throws NoConnectionException {
		return new ArrayList<RegionItem>();
	}

	@Override
	public List<NewsItem> loadRegionNews(Context context, String region, boolean forceUpdate)
			throws NoNewDataException, NoConnectionException {
		// Matched case-insensitively: "Featured" selects the international feed and every other
		// value the national one.
		if (region.equalsIgnoreCase("Featured")) {
			return loadNews(URLConstants.WORLD_NEWS_RSS, MAX_NEWS, newsNetwork, 10000, forceUpdate);
		} else {
			return loadNews(URLConstants.NATIONAL_NEWS, MAX_NEWS, newsNetwork, 10000, forceUpdate);
		}
	}

	@Override
	public List<BusinessCategoryItem> loadBusinessCategoryItemList() throws NoConnectionException {
		return new ArrayList<BusinessCategoryItem>();
	}

	@Override
	public List<NewsItem> loadBusinessNews(Context context, String category, boolean forceUpdate)
			throws NoNewDataException, NoConnectionException {
		return loadNews(URLConstants.BUSINESS_NEWS, MAX_NEWS, newsNetwork, 10000, forceUpdate);
	}

	@Override
	public List<NewsItem> loadNews(Context context, String category, String subCategory, boolean forceUpdate)
			throws NoNewDataException, NoConnectionException {
		// Only cricket and sports map to feeds, matched case-insensitively; other categories get
		// an empty list without any download.
		if (category.equalsIgnoreCase("cricket")) {
			return loadNews(URLConstants.CRICKET_NEWS, MAX_NEWS, newsNetwork, 10000, forceUpdate);
		} else if (category.equalsIgnoreCase("sports")) {
			return loadNews(URLConstants.SPORTS_NEWS, MAX_NEWS, newsNetwork, 10000, forceUpdate);
		} else {
			return new ArrayList<NewsItem>();
		}
	}

	@Override
	public List<TechnologyNewsItem> loadTechnologyCategoryItemList() throws NoConnectionException {
		return new ArrayList<TechnologyNewsItem>();
	}

	@Override
	public List<NewsItem> loadScienceTechnologyNews(Context context, String category, boolean forceUpdate)
			throws NoNewDataException, NoConnectionException {
		// Uses a larger hours value (100000) than the other section loaders (10000).
		return loadNews(URLConstants.SCIENCE_TECHNOLOGY, MAX_NEWS, newsNetwork, 100000, forceUpdate);
	}

	private List<NewsItem> loadNews(String url, int maxNews, NewsNW newsNetwork, int hoursHistory,
			boolean forceUpdate, String... categoriesAcceptable) throws NoNewDataException, NoConnectionException {
		// Throws NoNewDataException here, before any parsing, when the feed body has not changed
		// and forceUpdate is false.
		String data = Utility.getData(url, forceUpdate);

		try {
			// A fresh handler per call, so no items carry over between feeds; only the SAX parser
			// is reused.
			RSSHandler rssHandler = new RSSHandler(maxNews, newsNetwork, hoursHistory, dateParser, descriptionParser,
					categoriesAcceptable);
			// getBytes uses the platform default charset to turn the text back into bytes for the
			// parser.
			saxParser.parse(new ByteArrayInputStream(data.getBytes()), rssHandler);
			return rssHandler.getNewsItems();
		} catch (SAXException e) {
			Log.e(getClass().getName(), "Error while parsing RSS : ", e);
		} catch (IOException e) {
			Log.e(getClass().getName(), "Error while reading RSS : ", e);
		}

		// Reached only after a SAX or I/O error, which is logged rather than thrown.
		return new ArrayList<NewsItem>();
	}

	@Override
	public String detailedNews(Context context, NewsItem newsItem) {
		// Always throws, as the message says items from this network load straight into a web
		// view.
		throw new UnsupportedOperationException(
				"The hindu news network only supports direct loading of news to web view");
	}

	/**
	 * Parses RSS date strings made of day name, day, month, year, time and numeric zone offset, in
	 * the US locale.
	 */
	private static class DateParserImpl implements DateParser {

		private String dateFormat;
		private SimpleDateFormat dateSDF;

		public DateParserImpl() {
			dateFormat = "EEE, dd MMM yyyy HH:mm:ss Z";
			dateSDF = new SimpleDateFormat(dateFormat, Locale.US);
			dateSDF.setTimeZone(TimeZone.getTimeZone("IST"));
		}

		@Override
		public Object parse(String date) {
			try {
				return dateSDF.parse(date);
			} catch (ParseException e) {
				// An unparseable date falls back to the current time rather than failing the item.
				return new Date();
			}
		}
	}
}
