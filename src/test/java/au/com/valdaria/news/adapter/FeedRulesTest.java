/*
 * Checks how RSSHandler filters RSS items by count, age cutoff and category and how it picks
 * thumbnails. Also checks how each network's adapter cleans titles, descriptions and thumbnails,
 * and how Utility.getData answers repeated and failed fetches. Handler tests parse feed strings
 * directly through a SAX parser, while adapter and getData tests put bodies into the NewsFolder
 * rule under the URLs that are then fetched.
 */
package au.com.valdaria.news.adapter;

import static au.com.valdaria.news.NewsFolder.item;
import static au.com.valdaria.news.NewsFolder.rss;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import au.com.valdaria.adapter.exceptions.NoConnectionException;
import au.com.valdaria.adapter.exceptions.NoNewDataException;
import au.com.valdaria.news.NewsFolder;
import au.com.valdaria.news.adapter.hindu.TheHinduAdapter;
import au.com.valdaria.news.adapter.hindustan.HindustanTimesAdapter;
import au.com.valdaria.news.adapter.mashable.MashableAdapter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** RSSHandler's rules, each network's feed parsing, and Utility.getData's answers. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own NewsFolder.
     * Tests serve a body under a URL with put and stop serving with stopServer.
     */
    @Rule
    public NewsFolder news = new NewsFolder();

    /**
     * Keeps the headlines in list order, so assertEquals on the result checks order as well as
     * which items survived.
     */
    private static List<String> headlines(List<NewsItem> items) {
        List<String> headlines = new ArrayList<String>();
        for (NewsItem newsItem : items) {
            headlines.add(newsItem.getHeadline());
        }
        return headlines;
    }

    private static List<NewsItem> parse(RSSHandler handler, String feed) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8)), handler);
        return handler.getNewsItems();
    }

    private static RSSHandler handler(int count, int hours, String... categories) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        // An unparseable date gives null instead of an exception, so the handler receives null for
        // a bad pubDate.
        DateParser dateParser = date -> {
            try {
                return format.parse(date);
            } catch (ParseException e) {
                return null;
            }
        };
        // Every handler here is built for NewsNW.THE_HINDU; a call with no categories passes an
        // empty array.
        return new RSSHandler(count, NewsNW.THE_HINDU, hours, dateParser, null, categories);
    }

    @Test
    public void handlerKeepsCountItemsAfterCutoffInAcceptedCategories() throws Exception {
        // The item given 7 ("old") is dropped by each assertion below, whose cutoff is 6, while
        // the other four fall inside it.
        String feed = rss(item("old", "l", "d", 7, "<category>A</category>"),
                item("a1", "l", "d", 1, "<category>A</category>"),
                item("b", "l", "d", 2, "<category>B</category>"),
                item("a2", "l", "d", 3, "<category>A</category>"),
                item("a3", "l", "d", 4, "<category>A</category>"));

        // With no categories and a count of 3, any category passes and the first three in-cutoff
        // items in feed order are kept, so a3 is cut.
        assertEquals(List.of("a1", "b", "a2"), headlines(parse(handler(3, 6), feed)));
        // ALL accepts every category, and a count of 10 is above the four in-cutoff items, so all
        // four are kept.
        assertEquals(List.of("a1", "b", "a2", "a3"), headlines(parse(handler(10, 6, "ALL"), feed)));
        // Only category A passes, so b is dropped while the A items keep their feed order.
        assertEquals(List.of("a1", "a2", "a3"), headlines(parse(handler(10, 6, "A"), feed)));
    }

    @Test
    public void onlyJpegEnclosureGivesThumbnail() throws Exception {
        List<NewsItem> items = parse(handler(10, 6), rss(
                item("jpg", "l", "d", 1, "<enclosure url=\"http://x/1.jpg\" type=\"IMAGE/JPG\"/>"),
                item("png", "l", "d", 1, "<enclosure url=\"http://x/2.png\" type=\"image/png\"/>"),
                item("jpeg", "l", "d", 1, "<enclosure url=\"http://x/3.jpg\" type=\"image/jpeg\"/>")));

        // The upper-case IMAGE/JPG type is accepted, and its URL also becomes the photo URL; the
        // png item gets an empty thumbnail, not null.
        assertEquals("http://x/1.jpg", items.get(0).getThumbNail());
        assertEquals("http://x/1.jpg", items.get(0).getPhotoURL());
        assertEquals("", items.get(1).getThumbNail());
        assertEquals("http://x/3.jpg", items.get(2).getThumbNail());
    }

    @Test
    public void eachNetworkParsesTitleDescriptionAndThumbnail() throws Exception {
        // XML parsing undoes one layer of escaping and leaves HTML tags plus an &amp; entity. The
        // adapters must strip the tags and decode the entity to reach "Rain & wind", just as the
        // title goes from "Tom &amp;amp; Jerry" to "Tom & Jerry".
        String description = "&lt;p&gt;Rain &amp;amp; &lt;b&gt;wind&lt;/b&gt;&lt;/p&gt;";
        news.put("http://www.thehindu.com/news/?service=rss", rss(item("Tom &amp;amp; Jerry", "l", description, 1,
                "<category>World</category><enclosure url=\"http://x/h.jpg\" type=\"image/jpg\"/>")));
        news.put("http://feeds.hindustantimes.com/HT-HomePage-TopStories?format=xml",
                rss(item("Tom &amp;amp; Jerry", "l", description, 1, "")));
        // The three Mashable thumbnails are an HTML anchor whose img src is taken, a bare http URL
        // kept as it is, and a relative path that gives an empty thumbnail.
        news.put("http://feeds.mashable.com/Mashable?format=xml", rss(
                item("Tom &amp;amp; Jerry", "l", description, 1,
                        "<mash:thumbnail>&lt;a href=\"x\"&gt;&lt;img src=\"http://x/m.jpg\"&gt;&lt;/a&gt;</mash:thumbnail>"),
                item("plain", "l", "d", 2, "<mash:thumbnail>http://x/plain.jpg</mash:thumbnail>"),
                item("other", "l", "d", 3, "<mash:thumbnail>x/other.jpg</mash:thumbnail>")));

        NewsItem hindu = new TheHinduAdapter().loadTopNews(null, true).get(0);
        assertEquals("Tom & Jerry", hindu.getHeadline());
        // The Hindu puts the cleaned description into the summary, while the other two adapters
        // put it into the story.
        assertEquals("Rain & wind", hindu.getSummary());
        assertEquals("http://x/h.jpg", hindu.getThumbNail());
        NewsItem ht = HindustanTimesAdapter.getInstance().loadTopNews(RuntimeEnvironment.getApplication(), true).get(0);
        assertEquals("Tom & Jerry", ht.getHeadline());
        assertEquals("Rain & wind", ht.getStory());
        List<NewsItem> mashable = new MashableAdapter().loadTopNews(null, true);
        assertEquals("Tom & Jerry", mashable.get(0).getHeadline());
        assertEquals("Rain & wind", mashable.get(0).getStory());
        assertEquals("http://x/m.jpg", mashable.get(0).getThumbNail());
        assertEquals("http://x/plain.jpg", mashable.get(1).getThumbNail());
        assertEquals("", mashable.get(2).getThumbNail());
    }

    @Test
    public void hinduWorldKeepsStoriesOlderThanSixHours() throws Exception {
        // This item is given 30, far past the 6 used by the handler tests, yet the Featured region
        // load keeps it.
        news.put("http://www.thehindu.com/news/international/?service=rss", rss(item("Day old", "l", "d", 30, "")));

        assertEquals(List.of("Day old"), headlines(new TheHinduAdapter().loadRegionNews(null, "Featured", true)));
    }

    @Test
    public void getDataSaysWhenNothingIsNewOrNoServerAnswers() throws Exception {
        news.put("http://localhost/feed", "first");
        assertEquals("first", Utility.getData("http://localhost/feed", false));
        try {
            // A body unchanged since the last fetch, asked for with false, throws
            // NoNewDataException instead of returning the text.
            Utility.getData("http://localhost/feed", false);
            fail("unchanged data");
        } catch (NoNewDataException expected) {
        }
        // Passing true returns the body even though it has not changed.
        assertEquals("first", Utility.getData("http://localhost/feed", true));
        news.put("http://localhost/feed", "second");
        assertEquals("second", Utility.getData("http://localhost/feed", false));

        // Once the server is stopped, the fetch fails with NoConnectionException even when true is
        // passed.
        news.stopServer();
        try {
            Utility.getData("http://localhost/feed", true);
            fail("no server");
        } catch (NoConnectionException expected) {
        }
    }
}
