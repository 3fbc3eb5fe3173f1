/*
 * Supplies news for one network from RSS feeds: the top, "Featured" region, technology and
 * business requests each fetch a feed through Utility.getData and stream it through one shared SAX
 * parser into a new RSSHandler. Each handler gets an item limit, an hours window, the static date
 * parser and an anonymous HTML helper that turns titles, descriptions and thumbnails into plain
 * text or an image address. Requests for lists, cities, breaking news, details, other regions and
 * generic categories return empty results. Parse and read failures are logged and yield an empty
 * list, while connection and no-data exceptions from the fetch pass to the caller.
 */
package au.com.valdaria.news.adapter.mashable;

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
import java.util.ListIterator;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.SAXException;

public class MashableAdapter implements NNWAdapter {
	/**
	 * Upper bounds on the number of items per feed, passed to RSSHandler; all four are 20.
	 */
	private static final int MAX_NEWS_TECH_NEWS = 20;
	private static final int MAX_NEWS_BUSINESS_NEWS = 20;
	private static final int MAX_WORLD_NEWS = 20;
	private static final int MAX_TOP_NEWS = 20;
	/**
	 * One namespace-aware parser, built in the constructor and reused by every loadNews call on
	 * this instance.
	 */
	SAXParser saxParser;
	/**
	 * Static, so one date parser is shared by all instances and handed to every RSSHandler.
	 */
	private static final DateParserImpl dateParser = new DateParserImpl(); 

	public MashableAdapter() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			saxParser = factory.newSAXParser();
		} catch (Exception e) {
			// Parser setup errors are rethrown unchecked, so an adapter is never created without a
			// parser.
			throw new RuntimeException(e);
		}

	}

	/**
	 * Callbacks the RSSHandler uses to clean each item's fields; the same instance is passed to
	 * every handler this adapter creates.
	 */
	private RSSHTMLParser descriptionParser = new RSSHTMLParser() {
		@Override
		public String getTitle(String html) {
			// Only entities are decoded, so "Q&amp;A" becomes "Q&A"; any markup in the title is
			// kept.
			return StringEscapeUtils.unescapeHtml(html);
		}

		@Override
		public String getDescription(String html) {
			// Unescape before parsing so that escaped markup becomes real tags, which text() then
			// drops. For example "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then "Hi".
			String htmlString = StringEscapeUtils.unescapeHtml(html);

			Document jsoupDoc = Jsoup.parse(htmlString);

			// text() also collapses runs of whitespace into single spaces.
			return jsoupDoc.text();

		}

		@Override
		public String getThumbnail(String html) {
			// Starts as the raw input so that input which is already a plain http address can be
			// returned unchanged.
			String thumbNailURL = html;
			// HTML is parsed only when "src=" appears after the first character.
			if (html != null && html.indexOf("src=") > 0) {

				Document jsoupDoc = Jsoup.parse(html);

				// The first img tag's src is the thumbnail
				Elements mediaThumbnailElements = jsoupDoc
						.getElementsByTag("img");
				// The loop returns on its first element, so only the first img is used and its src
				// is returned without the http check below; with no img the code falls through to
				// that check on the raw input.
				for (ListIterator<Element> iterator = mediaThumbnailElements
						.listIterator(); iterator.hasNext();) {
					Element element = iterator.next();
					return element.attr("src");
				}
			}
			// Null or anything not beginning with "http" becomes an empty string, e.g. "<p>no
			// image</p>" gives "".
			if (thumbNailURL == null || !thumbNailURL.startsWith("http")) {
				thumbNailURL = "";
			}
			return thumbNailURL;
		}

	};

	@Override
	public NewsNW getNewsNetwork() {
		return NewsNW.MASHABLE;
	}

	@Override
	public List<NewsItem> loadTopNews( Context context, boolean forceUpdate) throws NoNewDataException, NoConnectionException {
		// The context is not used; 10000 is the hoursHistory value given to RSSHandler.
		return loadNews(URLConstants.TOP_NEWS, MAX_TOP_NEWS, getNewsNetwork(), 10000, forceUpdate);
	}

	@Override
	public List<NewsItem> loadBreakingNews(Context context,boolean forceUpdate) throws  NoConnectionException {
		return new ArrayList<NewsItem>();
	}
	@Override
	public List<NewsItem> loadCityNews(Context context, String cityName,boolean forceUpdate) throws NoNewDataException, NoConnectionException {
		return new ArrayList<NewsItem>();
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
	public List<NewsItem> loadRegionNews(Context context, String regionName,boolean forceUpdate) throws NoNewDataException, NoConnectionException {
		// Only the region named "Featured", in any letter case, has a feed here.
		if (regionName.equalsIgnoreCase("Featured")) {
			return loadNews(URLConstants.WORLD_NEWS,MAX_WORLD_NEWS, getNewsNetwork(), 10000, forceUpdate);
		} else {
			return new ArrayList<NewsItem>();
		}
	}

	@Override
	public List<NewsItem> loadScienceTechnologyNews(Context context, String categoryName,boolean forceUpdate)
			throws NoNewDataException, NoConnectionException {
		// categoryName is ignored, so every technology request reads the same feed.
		return loadNews(URLConstants.TECH_NEWS,MAX_NEWS_TECH_NEWS, getNewsNetwork(), 10000, forceUpdate);

	}


	@Override
	public List<TechnologyNewsItem> loadTechnologyCategoryItemList() throws NoConnectionException {
		return new ArrayList<TechnologyNewsItem>();
	}

	@Override
	public String detailedNews(Context context,NewsItem article) {
		return "";
	}

	/**
	 * The fetch happens before the try, so NoConnectionException and NoNewDataException from
	 * Utility.getData reach the caller instead of being logged; key goes to RSSHandler unchanged
	 * and is an empty array for the callers here.
	 */
	private List<NewsItem> loadNews(String url, int maxNews, NewsNW newsNW, int hoursHistory,boolean forceUpdate, String... key) throws NoNewDataException, NoConnectionException {
		String response = Utility.getData(url,forceUpdate);
		ByteArrayInputStream bais = null;

		try {
			RSSHandler handler = new RSSHandler(maxNews, newsNW, hoursHistory, dateParser, descriptionParser, key);
			bais = new ByteArrayInputStream(response.getBytes());
			// The handler's callbacks run during parse, so its item list is complete once parse
			// returns.
			saxParser.parse(bais, handler);
			return handler.getNewsItems();
		} catch (SAXException se) {
			Log.e(this.getClass().getName(), "Error while parsing RSS : ", se);
		} catch (IOException ie) {
			Log.e(this.getClass().getName(), "Error while reading RSS : ", ie);
		}

		// Reached only after a SAXException or IOException has been logged.
		return new ArrayList<NewsItem>();
	}

	/**
	 * Reads pubDate text like the sample below; for parsing, the "z" pattern also accepts numeric
	 * offsets such as +0530.
	 */
	private static class DateParserImpl implements DateParser {
		// Tue, 21 Jul 2015 13:53:34 +0530
		private String dateFormat = "EEE, dd MMM yyyy HH:mm:ss z";
		private SimpleDateFormat dateSDF;

		public DateParserImpl() {
			dateSDF = new SimpleDateFormat(dateFormat, Locale.US);
		}

		@Override
		public Object parse(String dateString) {
			Date date=null;
			try {
				date = dateSDF.parse(dateString);
			} catch (ParseException e) {
				// Unparseable text yields the current time.
				date = new Date();

			}
			return date;
		}

	}

	@Override
	public List<BusinessCategoryItem> loadBusinessCategoryItemList() throws NoConnectionException {
		return new ArrayList<BusinessCategoryItem>();
	}

	@Override
	public List<NewsItem> loadBusinessNews(Context context, String businessName,boolean forceUpdate) throws NoNewDataException, NoConnectionException {
		// businessName is ignored; every business request reads the same feed.
		return loadNews(URLConstants.BUSINESS_NEWS,MAX_NEWS_BUSINESS_NEWS, getNewsNetwork(), 10000, forceUpdate);

	}

	@Override
	public List<NewsItem> loadNews(Context context, String category, String subCategory,boolean forceUpdate)throws NoNewDataException, NoConnectionException {
		// Generic category requests are not served here and get an empty list.
		return new ArrayList<NewsItem>();
	}




}
