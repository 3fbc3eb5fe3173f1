/*
 * Checks TOIAdapter against JSON feeds served by the NewsFolder rule. It covers how a story's
 * DateLine gives the source and date, how its text gives the summary, how the city list is cached,
 * and which feed a region load reads.
 */
package au.com.valdaria.news.adapter.toi;

import static org.junit.Assert.assertEquals;

import au.com.valdaria.news.NewsFolder;
import au.com.valdaria.news.adapter.CityItem;
import au.com.valdaria.news.adapter.NewsItem;

import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class TOIAdapterTest {

    @Rule
    public NewsFolder news = new NewsFolder();

    /**
     * Values are pasted into the JSON unescaped, so they must not hold quotes. A \\n written in
     * the Java source arrives as a JSON escape that decodes to a newline.
     */
    private static String story(String headline, String story, String dateLine) {
        return "{\"HeadLine\":\"" + headline + "\",\"Story\":\"" + story + "\",\"DateLine\":\"" + dateLine + "\"}";
    }

    @Test
    public void storiesGetSourceDateAndSummary() throws Exception {
        String longTitle = "A title that runs past one hundred characters, so that all of the text that stands before the first blank line";
        news.put(URLConstants.TOP_NEWS_URL, NewsFolder.toi(
                story("With source", "Hello world. More", "Delhi, Aug 05, 2015, 08.22am IST"),
                story("Without source", "Title\\n\\nBody text. More", "Aug 05, 2015, 08.22am IST"),
                story("Long title", longTitle + " is all.\\n\\nBody. More", "Aug 05, 2015, 08.22am IST")));

        List<NewsItem> items = new TOIAdapter().loadTopNews(null, false);
        Date date = new Date(1438743120000L); // 2015-08-05 08:22 IST
        // A leading place name before the date, as in Delhi, becomes the source. With the date
        // alone the source is empty, and both lines give the same date.
        assertEquals("Delhi", items.get(0).getSource());
        assertEquals(date, items.get(0).getDate());
        assertEquals("", items.get(1).getSource());
        assertEquals(date, items.get(1).getDate());
        // When the first paragraph is short, the summary stops before the first period and keeps
        // any blank lines. The long title's first paragraph, over 100 characters, is kept whole up
        // to the blank line, period included.
        assertEquals("Hello world", items.get(0).getSummary());
        assertEquals("Title\n\nBody text", items.get(1).getSummary());
        assertEquals(longTitle + " is all.", items.get(2).getSummary());
    }

    @Test
    public void categoryListIsFetchedOnceAndAgainWhileEmpty() throws Exception {
        String cities = URLConstants.GENERIC_CATEGORY_URL + "city";
        news.put(cities, "{\"Item\":[]}");
        TOIAdapter adapter = new TOIAdapter();
        // An empty list is returned but not kept, so the next call fetches again.
        assertEquals(0, adapter.loadCityList().size());

        news.put(cities, "{\"Item\":[{\"category\":\"All Cities\",\"url\":\"http://localhost/cities\"}]}");
        news.put("http://localhost/cities", NewsFolder.toi(story("City story", "Text.", "Aug 05, 2015, 08.22am IST")));
        List<CityItem> list = adapter.loadCityList();
        assertEquals("All Cities", list.get(0).getName());
        news.put(cities, "{\"Item\":[{\"category\":\"Other\",\"url\":\"http://localhost/other\"}]}");
        // Once a non-empty list is held, the changed server data is ignored.
        assertEquals(list, adapter.loadCityList());
        // The city name matches regardless of case, and that entry's url is the feed that is read.
        assertEquals("City story", adapter.loadCityNews(null, "all cities", false).get(0).getHeadline());
    }

    @Test
    public void indiaReadsTheFirstFeedOfItsOwnList() throws Exception {
        news.put(URLConstants.GENERIC_CATEGORY_URL + "india", "{\"Item\":[{\"category\":\"a\",\"url\":\"http://localhost/india1\"},"
                + "{\"category\":\"b\",\"url\":\"http://localhost/india2\"}]}");
        news.put("http://localhost/india1", NewsFolder.toi(story("India one", "Text.", "Aug 05, 2015, 08.22am IST")));
        news.put("http://localhost/india2", NewsFolder.toi(story("India two", "Text.", "Aug 05, 2015, 08.22am IST")));

        List<NewsItem> items = new TOIAdapter().loadRegionNews(null, "india", false);
        // Only the first of the two listed India feeds is read.
        assertEquals(1, items.size());
        assertEquals("India one", items.get(0).getHeadline());
    }
}
