package au.com.valdaria.news;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.rules.TemporaryFolder;

import stubs.NewsServer;

/**
 * A folder that the news servers' stand-in serves while a test runs, with the files that it writes
 * there, one file a URL.
 */
public class NewsFolder extends TemporaryFolder {

    private NewsServer server;

    @Override
    protected void before() throws Throwable {
        super.before();
        startServer();
    }

    @Override
    protected void after() {
        stopServer();
        super.after();
    }

    public void startServer() throws IOException {
        server = new NewsServer(getRoot());
    }

    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public void put(String url, byte[] body) throws IOException {
        File file = new File(getRoot(), url.substring("http://".length()));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    public void put(String url, String body) throws IOException {
        put(url, body.getBytes(StandardCharsets.UTF_8));
    }

    public static String rss(String... items) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\" xmlns:mash=\"http://mashable.com/rss\">"
                + "<channel><title>Feed</title>" + String.join("", items) + "</channel></rss>";
    }

    /** An RSS item dated the given number of hours ago; extra holds more elements of the item. */
    public static String item(String title, String link, String description, double hoursAgo, String extra) {
        Date date = new Date(System.currentTimeMillis() - (long) (hoursAgo * 3600 * 1000));
        return "<item><title>" + title + "</title><link>" + link + "</link><description>" + description
                + "</description><pubDate>" + new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(date)
                + "</pubDate>" + extra + "</item>";
    }

    /** A Times of India JSON feed; each story is a JSON object. */
    public static String toi(String... stories) {
        return "{\"NewsItem\":[" + String.join(",", stories) + "]}";
    }

    public static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
