/*
 * Drives the detail screen through the main list. Each test writes feeds into the NewsFolder rule,
 * launches MainActivity through NewsReaderHost, opens a row by its headline and inspects the
 * shadow WebView or the share intent. NewsReaderHost.holdBackground is called before every test.
 */
package au.com.valdaria.news;

import static au.com.valdaria.news.NewsFolder.item;
import static au.com.valdaria.news.NewsFolder.rss;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubs.NewsReaderHost;

@RunWith(RobolectricTestRunner.class)
public class DetailedNewsActivityTest {

    @Rule
    public NewsFolder news = new NewsFolder();

    @Before
    public void holdBackground() {
        NewsReaderHost.holdBackground();
    }

    /** Opens the row of the given headline; rows that earlier tests loaded stay in the shared list. */
    private static DetailedNewsActivity open(MainActivity activity, String headline) {
        // Rows are scanned from the top; a headline missing from the list runs past the array's
        // end and fails with an index error.
        View[] rows = NewsReaderHost.rows(activity);
        int row = 0;
        while (!headline.equals(NewsReaderHost.text(rows[row], R.id.news_title))) {
            row++;
        }
        return NewsReaderHost.open(activity, row);
    }

    @Test
    public void hindustanTimesStoryShowsCleanedStoryAndComesFromCacheWhenServerIsDown() throws Exception {
        // The feed title holds an escaped ampersand, while the row and the screen title must show
        // the plain character.
        news.put("http://feeds.hindustantimes.com/HT-HomePage-TopStories?format=xml",
                rss(item("Rains &amp; floods", "http://feeds.hindustantimes.com/story/rains.html", "d", 1, "")));
        // The page holds a menu div and a story div with a paragraph, a script and an iframe; only
        // the paragraph may reach the screen.
        news.put("http://feeds.hindustantimes.com/story/rains.html", "<html><body><div class=\"menu\">Menu</div>"
                + "<div class=\"sty_txt\"><p>Rivers rose.</p><script>ad();</script><iframe src=\"x\"></iframe></div></body></html>");
        MainActivity activity = NewsReaderHost.launch();

        DetailedNewsActivity article = open(activity, "Rains & floods");
        assertEquals("Rains & floods", article.getTitle());
        // The adapter returned HTML, so the screen used loadDataWithBaseURL with the story link as
        // base.
        ShadowWebView.LoadDataWithBaseURL loaded = NewsReaderHost.webView(article).getLastLoadDataWithBaseURL();
        assertEquals("http://feeds.hindustantimes.com/story/rains.html", loaded.baseUrl);
        // The shown HTML opens with a style block defining .date, then the headline re-escaped
        // inside h2, then a date span before the paragraph.
        assertTrue(loaded.data, loaded.data.startsWith("<style>") && loaded.data.contains(".date"));
        assertTrue(loaded.data, loaded.data.matches("(?s).*<h2>Rains &amp; floods</h2><br><span class='date'>[^<]+</span>.*<p>Rivers rose.</p>.*"));
        assertFalse(loaded.data, loaded.data.contains("Menu") || loaded.data.contains("<script") || loaded.data.contains("<iframe"));

        // With the server stopped, the second open can only get its HTML from what the first open
        // stored.
        news.stopServer();
        // The cached page is read back line by line, so it ends with one more line separator.
        assertEquals(loaded.data.trim(),
                NewsReaderHost.webView(open(activity, "Rains & floods")).getLastLoadDataWithBaseURL().data.trim());
    }

    @Test
    public void timesOfIndiaShowsStoryTextAndOtherNetworksLoadTheirPage() throws Exception {
        // The TNNW item carries its Story text; the other two feeds give only links.
        news.put("http://mfeeds.timesofindia.indiatimes.com/Feeds/jsonfeed?newsid=newsmldefault&format=simplejson",
                NewsFolder.toi("{\"HeadLine\":\"TOI story\",\"Story\":\"Whole story text.\",\"WebURL\":\"http://t/1\","
                        + "\"DateLine\":\"Dec 16, 2020, 08.22am IST\"}"));
        news.put("http://www.thehindu.com/news/?service=rss",
                rss(item("Hindu story", "http://www.thehindu.com/s", "d", 1, "<category>World</category>")));
        news.put("http://feeds.mashable.com/Mashable?format=xml", rss(item("Mashable story", "http://mashable.com/s", "d", 2, "")));
        MainActivity activity = NewsReaderHost.launch();

        ShadowWebView hindu = NewsReaderHost.webView(open(activity, "Hindu story"));
        assertEquals("http://www.thehindu.com/s", hindu.getLastLoadedUrl());
        // THE_HINDU's adapter returns no story text, so the screen loaded the link and never
        // called loadDataWithBaseURL.
        assertNull(hindu.getLastLoadDataWithBaseURL());
        assertEquals("http://mashable.com/s", NewsReaderHost.webView(open(activity, "Mashable story")).getLastLoadedUrl());
        ShadowWebView toi = NewsReaderHost.webView(open(activity, "TOI story"));
        // The TNNW story text is shown as it came, with its WebURL as the base.
        assertEquals("Whole story text.", toi.getLastLoadDataWithBaseURL().data);
        assertEquals("http://t/1", toi.getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void shareActionCarriesHeadlineAndUrl() throws Exception {
        news.put("http://feeds.mashable.com/Mashable?format=xml", rss(item("Shared story", "http://mashable.com/shared", "d", 1, "")));

        Intent share = NewsReaderHost.shareIntent(open(NewsReaderHost.launch(), "Shared story"));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Headline, newline, web URL, as onCreateOptionsMenu builds it.
        assertEquals("Shared story\nhttp://mashable.com/shared", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
