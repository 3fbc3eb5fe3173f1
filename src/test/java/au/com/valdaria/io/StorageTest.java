/*
 * Checks CacheableMap with the bitmap disc strategy, FileIO's text and object files, and how
 * HindustanTimesAdapter prunes its cached pages, all against Robolectric's application. The
 * NewsFolder rule serves the feed the adapter fetches. openFiles counts the JVM's open descriptors
 * so a test can catch lookups that leave files open.
 */
package au.com.valdaria.io;

import static au.com.valdaria.news.NewsFolder.item;
import static au.com.valdaria.news.NewsFolder.rss;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import au.com.valdaria.news.NewsFolder;
import au.com.valdaria.news.adapter.hindustan.HindustanTimesAdapter;

import com.sun.management.UnixOperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The bitmap cache and the app's own files. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Rule
    public NewsFolder news = new NewsFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final FileIO fileIO = new FileIO();

    /**
     * Needs a Unix-like JVM, since the cast is to the com.sun UnixOperatingSystemMXBean.
     */
    private static long openFiles() {
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    @Test
    public void fullMemoryMovesAnEntryToDiscWhereGetContainsAndRemoveReachIt() {
        // With a memory capacity of 3, the three puts leave a and c in memory and b on disc, as
        // the next asserts show.
        CacheableMap<String, Bitmap> cache = new CacheableMap<String, Bitmap>(3, new BitMapDiscCacheStrategy());
        cache.put("a", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        cache.put("b", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        cache.put("c", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));

        // Copying into a HashMap lists only the entries the map holds itself, so b's absence here
        // while containsKey finds it shows b sits on disc.
        assertEquals(Set.of("a", "c"), new HashMap<String, Bitmap>(cache).keySet());
        assertTrue(cache.containsKey("b"));
        assertEquals(20, cache.get("b").getWidth());
        long openFiles = openFiles();
        // A hundred disc reads of b must not raise the open-descriptor count by fifty or more, so
        // each read has to close its file.
        for (int lookup = 0; lookup < 100; lookup++) {
            cache.get("b");
        }
        assertTrue(openFiles() < openFiles + 50);
        // remove hands back the disc entry, after which both lookups miss, while a in memory is
        // untouched.
        assertEquals(20, cache.remove("b").getWidth());
        assertFalse(cache.containsKey("b"));
        assertNull(cache.get("b"));
        assertEquals(10, cache.get("a").getWidth());
    }

    @Test
    public void filesAreWrittenReadListedAndDeleted() {
        fileIO.writeFileToInternalStorage(context, "page.html", "line one\nline two");
        FileIO.writeObject(context, Arrays.asList("x", "y"), "list.ser");

        // The reader appends a separator after every line, so the text written without a final
        // newline comes back with one.
        assertEquals("line one\nline two\n", fileIO.readFileFromInternalStorage(context, "page.html"));
        assertEquals(List.of("x", "y"), FileIO.readObject(context, "list.ser"));
        List<String> files = Arrays.asList(fileIO.listFiles(context));
        assertTrue(files.containsAll(List.of("page.html", "list.ser")));
        fileIO.deleteFile(context, "page.html");
        // A deleted text file reads as the empty string, whereas a missing object file reads as
        // null.
        assertEquals("", fileIO.readFileFromInternalStorage(context, "page.html"));
        assertNull(FileIO.readObject(context, "missing.ser"));
    }

    @Test
    public void hindustanTimesDeletesCachedPagesThatLeftTheFeedOnly() throws Exception {
        String kept = "http://feeds.hindustantimes.com/story/kept.html";
        news.put("http://feeds.hindustantimes.com/HT-HomePage-TopStories?format=xml", rss(item("Kept", kept, "d", 1, "")));
        // A cached page is named "ht_" plus the story link's hashCode plus ".html"; this one
        // matches the only item left in the feed.
        fileIO.writeFileToInternalStorage(context, "ht_" + kept.hashCode() + ".html", "kept");
        fileIO.writeFileToInternalStorage(context, "ht_12345.html", "gone");
        fileIO.writeFileToInternalStorage(context, "ht_notes.txt", "notes");

        HindustanTimesAdapter.getInstance().loadTopNews(context, true);
        String[] files = fileIO.listFiles(context);
        Arrays.sort(files);
        // The sorted listing keeps the live item's page and the file without the .html ending, and
        // loses only ht_12345.html.
        assertArrayEquals(new String[] { "ht_" + kept.hashCode() + ".html", "ht_notes.txt" }, files);
    }
}
