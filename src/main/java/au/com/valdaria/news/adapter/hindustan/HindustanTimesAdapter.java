/*
 * Loads a news network's RSS feeds into news items and builds offline HTML pages for single
 * stories. Each public load method picks a feed URL and calls the private loadNews. loadNews
 * downloads the feed, runs the shared SAX parser with an RSSHandler that uses the date and
 * description parsers below, and then deletes cached story pages that are not in that feed.
 * detailedNews reads a story page from internal storage or downloads it. A downloaded page is
 * trimmed by parseHTData and getHTMLNoAdsNoScripts and cached, and asset stylesheets are put in
 * front of it. Sections with no feed here return new empty lists.
 */
package au.com.valdaria.news.adapter.hindustan;

import android.content.Context;
import android.util.Log;

import au.com.valdaria.adapter.exceptions.NoConnectionException;
import au.com.valdaria.adapter.exceptions.NoNewDataException;
import au.com.valdaria.io.FileIO;
import au.com.valdaria.news.R;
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
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.xml.sax.SAXException;

/**
 * Wrapper implementation of Hindustan Times RSS feeds.
 */
public class HindustanTimesAdapter implements NNWAdapter {

	/**
	 * Passed unchanged to RSSHandler as its sync time; the unit is decided there.
	 */
	private static final int SYNC_TIME = 24;

	private static final String HT_CSS = "ht.css";
	private static final String HT_CUSTOM = "ht_custom.css";
	private static final String HT_COMMON_CSS = "ht_common.css";
	private static final String HT_STORY_PAGE = "ht_story_page.css";
	/**
	 * The only instance, since the constructor is private, so every caller shares one saxParser,
	 * dateParser and fileIO.
	 */
	private static final HindustanTimesAdapter ME = new HindustanTimesAdapter();
	/**
	 * Upper bound on items per feed, handed to RSSHandler by every loadNews call.
	 */
	private static final int MAX_ITEM_COUNT = 40;
	/**
	 * The relaxed jsoup whitelist plus style and class on every tag, so cleaned stories keep their
	 * layout hooks; relative links are kept as written rather than dropped.
	 */
	private static final Whitelist STORY_MARKUP = Whitelist.relaxed()
			.addAttributes(":all", "style", "class")
			.preserveRelativeLinks(true);

	/**
	 * Created once in the constructor and reused by every feed load.
	 */
	private final SAXParser saxParser;

	private FileIO fileIO = new FileIO();

	/**
	 * Parses RSS dates with a day name, day, month name, year, time and numeric zone offset; a
	 * string that doesn't fit becomes the current time instead of failing the item.
	 */
	private DateParser dateParser = new DateParser() {
		private String dateFormat = "EEE, dd MMM yyyy HH:mm:ss Z";
		private SimpleDateFormat dateSDF;
		{
			// US locale lets English day and month names parse whatever the device locale is; GMT
			// is only the default, because the Z field in each string sets the actual offset.
			dateSDF = new SimpleDateFormat(dateFormat, Locale.US);
			dateSDF.setTimeZone(TimeZone.getTimeZone("GMT"));
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object parse(String date) {
			Date time;
			try {
				time = dateSDF.parse(date);
			} catch (ParseException e) {
				// Set Current Date
				time = new Date();
			}
			return time;
		}
	};

	/**
	 * Titles are HTML-unescaped, descriptions are reduced to their visible text, and thumbnail
	 * HTML passes through unchanged.
	 */
	private RSSHTMLParser descriptionParser = new RSSHTMLParser() {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getTitle(String title) {
			return StringEscapeUtils.unescapeHtml(title);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getDescription(String description) {
			description = StringEscapeUtils.unescapeHtml(description);
			// Unescaping first turns encoded tags such as &lt;p&gt; into real tags, so text()
			// drops them instead of showing them as words.
			Document jsoupDoc = Jsoup.parse(description);
			return jsoupDoc.text();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getThumbnail(String thumbnailHTML) {
			return thumbnailHTML;
		}
	};

	/**
	 * Any failure to build the parser is rethrown unchecked, so creating ME fails instead of
	 * leaving saxParser unset.
	 */
	private HindustanTimesAdapter() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			try {
				// Stops the parser from loading external entities a feed refers to; a parser that
				// rejects these features keeps its defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// Not every parser knows these features; its defaults apply then.
			}
			saxParser = factory.newSAXParser();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get the Instance of the Adapter for Hindustan Times.
	 */
	public static HindustanTimesAdapter getInstance() {
		return ME;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public NewsNW getNewsNetwork() {
		return NewsNW.HINDUSTAN_TIMES;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<NewsItem> loadTopNews(Context context, boolean forceUpdate)
			throws NoNewDataException, NoConnectionException {
		// Every feed load passes the single category "ALL" to RSSHandler, with the same item cap,
		// sync time and parsers.
		return loadNews(context, URLConstants.HOME_NEWS_RSS, MAX_ITEM_COUNT,
				getNewsNetwork(), SYNC_TIME, dateParser, descriptionParser,
				forceUpdate, "ALL");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<NewsItem> loadBreakingNews(Context context, boolean forceUpdate)
			throws NoConnectionException {
		// Breaking news, city news, and the city, region, business and technology lists have no
		// feed here, so they return fresh empty lists.
		return new ArrayList<NewsItem>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<NewsItem> loadCityNews(Context context, String city,
			boolean forceUpdate) throws NoNewDataException,
			NoConnectionException {
		return new ArrayList<NewsItem>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<CityItem> loadCityList() throws NoConnectionException {
		return new ArrayList<CityItem>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RegionItem> loadRegionList() throws NoConnectionException {
		return new ArrayList<RegionItem>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<NewsItem> loadRegionNews(Context context, String region,
			boolean forceUpdate) throws NoNewDataException,
			NoConnectionException {
		// Only Featured, in any case, gets the world feed; every other region name gets the
		// national feed.
		if (region.equalsIgnoreCase("Featured")) {
			return loadNews(context, URLConstants.WORLD_NEWS_RSS,
					MAX_ITEM_COUNT, getNewsNetwork(), SYNC_TIME, dateParser,
					descriptionParser, forceUpdate,
					"ALL");
		} else {
			return loadNews(context, URLConstants.NATIONAL_NEWS,
					MAX_ITEM_COUNT, getNewsNetwork(), SYNC_TIME, dateParser,
					descriptionParser, forceUpdate,
					"ALL");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<BusinessCategoryItem> loadBusinessCategoryItemList()
			throws NoConnectionException {
		return new ArrayList<BusinessCategoryItem>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<NewsItem> loadBusinessNews(Context context, String category,
			boolean forceUpdate) throws NoNewDataException,
			NoConnectionException {
		return loadNews(context, URLConstants.BUSINESS_NEWS, MAX_ITEM_COUNT,
				getNewsNetwork(), SYNC_TIME, dateParser, descriptionParser,
				forceUpdate, "ALL");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<NewsItem> loadNews(Context context, String category,
			String subCategory, boolean forceUpdate)
			throws NoNewDataException, NoConnectionException {
		// Only cricket and sports map to feeds, case-insensitively; any other category gives an
		// empty list, and subCategory is never read.
		if (category.equalsIgnoreCase("cricket")) {
			return loadNews(context, URLConstants.CRICKET_NEWS,
					MAX_ITEM_COUNT, getNewsNetwork(), SYNC_TIME, dateParser,
					descriptionParser, forceUpdate,
					"ALL");
		} else if (category.equalsIgnoreCase("sports")) {
			return loadNews(context, URLConstants.SPORTS_NEWS,
					MAX_ITEM_COUNT, getNewsNetwork(), SYNC_TIME, dateParser,
					descriptionParser, forceUpdate,
					"ALL");
		}
		return new ArrayList<NewsItem>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<TechnologyNewsItem> loadTechnologyCategoryItemList()
			throws NoConnectionException {
		return new ArrayList<TechnologyNewsItem>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<NewsItem> loadScienceTechnologyNews(Context context,
			String category, boolean forceUpdate) throws NoNewDataException,
			NoConnectionException {
		return loadNews(context, URLConstants.SCIENCE_TECHNOLOGY,
				MAX_ITEM_COUNT, getNewsNetwork(), SYNC_TIME, dateParser,
				descriptionParser, forceUpdate,
				"ALL");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String detailedNews(Context context, NewsItem newsItem) {
		// The cache name is "ht_" plus the URL's hashCode plus ".html", the same scheme
		// listNeededFilesInCache uses, so removeUnwantedCacheFiles keeps the page while its story
		// stays in the feed.
		String htmlContent = fileIO.readFileFromInternalStorage(context, "ht_"
				+ newsItem.getWebURL().hashCode() + ".html");
		// An empty read is treated as no cached page. The page is cached before styling, so the
		// stylesheet is added on every call and never stored.
		if ("".equals(htmlContent)) {
			// load from Web and Parse
			try {
				htmlContent = Utility.getData(newsItem.getWebURL(), false);
				htmlContent = parseHTData(htmlContent, newsItem.getHeadline(),
						au.com.valdaria.news.Utility.formatDate(context, newsItem.getDate()));
				fileIO.writeFileToInternalStorage(context, "ht_"
						+ newsItem.getWebURL().hashCode() + ".html",
						htmlContent);
			} catch (Exception e) {
				Log.e(getClass().getName(),
						"Error while loading URL " + newsItem.getWebURL(), e);
				// A download or parse failure writes nothing to the cache and returns an empty
				// string with no stylesheet.
				return "";
			}
		}
		htmlContent = readHTCSS(context) + htmlContent;

		return htmlContent;
	}

	/**
	 * Extracts the story body from a Hindustan Times page, falling back to
	 * the whole page when no story container is found.
	 */
	private String parseHTData(String data, String headline, String newsDate) {

		Document doc = Jsoup.parse(data);
		// Tries the first element with class sty_txt, then the element with id MainDiv, and last
		// the whole page cleaned with STORY_MARKUP; only the first two get the headline and date
		// header.
		Elements elements = doc.getElementsByClass("sty_txt");
		String html;
		if (!elements.isEmpty()) {
			html = getHTMLNoAdsNoScripts(elements.get(0), headline, newsDate);
		} else {
			Element element = doc.getElementById("MainDiv");
			html = element != null ? getHTMLNoAdsNoScripts(element, headline, newsDate) : "";
			// The MainDiv result is never empty, because getHTMLNoAdsNoScripts always adds its
			// header, so the whole-page fallback runs only when MainDiv is missing.
			if ("".equals(html)) {
				html = Jsoup.clean(data, STORY_MARKUP);
			}
		}

		return html;
	}

	/**
	 * Keeps only story markup (no scripts), hides iframes and floating blocks
	 * and puts the headline and date above the story.
	 */
	private String getHTMLNoAdsNoScripts(Node element, String headline,
			String newsDate) {
		// Cleaning keeps only whitelisted tags and attributes before the text replacements below,
		// which match exact substrings of the cleaned markup.
		String html = Jsoup.clean(element.outerHtml(), STORY_MARKUP);
		html = html.replace("<script", "<div style='visibility:hidden;display:none;'");
		html = html.replace("</script", "</div");
		html = html.replace(
				"<div class=\"story_lft_wid\">",
				"<div style='display:inline'>");
		// Any div whose style begins with float: is collapsed to zero size and hidden; the pattern
		// has no regex metacharacters, so replaceAll matches it literally.
		html = html.replaceAll("div style=\"float:", "div style=\"width:0px; height:0px;display:none;");
		html = html.replace("<div class=\"stry-bot-margin\">", "<div style='display:inline'>");
		html = html.replaceAll("<iframe", "<div style='display:none;'");
		html = html.replace("</iframe>", "</div>");
		// Headline and date are escaped so their text can't add markup; the header and story are
		// wrapped in one padded div.
		html="<div style='padding: 10px;'><h2>" + StringEscapeUtils.escapeHtml(headline) + "</h2><br><span class='date'>" + StringEscapeUtils.escapeHtml(newsDate) + "</span><br>" + html + "</div>";
		return html;
	}

	/**
	 * Reads an asset file as text; returns an empty string if it can't be read.
	 */
	private String readAssetFile(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			// The buffer is sized from available() and filled by a single read, then decoded with
			// the platform default charset.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);

			return new String(buffer);
		} catch (IOException e) {
			Log.e(getClass().getName(),
					"Error while opening " + fileName, e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}

		}
		// Reached only after an IOException, so a missing asset adds nothing to the stylesheet.
		return "";

	}

	private String readHTCSS(Context context) {
		StringBuilder css = new StringBuilder();
		// When the enableStyleSheet resource isn't TRUE, in any case, no style block is built and
		// stories are shown unstyled.
		if ("TRUE".equalsIgnoreCase(context.getResources().getString(
				R.string.enableStyleSheet))) {
			css.append("<style>");
			// The four sheets are joined in this order inside one style block, so a later sheet
			// wins over an earlier rule of equal specificity.
			css.append(readAssetFile(context, HT_COMMON_CSS));
			css.append(readAssetFile(context, HT_CSS));
			css.append(readAssetFile(context, HT_CUSTOM));
			css.append(readAssetFile(context, HT_STORY_PAGE));
			css.append("</style>");
		}

		return css.toString();
	}

	/**
	 * Load the RSS Feeds from the Web.
	 */
	private List<NewsItem> loadNews(Context context, String URL, int itemCount,
			NewsNW newsNw, int syncTime, DateParser dateParser,
			RSSHTMLParser htmlParser, boolean forceUpdate,
			String... categories) throws NoNewDataException,
			NoConnectionException {
		// forceUpdate is passed on to Utility.getData.
		String data = Utility.getData(URL, forceUpdate);
		RSSHandler rssHandler = new RSSHandler(itemCount, newsNw, syncTime,
				dateParser, htmlParser, categories);
		try {
			// The handler collects items while the parser walks the feed; results are read only
			// after parse returns.
			saxParser.parse(new ByteArrayInputStream(data.getBytes()),
					rssHandler);
			List<NewsItem> newsItems = rssHandler.getNewsItems();
			// Every cached story page not linked from this one feed is deleted, including pages
			// cached from other sections.
			removeUnwantedCacheFiles(context, newsItems);
			return newsItems;
		} catch (SAXException e) {
			Log.e(getClass().getName(), "Error while parsing RSS : ", e);
		} catch (IOException e) {
			Log.e(getClass().getName(), "Error while reading RSS : ", e);
		}
		// Parse and read errors are logged and give an empty list; no cache cleanup happens in
		// that case.
		return new ArrayList<NewsItem>();
	}

	/**
	 * List the cache files needed for the given news items.
	 */
	private List<String> listNeededFilesInCache(List<NewsItem> newsItems) {
		List<String> newsItemPageList = new ArrayList<String>();
		for (NewsItem newsItem : newsItems) {
			// Must match the name detailedNews writes, or cached pages for current stories would
			// be deleted.
			String htmlPage = "ht_" + newsItem.getWebURL().hashCode() + ".html";
			newsItemPageList.add(htmlPage);
		}
		return newsItemPageList;
	}

	/**
	 * Remove unwanted or expired Cache files.
	 */
	private void removeUnwantedCacheFiles(Context context, List<NewsItem> newsItems) {
		String[] filesList = fileIO.listFiles(context);
		List<String> newsItemHTMLPages = listNeededFilesInCache(newsItems);
		for (String fileName : filesList) {
			String fileNameWithoutPath = fileName;
			// listFiles may return paths, so only the part after the last separator is compared;
			// an index of 0 leaves the name unchanged.
			int index = fileName.lastIndexOf(File.separatorChar);
			if (index > 0) {
				fileNameWithoutPath = fileNameWithoutPath.substring(index + 1);
			}
			// Only files named ht_*.html are candidates, so other files in internal storage are
			// never deleted here.
			if (!newsItemHTMLPages.contains(fileNameWithoutPath) && fileNameWithoutPath.startsWith("ht_")
					&& fileNameWithoutPath.endsWith(".html")) {
				// Cached News File is no longer in feed. Delete it.
				fileIO.deleteFile(context, fileNameWithoutPath);
			}
		}
	}
}
