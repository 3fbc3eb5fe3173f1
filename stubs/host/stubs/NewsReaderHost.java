/*
 * Host for the start command: runs the app as Robolectric hosts it and prints what the screen
 * shows, as text. It does the host's part and no more: it starts the news servers' stand-in over
 * -Dnews (default stubs/news), unticks the -Doff settings, launches the launcher activity, taps the
 * -Dcategory drawer entry, lets the loads finish, prints the screen, and with -Dopen taps that row
 * and prints the article screen. Its settle helpers also serve the tests.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ActivityChooserModel;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import au.com.valdaria.news.DetailedNewsActivity;
import au.com.valdaria.news.MainActivity;
import au.com.valdaria.news.R;
import au.com.valdaria.news.SettingsActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NewsReaderHost {

    private static PausedExecutorService background;

    /** Holds every AsyncTask until {@link #settle()} runs it, so that loads finish on cue. */
    public static void holdBackground() {
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs the held background work and the main looper until neither has anything left. */
    public static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Taps the drawer entry of the given title. */
    public static void tapCategory(MainActivity activity, String title) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        for (int position = 0; position < drawer.getCount(); position++) {
            if (title.equals(drawer.getItemAtPosition(position))) {
                drawer.performItemClick(null, position, position);
            }
        }
        settle();
    }

    /** Opens the settings screen and ticks or unticks the given preference keys on it. */
    @SuppressWarnings("deprecation")
    public static void tick(boolean checked, String... keys) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        for (String key : keys) {
            ((CheckBoxPreference) settings.findPreference(key)).setChecked(checked);
        }
        settings.finish();
        settle();
    }

    /** Builds each row of the news list as the list would, and lets its thumbnail load. */
    public static View[] rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.news_list);
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        View[] rows = new View[count];
        for (int position = 0; position < count; position++) {
            rows[position] = list.getAdapter().getView(position, null, list);
        }
        settle();
        return rows;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The thumbnail view that shows a downloaded picture, or null. */
    public static ImageView thumbnail(View row) {
        for (int id : new int[] { R.id.image_news_item, R.id.big_image_news_item }) {
            ImageView image = (ImageView) row.findViewById(id);
            if (image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap() != null) {
                return image;
            }
        }
        return null;
    }

    public static boolean networkErrorShows(Activity activity) {
        View layer = activity.findViewById(R.id.layout_network_error);
        return layer.getLayoutParams().height != 0 && layer.findViewById(R.id.retry_button).isShown();
    }

    /** Taps the given row and starts the article screen that the tap asks for. */
    public static DetailedNewsActivity open(Activity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.news_list);
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DetailedNewsActivity article = Robolectric.buildActivity(DetailedNewsActivity.class, intent).setup().get();
        settle();
        return article;
    }

    public static ShadowWebView webView(Activity article) {
        return shadowOf((WebView) ((ViewGroup) article.findViewById(android.R.id.content)).getChildAt(0));
    }

    public static Intent shareIntent(Activity article) {
        return ActivityChooserModel.get(article, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
    }

    @Test
    public void run() throws Exception {
        holdBackground();
        File news = new File(System.getProperty("news", "stubs/news"));
        NewsServer server = news.isDirectory() ? new NewsServer(freshCopy(news.toPath())) : null;
        try {
            String off = System.getProperty("off", "");
            if (!off.isEmpty()) {
                tick(false, off.split(","));
            }
            MainActivity activity = launch();
            String category = System.getProperty("category");
            if (category != null) {
                tapCategory(activity, category);
            }
            printScreen(activity);
            String open = System.getProperty("open");
            if (open != null) {
                DetailedNewsActivity article = open(activity, Integer.parseInt(open));
                ShadowWebView web = webView(article);
                System.out.println("== Article: " + article.getTitle());
                System.out.println(web.getLastLoadDataWithBaseURL() != null
                        ? "web view data (base " + web.getLastLoadDataWithBaseURL().baseUrl + "):\n"
                                + web.getLastLoadDataWithBaseURL().data
                        : "web view URL: " + web.getLastLoadedUrl());
                Intent share = shareIntent(article);
                System.out.println("share: " + share.getAction() + " " + share.getType() + " "
                        + share.getStringExtra(Intent.EXTRA_TEXT).replace('\n', ' '));
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static void printScreen(MainActivity activity) {
        System.out.println("== " + activity.getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        StringBuilder entries = new StringBuilder("drawer:");
        for (int position = 0; position < drawer.getCount(); position++) {
            entries.append(position == 0 ? " " : " | ").append(drawer.getItemAtPosition(position));
        }
        System.out.println(entries);
        View[] rows = rows(activity);
        for (int row = 0; row < rows.length; row++) {
            System.out.println("[" + row + "] " + text(rows[row], R.id.news_title));
            System.out.println("    " + text(rows[row], R.id.news_short_desc));
            System.out.println("    " + text(rows[row], R.id.date_line)
                    + (thumbnail(rows[row]) != null ? " | thumbnail" : ""));
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("network error with Retry shows: " + networkErrorShows(activity));
    }

    /**
     * A copy of the folder in which each RSS pubDate is moved to the last few hours, since the
     * networks keep only stories of the last hours and the sample's dates are fixed.
     */
    private static File freshCopy(Path folder) throws Exception {
        Path copy = Files.createTempDirectory("news");
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        Pattern pubDate = Pattern.compile("<pubDate>[^<]*</pubDate>");
        for (Path path : (Iterable<Path>) Files.walk(folder)::iterator) {
            Path target = copy.resolve(folder.relativize(path).toString());
            if (Files.isDirectory(path)) {
                Files.createDirectories(target);
            } else if (path.toString().endsWith(".jpg") || path.toString().endsWith(".png")) {
                Files.copy(path, target);
            } else {
                Matcher matcher = pubDate.matcher(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
                StringBuffer fresh = new StringBuffer();
                for (int item = 1; matcher.find(); item++) {
                    Date date = new Date(System.currentTimeMillis() - item * 25 * 60 * 1000L);
                    matcher.appendReplacement(fresh, "<pubDate>" + rfc822.format(date) + "</pubDate>");
                }
                matcher.appendTail(fresh);
                Files.write(target, fresh.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return copy.toFile();
    }
}
