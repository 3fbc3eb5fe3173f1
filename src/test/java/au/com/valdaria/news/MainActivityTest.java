/*
 * Exercises the main screen end to end: the top-news list merged from the feeds, a rebuilt list
 * view, drawer categories, the network error view with retry, and the settings switches.
 * serveTopNews writes the four top-news feeds and one thumbnail into the NewsFolder before each
 * test. lines reads one text view out of every row so a whole column can be compared at once.
 */
package au.com.valdaria.news;

import static au.com.valdaria.news.NewsFolder.item;
import static au.com.valdaria.news.NewsFolder.rss;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.NewsReaderHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * NewsFolder stores each served body under the part of its URL after the scheme.
     */
    private static final String TOI_TOP = "http://mfeeds.timesofindia.indiatimes.com/Feeds/jsonfeed?newsid=newsmldefault&format=simplejson";
    private static final String HINDU_TOP = "http://www.thehindu.com/news/?service=rss";
    private static final String HT_TOP = "http://feeds.hindustantimes.com/HT-HomePage-TopStories?format=xml";
    private static final String MASHABLE_TOP = "http://feeds.mashable.com/Mashable?format=xml";

    @Rule
    public NewsFolder news = new NewsFolder();

    @Before
    public void serveTopNews() throws Exception {
        // The dateline starts with a place before the date, yet the row must still show a
        // formatted date.
        news.put(TOI_TOP, NewsFolder.toi("{\"HeadLine\":\"TOI story\",\"Story\":\"Text.\","
                + "\"DateLine\":\"Delhi, Dec 16, 2020, 08.22am IST\"}"));
        // HINDU_TOP's item is 1 hour old, MASHABLE_TOP's 2 and HT_TOP's 3, and the TNNW story
        // dates from 2020, so newest first gives the order asserted in
        // topNewsMergesAllFourNetworksNewestFirst.
        news.put(HINDU_TOP, rss(item("Hindu story", "http://www.thehindu.com/a", "d", 1, "<category>National</category>")));
        // The enclosure points at the JPEG served just below, which gives this row a thumbnail.
        news.put(HT_TOP, rss(item("HT story", "http://feeds.hindustantimes.com/a", "d", 3,
                "<enclosure url=\"http://localhost/ht.jpg\" type=\"image/jpg\"/>")));
        news.put("http://localhost/ht.jpg", NewsFolder.jpeg(20, 20));
        news.put(MASHABLE_TOP, rss(item("Mashable story", "http://mashable.com/a", "d", 2, "")));
        NewsReaderHost.holdBackground();
    }

    private static List<String> lines(View[] rows, int id) {
        List<String> lines = new ArrayList<String>();
        for (View row : rows) {
            lines.add(NewsReaderHost.text(row, id));
        }
        return lines;
    }

    @Test
    public void topNewsMergesAllFourNetworksNewestFirst() {
        MainActivity activity = NewsReaderHost.launch();
        View[] rows = NewsReaderHost.rows(activity);

        assertEquals("Top News", activity.getTitle());
        assertEquals(List.of("Hindu story", "Mashable story", "HT story", "TOI story"), lines(rows, R.id.news_title));
        // rows[3] is the TNNW story; its dateline comes out as the network name, a bar and "16 Dec
        // 2020", with the time after the comma left unchecked.
        assertTrue(NewsReaderHost.text(rows[3], R.id.date_line).startsWith("The Times Of India | 16 Dec 2020, "));
        assertTrue(NewsReaderHost.text(rows[1], R.id.date_line).startsWith("Mashable | "));
    }

    @Test
    public void listShowsAgainWhenTheFragmentMakesItsViewAgain() {
        MainActivity activity = NewsReaderHost.launch();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment list = fragments.findFragmentById(R.id.content_frame);
        // Detaching destroys the fragment's view and attaching builds it again from the same
        // fragment, so the list must be refilled from items it already holds.
        fragments.beginTransaction().detach(list).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(list).commit();
        NewsReaderHost.settle();

        assertEquals(4, NewsReaderHost.rows(activity).length);
    }

    @Test
    public void drawerCategoryLoadsEachNetworksFeedAndOpinionShowsToast() throws Exception {
        // For this category the TNNW feed is a list of URLs whose one entry points at a second
        // document holding the story; both are served.
        news.put("http://mfeeds.timesofindia.indiatimes.com/Feeds/urlList?category=world",
                "{\"Item\":[{\"category\":\"Featured\",\"url\":\"http://localhost/toi-world\"}]}");
        news.put("http://localhost/toi-world", NewsFolder.toi("{\"HeadLine\":\"TOI world\",\"Story\":\"Text.\"}"));
        news.put("http://www.thehindu.com/news/international/?service=rss", rss(item("Hindu world", "l", "d", 2, "")));
        news.put("http://feeds.hindustantimes.com/HT-WorldSectionPage-Topstories?format=xml", rss(item("HT world", "l", "d", 3, "")));
        news.put("http://feeds.mashable.com/Mashable/USWorld?format=xml", rss(item("Mashable world", "l", "d", 4, "")));
        MainActivity activity = NewsReaderHost.launch();

        NewsReaderHost.tapCategory(activity, "World");
        assertEquals("World", activity.getTitle());
        // The TNNW item has no date yet comes first; the other three follow at 2, 3 and 4 hours
        // old.
        assertEquals(List.of("TOI world", "Hindu world", "HT world", "Mashable world"),
                lines(NewsReaderHost.rows(activity), R.id.news_title));

        NewsReaderHost.tapCategory(activity, "Opinion");
        // Opinion gives a toast sending the user to the network's site and leaves the list empty.
        assertEquals("Read more news on TOI website", ShadowToast.getTextOfLatestToast());
        assertEquals(0, NewsReaderHost.rows(activity).length);
    }

    @Test
    public void networkErrorShowsWithoutServerAndRetryReloads() throws Exception {
        // With no server every feed fails, so the error view shows and the list has no rows.
        news.stopServer();
        MainActivity activity = NewsReaderHost.launch();
        assertTrue(NewsReaderHost.networkErrorShows(activity));
        assertEquals(0, NewsReaderHost.rows(activity).length);

        news.startServer();
        // After the server restarts, retry must hide the error and load all four rows.
        activity.findViewById(R.id.retry_button).performClick();
        NewsReaderHost.settle();
        assertFalse(NewsReaderHost.networkErrorShows(activity));
        assertEquals(4, NewsReaderHost.rows(activity).length);
    }

    @Test
    public void settingsDropSwitchedOffNetworkAndImages() {
        MainActivity activity = NewsReaderHost.launch();
        // Menu item 0 is the only one MainActivity adds, and it starts SettingsActivity.
        shadowOf(activity).clickMenuItem(0);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Unticking forces the network's next load, so a load that still asked it would add its row again.
        NewsReaderHost.tick(false, ReaderPreferences.PREF_MASHABLE.getKey());
        View[] rows = NewsReaderHost.rows(activity);
        assertEquals(List.of("Hindu story", "HT story", "TOI story"), lines(rows, R.id.news_title));
        // After MASHABLE_TOP's row drops out, rows[1] is the HT story, whose enclosure gave it the
        // small thumbnail view.
        assertEquals(R.id.image_news_item, NewsReaderHost.thumbnail(rows[1]).getId());

        NewsReaderHost.tick(true, ReaderPreferences.PREF_DISABLE_IMAGES.getKey());
        // With images switched off the same row has no thumbnail view at all.
        assertNull(NewsReaderHost.thumbnail(NewsReaderHost.rows(activity)[1]));
    }
}
