/*
 * Checks ImageDownloader.downloadBitmap against a local HTTP server. The server answers /moved
 * with a 302 redirect to /wide.jpg and any other path with one 960 by 540 JPEG.
 */
package au.com.valdaria.news.adapter;

import static org.junit.Assert.assertEquals;

import au.com.valdaria.news.NewsFolder;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        final byte[] wide = NewsFolder.jpeg(960, 540);
        // Port 0 lets the system pick a free port, which the next line reads back to build base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/moved")) {
                exchange.getResponseHeaders().add("Location", base + "/wide.jpg");
                // A length of -1 sends the 302 with no body, only the Location header.
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, wide.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(wide);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void redirectIsFollowed() {
        // For TNNW, the test expects the redirect to be followed and the image kept at its full
        // 960 px width.
        assertEquals(960, ImageDownloader.getInstance().downloadBitmap(NewsNW.TNNW, base + "/moved").getWidth());
    }

    @Test
    public void mashableWideImageIsDecodedSmaller() {
        // The default screen is 320 px wide: a 960 px image is decoded at a third of its size.
        assertEquals(320, ImageDownloader.getInstance().downloadBitmap(NewsNW.MASHABLE, base + "/wide.jpg").getWidth());
    }
}
