/*
 * Checks that NewsItem.getNewsItemInstance hands back a cached item for matching fields, that
 * verifyNulls fills empty values, and that items sort by date.
 */
package au.com.valdaria.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class NewsItemTest {

    /**
     * Sets the first argument to the headline, the ninth to a summary and the eleventh to the
     * date, leaves the rest null, and uses NewsNW.TNNW.
     */
    private static NewsItem newsItem(String headline, Date date) {
        return NewsItem.getNewsItemInstance(headline, null, null, null, null, null, null, null, "summary", null, date,
                null, NewsNW.TNNW);
    }

    @Test
    public void sameFieldsGiveTheCachedInstance() {
        Date date = new Date(1000);
        NewsItem first = newsItem("cached", date);

        // A different summary and network still match the cached item, which keeps its first
        // summary; a different date does not match.
        assertSame(first, NewsItem.getNewsItemInstance("cached", null, null, null, null, null, null, null, "other summary",
                null, date, null, NewsNW.MASHABLE));
        assertEquals("summary", first.getSummary());
        assertNotSame(first, newsItem("cached", new Date(2000)));
        // Swapping the first and fourth arguments must give a different item, since the lookup
        // below gets back the headline it asked for.
        NewsItem.getNewsItemInstance("left", null, null, "right", null, null, null, null, "summary", null, date, null,
                NewsNW.TNNW);
        assertEquals("right", NewsItem.getNewsItemInstance("right", null, null, "left", null, null, null, null, "summary",
                null, date, null, NewsNW.TNNW).getHeadline());
    }

    @Test
    public void verifyNullsFillsEmptyTextAndCurrentDate() {
        NewsItem newsItem = newsItem("nulls", null);
        newsItem.verifyNulls();

        // A null URL and thumbnail become empty strings, while a summary that was set is left
        // alone.
        assertEquals("", newsItem.getWebURL());
        assertEquals("", newsItem.getThumbNail());
        assertEquals("summary", newsItem.getSummary());
        assertNotNull(newsItem.getDate());
    }

    @Test
    public void reverseOrderPutsNewestFirst() {
        List<NewsItem> items = new ArrayList<NewsItem>();
        items.add(newsItem("middle", new Date(2000)));
        items.add(newsItem("oldest", new Date(1000)));
        items.add(newsItem("newest", new Date(3000)));
        // NewsItem orders oldest first by date, so the reverse order puts the newest at the front.
        Collections.sort(items, Collections.reverseOrder());

        assertEquals("newest", items.get(0).getHeadline());
        assertEquals("oldest", items.get(2).getHeadline());
    }
}
