/*
 * Checks that thumbnails reach their rows. The TNNW story gets the small image view with a resized
 * bitmap. The RSS story with a mash:thumbnail gets the large view at its served size. After the
 * server stops, rebuilt rows must still show both bitmaps, which then can only come from the
 * bitmap cache.
 */
package au.com.valdaria.news;

import static au.com.valdaria.news.NewsFolder.item;
import static au.com.valdaria.news.NewsFolder.jpeg;
import static au.com.valdaria.news.NewsFolder.rss;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.NewsReaderHost;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {

    @Rule
    public NewsFolder news = new NewsFolder();

    /**
     * Null when the row has no thumbnail view; otherwise the view must hold a BitmapDrawable, or
     * the cast fails.
     */
    private static Bitmap bitmap(View row) {
        ImageView thumbnail = NewsReaderHost.thumbnail(row);
        return thumbnail == null ? null : ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
    }

    @Test
    public void servedThumbnailReachesRowResizedButForMashableAndComesFromCacheAgain() throws Exception {
        news.put("http://mfeeds.timesofindia.indiatimes.com/Feeds/jsonfeed?newsid=newsmldefault&format=simplejson",
                NewsFolder.toi("{\"HeadLine\":\"Thumb story\",\"Story\":\"Text.\",\"Thumb\":\"http://localhost/t.jpg\","
                        + "\"DateLine\":\"Dec 16, 2026, 08.22am IST\"}"));
        news.put("http://localhost/t.jpg", jpeg(200, 100));
        news.put("http://feeds.mashable.com/Mashable?format=xml", rss(item("Wide story", "http://mashable.com/a",
                "d", 1, "<mash:thumbnail><![CDATA[<img src=\"http://localhost/m.jpg\">]]></mash:thumbnail>")));
        news.put("http://localhost/m.jpg", jpeg(300, 150));
        NewsReaderHost.holdBackground();
        MainActivity activity = NewsReaderHost.launch();
        View[] rows = NewsReaderHost.rows(activity);
        // Stopped right after the first rows are built, so every later bitmap must already be
        // loaded or cached.
        news.stopServer();

        assertEquals("Wide story", NewsReaderHost.text(rows[0], R.id.news_title));
        assertEquals(R.id.big_image_news_item, NewsReaderHost.thumbnail(rows[0]).getId());
        // The 300 by 150 image is shown at its served width, unresized.
        assertEquals(300, bitmap(rows[0]).getWidth());
        assertEquals(R.id.image_news_item, NewsReaderHost.thumbnail(rows[1]).getId());
        // The 200 by 100 JPEG comes out 70 by 60, so the resize does not keep its 2:1 shape.
        assertEquals(70, bitmap(rows[1]).getWidth());
        assertEquals(60, bitmap(rows[1]).getHeight());

        // With the server gone, the rows built again still get their pictures, from the cache.
        View[] again = NewsReaderHost.rows(activity);
        assertEquals(300, bitmap(again[0]).getWidth());
        assertEquals(70, bitmap(again[1]).getWidth());
    }
}
